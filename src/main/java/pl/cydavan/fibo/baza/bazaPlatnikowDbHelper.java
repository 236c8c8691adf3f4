/*
 * Opens the bazaPlatnikow.db SQLite database and creates its single table the first time the file
 * is created.
 */
package pl.cydavan.fibo.baza;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class bazaPlatnikowDbHelper extends SQLiteOpenHelper {

    // Jeśli masz wpływ na zmianę schematu bazy danych, musisz inkrementować wersję bazy danych.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "bazaPlatnikow.db";

    public bazaPlatnikowDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(bazaPlatnikowContract.SQL_CREATE_ENTRIES);
    }

    /**
     * Left empty, so a raised DATABASE_VERSION is only recorded and existing tables keep their
     * columns.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The empty override keeps the default downgrade handling, which throws, from running when the
     * stored version is newer.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
