package com.valmelin.myassistant;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The app's SQLite database, in the file named by the "Datapath" preference: a plain name is kept
 * in the app's database folder, an absolute path where it says. Every method opens the database
 * through the helper, so a closed helper opens it again.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String path) {
        super(context, path, null, 1);
    }

    /**
     * Columns stand in the order the screens read them by position.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, acname TEXT, acgroup TEXT)");
        db.execSQL("CREATE TABLE Tran (id INTEGER PRIMARY KEY AUTOINCREMENT, TranID INTEGER, TDate TEXT, AccountID INTEGER, Amount REAL, TranType TEXT, Narration TEXT)");
        db.execSQL("CREATE TABLE DiaryTbl (id INTEGER PRIMARY KEY AUTOINCREMENT, DDate TEXT, DText TEXT)");
        db.execSQL("CREATE TABLE ImpNotes (id INTEGER PRIMARY KEY AUTOINCREMENT, NoteTitle TEXT, NoteDet TEXT)");
        db.execSQL("CREATE TABLE ShopList (id INTEGER PRIMARY KEY AUTOINCREMENT, ItemName TEXT, ItemRate REAL, ItemQty REAL, ItemTotal REAL, Purchd INTEGER, Unit TEXT)");
        db.execSQL("CREATE TABLE Budget (id INTEGER PRIMARY KEY AUTOINCREMENT, Account INTEGER, Amount REAL)");
        db.execSQL("CREATE TABLE Settings (id INTEGER PRIMARY KEY AUTOINCREMENT, StartDate TEXT, EndDate TEXT, Password TEXT)");
        ratheesh nrm = new ratheesh();
        db.execSQL("INSERT INTO Settings (StartDate,EndDate,Password) values(?,?,?)",
                new Object[]{nrm.firstDayOfYear(), nrm.lastDayOfYear(), ""});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor CreateRs(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * That column of every row of the table, in row order, so a list position maps back to its row.
     */
    public ArrayList<String> CreateArrayList(String table, String column) {
        ArrayList<String> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("Select " + column + " from " + table + " order by id", null);
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    /**
     * Returns false, after showing the error on the context, when the statement fails.
     */
    public boolean ExecuteSQL(String sql, Context context) {
        try {
            getWritableDatabase().execSQL(sql);
            return true;
        } catch (SQLException ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Column n of the Settings row: "1" the period start, "2" its end, "3" the password; "" when
     * it is empty.
     */
    public String getFromSettings(String n) {
        Cursor c = getReadableDatabase().rawQuery("Select * from Settings order by id", null);
        String value = c.moveToFirst() ? c.getString(Integer.parseInt(n)) : null;
        c.close();
        return value == null ? "" : value;
    }
}
