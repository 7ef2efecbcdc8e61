/*
 * Extends the ORMLite open helper with raw-SQL utilities: Execute runs single statements, Select
 * copies a query result into an in-memory Record of string cells, and ExecTransaction runs a batch
 * atomically. Each gets its database through getReadableDatabase and returns false or null only
 * when that database is null; an SQLException is rethrown to the caller rather than turned into a
 * return value. The create and upgrade hooks only log, so no table is created here.
 */
package com.obnonex.data.database.dbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cm.common.util.Logger;

import com.j256.ormlite.support.ConnectionSource;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends DatabaseHelperOrm
{
    public static final int DB_VERSION_DEFAULT = 1;

    /**
     * Inner, non-static holder for a query result: listColName has the column names in cursor
     * order, and each entry of listRowCol is one row whose cells follow that same order.
     */
    public class Record{
        public List<String> listColName = new ArrayList<>();
        public List<List<String>> listRowCol = new ArrayList<>();
    }

    /**
     * Opens the named database at version 1 with the default cursor factory.
     */
    public DatabaseHelper(Context context, String name){
        super(context, name, null, DB_VERSION_DEFAULT);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        Logger.log(this.getClass().getSimpleName(), "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Logger.log(this.getClass().getSimpleName(), "onUpgrade");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    public void Close(){
        super.close();
    }

    /**
     * Doubles '/' first so the slashes added by later replacements are not doubled again, then
     * doubles single quotes and prefixes [ ] % & _ ( ) with '/'; for example a_b%'c becomes
     * a/_b/%''c. The slash escapes only take effect in a LIKE that declares '/' as its ESCAPE
     * character.
     */
    public static String sqliteEscape(String keyWord) {
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        return keyWord;
    }

    public SQLiteDatabase GetReadableDatabse(){
        return this.getReadableDatabase();
    }

    public boolean Execute(String sql)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db == null) {
            return false;
        }

        boolean b = true;
        try {
            // The catch only clears b before the exception propagates, so a true return means the
            // statement ran.
            db.execSQL(sql);
        } catch (SQLException ex) {
            b = false;
            throw ex;
        }
        return b;
    }

    public boolean Execute(String sql, Object[] listArgs){
        SQLiteDatabase db = this.getReadableDatabase();
        if(db == null){
            return false;
        }

        boolean b = true;
        try {
            db.execSQL(sql, listArgs);
        }catch (SQLException ex){
            b = false;
            throw  ex;
        }
        return b;
    }

    public Record Select(String sql){
        SQLiteDatabase db = this.getReadableDatabase();
        if (db == null) {
            return null;
        }

        Record record = null;
        try {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }
            record = new Record();

            int i = 0;
            // Column names are read before the cursor moves, so they are filled even when no rows
            // come back.
            for (i = 0; i < cursor.getColumnCount(); i++) {
                String s = cursor.getColumnName(i);
                record.listColName.add(s);
            }
            cursor.moveToFirst();
            // an empty result is already after the last row
            while (!cursor.isAfterLast()) {
                List<String> listData = new ArrayList<>();
                for (i = 0; i < cursor.getColumnCount(); i++) {
                    cursor.getType(i);
                    // Every cell is read with getString, so numbers come back as text and SQL NULL
                    // as null.
                    String val = cursor.getString(i);
                    listData.add(val);
                }
                record.listRowCol.add(listData);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (SQLException ex) {
            record = null;
            throw ex;
        }
        return record;
    }

    public boolean ExecTransaction(List<String> listSql){
        // A null or empty list returns false without opening the database.
        if(listSql == null || listSql.size() <= 0 ){
            return false;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        if(db == null){
            return false;
        }
        db.beginTransaction();

        boolean b = true;
        try{
            int i = 0;
            for(i = 0; i < listSql.size(); i+= 1){
                String sql = listSql.get(i);
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        }catch (SQLException ex){
            b = false;
            throw ex;
        }finally{
            // endTransaction commits only if setTransactionSuccessful was reached; a failing
            // statement skips it, so the earlier statements in the batch are rolled back before
            // the exception propagates.
            db.endTransaction();
        }
        return b;
    }
}
