package com.milalia.profamp.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric does not have.
 * Songs, playlists and videos are SQLite tables; albums and artists are computed from the songs.
 * Queries and inserts go straight to SQLite. Tests and the start register it with
 * Robolectric.setupContentProvider and insert their own rows.
 */
public class MediaStoreProvider extends ContentProvider {
	private static final String[] TABLES = { "audio", "albums", "artists", "playlists", "video" };
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String[] paths = { "audio/media", "audio/albums", "audio/artists", "audio/playlists", "video/media" };
		for (int i = 0; i < paths.length; i++)
			MATCHER.addURI("media", "external/" + paths[i], i);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, artist TEXT,"
				+ " artist_key TEXT, artist_id INTEGER, album TEXT, album_key TEXT, album_id INTEGER, year INTEGER,"
				+ " duration INTEGER, _data TEXT, is_music INTEGER DEFAULT 1)");
		db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT)");
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, duration INTEGER)");
		db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, album_key, artist, artist_id,"
				+ " MIN(year) AS minyear, MAX(year) AS maxyear, COUNT(*) AS numsongs"
				+ " FROM audio WHERE is_music GROUP BY album_id");
		db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
				+ " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
				+ " FROM audio WHERE is_music GROUP BY artist_id");
		return true;
	}

	private String table(Uri uri) {
		int match = MATCHER.match(uri);
		if (match < 0)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return TABLES[match];
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), Uri.parse("content://media/external"));
		return cursor;
	}

	/**
	 * A song gets the ids of its artist and album, and sort keys, as the media scanner gives them.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if (table.equals("audio")) {
			values.put("artist_id", idOf("artist_id", "artist", values.getAsString("artist")));
			values.put("album_id", idOf("album_id", "album", values.getAsString("album")));
			for (String column : new String[] { "title", "artist", "album" })
				values.put(column + "_key", values.getAsString(column).toLowerCase());
		}
		long id = db.insert(table, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	private long idOf(String idColumn, String nameColumn, String name) {
		Cursor cursor = db.rawQuery("SELECT " + idColumn + " FROM audio WHERE " + nameColumn + " = ? UNION ALL"
				+ " SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio", new String[] { name });
		cursor.moveToFirst();
		long id = cursor.getLong(0);
		cursor.close();
		return id;
	}

	@Override
	public String getType(Uri uri) {
		// This stub returns null for every URI, whereas Android's media provider gives the MIME
		// type of the URIs it serves.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// This stub deletes nothing and reports 0 rows, whereas Android's media provider removes
		// the matching rows and returns their count.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// This stub changes nothing and reports 0 rows, whereas Android's media provider updates
		// the matching rows and returns their count.
		return 0;
	}
}
