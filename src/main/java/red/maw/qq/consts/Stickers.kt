/*
 * Declares the sticker category keys and several ordered lists of image paths. The keys are plain
 * string constants, so they can be compared or stored by value. Each list is a top-level ArrayList
 * of relative paths under a stickers/ folder, with one subfolder per list. Because each list is a
 * mutable ArrayList held by a val, the reference never changes but its contents can. Any add or
 * remove is then seen by every reader of that list in the process.
 */
package red.maw.qq.consts

/**
 * Each key's value is its constant name without the STICKER_TYPE_ prefix; for example,
 * STICKER_TYPE_SPEECH_TEXT_1 holds "SPEECH_TEXT_1". As const vals, these literals are inlined at
 * each use, so changing one takes effect only where the using code is rebuilt.
 */
const val STICKER_TYPE_TEXT = "TEXT"
const val STICKER_TYPE_SPEECH_BALLOON = "SPEECH_BALLOON"
const val STICKER_TYPE_SPEECH_TEXT_1 = "SPEECH_TEXT_1"
const val STICKER_TYPE_SPEECH_TEXT_2 = "SPEECH_TEXT_2"
const val STICKER_TYPE_WEATHER = "WEATHER"
const val STICKER_TYPE_CUTE = "CUTE"
const val STICKER_TYPE_HALLOWEEN = "HALLOWEEN"
const val STICKER_TYPE_LETTERS = "LETTERS"
const val STICKER_TYPE_PIXEL = "PIXEL"


/**
 * Holds 36 paths from the SpeechBalloon folder, speech01 to speech37 with speech29 absent. From
 * index 28 on, the index no longer equals the file number minus one: index 28 holds speech30 and
 * the last index, 35, holds speech37.
 */
val speechText1 = arrayListOf(
    "stickers/SpeechBalloon/speech01.png",
    "stickers/SpeechBalloon/speech02.png",
    "stickers/SpeechBalloon/speech03.png",
    "stickers/SpeechBalloon/speech04.png",
    "stickers/SpeechBalloon/speech05.png",
    "stickers/SpeechBalloon/speech06.png",
    "stickers/SpeechBalloon/speech07.png",
    "stickers/SpeechBalloon/speech08.png",
    "stickers/SpeechBalloon/speech09.png",
    "stickers/SpeechBalloon/speech10.png",
    "stickers/SpeechBalloon/speech11.png",
    "stickers/SpeechBalloon/speech12.png",
    "stickers/SpeechBalloon/speech13.png",
    "stickers/SpeechBalloon/speech14.png",
    "stickers/SpeechBalloon/speech15.png",
    "stickers/SpeechBalloon/speech16.png",
    "stickers/SpeechBalloon/speech17.png",
    "stickers/SpeechBalloon/speech18.png",
    "stickers/SpeechBalloon/speech19.png",
    "stickers/SpeechBalloon/speech20.png",
    "stickers/SpeechBalloon/speech21.png",
    "stickers/SpeechBalloon/speech22.png",
    "stickers/SpeechBalloon/speech23.png",
    "stickers/SpeechBalloon/speech24.png",
    "stickers/SpeechBalloon/speech25.png",
    "stickers/SpeechBalloon/speech26.png",
    "stickers/SpeechBalloon/speech27.png",
    "stickers/SpeechBalloon/speech28.png",
    "stickers/SpeechBalloon/speech30.png",
    "stickers/SpeechBalloon/speech31.png",
    "stickers/SpeechBalloon/speech32.png",
    "stickers/SpeechBalloon/speech33.png",
    "stickers/SpeechBalloon/speech34.png",
    "stickers/SpeechBalloon/speech35.png",
    "stickers/SpeechBalloon/speech36.png",
    "stickers/SpeechBalloon/speech37.png"
)

/**
 * Holds 37 paths from the SpeechBalloon2 folder, and the file numbers jump: 38–39, 52–56, 63–80
 * and 87–98. A file number therefore cannot be computed from an index; index 2 holds speech52, not
 * speech40.
 */
