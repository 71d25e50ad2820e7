/*
 * Builds a LinearLayout from the emoji-mix layout resource and connects its buttons to the
 * EmojiMixView inside it. The random button asks that view for a new mix. The confirm button hands
 * its current mix URL to the caller's callback. Data is loaded once, when the view is constructed.
 */
package red.maw.qq.views.wallpaper.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout

import red.maw.qq.R
import red.maw.qq.views.EmojiMixView

class WpmEmojiMixView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int, whenConfirmClick: (data: String) -> Unit
): LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wpm_emoji_mix, this)
        // Each step looks the view up again, so a missing id quietly skips that step.
        findViewById<EmojiMixView>(R.id.emojiMixView)?.loadData()
        findViewById<Button>(R.id.randomBtn)?.setOnClickListener {
            findViewById<EmojiMixView>(R.id.emojiMixView)?.randomEmojiMix()
        }
        findViewById<Button>(R.id.confirmBtn)?.setOnClickListener {
            // The callback is not invoked when getMixUrl returns null.
            findViewById<EmojiMixView>(R.id.emojiMixView)?.getMixUrl()?.let { mixUrl -> whenConfirmClick(mixUrl) }
        }
    }

    /**
     * These overloads fill in a null attribute set and style 0.
     */
    constructor(context: Context, whenConfirmClick: (data: String) -> Unit): this(context, null, whenConfirmClick)
    constructor(context: Context, attrs: AttributeSet?, whenConfirmClick: (data: String) -> Unit): this(context, attrs, 0, whenConfirmClick)
}
