/*
 * Robolectric tests of the database upgrade. startOver deletes the database, writes an older
 * schema by hand and stamps it with an old version, then runs Application.onCreate again. The
 * tests expect that run to leave the database at version 11. Each test then checks column names,
 * index names and row counts through names and DatabaseUtils to tell which upgrade steps ran and
 * whether they kept or dropped rows.
 */
package com.norvilia.withme.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Leaves a database of the given version made by the given SQL, then starts the app over it. */
    private SQLiteDatabase startOver(int version, String... sql) {
        // Removes the file an earlier test left, so openOrCreateDatabase starts from an empty
        // database.
        app.deleteDatabase(WMDatabaseHelper.NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(WMDatabaseHelper.NAME), null);
        for (String statement : sql) {
            old.execSQL(statement);
        }
        // This writes SQLite's user_version, the number Android's SQLiteOpenHelper reads as the
        // stored schema version when choosing upgrade steps.
        old.setVersion(version);
        // Closed before onCreate, so the app opens the finished file and this handle holds no
        // connection to it.
        old.close();
        app.onCreate();
        // Flags 0 is SQLiteDatabase.OPEN_READWRITE. Opening the file without a helper avoids any
        // further upgrade, so the file is read exactly as the app left it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(WMDatabaseHelper.NAME).getPath(), null, 0);
        assertEquals(11, db.getVersion());
        return db;
    }

    /** The names of a table's columns, or with table null, of the indexes. */
    private static List<String> names(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        // With a null table, every index in the schema is listed, SQLite's automatic ones
        // included. A table that does not exist gives an empty list, so a contains check fails
        // rather than throws.
        try (Cursor cursor = table == null
                ? db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"index"})
                : db.rawQuery("SELECT name FROM pragma_table_info(?)", new String[]{table})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void fromVersionOneAllStepsRunInOrder() {
        SQLiteDatabase db = startOver(1,
                "CREATE TABLE NODE_TAG (_id INTEGER PRIMARY KEY)",
                "CREATE TABLE TAG_MAP (_id INTEGER PRIMARY KEY)",
                "CREATE TABLE NODE (_id INTEGER PRIMARY KEY)",
                "INSERT INTO NODE VALUES (1)",
                "CREATE TABLE USER (UID TEXT)",
                "INSERT INTO USER VALUES ('u1')",
                "CREATE TABLE CONTACTS (_id INTEGER PRIMARY KEY)",
                "INSERT INTO CONTACTS VALUES (1)");
        // v2 makes USER anew and HOUSE, which v10 then alters.
        assertTrue(names(db, "USER").contains("NICK"));
        // The 'u1' row inserted above is gone, so the v2 step does not carry USER rows over.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "USER"));
        assertTrue(names(db, "HOUSE").contains("CREATED_TIMESTAMP"));
        // v10 adds columns, keeping rows, and makes CONTACTS anew and the group tables.
        assertTrue(names(db, "NODE_TAG").contains("UPDATE_TIMESTAMP"));
        assertTrue(names(db, "NODE").containsAll(List.of("FROM_HOUSE", "FROM_GROUP")));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "NODE"));
        assertTrue(names(db, "CONTACTS").contains("HOUSE_CONFIRM_STATUS"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "CONTACTS"));
        assertTrue(names(db, "GROUP_MEMBER").contains("FIRST_ENTER_GROUP_TIME"));
        // v11 makes COMMENT, NODE__NODE_MSG and NODE__GROUP_MSG anew.
        assertTrue(names(db, "COMMENT").contains("RECV_ID"));
        // Only the absence of ORDER and STATUS is checked, which shows that the v11 step made
        // these tables without those columns.
        assertFalse(names(db, "NODE__NODE_MSG").contains("ORDER"));
        assertFalse(names(db, "NODE__GROUP_MSG").contains("STATUS"));
        assertTrue(names(db, null).containsAll(List.of("IDX_CONTACTS_FRIEND_UID", "IDX_COMMENT_COMMENT_ID")));
        // The index list is checked both ways: the two indexes made by the v11 step are present,
        // and IDX_COMMENT_NATIVE_COMMENT_ID is absent.
        assertFalse(names(db, null).contains("IDX_COMMENT_NATIVE_COMMENT_ID"));
        db.close();
    }

    @Test
    public void fromVersionNineOnlyTheLaterStepsRun() {
        // Only the tables a version-9 database already holds are made here, with USER in its later
        // form with a primary key.
        SQLiteDatabase db = startOver(9,
                "CREATE TABLE NODE_TAG (_id INTEGER PRIMARY KEY)",
                "CREATE TABLE TAG_MAP (_id INTEGER PRIMARY KEY)",
                "CREATE TABLE NODE (_id INTEGER PRIMARY KEY)",
                "CREATE TABLE HOUSE (_id INTEGER PRIMARY KEY)",
                "CREATE TABLE USER (UID TEXT PRIMARY KEY NOT NULL)",
                "INSERT INTO USER VALUES ('u1')");
        // USER keeps its one row, which shows that the v2 step, which makes USER anew, did not run
        // from version 9.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "USER"));
        assertTrue(names(db, "HOUSE").contains("CREATED_TIMESTAMP"));
        assertTrue(names(db, "COMMENT").contains("RECV_ID"));
        db.close();
    }
}
