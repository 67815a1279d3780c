/*
 * Keeps two local tables, downloads and saved, in one database file, with insert, list-all and
 * delete-by-id for each. Every method opens the database through the helper, runs one statement or
 * query and closes it before returning, so no handle is held between calls. onCreate builds both
 * tables on first open. onUpgrade drops and rebuilds them, so any version change loses every
 * stored row. Rows map back to DownloadsModel and SavedModel by column name, not by position.
 */
package com.valvadex.firstamexams.other

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.valvadex.firstamexams.models.DownloadsModel
import com.valvadex.firstamexams.models.SavedModel

/**
 * Local database holding the downloads and saved lists. Ids are autoincremented, so the id a model
 * carries on insert is never stored. Lists come back in insertion order.
 */
class SQLiteHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // title, path and status are NOT NULL. note is the only column that may be null, matching
        // the nullable note on the models.
        db.execSQL(
            "CREATE TABLE $TBL_DOWNLOADS (" +
                    "$ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$TITLE TEXT NOT NULL, " +
                    "$PATH TEXT NOT NULL, " +
                    "$STATUS INTEGER NOT NULL, " +
                    "$NOTE TEXT)"
        )
        // Same layout as downloads plus a network column, which is also required.
        db.execSQL(
            "CREATE TABLE $TBL_SAVED (" +
                    "$ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$TITLE TEXT NOT NULL, " +
                    "$NETWORK TEXT NOT NULL, " +
                    "$PATH TEXT NOT NULL, " +
                    "$STATUS INTEGER NOT NULL, " +
                    "$NOTE TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // IF EXISTS lets the drop succeed even when a table is already missing. No rows are copied
        // before the tables are rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS $TBL_DOWNLOADS")
        db.execSQL("DROP TABLE IF EXISTS $TBL_SAVED")
        onCreate(db)
    }

    /**
     * Returns the new row id, or -1 if the insert failed.
     */
    fun insertDownload(model: DownloadsModel): Long {
        val db = this.writableDatabase
        val contentValues = ContentValues()
        contentValues.put(TITLE, model.title)
        contentValues.put(PATH, model.path)
        contentValues.put(STATUS, model.status)
        contentValues.put(NOTE, model.note)
        // insert returns -1 on a failed insert rather than throwing, for example on a NOT NULL
        // violation.
        val result = db.insert(TBL_DOWNLOADS, null, contentValues)
        db.close()
        return result
    }

    fun getAllDownloads(): ArrayList<DownloadsModel> {
        val list: ArrayList<DownloadsModel> = ArrayList()
        val db = this.readableDatabase
        val cursor = db.rawQuery("SELECT * FROM $TBL_DOWNLOADS ORDER BY $ID ASC", null)
        // The cursor starts before the first row, so an empty table skips the loop and returns an
        // empty list.
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so column order in the table does not matter; a
            // renamed column throws here.
            list.add(
                DownloadsModel(
                    cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PATH)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(STATUS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NOTE))
                )
            )
        }
        // The cursor is closed before the database it reads from.
        cursor.close()
        db.close()
        return list
    }

    fun deleteDownloadById(id: Int) {
        val db = this.writableDatabase
        // Deleting an id that is not in the table removes nothing and raises no error. The count
        // of removed rows is discarded.
        db.delete(TBL_DOWNLOADS, "$ID = ?", arrayOf(id.toString()))
        db.close()
    }

    /**
     * Returns the new row id, or -1 if the insert failed.
     */
    fun insertSaved(model: SavedModel): Long {
        val db = this.writableDatabase
        val contentValues = ContentValues()
        contentValues.put(TITLE, model.title)
        contentValues.put(NETWORK, model.network)
        contentValues.put(PATH, model.path)
        contentValues.put(STATUS, model.status)
        contentValues.put(NOTE, model.note)
        val result = db.insert(TBL_SAVED, null, contentValues)
        db.close()
        return result
    }

    fun getAllSaved(): ArrayList<SavedModel> {
        val list: ArrayList<SavedModel> = ArrayList()
        val db = this.readableDatabase
        val cursor = db.rawQuery("SELECT * FROM $TBL_SAVED ORDER BY $ID ASC", null)
        while (cursor.moveToNext()) {
            list.add(
                SavedModel(
                    cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NETWORK)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PATH)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(STATUS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NOTE))
                )
            )
        }
        cursor.close()
        db.close()
        return list
    }

    fun deleteSavedById(id: Int) {
        val db = this.writableDatabase
        db.delete(TBL_SAVED, "$ID = ?", arrayOf(id.toString()))
        db.close()
    }

    /**
     * Both tables share these column names. Changing one changes the schema, which existing
     * installs only pick up after a DATABASE_VERSION bump, and therefore after onUpgrade's wipe.
     */
    companion object {
        private const val DATABASE_NAME = "firstamexams.db"
        private const val DATABASE_VERSION = 1
        private const val TBL_DOWNLOADS = "downloads"
        private const val TBL_SAVED = "saved"
        private const val ID = "id"
        private const val TITLE = "title"
        private const val NETWORK = "network"
        private const val PATH = "path"
        private const val STATUS = "status"
        private const val NOTE = "note"
    }
}
