/*
 * Schema step that adds columns to NODE_TAG, TAG_MAP, HOUSE and NODE, rebuilds COMMENT and
 * CONTACTS, and creates GROUP, GROUP_MSG, NODE__GROUP_MSG and GROUP_MEMBER. Each execSQL runs at
 * once in the order written, and an SQLException from any statement stops the rest. The two drops
 * must precede the CREATE TABLE IF NOT EXISTS calls below; otherwise the old COMMENT and CONTACTS
 * would survive with their old columns. beforeUpgrade and afterUpgrade do nothing.
 */
package com.norvilia.withme.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvilia.dblib.helper.AbstractMigratorHelper;

public class DBMigrationHelper_v10 extends AbstractMigratorHelper {

    @Override
    protected boolean onUpgrade(Context context, SQLiteDatabase db) {
        // ADD COLUMN with DEFAULT(0) makes existing rows read 0 instead of NULL. SQLite rejects a
        // duplicate column name, so this step cannot run twice on one database.
        db.execSQL("ALTER TABLE 'NODE_TAG' ADD COLUMN 'UPDATE_TIMESTAMP' INTEGER DEFAULT(0);");
        db.execSQL("ALTER TABLE 'TAG_MAP' ADD COLUMN 'UPDATE_TIMESTAMP' INTEGER DEFAULT(0);");
        db.execSQL("ALTER TABLE 'HOUSE' ADD COLUMN 'CREATED_TIMESTAMP' INTEGER DEFAULT(0);");
        // These two NODE columns have no default, so existing nodes read NULL for FROM_HOUSE and
        // FROM_GROUP.
        db.execSQL("ALTER TABLE 'NODE' ADD COLUMN 'FROM_HOUSE' TEXT;");
        db.execSQL("ALTER TABLE 'NODE' ADD COLUMN 'FROM_GROUP' TEXT;");
        // Dropping discards all stored comments and contacts along with their indexes; IF EXISTS
        // keeps a missing table from failing the step.
        db.execSQL("DROP TABLE IF EXISTS 'COMMENT'");
        db.execSQL("DROP TABLE IF EXISTS 'CONTACTS'");
        // GROUP is an SQL keyword, so the quotes are what let it serve as a table name here.
        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'GROUP' ("
                        + "'_id' INTEGER PRIMARY KEY" + " AUTOINCREMENT" + " ,"
                        + "'UID' TEXT,"
                        + "'GROUP_ID' TEXT,"
                        + "'GROUP_BACKGROUND' TEXT,"
                        + "'GROUP_NAME' TEXT,"
                        + "'STATUS' INTEGER,"
                        + "'TIMESTAMP' INTEGER,"
                        + "'GROUP_MSG_SIZE' INTEGER,"
                        + "'CREATE_TIME' INTEGER" + ");"
        );

        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'GROUP_MSG' ("
                        + "'_id' INTEGER PRIMARY KEY" + " AUTOINCREMENT" + " ,"
                        + "'UID' TEXT,"
                        + "'GROUP_ID' TEXT,"
                        + "'GROUP_MSG_ID' TEXT,"
                        + "'EFFECT_TIME' INTEGER,"
                        + "'SENDER_UID' TEXT,"
                        + "'GROUP_NAME' TEXT,"
                        + "'STATUS' INTEGER,"
                        + "'TYPE' INTEGER,"
                        + "'SHOW_TIMESTAMP' INTEGER,"
                        + "'MESSAGE' TEXT,"
                        + "'SOURCE' INTEGER,"
                        + "'LOCAL_READ_STATUS' INTEGER,"
                        + "'UPDATE_READ' INTEGER,"
                        + "'NODE_TIMESTAMP' INTEGER" + ");"
        );

        // IF NOT EXISTS means a database that already has this table keeps its existing columns
        // rather than gaining the ones listed.
        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'NODE__GROUP_MSG' ("
                        + "'_id' INTEGER PRIMARY KEY" + " AUTOINCREMENT" + " ,"
                        + "'UID' TEXT,"
                        + "'GROUP_MSG_ID' TEXT,"
                        + "'NODE_ID' TEXT,"
                        + "'NATIVE_NODE_ID' TEXT,"
                        + "'LOCAL_READ_STATUS' INTEGER,"
                        + "'STATUS' INTEGER" + ");"
        );

        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'GROUP_MEMBER' ("
                        + "'_id' INTEGER PRIMARY KEY" + " AUTOINCREMENT" + " ,"
                        + "'UID' TEXT,"
                        + "'MEMBER_UID' TEXT,"
                        + "'GROUP_ID' TEXT,"
                        + "'COMMENT_SHOW_STATUS' INTEGER,"
                        + "'DISTURB_STATUS' INTEGER,"
                        + "'MOBILE' TEXT,"
                        + "'MOBILE_HIDE_STATUS' INTEGER,"
                        + "'NICK_NAME' TEXT,"
                        + "'PHOTO' TEXT,"
                        + "'REAL_NAME' TEXT,"
                        + "'REMARK' TEXT,"
                        + "'REQUEST_MESSAGE' TEXT,"
                        + "'ROLE' INTEGER,"
                        + "'SCREEN_LOCK_STATUS' INTEGER,"
                        + "'USER_STATUS' INTEGER,"
                        + "'INSTALL_STATUS' INTEGER,"
                        + "'ENTER_GROUP_TIME' INTEGER,"
                        + "'REFRESH_ENTER_TIME' INTEGER,"
                        + "'FIRST_ENTER_GROUP_TIME' INTEGER" + ");"
        );

        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + "'COMMENT' ("
                        + "'_id' INTEGER PRIMARY KEY" + " AUTOINCREMENT" + " ,"
                        + "'UID' TEXT,"
                        + "'COMMENT_ID' TEXT,"
                        + "'SENDER_ID' TEXT,"
                        + "'NATIVE_COMMENT_ID' TEXT,"
                        + "'CONTENT' TEXT,"
                        + "'NODE_ID' TEXT,"
                        + "'NATIVE_NODE_ID' TEXT,"
                        + "'POST_DATE' INTEGER,"
                        + "'STATUS' INTEGER,"
                        + "'TO_COMMENTED_ID' TEXT" + ");"
        );

        // Must follow the COMMENT creation above, since the index needs the table; it serves
        // lookups by NATIVE_COMMENT_ID.
        db.execSQL("CREATE INDEX " + "IF NOT EXISTS " +"IDX_COMMENT_NATIVE_COMMENT_ID ON COMMENT"
                        + " (NATIVE_COMMENT_ID);"
        );

        // Here _id lacks AUTOINCREMENT, so it aliases the rowid and ids of deleted rows can be
        // reused. FROM is quoted because it is a keyword. HOUSE_STATUS and HOUSE_CONFIRM_STATUS
        // extend the CONTACTS columns that DBMigrationHelper_v3 defines.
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
                        + "'STATUS' INTEGER,"
                        + "'HOUSE_STATUS' INTEGER,"
                        + "'HOUSE_CONFIRM_STATUS' INTEGER" + ");"
        );

        // Created after CONTACTS so that FRIEND_UID lookups have an index.
        db.execSQL("CREATE INDEX " + "IF NOT EXISTS " +"IDX_CONTACTS_FRIEND_UID ON CONTACTS"
                        + " (FRIEND_UID);"
        );
        // Returns true unconditionally; failures surface only as exceptions from execSQL.
        return true;
    }

    @Override
    protected void beforeUpgrade(Context context, SQLiteDatabase db) {

    }

    @Override
    protected void afterUpgrade(Context context, SQLiteDatabase db) {

    }
}
