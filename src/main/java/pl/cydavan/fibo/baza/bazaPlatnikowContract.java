/*
 * Holds the names and SQL statements that create and drop the podatnicy table, whose rows have an
 * _ID key and the Dane and NIP text columns; bazaPlatnikowDbHelper runs the create statement.
 */
package pl.cydavan.fibo.baza;

import android.provider.BaseColumns;

public final class bazaPlatnikowContract {
    /**
     * _ID comes from BaseColumns; as INTEGER PRIMARY KEY it takes the row id when a row is
     * inserted without it.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + bazaPlatnikow.TABLE_NAME + " (" +
                    bazaPlatnikow._ID + " INTEGER PRIMARY KEY," +
                    bazaPlatnikow.COLUMN_DATA + " TEXT," +
                    bazaPlatnikow.COLUMN_NIP + " TEXT)";

    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + bazaPlatnikow.TABLE_NAME;

    // To zapobiega przypadkowej instancji kontraktu klasy.
    private bazaPlatnikowContract() {
    }

    /* Wewnętrzna definicja klasy kontraktu dla tabeli  bazaPlatnikow */
    public static class bazaPlatnikow implements BaseColumns {
        public static final String TABLE_NAME = "podatnicy";
        public static final String COLUMN_DATA = "Dane";
        public static final String COLUMN_NIP = "NIP";
    }
}
