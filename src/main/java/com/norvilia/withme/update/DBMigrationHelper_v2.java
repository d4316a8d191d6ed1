/*
 * Schema step that drops and recreates CONTACTS and USER, then adds NODE_MSG, NODE__NODE_MSG and
 * HOUSE only where they are missing. The drops run first, so CONTACTS and USER come back empty
 * with exactly the listed columns. Because of IF NOT EXISTS, the other three leave any existing
 * table untouched.
 */
package com.norvilia.withme.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvilia.dblib.helper.AbstractMigratorHelper;

public class DBMigrationHelper_v2 extends AbstractMigratorHelper {

    @Override
    public boolean onUpgrade(Context context, SQLiteDatabase db) {
        // All rows in CONTACTS and USER are lost; IF EXISTS lets the step run on a database
        // lacking either table.
        db.execSQL("DROP TABLE IF EXISTS 'CONTACTS'");
        db.execSQL("DROP TABLE IF EXISTS 'USER'");

        // The _id INTEGER PRIMARY KEY without AUTOINCREMENT aliases the rowid, so deleted ids can
        // be reused; FROM needs quotes as a keyword.
        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'CONTACTS' ("
                        + "'_id' INTEGER PRIMARY KEY ,"
                        + "'UID' TEXT,"
                        + "'FRIEND_TYPE' INTEGER,"
                        + "'FRIEND_UID' TEXT,"
                        + "'INSTALL_STATUS' INTEGER,"
                        + "'MOBILE' TEXT,"
                        + "'NICK_NAME' TEXT,"
                        + "'REAL_NAME' TEXT,"
                        + "'PHOTO' TEXT,"
                        + "'REMARK' TEXT,"
                        + "'FROM' INTEGER,"
                        + "'TIMESTAMP' INTEGER,"
                        + "'STATUS' INTEGER" + ");"
        );

        // USER is keyed by its UID text, and NOT NULL rejects rows without one; the table has no
        // _id column.
        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'USER' ("
                        + "'UID' TEXT PRIMARY KEY NOT NULL ,"
                        + "'PHOTO' TEXT,"
                        + "'NICK' TEXT,"
                        + "'REAL_NAME' TEXT,"
                        + "'MOBILE' TEXT" + ");"
        );
        // NODE_MSG keys on a plain rowid alias like CONTACTS, while NODE__NODE_MSG below uses
        // AUTOINCREMENT, whose ids are never reused.
        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'NODE_MSG' ("
                        + "'_id' INTEGER PRIMARY KEY ,"
                        + "'UID' TEXT,"
                        + "'NODEMSG_ID' TEXT,"
                        + "'NATIVE_NODEMSG_ID' TEXT,"
                        + "'EFFECT_TIME' INTEGER,"
                        + "'HOUSE_ID' TEXT,"
                        + "'MESSAGE' TEXT,"
                        + "'SOURCE' INTEGER,"
                        + "'RECEIVER_UID' TEXT,"
                        + "'SENDER_UID' TEXT,"
                        + "'SHOWTIMESTAMP' INTEGER,"
                        + "'STATUS' INTEGER,"
                        + "'TYPE' INTEGER,"
                        + "'LOCAL_READ_STATUS' INTEGER"
                        + ");"
        );
        // Links node messages to nodes through NODEMSG_ID and NODE_ID plus their NATIVE_ variants;
        // ORDER is a keyword, so the column name is quoted.
        db.execSQL(
                "CREATE TABLE " + "IF NOT EXISTS " + "'NODE__NODE_MSG' ("
                        + "'_id' INTEGER PRIMARY KEY" + " AUTOINCREMENT" + " ,"
                        + "'UID' TEXT,"
                        + "'NODEMSG_ID' TEXT,"
                        + "'NATIVE_NODEMSG_ID' TEXT,"
                        + "'NODE_ID' TEXT,"
                        + "'NATIVE_NODE_ID' TEXT,"
                        + "'ORDER' INTEGER,"
                        + "'LOCAL_READ_STATUS' INTEGER" + ");"
        );

        // HOUSE here lacks the CREATED_TIMESTAMP column that DBMigrationHelper_v10 adds with ALTER
        // TABLE.
        db.execSQL(
                "CREATE TABLE " + "IF NOT EXISTS " + "'HOUSE' ("
                        + "'_id' INTEGER PRIMARY KEY ,"
                        + "'UID' TEXT,"
                        + "'HOUSE_ID' TEXT,"
                        + "'NATIVE_HOUSE_ID' TEXT,"
                        + "'HOUSE_BACKGROUND' TEXT,"
                        + "'HOUSE_NAME' TEXT,"
                        + "'OWNER_UID' TEXT,"
                        + "'FRIEND_UID' TEXT,"
                        + "'STATUS' INTEGER,"
                        + "'TIMESTAMP' INTEGER" + ");"
        );
        // Reached only when every statement succeeded; any failure throws before this.
        return true;
    }

    @Override
    protected void beforeUpgrade(Context context, SQLiteDatabase db) {

    }

    @Override
    protected void afterUpgrade(Context context, SQLiteDatabase db) {

    }
}
