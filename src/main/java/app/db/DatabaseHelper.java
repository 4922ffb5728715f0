/*
 * Stores server entries in a local SQLite table named Servers and reads or changes them by numeric
 * id. The table is created on first open, and the upgrade hook does nothing. Callers can check
 * serverExists before insertServer, since id is the primary key.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.servers.model.Server;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "_lannoNex.db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is the primary key, so a second row with the same id is refused.
        // favoriteStatus falls back to 0 when an insert leaves it out.
        String CREATE_SERVERS_TABLE = "CREATE TABLE IF NOT EXISTS " + "Servers" +
                " (id INTEGER PRIMARY KEY, name VARCHAR,serverIP VARCHAR, countryCode VARCHAR ," +
                "country VARCHAR,serverConfig TEXT,favoriteStatus INTEGER DEFAULT 0 );";

        db.execSQL(CREATE_SERVERS_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes every column, favoriteStatus included. SQLiteDatabase.insert returns -1 on a
     * constraint conflict such as a duplicate id instead of throwing, so a duplicate is dropped
     * without a log entry here.
     */
    public void insertServer(Server server) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("id", server.id);
            values.put("name", server.name);
            values.put("serverIP", server.ip);
            values.put("countryCode", server.countryCode);
            values.put("country", server.country);
            values.put("serverConfig", server.serverConfig);
            values.put("favoriteStatus", server.favoriteStatus);
            db.insert("Servers", null, values);
            db.close();

        } catch (Exception e) {
            Log.w("App:", e);
        }
    }

    /**
     * Builds the id into the SQL text and treats one or more matching rows as present. Any
     * exception is logged and reported as absent.
     */
    public boolean serverExists(int id) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String query = "Select * from " + "Servers" + " where  id =" + id;
            Cursor cursor = db.rawQuery(
                    query,
                    null);
            if (cursor.getCount() <= 0) {
                cursor.close();
                return false;
            }
            cursor.close();
            return true;
        }catch (Exception e){
            Log.w("App:", e);
            return false;
        }
    }

    /**
     * Overwrites the descriptive columns of the row whose id is the id argument, not server.id.
     * favoriteStatus is not in the values, so a stored favorite flag survives the update. No row
     * changes when the id is absent.
     */
    public void updateServer(int id, Server server) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("name", server.name);
            values.put("serverIP", server.ip);
            values.put("countryCode", server.countryCode);
            values.put("country", server.country);
            values.put("serverConfig", server.serverConfig);
            db.update("Servers", values, "id =" + id, null);
            db.close();

        } catch (Exception e) {
            Log.w("App:", e);
        }
    }

}
