/*
 * Keeps two SQLite tables for the user: stickers the user made, and emoji mixes the user
 * collected. Collection rows are in practice keyed by url: collecting a url that is already
 * present refreshes its time, and uncollecting deletes the row outright. Made stickers are only
 * hidden, by switching their status to the delete flag, so reads filter on the normal status. Both
 * list reads order by time descending, newest first. Every method opens and closes the database
 * through use on each call.
 */
package red.maw.qq.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import java.util.ArrayList

import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.helper.EmojiDb

class UserDBHelper(context: Context) :
    SQLiteOpenHelper(context, "UserSticker", null, 1) {

    // 我的创作数据库
    private val TABLE_MY_STICKER: String = "Sticker"
    private val TABLE_COLLECTION: String = "Collection"

    /**
     * time is UNIQUE and filled from System.currentTimeMillis(), so two inserts in the same
     * millisecond clash. SQLiteDatabase.insert then returns -1 instead of throwing, and the second
     * row is not stored.
     */
    private val CREATE_MY_STICKER_TABLE: String = """CREATE TABLE $TABLE_MY_STICKER
        |(
        |_id integer primary key autoincrement,
        |time integer UNIQUE,
        |path text,
        |type text,
        |status integer
        |)""".trimMargin()

    /**
     * url is UNIQUE as well, which backs the check-then-insert in collectEmojiMix and keeps one
     * row per mix url.
     */
    private val CREATE_MY_COLLECTION_TABLE: String = """CREATE TABLE $TABLE_COLLECTION
        |(
        |_id integer primary key autoincrement,
        |time integer UNIQUE,
        |emoji1 text,
        |emoji2 text,
        |url String UNIQUE,
        |type text,
        |status integer
        |)""".trimMargin()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_MY_STICKER_TABLE)
        db.execSQL(CREATE_MY_COLLECTION_TABLE)
    }

    /**
     * ******************************* 收藏相关 *********************************
     */
    fun collectEmojiMix(emojiMix: EmojiDb, isCollect: Boolean) {
        // Collecting again only updates time, which moves the mix to the top of the newest-first
        // order in getCollectEmojiMixList. The emoji fields of the existing row are left as they
        // were.
        if (isCollect) {
            if (hasEmojiMixCollected(emojiMix.url)) {
                writableDatabase.use {
                    val cv = ContentValues()
                    cv.put("time", System.currentTimeMillis())
                    it.update(
                        TABLE_COLLECTION,
                        cv,
                        "url=?",
                        arrayOf(emojiMix.url)
                    )
                }

            } else {
                writableDatabase.use {
                    val cv = ContentValues()
                    cv.put("time", System.currentTimeMillis())
                    cv.put("emoji1", emojiMix.emoji1)
                    cv.put("emoji2", emojiMix.emoji2)
                    cv.put("url", emojiMix.url)
                    cv.put("type", STICKER_COLLECTION_TYPE_EMOJIMIX)
                    cv.put("status", COLLECTION_STATE_COLLECT)
                    it.insert(TABLE_COLLECTION, null, cv)
                }
            }
        } else {
            // Uncollecting removes the row instead of setting COLLECTION_STATE_UNCOLLECT, so a
            // later collect inserts a fresh row.
            writableDatabase.use {
                it.delete(TABLE_COLLECTION, "url=?", arrayOf(emojiMix.url))
            }
        }
    }

    /**
     * Rows are only inserted with COLLECTION_STATE_COLLECT here, so the status filter returns
     * every collected mix, newest time first. An empty table yields an empty list.
     */
    fun getCollectEmojiMixList(): MutableList<EmojiDb> {
        val collectEmojis = mutableListOf<EmojiDb>()
        readableDatabase.use { db ->
            db.query(
                TABLE_COLLECTION,
                null,
                "status=?",
                arrayOf(COLLECTION_STATE_COLLECT.toString()),
                null,
                null,
                "time desc"
            ).use {
                if (it.moveToFirst()) {
                    do {
                        val emoji1 = it.getString(it.getColumnIndex("emoji1"))
                        val emoji2 =
                            it.getString(it.getColumnIndex("emoji2"))
                        val url =
                            it.getString(it.getColumnIndex("url"))
                        val emojiDb = EmojiDb(
                            emoji1,
                            emoji2,
                            url
                        )
                        collectEmojis.add(emojiDb)
                    } while (it.moveToNext())
                }
            }
        }
        return collectEmojis
    }


    /**
     * Checks only the url and ignores status and type; any row count above zero counts as
     * collected.
     */
    fun hasEmojiMixCollected(path: String): Boolean {
        readableDatabase.use { db ->
            db.query(TABLE_COLLECTION, null, "url=?", arrayOf(path), null, null, null, null).use {
                if (it.count > 0) {
                    return true
                }
            }
        }
        return false
    }

    // 批量取消收藏
    fun unCollectMixEmoji(paths: ArrayList<String>) {
        writableDatabase.use {
            for (p in paths) {
                it.delete(TABLE_COLLECTION, "url=?", arrayOf(p))
            }
        }

    }


    /**
     * ***************************** 我的创作 **********************************
     */
    fun addMyMakerWork(myWork: MyMakerWorkBean) {
        writableDatabase.use {
            val cv = ContentValues()
            cv.put("time", System.currentTimeMillis())
            cv.put("path", myWork.path)
            cv.put("type", myWork.type)
            cv.put("status", MY_STICKER_FLAG_NORMAL)
            it.insert(TABLE_MY_STICKER, null, cv)
        }
    }

    /**
     * Returns only rows of the given type that are still MY_STICKER_FLAG_NORMAL, newest first. The
     * type read back from each row equals the argument because of the filter.
     */
    fun getMyMakerWorkByType(type: String): MutableList<MyMakerWorkBean> {
        val datas = mutableListOf<MyMakerWorkBean>()
        readableDatabase.use { db ->
            db.query(
                TABLE_MY_STICKER,
                null,
                "type=? and status=?",
                arrayOf(type, MY_STICKER_FLAG_NORMAL.toString()),
                null,
                null,
                "time desc"
            ).use {
                if (it.moveToFirst()) {
                    do {
                        val path =
                            it.getString(it.getColumnIndex("path"))
                        val type =
                            it.getString(it.getColumnIndex("type"))
                        val bean =
                            MyMakerWorkBean(
                                path,
                                type
                            )
                        datas.add(bean)
                    } while (it.moveToNext())
                }

            }
        }
        return datas
    }

    // 逻辑删除
    fun deleteMyWorkByPath(paths: ArrayList<String>) {
        writableDatabase.use {
            val cv = ContentValues()
            cv.put("status", MY_STICKER_FLAG_DELETE)
            for (p in paths) {
                it.update(TABLE_MY_STICKER, cv, "path=?", arrayOf(p))
            }
        }

    }


    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }
}
