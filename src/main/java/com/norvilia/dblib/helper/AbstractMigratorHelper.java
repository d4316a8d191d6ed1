package com.norvilia.dblib.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One step of a database upgrade.
 */
public abstract class AbstractMigratorHelper {

    /**
     * Returns whether the step succeeded.
     */
    protected abstract boolean onUpgrade(Context context, SQLiteDatabase db);

    protected abstract void beforeUpgrade(Context context, SQLiteDatabase db);

    protected abstract void afterUpgrade(Context context, SQLiteDatabase db);

    /**
     * Runs beforeUpgrade, onUpgrade and afterUpgrade in that order, and returns onUpgrade's result.
     */
    public boolean upgrade(Context context, SQLiteDatabase db) {
        beforeUpgrade(context, db);
        boolean upgraded = onUpgrade(context, db);
        afterUpgrade(context, db);
        return upgraded;
    }
}
