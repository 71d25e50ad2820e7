/*
 * Holds the app-wide constants and shared handles that other code reads directly: database and
 * font names, list item type keys, a one-day duration, and two tables of notch image resource ids.
 * The non-const properties are initialized together, in declaration order, the first time any of
 * them is read. At that point app is taken from BaseApp.instance and both database helpers are
 * fetched from it. The two notch tables list the same style_notch resources: notchStyles groups
 * them in pairs, and notches lists them one by one after a leading entry.
 */
package red.maw.qq.consts

import red.maw.qq.R
import red.maw.qq.app.BaseApp
import red.maw.qq.db.EmojiMixDBHelper
import red.maw.qq.db.UserDBHelper
import red.maw.qq.manager.TimerManager

//EmojiMix.db Name
const val EMOJI_MIX_DB_NAME = "EmojiMix.db";


//Some many values are defined here ⚈ ̫ ⚈
val global = Global.instance;
/**
 * One day in milliseconds as an Int: 60 * 60 * 24 * 1000 = 86,400,000. Int tops out at
 * 2,147,483,647, so any product past 24 days (25 * _24H = 2,160,000,000) must be computed as a
 * Long.
 */
val _24H = 60 * 60 * 24 * 1000;
/**
 * Read once, during the first initialization of this file's properties, so BaseApp.instance must
 * already hold the application by then.
 */
val app = BaseApp.instance;
/**
 * getUserHelper() runs only once here, and every reader of userDBHelper then shares that single
 * result.
 */
val userDBHelper = app.getUserHelper();
/**
 * getEmojiMixHelper() is likewise called once, right after the user helper, since the properties
 * initialize in declaration order.
 */
val emojiMixDBHelper = app.getEmojiMixHelper();
/**
 * Captured at the same moment as the helpers, so later readers get whatever TimerManager.instance
 * held then.
 */
val timerManager = TimerManager.instance;

//ViewType
val ITEM_TYPE_ELEMENT = "Element";
/**
 * Item type keys are plain strings, so callers must compare them by value.
 */
val ITEM_TYPE_ADD = "Add";
val ITEM_TYPE_Ad = "Ad";

//EmojiMaker Result
val MAKER_RESULT_KEY = "PATH";

//FontName
const val FONT_NAME = "NotoColorEmojiCompat.ttf";

const val URL_AGREEMENT_PRIVACY = "http://agreement.example/reg.html";
const  val URL_AGREEMENT_SERVICE = "http://agreement.example/reg.html";

/**
 * 51 pairs covering style_notch_0 through style_notch_101, in order. Pair i holds style_notch_(2i)
 * and style_notch_(2i+1): for example, notchStyles[3] is (style_notch_6, style_notch_7). Index 0
 * of a pair is always the even-numbered resource.
 */
