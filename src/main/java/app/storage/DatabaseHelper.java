/*
 * Creates and migrates the safe.db schema at version 6; ContentsStore, FoldersStore, NotesStore
 * and VoiceMemoStore each open it through their own instance. onCreate builds the contents,
 * folders, notes and voicememo tables in their newest layout, and onUpgrade applies every step
 * above the stored version in order.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

	public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context ,"safe.db",null,6);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table contents(_id integer primary key autoincrement, type integer not null, path text not null, thumbnail text not null, date integer not null, fileext text default null, name text default null, folder integer default 0, location integer default 0);");
			db.execSQL("create table folders(_id integer primary key autoincrement, name text default null, folder integer default 0);");
			db.execSQL("create table notes(_id integer primary key autoincrement, date integer not null, name text default null, content text default null);");
			db.execSQL("create table voicememo(_id integer primary key autoincrement, date integer not null, name text not null, path text not null);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// These checks are separate ifs rather than else-ifs, so a database at version 1 runs
			// every step from here through version 6.
			if (oldVersion < 2) {
				db.execSQL("ALTER TABLE contents ADD COLUMN folder integer default 0;");
				db.execSQL("ALTER TABLE contents ADD COLUMN fileext text default null;");
				db.execSQL("ALTER TABLE contents ADD COLUMN name text default null;");
				db.execSQL("create table folders(_id integer primary key autoincrement, name text default null, folder integer default 0);");
			}
			if (oldVersion < 3) {
				db.execSQL("create table notes(_id integer primary key autoincrement, date integer not null, name text default null, content text default null);");
			}
			if (oldVersion < 4) {
				// Any failure of this ALTER is caught and ignored, so the later steps still run.
				try{
					db.execSQL("ALTER TABLE contents ADD COLUMN where integer default 0;");
				}catch(Exception e){
					
				}
			}
			if (oldVersion < 5) {
				try{
					// A failure here is ignored as well, so the version 6 step is still reached.
					db.execSQL("ALTER TABLE contents ADD COLUMN location integer default 0;");
				}catch(Exception e){
					
				}
			}
			
			if (oldVersion < 6) {
				db.execSQL("create table voicememo(_id integer primary key autoincrement, date integer not null, name text not null, path text not null);");
			}
			
		}

	}
