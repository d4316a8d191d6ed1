/*
 * Drops CONTACTS and recreates it with the same columns DBMigrationHelper_v2 defines, so the net
 * effect is an empty table whose rowids start over.
 */
package com.norvilia.withme.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvilia.dblib.helper.AbstractMigratorHelper;

public class DBMigrationHelper_v3 extends AbstractMigratorHelper {

    @Override
    public boolean onUpgrade(Context context, SQLiteDatabase db) {
        // Without this drop, CREATE TABLE IF NOT EXISTS below would do nothing and the old rows
        // would stay.
        db.execSQL("DROP TABLE IF EXISTS 'CONTACTS'");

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

        // Reached only when both statements ran; an SQLException aborts before this.
        return true;
    }

    @Override
    protected void beforeUpgrade(Context context, SQLiteDatabase db) {

    }

    @Override
    protected void afterUpgrade(Context context, SQLiteDatabase db) {

    }
}