val notchStyles = ArrayList<Array<Int>>().apply {
    add(arrayOf(R.mipmap.style_notch_0, R.mipmap.style_notch_1))
    add(arrayOf(R.mipmap.style_notch_2, R.mipmap.style_notch_3))
    add(arrayOf(R.mipmap.style_notch_4, R.mipmap.style_notch_5))
    add(arrayOf(R.mipmap.style_notch_6, R.mipmap.style_notch_7))
    add(arrayOf(R.mipmap.style_notch_8, R.mipmap.style_notch_9))
    add(arrayOf(R.mipmap.style_notch_10, R.mipmap.style_notch_11))
    add(arrayOf(R.mipmap.style_notch_12, R.mipmap.style_notch_13))
    add(arrayOf(R.mipmap.style_notch_14, R.mipmap.style_notch_15))
    add(arrayOf(R.mipmap.style_notch_16, R.mipmap.style_notch_17))
    add(arrayOf(R.mipmap.style_notch_18, R.mipmap.style_notch_19))
    add(arrayOf(R.mipmap.style_notch_20, R.mipmap.style_notch_21))
    add(arrayOf(R.mipmap.style_notch_22, R.mipmap.style_notch_23))
    add(arrayOf(R.mipmap.style_notch_24, R.mipmap.style_notch_25))
    add(arrayOf(R.mipmap.style_notch_26, R.mipmap.style_notch_27))
    add(arrayOf(R.mipmap.style_notch_28, R.mipmap.style_notch_29))
    add(arrayOf(R.mipmap.style_notch_30, R.mipmap.style_notch_31))
    add(arrayOf(R.mipmap.style_notch_32, R.mipmap.style_notch_33))
    add(arrayOf(R.mipmap.style_notch_34, R.mipmap.style_notch_35))
    add(arrayOf(R.mipmap.style_notch_36, R.mipmap.style_notch_37))
    add(arrayOf(R.mipmap.style_notch_38, R.mipmap.style_notch_39))
    add(arrayOf(R.mipmap.style_notch_40, R.mipmap.style_notch_41))
    add(arrayOf(R.mipmap.style_notch_42, R.mipmap.style_notch_43))
    add(arrayOf(R.mipmap.style_notch_44, R.mipmap.style_notch_45))
    add(arrayOf(R.mipmap.style_notch_46, R.mipmap.style_notch_47))
    add(arrayOf(R.mipmap.style_notch_48, R.mipmap.style_notch_49))
    add(arrayOf(R.mipmap.style_notch_50, R.mipmap.style_notch_51))
    add(arrayOf(R.mipmap.style_notch_52, R.mipmap.style_notch_53))
    add(arrayOf(R.mipmap.style_notch_54, R.mipmap.style_notch_55))
    add(arrayOf(R.mipmap.style_notch_56, R.mipmap.style_notch_57))
    add(arrayOf(R.mipmap.style_notch_58, R.mipmap.style_notch_59))
    add(arrayOf(R.mipmap.style_notch_60, R.mipmap.style_notch_61))
    add(arrayOf(R.mipmap.style_notch_62, R.mipmap.style_notch_63))
    add(arrayOf(R.mipmap.style_notch_64, R.mipmap.style_notch_65))
    add(arrayOf(R.mipmap.style_notch_66, R.mipmap.style_notch_67))
    add(arrayOf(R.mipmap.style_notch_68, R.mipmap.style_notch_69))
    add(arrayOf(R.mipmap.style_notch_70, R.mipmap.style_notch_71))
    add(arrayOf(R.mipmap.style_notch_72, R.mipmap.style_notch_73))
    add(arrayOf(R.mipmap.style_notch_74, R.mipmap.style_notch_75))
    add(arrayOf(R.mipmap.style_notch_76, R.mipmap.style_notch_77))
    add(arrayOf(R.mipmap.style_notch_78, R.mipmap.style_notch_79))
    add(arrayOf(R.mipmap.style_notch_80, R.mipmap.style_notch_81))
    add(arrayOf(R.mipmap.style_notch_82, R.mipmap.style_notch_83))
    add(arrayOf(R.mipmap.style_notch_84, R.mipmap.style_notch_85))
    add(arrayOf(R.mipmap.style_notch_86, R.mipmap.style_notch_87))
    add(arrayOf(R.mipmap.style_notch_88, R.mipmap.style_notch_89))
    add(arrayOf(R.mipmap.style_notch_90, R.mipmap.style_notch_91))
    add(arrayOf(R.mipmap.style_notch_92, R.mipmap.style_notch_93))
    add(arrayOf(R.mipmap.style_notch_94, R.mipmap.style_notch_95))
    add(arrayOf(R.mipmap.style_notch_96, R.mipmap.style_notch_97))
    add(arrayOf(R.mipmap.style_notch_98, R.mipmap.style_notch_99))
    // The last pair, index 50. Adding a style means appending a new pair here and the matching two
    // entries to notches, which keeps the two tables aligned.
    add(arrayOf(R.mipmap.style_notch_100, R.mipmap.style_notch_101))
};

/**
 * 103 entries. Index 0 is R.drawable.ic_disabled, taken from the drawable folder rather than
 * mipmap. Each style_notch_k then sits at index k + 1, so pair i of notchStyles maps to notches
 * indices 2i + 1 and 2i + 2. For example, notchStyles[3][1] is style_notch_7, which is notches[8].
 */
