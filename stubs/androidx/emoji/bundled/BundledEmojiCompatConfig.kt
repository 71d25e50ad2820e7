/*
 * Stand-in for androidx.emoji:emoji-bundled (not served), handed on to androidx.emoji2: loads the
 * emoji font bundled as assets/fonts/NotoColorEmojiCompat.ttf. A font without EmojiCompat
 * metadata ends in onFailed.
 */
package androidx.emoji.bundled

import android.content.Context
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo

class BundledEmojiCompatConfig(context: Context) : EmojiCompat.Config(Loader(context.applicationContext)) {

    private class Loader(private val context: Context) : EmojiCompat.MetadataRepoLoader {
        override fun load(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
            Thread {
                try {
                    loaderCallback.onLoaded(MetadataRepo.create(context.assets, "fonts/NotoColorEmojiCompat.ttf"))
                } catch (throwable: Throwable) {
                    loaderCallback.onFailed(throwable)
                }
            }.start()
        }
    }
}