val speechText2 = arrayListOf(
    "stickers/SpeechBalloon2/speech38.png",
    "stickers/SpeechBalloon2/speech39.png",
    "stickers/SpeechBalloon2/speech52.png",
    "stickers/SpeechBalloon2/speech53.png",
    "stickers/SpeechBalloon2/speech54.png",
    "stickers/SpeechBalloon2/speech55.png",
    "stickers/SpeechBalloon2/speech56.png",
    "stickers/SpeechBalloon2/speech63.png",
    "stickers/SpeechBalloon2/speech64.png",
    "stickers/SpeechBalloon2/speech65.png",
    "stickers/SpeechBalloon2/speech66.png",
    "stickers/SpeechBalloon2/speech67.png",
    "stickers/SpeechBalloon2/speech68.png",
    "stickers/SpeechBalloon2/speech69.png",
    "stickers/SpeechBalloon2/speech70.png",
    "stickers/SpeechBalloon2/speech71.png",
    "stickers/SpeechBalloon2/speech72.png",
    "stickers/SpeechBalloon2/speech73.png",
    "stickers/SpeechBalloon2/speech74.png",
    "stickers/SpeechBalloon2/speech75.png",
    "stickers/SpeechBalloon2/speech76.png",
    "stickers/SpeechBalloon2/speech77.png",
    "stickers/SpeechBalloon2/speech78.png",
    "stickers/SpeechBalloon2/speech79.png",
    "stickers/SpeechBalloon2/speech80.png",
    "stickers/SpeechBalloon2/speech87.png",
    "stickers/SpeechBalloon2/speech88.png",
    "stickers/SpeechBalloon2/speech89.png",
    "stickers/SpeechBalloon2/speech90.png",
    "stickers/SpeechBalloon2/speech91.png",
    "stickers/SpeechBalloon2/speech92.png",
    "stickers/SpeechBalloon2/speech93.png",
    "stickers/SpeechBalloon2/speech94.png",
    "stickers/SpeechBalloon2/speech95.png",
    "stickers/SpeechBalloon2/speech96.png",
    "stickers/SpeechBalloon2/speech97.png",
    "stickers/SpeechBalloon2/speech98.png"
)

/**
 * Holds 36 consecutive paths, weather01 to weather36, so index i holds weather number i + 1; index
 * 0 is weather01 and index 35 is weather36.
 */
val weather = arrayListOf(
    "stickers/Weather/weather01.png",
    "stickers/Weather/weather02.png",
    "stickers/Weather/weather03.png",
    "stickers/Weather/weather04.png",
    "stickers/Weather/weather05.png",
    "stickers/Weather/weather06.png",
    "stickers/Weather/weather07.png",
    "stickers/Weather/weather08.png",
    "stickers/Weather/weather09.png",
    "stickers/Weather/weather10.png",
    "stickers/Weather/weather11.png",
    "stickers/Weather/weather12.png",
    "stickers/Weather/weather13.png",
    "stickers/Weather/weather14.png",
    "stickers/Weather/weather15.png",
    "stickers/Weather/weather16.png",
    "stickers/Weather/weather17.png",
    "stickers/Weather/weather18.png",
    "stickers/Weather/weather19.png",
    "stickers/Weather/weather20.png",
    "stickers/Weather/weather21.png",
    "stickers/Weather/weather22.png",
    "stickers/Weather/weather23.png",
    "stickers/Weather/weather24.png",
    "stickers/Weather/weather25.png",
    "stickers/Weather/weather26.png",
    "stickers/Weather/weather27.png",
    "stickers/Weather/weather28.png",
    "stickers/Weather/weather29.png",
    "stickers/Weather/weather30.png",
    "stickers/Weather/weather31.png",
    "stickers/Weather/weather32.png",
    "stickers/Weather/weather33.png",
    "stickers/Weather/weather34.png",
    "stickers/Weather/weather35.png",
    "stickers/Weather/weather36.png"
)

/**
 * Despite its name, this list reads from the Balloon folder and its bubble files, not from the
 * SpeechBalloon folder used by speechText1. It holds 24 entries: bubble01–10, then bubble16–29, so
 * index 10 holds bubble16 and the last index is 23.
 */
val speechBalloon = arrayListOf(
    "stickers/Balloon/bubble01.png",
    "stickers/Balloon/bubble02.png",
    "stickers/Balloon/bubble03.png",
    "stickers/Balloon/bubble04.png",
    "stickers/Balloon/bubble05.png",
    "stickers/Balloon/bubble06.png",
    "stickers/Balloon/bubble07.png",
    "stickers/Balloon/bubble08.png",
    "stickers/Balloon/bubble09.png",
    "stickers/Balloon/bubble10.png",


    "stickers/Balloon/bubble16.png",
    "stickers/Balloon/bubble17.png",
    "stickers/Balloon/bubble18.png",
    "stickers/Balloon/bubble19.png",
    "stickers/Balloon/bubble20.png",
    "stickers/Balloon/bubble21.png",
    "stickers/Balloon/bubble22.png",
    "stickers/Balloon/bubble23.png",
    "stickers/Balloon/bubble24.png",
    "stickers/Balloon/bubble25.png",
    "stickers/Balloon/bubble26.png",
    "stickers/Balloon/bubble27.png",
    "stickers/Balloon/bubble28.png",
    "stickers/Balloon/bubble29.png"
)

/**
 * Holds 21 consecutive paths, cute01 to cute21; valid indices run from 0 to 20, and index i holds
 * cute number i + 1.
 */
