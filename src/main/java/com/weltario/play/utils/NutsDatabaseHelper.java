package com.weltario.play.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltario.play.db.utilities.SerializeUtil;

/**
 * The SDK's object store: one table of serialized objects keyed by class name and id.
 */
public class NutsDatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE = "nuts_object";

    public NutsDatabaseHelper(Context context) {
        super(context, "nuts_sdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (class_name TEXT NOT NULL, id TEXT NOT NULL, data BLOB, PRIMARY KEY (class_name, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the stored object, or null when there is none.
     */
    public Object query(String className, String id) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, "class_name=? AND id=?",
                new String[]{className, id}, null, null, null);
        try {
            return cursor.moveToFirst() ? SerializeUtil.deserialize(cursor.getBlob(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts the object, or replaces the one stored under the same class and id.
     */
    public void save(String className, String id, Object object) {
        ContentValues values = new ContentValues();
        values.put("class_name", className);
        values.put("id", id);
        values.put("data", SerializeUtil.serialize(object));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
