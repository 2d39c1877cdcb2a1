/*
 * Opens the bundled SQLite file record.db3 read-write at the app's database path and, if that open
 * fails, replaces the file with a copy from the app assets. The constructor tries openDataBase
 * first and only falls back to createDataBase when dbc is still null. Callers query through the
 * public dbc field directly and must call close when done. onCreate and onUpgrade do nothing, so
 * the schema comes only from the asset file.
 */
package fgao.stag.model;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class sqliterecord extends SQLiteOpenHelper {
    public SQLiteDatabase dbc;

    private String DB_PATH;
    private static String DB_NAME = "record.db3";
    private final Context myContext;

    public sqliterecord(Context context) {
        super(context, DB_NAME, null, 1);
        // Both the copy and every open target this resolved path in the app's database directory.
        this.DB_PATH = context.getDatabasePath(DB_NAME).toString();
        this.myContext = context;

        // Exceptions are swallowed here, so if both steps fail dbc stays null.
        try {
            openDataBase();
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            if (dbc==null)
            {
                createDataBase();
            }
        } catch (Exception e) {
            e.getMessage();

        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void createDataBase() throws IOException {
        // Opening through the helper creates a database file at the same path first; it is then
        // deleted and overwritten by the asset copy.
        getReadableDatabase();
        try {
            deleteDatabase();
            copyDataBase();
            openDataBase();
        } catch (IOException e) {
            // Error is not an Exception, so the constructor's catch blocks do not stop it.
            throw new Error("Error copying database");
        }
    }

    /**
     * Opens and immediately closes a fresh handle; the result only reports whether the open
     * succeeded, and dbc is left pointing at a closed handle.
     */
    public boolean checkDataBase() {
        if (dbc != null) {
            dbc.close();
            dbc = null;
        }
        try {
            dbc = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            e.getMessage();
        }
        if (dbc != null) {
            dbc.close();
        }
        return dbc != null;
    }

    private void copyDataBase() throws IOException {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        OutputStream myOutput = new FileOutputStream(DB_PATH);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read reports no more bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    private void deleteDatabase()
    {
        File dbFile = new File(DB_PATH);
        if(dbFile.exists())
            dbFile.delete();
    }

    private void openDataBase() throws SQLException {
        dbc = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the directly opened dbc as well as the helper's own database.
     */
    @Override
    public synchronized void close() {
        if (dbc != null) {
            dbc.close();
        }
        super.close();
    }
}
