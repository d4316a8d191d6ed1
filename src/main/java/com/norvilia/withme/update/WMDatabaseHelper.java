package com.norvilia.withme.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvilia.dblib.helper.AbstractMigratorHelper;

/**
 * The app's database. An upgrade from version N runs, in order, each DBMigrationHelper_vK for
 * K = N+1 up to VERSION that exists; a version with no helper is passed over.
 */
public class WMDatabaseHelper extends SQLiteOpenHelper {

    public static final String NAME = "withme.db";
    /** The newest step's version. */
    public static final int VERSION = 11;

    private final Context context;

    public WMDatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new install has no older data for the steps to bring up to date.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            AbstractMigratorHelper helper;
            try {
                helper = (AbstractMigratorHelper) Class.forName(
                        WMDatabaseHelper.class.getPackage().getName() + ".DBMigrationHelper_v" + version)
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // A failed step throws, so the upgrade's transaction rolls back and the version stays.
            if (!helper.upgrade(context, db)) {
                throw new SQLiteException("upgrade to version " + version + " failed");
            }
        }
    }
}
