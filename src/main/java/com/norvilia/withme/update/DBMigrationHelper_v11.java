/*
 * Schema step that rebuilds COMMENT, NODE__NODE_MSG and NODE__GROUP_MSG. Each is first dropped,
 * losing its rows and indexes, then created again with a new column set. The drops must come
 * first, because the CREATE TABLE IF NOT EXISTS statements would otherwise leave the old tables in
 * place.
 */
package com.norvilia.withme.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvilia.dblib.helper.AbstractMigratorHelper;

public class DBMigrationHelper_v11 extends AbstractMigratorHelper {

    @Override
    protected boolean onUpgrade(Context context, SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS 'NODE__GROUP_MSG'");
        db.execSQL("DROP TABLE IF EXISTS 'NODE__NODE_MSG'");
        db.execSQL("DROP TABLE IF EXISTS 'COMMENT'");

        // COMMENT loses NATIVE_COMMENT_ID and NATIVE_NODE_ID and gains RECV_ID and GROUP_ID. Its
        // NATIVE_COMMENT_ID index went with the drop, so COMMENT_ID is indexed instead below.
        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'COMMENT' ("
                        + "'_id' INTEGER PRIMARY KEY" + " AUTOINCREMENT" + " ,"
                        + "'UID' TEXT,"
                        + "'COMMENT_ID' TEXT,"
                        + "'SENDER_ID' TEXT,"
                        + "'TO_COMMENTED_ID' TEXT,"
                        + "'RECV_ID' TEXT,"
                        + "'CONTENT' TEXT,"
                        + "'POST_DATE' INTEGER,"
                        + "'STATUS' INTEGER,"
                        + "'NODE_ID' TEXT,"
                        + "'GROUP_ID' TEXT" + ");"
        );

        db.execSQL("CREATE INDEX " + "IF NOT EXISTS " + "IDX_COMMENT_COMMENT_ID ON COMMENT"
                        + " (COMMENT_ID);"
        );

        // Compared with the table DBMigrationHelper_v2 creates, NATIVE_NODEMSG_ID and ORDER are
        // gone.
        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'NODE__NODE_MSG' ("
                        + "'_id' INTEGER PRIMARY KEY" + " AUTOINCREMENT" + " ,"
                        + "'UID' TEXT,"
                        + "'NODEMSG_ID' TEXT,"
                        + "'NODE_ID' TEXT,"
                        + "'NATIVE_NODE_ID' TEXT,"
                        + "'LOCAL_READ_STATUS' INTEGER" + ");"
        );

        db.execSQL("CREATE INDEX " + "IF NOT EXISTS " + "IDX_NODE__NODE_MSG_NATIVE_NODE_ID ON NODE__NODE_MSG"
                        + " (NATIVE_NODE_ID);"
        );
        // STATUS is no longer a column, and unlike NODE__NODE_MSG this table gets no index.
        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'NODE__GROUP_MSG' ("
                        + "'_id' INTEGER PRIMARY KEY" + " AUTOINCREMENT" + " ,"
                        + "'UID' TEXT,"
                        + "'GROUP_MSG_ID' TEXT,"
                        + "'NODE_ID' TEXT,"
                        + "'NATIVE_NODE_ID' TEXT,"
                        + "'LOCAL_READ_STATUS' INTEGER" + ");"
        );
        // Always true; a failing statement throws instead.
        return true;
    }

    @Override
    protected void beforeUpgrade(Context context, SQLiteDatabase db) {

    }

    @Override
    protected void afterUpgrade(Context context, SQLiteDatabase db) {

    }
}
