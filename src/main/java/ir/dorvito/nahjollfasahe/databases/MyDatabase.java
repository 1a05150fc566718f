/*
 * Wraps a bundled SQLite file whose table NahjolFasahe holds text rows. createDataBase probes
 * DB_PATH + DB_NAME. If nothing readable is there, it lets the helper create an empty file, stages
 * the fasahe.zip asset in the cache directory, and passes it to Decompress with the database
 * directory as the target. After that, reads and writes go through the helper's handles: getAyah
 * by row id, getId by exact text, searchAyah by substring, and insertText to add a row. unZip
 * separately extracts a zip asset into the external files directory.
 */
package ir.dorvito.nahjollfasahe.databases;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ir.dorvito.nahjollfasahe.extraClasses.ItemObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MyDatabase extends SQLiteOpenHelper {
	private final Context myContext;
	private SQLiteDatabase myDataBase;

	/**
	 * Static and shared by all instances; each constructor overwrites it with the context's real
	 * database directory.
	 */
	private static String DB_PATH = "/data/data/ir.dorvito.nahjollfasahe/databases/";
	private static String DB_NAME = "fasahe.db";
	private static String TABLE_NAME = "NahjolFasahe";

	public MyDatabase(Context context) {
		// Version 1 with empty onCreate and onUpgrade, so the helper never builds tables itself;
		// the schema comes only from the copied file.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// getParent drops the file name, so ".../databases/fasahe.db" becomes ".../databases", and
		// the slash restores the trailing separator.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
			Log.e("???????????", "kari nakon");
		} else {

			// By calling this method and empty database will be created into
			// the default system path of your application
			// so we are going to be able to overwrite that database with our
			// database.
			this.getReadableDatabase().close();

			try {

				// An IOException here is rethrown as an Error, while asset-staging failures arrive
				// as RuntimeException and pass through this catch unchanged.
				copyDataBase();
				Log.e("???????????", "copy shod");
			} catch (IOException e) {
				Log.e("???????????", "eror copy");
				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// Opening read-only succeeds only for an existing, valid SQLite file; otherwise
			// SQLiteException leaves checkDB null and the method reports false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			Log.e("???????????", "nashod bekhoone");
			// database does't exist yet.

		}

		if (checkDB != null) {

			// The handle is only a probe, so it is closed immediately.
			checkDB.close();

		}

		return checkDB != null;
	}

	private void copyDataBase() throws IOException {
		File mFile = new File(myContext.getCacheDir() + "/" + "fasahe.zip");
		// A zip already in the cache is reused without reading the asset again.
		if (!mFile.exists()) {
			try {

				InputStream is = myContext.getAssets().open("fasahe.zip");
				// available() sizes the buffer; readFully then reads exactly that many bytes or
				// throws EOFException.
				int size = is.available();

				// Read the entire asset into a local byte buffer.
				byte[] buffer = new byte[size];
				new DataInputStream(is).readFully(buffer);
				is.close();

				FileOutputStream fos = new FileOutputStream(mFile);
				fos.write(buffer);
				fos.close();
			} catch (Exception e) {
				// Any staging failure, including IOException, is wrapped as unchecked.
				throw new RuntimeException(e);
			}
		}
		String zipFile = mFile.getPath();
		String unzipLocation = DB_PATH;
		Decompress d = new Decompress(zipFile, unzipLocation);
		d.unzip();
		Log.e("???????????", "copy shod222");

	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public boolean insertText(String fasahe) {
		// The row id that insert returns is not checked; the method returns true whenever nothing
		// throws.
		SQLiteDatabase db = this.getWritableDatabase(); // helper is object
														// extends
														// SQLiteOpenHelper
		ContentValues cv = new ContentValues();
		cv.put("TextFields", fasahe);
		db.insert(TABLE_NAME, // name of table
				null, // nullColumnHack
				cv); // value to insert

		Log.e("???????????", "insert shod");
		return true;
	}

	public String getAyah(int rowId) {
		SQLiteDatabase db = this.getReadableDatabase();
		// rowId is an int, so 5 gives "... WHERE ROWID = 5". With no match the cursor is empty and
		// getString throws.
		Cursor cur = db.rawQuery("select * from NahjolFasahe WHERE ROWID = "
				+ rowId, null);
		cur.moveToFirst();

		String ayah = cur.getString(cur.getColumnIndex("TextFields"));
		cur.close();
		return ayah;

	}

	public int getId(String s) {

		// Matches the whole text exactly; with duplicates the first row returned wins.
		String strs = "select ROWID from NahjolFasahe where TextFields = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery(strs, new String[] { s });
		cur.moveToFirst();
		int id = Integer.parseInt(cur.getString(cur.getColumnIndex("rowid")));
		cur.close();
		return id;

	}

	public List<ItemObject> searchAyah(String searchAy) {
		List<ItemObject> mItems = new ArrayList<ItemObject>();
		String s = "select * from NahjolFasahe where TextFields like ?";
		SQLiteDatabase db = this.getReadableDatabase();
		// "abc" becomes "%abc%", matching anywhere in the text; % or _ typed by the user also act
		// as wildcards.
		Cursor cur = db.rawQuery(s, new String[] { "%" + searchAy + "%" });

		// looping through all rows and adding to list
		if (cur.moveToFirst()) {
			do {
				String hadisText = cur.getString(cur
						.getColumnIndex("TextFields"));
				mItems.add(new ItemObject(hadisText));

			} while (cur.moveToNext());
		}
		cur.close();
		return mItems;

	}

	/**
	 * Extracts every entry of the named zip asset under the external files directory. Errors are
	 * only logged, so a partial extraction can remain.
	 */
	public void unZip(String assetName) {
		AssetManager assetManager = myContext.getAssets();

		String OUTPUT_FOLDER = myContext.getExternalFilesDir(null)
				.getAbsolutePath();
		String[] fileNameSplit = assetName.split("/");
		// For "a/b.zip" the folder "a" is created, but entries are written relative to
		// OUTPUT_FOLDER, not into that folder.
		File f = new File(OUTPUT_FOLDER + "/" + fileNameSplit[0]);
		if (!f.exists())
			f.mkdir();
		Log.v("AssetsHandler.unZip", "Destination output: " + OUTPUT_FOLDER);
		try {
			Log.v("AssetsHandler", assetName);
			BufferedInputStream bufis = new BufferedInputStream(
					assetManager.open(assetName));
			ZipInputStream zis = new ZipInputStream(bufis);

			ZipEntry ze = zis.getNextEntry();
			while (ze != null) {
				String fileName = ze.getName();

				File newFile = new File(OUTPUT_FOLDER + File.separator
						+ fileName);
				Log.v("AssetsHandler.unZip",
						"File unzip: " + newFile.getAbsolutePath());

				// Canonical paths resolve "..", so an entry such as "../x" that lands outside
				// OUTPUT_FOLDER stops the extraction.
				if (!newFile.getCanonicalPath().startsWith(new File(OUTPUT_FOLDER).getCanonicalPath() + File.separator))
					throw new IOException("Entry outside the output folder: " + fileName);
				// Names ending in "/" are directory entries: the directory is created and no data
				// is copied.
				if (fileName.endsWith("/")) {
					newFile.mkdirs();
					ze = zis.getNextEntry();
					continue;
				}

				File parent = newFile.getParentFile();
				if (null != parent)
					parent.mkdirs();
				FileOutputStream fos = new FileOutputStream(newFile);

				byte[] buffer = new byte[4096];

				int length;
				// read returns -1 at the end of the current entry, which ends this loop.
				while ((length = zis.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
					fos.flush();
				}
				fos.close();
				ze = zis.getNextEntry();
			}
			bufis.close();
			zis.closeEntry();
			zis.close();
		} catch (IOException e) {
			Log.v("AssetsHandler.unZip EX", e.toString());
		}
	}

}