val notches = ArrayList<Int>().apply {
    // Putting this entry first shifts every style_notch id up by one position relative to its
    // number.
    add(R.drawable.ic_disabled)
    add(R.mipmap.style_notch_0)
    add(R.mipmap.style_notch_1)
    add(R.mipmap.style_notch_2)
    add(R.mipmap.style_notch_3)
    add(R.mipmap.style_notch_4)
    add(R.mipmap.style_notch_5)
    add(R.mipmap.style_notch_6)
    add(R.mipmap.style_notch_7)
    add(R.mipmap.style_notch_8)
    add(R.mipmap.style_notch_9)
    add(R.mipmap.style_notch_10)
    add(R.mipmap.style_notch_11)
    add(R.mipmap.style_notch_12)
    add(R.mipmap.style_notch_13)
    add(R.mipmap.style_notch_14)
    add(R.mipmap.style_notch_15)
    add(R.mipmap.style_notch_16)
    add(R.mipmap.style_notch_17)
    add(R.mipmap.style_notch_18)
    add(R.mipmap.style_notch_19)
    add(R.mipmap.style_notch_20)
    add(R.mipmap.style_notch_21)
    add(R.mipmap.style_notch_22)
    add(R.mipmap.style_notch_23)
    add(R.mipmap.style_notch_24)
    add(R.mipmap.style_notch_25)
    add(R.mipmap.style_notch_26)
    add(R.mipmap.style_notch_27)
    add(R.mipmap.style_notch_28)
    add(R.mipmap.style_notch_29)
    add(R.mipmap.style_notch_30)
    add(R.mipmap.style_notch_31)
    add(R.mipmap.style_notch_32)
    add(R.mipmap.style_notch_33)
    add(R.mipmap.style_notch_34)
    add(R.mipmap.style_notch_35)
    add(R.mipmap.style_notch_36)
    add(R.mipmap.style_notch_37)
    add(R.mipmap.style_notch_38)
    add(R.mipmap.style_notch_39)
    add(R.mipmap.style_notch_40)
    add(R.mipmap.style_notch_41)
    add(R.mipmap.style_notch_42)
    add(R.mipmap.style_notch_43)
    add(R.mipmap.style_notch_44)
    add(R.mipmap.style_notch_45)
    add(R.mipmap.style_notch_46)
    add(R.mipmap.style_notch_47)
    add(R.mipmap.style_notch_48)
    add(R.mipmap.style_notch_49)
    add(R.mipmap.style_notch_50)
    add(R.mipmap.style_notch_51)
    add(R.mipmap.style_notch_52)
    add(R.mipmap.style_notch_53)
    add(R.mipmap.style_notch_54)
    add(R.mipmap.style_notch_55)
    add(R.mipmap.style_notch_56)
    add(R.mipmap.style_notch_57)
    add(R.mipmap.style_notch_58)
    add(R.mipmap.style_notch_59)
    add(R.mipmap.style_notch_60)
    add(R.mipmap.style_notch_61)
    add(R.mipmap.style_notch_62)
    add(R.mipmap.style_notch_63)
    add(R.mipmap.style_notch_64)
    add(R.mipmap.style_notch_65)
    add(R.mipmap.style_notch_66)
    add(R.mipmap.style_notch_67)
    add(R.mipmap.style_notch_68)
    add(R.mipmap.style_notch_69)
    add(R.mipmap.style_notch_70)
    add(R.mipmap.style_notch_71)
    add(R.mipmap.style_notch_72)
    add(R.mipmap.style_notch_73)
    add(R.mipmap.style_notch_74)
    add(R.mipmap.style_notch_75)
    add(R.mipmap.style_notch_76)
    add(R.mipmap.style_notch_77)
    add(R.mipmap.style_notch_78)
    add(R.mipmap.style_notch_79)
    add(R.mipmap.style_notch_80)
    add(R.mipmap.style_notch_81)
    add(R.mipmap.style_notch_82)
    add(R.mipmap.style_notch_83)
    add(R.mipmap.style_notch_84)
    add(R.mipmap.style_notch_85)
    add(R.mipmap.style_notch_86)
    add(R.mipmap.style_notch_87)
    add(R.mipmap.style_notch_88)
    add(R.mipmap.style_notch_89)
    add(R.mipmap.style_notch_90)
    add(R.mipmap.style_notch_91)
    add(R.mipmap.style_notch_92)
    add(R.mipmap.style_notch_93)
    add(R.mipmap.style_notch_94)
    add(R.mipmap.style_notch_95)
    add(R.mipmap.style_notch_96)
    add(R.mipmap.style_notch_97)
    add(R.mipmap.style_notch_98)
    add(R.mipmap.style_notch_99)
    add(R.mipmap.style_notch_100)
    // The last entry, index 102. Its position matches notchStyles[50][1] through the 2i + 2 rule.
    add(R.mipmap.style_notch_101)
}
