package com.example.photoswooper.data

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.example.photoswooper.data.models.MediaStatus

/**
 * The app's own store: every swipe made while statistics are enabled, and the items snoozed
 * until a given time.
 */
class SwipeDatabase(context: Context) : SQLiteOpenHelper(context, "swipes.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE swipes (date INTEGER NOT NULL, status TEXT NOT NULL)")
        db.execSQL("CREATE TABLE snoozed (media_id INTEGER PRIMARY KEY, until INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun recordSwipe(status: MediaStatus, dateMillis: Long) {
        writableDatabase.insert("swipes", null, ContentValues().apply {
            put("date", dateMillis)
            put("status", status.name)
        })
    }

    // Swipes made from fromMillis (included) to toMillis (excluded)
    fun countSwipes(fromMillis: Long, toMillis: Long): Int = DatabaseUtils.longForQuery(
        readableDatabase,
        "SELECT COUNT(*) FROM swipes WHERE date >= ? AND date < ?",
        arrayOf(fromMillis.toString(), toMillis.toString())
    ).toInt()

    fun snooze(mediaId: Long, untilMillis: Long) {
        writableDatabase.insertWithOnConflict("snoozed", null, ContentValues().apply {
            put("media_id", mediaId)
            put("until", untilMillis)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun removeSnooze(mediaId: Long) {
        writableDatabase.delete("snoozed", "media_id = ?", arrayOf(mediaId.toString()))
    }

    // Ids of the items still snoozed at nowMillis
    fun getSnoozedMediaIds(nowMillis: Long): Set<Long> = readableDatabase
        .rawQuery("SELECT media_id FROM snoozed WHERE until > ?", arrayOf(nowMillis.toString()))
        .use { cursor ->
            buildSet { while (cursor.moveToNext()) add(cursor.getLong(0)) }
        }
}
