/*
 * Keeps local playlists, videos, playback history, visited pages and favorites in one SQLite file
 * that SQLiteOpenHelper opens lazily. onCreate builds the five tables on first open, and onUpgrade
 * drops and rebuilds them, so any schema change discards all stored rows. Each insert, delete and
 * query helper fetches the database from the helper, and the inserts stamp createdAt in Unix
 * seconds. Returned cursors are left for the caller to close.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context) {
        // The schema version is 1; raising it makes SQLiteOpenHelper call onUpgrade on existing
        // installs.
        super(context, "AppDatabase.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table uses an autoincrement integer id; createdAt holds whole seconds, as the
        // insert helpers write it.
        String createPlaybackRecords = "CREATE TABLE PlaybackRecords (id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT,title TEXT,duration INTEGER,lastPlayedAt INTEGER,createdAt INTEGER)";
        String createVideos = "CREATE TABLE Videos (id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT,title TEXT,duration INTEGER,playlistId INTEGER,createdAt INTEGER)";
        String createPlaylist = "CREATE TABLE Playlist (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,createdAt INTEGER)";
        String createVisits = "CREATE TABLE Visits (id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,title TEXT,lastVisitedAt INTEGER,createdAt INTEGER)";
        String createFavorites = "CREATE TABLE Favorites (id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,title TEXT,createdAt INTEGER)";

        db.execSQL(createPlaybackRecords);
        db.execSQL(createVideos);
        db.execSQL(createPlaylist);
        db.execSQL(createVisits);
        db.execSQL(createFavorites);

        Log.d("aaa", "DatabaseHelper_onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the upgrade from failing when a table is absent. Recreating through
        // onCreate keeps both paths on one schema.
        db.execSQL("DROP TABLE IF EXISTS SecuritySettings");
        db.execSQL("DROP TABLE IF EXISTS PlaybackRecords");
        db.execSQL("DROP TABLE IF EXISTS Videos");
        db.execSQL("DROP TABLE IF EXISTS Playlist");
        db.execSQL("DROP TABLE IF EXISTS Visits");
        db.execSQL("DROP TABLE IF EXISTS Favorites");

        onCreate(db);
    }

    public void insertPlaylist(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Milliseconds divided by 1000 give whole seconds, e.g. 5123 ms becomes 5.
        values.put("createdAt", System.currentTimeMillis() / 1000L);
        db.insert("Playlist", null, values);
    }

    public Cursor queryPlaylists() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query("Playlist", new String[]{"id", "name", "createdAt"}, null, null, null, null, "createdAt DESC");
    }

    /**
     * playlistId is stored as given and nothing here checks that the playlist exists; a null
     * duration is stored as NULL.
     */
    public void insertVideo(String title, String path, Integer duration, int playlistId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("path", path);
        values.put("duration", duration);
        values.put("playlistId", playlistId);
        values.put("createdAt", System.currentTimeMillis() / 1000L);
        db.insert("Videos", null, values);
    }

    public int deleteVideos(Integer... ids) {
        SQLiteDatabase db = getWritableDatabase();
        // One placeholder per id keeps the values out of the SQL text: ids 3 and 7 give id IN
        // (?,?) with arguments "3" and "7". The return value counts only rows actually deleted.
        StringBuilder whereClause = new StringBuilder("id IN (");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) whereClause.append(",");
            whereClause.append("?");
        }
        whereClause.append(")");

        String[] whereArgs = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            whereArgs[i] = String.valueOf(ids[i]);
        }

        return db.delete("Videos", whereClause.toString(), whereArgs);
    }

    public int deletePlaybackRecords(Integer... ids) {
        SQLiteDatabase db = getWritableDatabase();
        // Uses the same placeholder scheme as deleteVideos, applied to PlaybackRecords.
        StringBuilder whereClause = new StringBuilder("id IN (");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) whereClause.append(",");
            whereClause.append("?");
        }
        whereClause.append(")");

        String[] whereArgs = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            whereArgs[i] = String.valueOf(ids[i]);
        }

        return db.delete("PlaybackRecords", whereClause.toString(), whereArgs);
    }

    public Cursor queryPlaybackRecords(Integer limit) {
        SQLiteDatabase db = this.getReadableDatabase();

        String orderBy = "lastPlayedAt DESC";

        // This query overload has no limit argument, so the limit travels inside the order-by
        // text: a limit of 5 yields lastPlayedAt DESC LIMIT 5, and null returns every row.
        if (limit != null) {
            orderBy += " LIMIT " + limit;
        }

        // Rows come most recently played first; lastPlayedAt sorts them but is not among the
        // returned columns.
        return db.query(
                "PlaybackRecords",
                new String[]{"id", "path", "title", "duration", "createdAt"},
                null,
                null,
                null,
                null,
                orderBy
        );
    }

    public boolean isFavorite(String url) {
        boolean isFavorited = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getReadableDatabase();

            String[] columns = {"id"};
            String selection = "url = ?";
            String[] selectionArgs = {url};

            // Only the id column is fetched because the method needs existence, not content; the
            // url match is exact.
            cursor = db.query(
                    "Favorites",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null
            );

            // Any matching row counts, so duplicate favorites for one url still return true.
            if (cursor != null && cursor.moveToFirst()) {
                isFavorited = true;
            }
        } finally {
            // The cursor is closed even if the query throws, while the database itself stays with
            // the helper for reuse.
            if (cursor != null) cursor.close();
        }
        return isFavorited;
    }
}
