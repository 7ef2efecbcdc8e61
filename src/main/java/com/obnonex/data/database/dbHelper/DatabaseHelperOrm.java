/*
 * Base ORMLite open helper whose create and upgrade hooks do nothing, plus a lazily created
 * process-wide instance.
 */
package com.obnonex.data.database.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class DatabaseHelperOrm extends OrmLiteSqliteOpenHelper
{
    private static DatabaseHelperOrm instance;

    /**
     * Passes null to the superclass instead of factory, so the default cursor factory is used.
     */
    public DatabaseHelperOrm(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, null, version);
    }

    /**
     * Builds the shared instance on the first call only; later calls return it and ignore their
     * arguments, including a different name or version.
     */
    synchronized public static DatabaseHelperOrm getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        if(instance == null){
            synchronized (DatabaseHelperOrm.class){
                if(instance == null){
                    instance = new DatabaseHelperOrm(context, name, factory, version);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {

    }
}