val cute = arrayListOf(
    "stickers/Cute/cute01.png",
    "stickers/Cute/cute02.png",
    "stickers/Cute/cute03.png",
    "stickers/Cute/cute04.png",
    "stickers/Cute/cute05.png",
    "stickers/Cute/cute06.png",
    "stickers/Cute/cute07.png",
    "stickers/Cute/cute08.png",
    "stickers/Cute/cute09.png",
    "stickers/Cute/cute10.png",
    "stickers/Cute/cute11.png",
    "stickers/Cute/cute12.png",
    "stickers/Cute/cute13.png",
    "stickers/Cute/cute14.png",
    "stickers/Cute/cute15.png",
    "stickers/Cute/cute16.png",
    "stickers/Cute/cute17.png",
    "stickers/Cute/cute18.png",
    "stickers/Cute/cute19.png",
    "stickers/Cute/cute20.png",
    "stickers/Cute/cute21.png"
)

/**
 * Holds 19 consecutive paths, halloween01 to halloween19; valid indices run from 0 to 18.
 */
val halloween = arrayListOf(
    "stickers/Halloween/halloween01.png",
    "stickers/Halloween/halloween02.png",
    "stickers/Halloween/halloween03.png",
    "stickers/Halloween/halloween04.png",
    "stickers/Halloween/halloween05.png",
    "stickers/Halloween/halloween06.png",
    "stickers/Halloween/halloween07.png",
    "stickers/Halloween/halloween08.png",
    "stickers/Halloween/halloween09.png",
    "stickers/Halloween/halloween10.png",
    "stickers/Halloween/halloween11.png",
    "stickers/Halloween/halloween12.png",
    "stickers/Halloween/halloween13.png",
    "stickers/Halloween/halloween14.png",
    "stickers/Halloween/halloween15.png",
    "stickers/Halloween/halloween16.png",
    "stickers/Halloween/halloween17.png",
    "stickers/Halloween/halloween18.png",
    "stickers/Halloween/halloween19.png"
)

/**
 * Holds 26 paths, one per lowercase letter in alphabetical order, so a letter's index is its
 * offset from 'a': for 'c', 'c' - 'a' = 2 selects _c.png. Each file name starts with an
 * underscore, and there are no uppercase or digit entries.
 */
val letters = arrayListOf(
    "stickers/Letters/_a.png",
    "stickers/Letters/_b.png",
    "stickers/Letters/_c.png",
    "stickers/Letters/_d.png",
    "stickers/Letters/_e.png",
    "stickers/Letters/_f.png",
    "stickers/Letters/_g.png",
    "stickers/Letters/_h.png",
    "stickers/Letters/_i.png",
    "stickers/Letters/_j.png",
    "stickers/Letters/_k.png",
    "stickers/Letters/_l.png",
    "stickers/Letters/_m.png",
    "stickers/Letters/_n.png",
    "stickers/Letters/_o.png",
    "stickers/Letters/_p.png",
    "stickers/Letters/_q.png",
    "stickers/Letters/_r.png",
    "stickers/Letters/_s.png",
    "stickers/Letters/_t.png",
    "stickers/Letters/_u.png",
    "stickers/Letters/_v.png",
    "stickers/Letters/_w.png",
    "stickers/Letters/_x.png",
    "stickers/Letters/_y.png",
    "stickers/Letters/_z.png"
)

/**
 * Holds 21 consecutive paths, pixel01 to pixel21, the same length as cute; index i holds pixel
 * number i + 1.
 */
val pixel = arrayListOf(
    "stickers/Pixel/pixel01.png",
    "stickers/Pixel/pixel02.png",
    "stickers/Pixel/pixel03.png",
    "stickers/Pixel/pixel04.png",
    "stickers/Pixel/pixel05.png",
    "stickers/Pixel/pixel06.png",
    "stickers/Pixel/pixel07.png",
    "stickers/Pixel/pixel08.png",
    "stickers/Pixel/pixel09.png",
    "stickers/Pixel/pixel10.png",
    "stickers/Pixel/pixel11.png",
    "stickers/Pixel/pixel12.png",
    "stickers/Pixel/pixel13.png",
    "stickers/Pixel/pixel14.png",
    "stickers/Pixel/pixel15.png",
    "stickers/Pixel/pixel16.png",
    "stickers/Pixel/pixel17.png",
    "stickers/Pixel/pixel18.png",
    "stickers/Pixel/pixel19.png",
    "stickers/Pixel/pixel20.png",
    "stickers/Pixel/pixel21.png"
)

/**
 * Holds 18 consecutive paths, text01 to text18, the shortest list here; ArrayList.get throws
 * IndexOutOfBoundsException for any index of 18 or more.
 */
val text = arrayListOf(
    "stickers/Text/text01.png",
    "stickers/Text/text02.png",
    "stickers/Text/text03.png",
    "stickers/Text/text04.png",
    "stickers/Text/text05.png",
    "stickers/Text/text06.png",
    "stickers/Text/text07.png",
    "stickers/Text/text08.png",
    "stickers/Text/text09.png",
    "stickers/Text/text10.png",
    "stickers/Text/text11.png",
    "stickers/Text/text12.png",
    "stickers/Text/text13.png",
    "stickers/Text/text14.png",
    "stickers/Text/text15.png",
    "stickers/Text/text16.png",
    "stickers/Text/text17.png",
    "stickers/Text/text18.png"
)
