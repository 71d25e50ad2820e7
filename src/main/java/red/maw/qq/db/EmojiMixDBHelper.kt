/*
 * Caches emoji-mix results in a local SQLite table, looked up by a pair of emoji strings and
 * holding the mix path alongside them. addEmojiMix normalizes and inserts a row. getEmojiMix looks
 * up a mix by the pair, and getEmojiMixById by row id, each building an EmojiDb from the first
 * matching row. Every method opens the database through use, so the connection is closed when the
 * call returns.
 */
package red.maw.qq.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import red.maw.qq.consts.EMOJI_MIX_DB_NAME
import red.maw.qq.helper.EmojiDb

/**
 * 表情混合图片数据库
 */
class EmojiMixDBHelper(context: Context) :
    SQLiteOpenHelper(context, EMOJI_MIX_DB_NAME, null, 3) {

    val TABLE_MY_STICKER: String = "EmojiMix"
    val CREATE_MY_STICKER_TABLE: String = """CREATE TABLE $TABLE_MY_STICKER(
        |_id integer primary key autoincrement,
        |emoji1 text,
        |emoji2 text,
        |mixPath text
        |)""".trimMargin()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_MY_STICKER_TABLE)
    }

    /**
     * Strips every "-ufe0f" from both emoji strings before storing them, so "1f60a-ufe0f" becomes
     * "1f60a", while the url is stored unchanged. The table has no uniqueness constraint, so
     * adding the same pair twice stores two rows.
     */
    fun addEmojiMix(bean: EmojiDb) {
        writableDatabase.use {
            val contentValue = ContentValues()
            contentValue.run {
                put("emoji1", bean.emoji1.replace("-ufe0f", ""))
                put("emoji2", bean.emoji2.replace("-ufe0f", ""))
                put("mixPath", bean.url)
            }
            it.insert(TABLE_MY_STICKER, null, contentValue)
        }
    }

    /**
     * Compares the stored strings exactly, so callers must pass keys already stripped of "-ufe0f",
     * as addEmojiMix stores them. When there are duplicates, only the first row returned is used.
     */
    fun getEmojiMix(emoji1Unicode: String, emoji2Unicode: String): EmojiDb? {
        readableDatabase.use { db ->
            db.query(
                TABLE_MY_STICKER,
                null,
                "emoji1=? and emoji2=?",
                arrayOf(emoji1Unicode, emoji2Unicode),
                null,
                null,
                null
            ).use {
                if (it.moveToFirst()) {
                    val emoji1 = it.getString(it.getColumnIndex("emoji1"))
                    val emoji2 = it.getString(it.getColumnIndex("emoji2"))
                    val mixPath = it.getString(it.getColumnIndex("mixPath"))
                    // Returning from inside the inline use blocks still runs their finally steps,
                    // which close both the cursor and the database.
                    return EmojiDb(emoji1, emoji2, mixPath)
                }
            }
        }
        return null
    }

    fun getEmojiMixById(_id: Int): EmojiDb? {
        readableDatabase.use { db ->
            db.query(
                TABLE_MY_STICKER,
                null,
                "_id=?",
                arrayOf(_id.toString()),
                null,
                null,
                null
            ).use {
                if (it.moveToFirst()) {
                    val emoji1 = it.getString(it.getColumnIndex("emoji1"))
                    val emoji2 = it.getString(it.getColumnIndex("emoji2"))
                    val mixPath = it.getString(it.getColumnIndex("mixPath"))
                    return EmojiDb(emoji1, emoji2, mixPath)
                }
            }
        }
        return null
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

}
