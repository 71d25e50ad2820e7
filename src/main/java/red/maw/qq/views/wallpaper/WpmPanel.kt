/*
 * Hosts a tab bar and the background, notch and emoji panels, showing one panel at a time as bar
 * tabs are clicked, while the preview tab runs a callback instead. Events from the child panels
 * are forwarded to callbacks the host registers through the chainable when methods. The emoji
 * panel receives its add and remove callbacks directly. initBgColor and initEmoji seed the child
 * panels and return this for chaining.
 */
package red.maw.qq.views.wallpaper

import android.content.Context
import android.database.DatabaseUtils
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import kotlinx.android.synthetic.main.view_wpm_penal.view.*

import red.maw.qq.R
import red.maw.qq.consts.emojiMixDBHelper
import red.maw.qq.ext.getRandom

class WpmPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The listeners set here read the callback fields at click time, so callbacks registered after
     * construction still take effect.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_wpm_penal, this)
        bar?.setClickAction {
            // A click is skipped only when currentType is not the preview type and equals the
            // clicked type. Otherwise all panels are hidden before the chosen one is shown, so the
            // preview tab leaves every panel hidden.
            if (!(currentType != WpmBar.TYPE_PREVIEW && currentType == it)) {
                hideAllPanel()
                if (it == WpmBar.TYPE_BG) {
                    bgPanel?.visibility = View.VISIBLE
                } else if (it == WpmBar.TYPE_NOTCH) {
                    notchPanelN?.visibility = View.VISIBLE
                } else if (it == WpmBar.TYPE_EMOJI) {
                    emojiPanel?.visibility = View.VISIBLE
                } else if (it == WpmBar.TYPE_PREVIEW) {
                    whenPreviewClick?.invoke()
                }
            }
        }
        // Both notch panels feed the same whenNotchClick callback.
        notchPanel?.apply {
            whenClick {
                whenNotchClick?.invoke(it)
            }
        }
        notchPanelN?.apply {
            whenClick {
                whenNotchClick?.invoke(it)
            }
        }
        bgPanel?.apply {
            whenBgDrawableSelect {
                whenBgDrawableClick?.invoke(it)
            }
        }
    }

    private var whenNotchClick: ((Int) -> Unit)? = null
    private var whenBgDrawableClick: ((Drawable) -> Unit)? = null
    private var whenEmojiSelect: ((String) -> Unit)? = null
    private var whenPreviewClick: (() -> Unit)? = null

    private var currentType = 0

    private fun hideAllPanel() {
        bgPanel?.visibility = View.GONE
        emojiPanel?.visibility = View.GONE
        notchPanel?.visibility = View.GONE
        notchPanelN?.visibility = View.GONE
    }

    fun whenNotchClick(action: (Int) -> Unit): WpmPanel {
        whenNotchClick = action
        return this
    }

    fun whenBgDrawableSelect(action: (Drawable) -> Unit): WpmPanel {
        whenBgDrawableClick = action
        return this
    }

    /**
     * Hands the callback straight to the emoji panel's add hook. It therefore also fires for
     * emojis added through that panel's own dialog and through initEmoji.
     */
    fun whenEmojiSelect(action: (String) -> Unit): WpmPanel {
        whenEmojiSelect = action
        emojiPanel?.whenEmojiAdd(action)
        return this
    }

    /**
     * Passes the callback to the emoji panel's remove hook, so it fires on clear-button taps as
     * well as on removeEmoji.
     */
    fun whenEmojiRemove(action: (String) -> Unit): WpmPanel {
        whenEmojiSelect = action
        emojiPanel?.whenEmojiRemove(action)
        return this
    }

    fun addPreviewClick(action: () -> Unit): WpmPanel {
        whenPreviewClick = action
        return this
    }

    fun initBgColor(): WpmPanel {
        bgPanel?.initBgColor()
        return this
    }

    fun initEmoji(): WpmPanel {
        // Picks a random mix id from 1 to the table's row count; if no record is found, no emoji is
        // added.
        emojiMixDBHelper.getEmojiMixById(getRandom(DatabaseUtils.queryNumEntries(emojiMixDBHelper.readableDatabase, emojiMixDBHelper.TABLE_MY_STICKER).toInt()) + 1)?.apply {
            emojiPanel?.addEmoji(imgPath)
        }
        return this
    }

    /**
     * Delegates to the emoji panel, which also runs the registered remove callback.
     */
    fun removeEmoji(path: String): WpmPanel {
        emojiPanel?.removeEmoji(path)
        return this
    }
}
