/*
 * Builds an EmojiCompat configuration whose emoji metadata comes from a font file on local storage
 * instead of a downloadable font provider. When EmojiCompat asks the loader to load, it starts a
 * new thread that runs InitRunnable. That runnable opens the file returned by the BaseApp instance
 * and builds a MetadataRepo from a Typeface and a stream of the same file. It hands the result to
 * the loader callback, and any Throwable goes to onFailed instead.
 */
package red.maw.qq.manager.emoji;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import com.bumptech.glide.util.Preconditions;

import java.io.File;
import java.io.FileInputStream;

import red.maw.qq.app.BaseApp;

public class LocalEmojiCompatConfig extends EmojiCompat.Config {
    public LocalEmojiCompatConfig(Context context) {
        super(new LocalMetadataLoader(context));
    }

    private static class LocalMetadataLoader implements EmojiCompat.MetadataRepoLoader {
        private final Context mContext;

        LocalMetadataLoader(@NonNull Context context) {
            // Keeps the application context, so a loader built from an Activity does not hold that
            // Activity.
            mContext = context.getApplicationContext();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void load(@NonNull EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
            Preconditions.checkNotNull(loaderCallback, "loaderCallback cannot be null");

            final InitRunnable initRunnable = new InitRunnable(mContext, loaderCallback);
            final Thread thread = new Thread(initRunnable);
            thread.setDaemon(false);
            thread.start();
        }
    }


    private static class InitRunnable implements Runnable {

        private final Context mContext;
        private final EmojiCompat.MetadataRepoLoaderCallback mLoaderCallback;

        InitRunnable(@NonNull Context context, @NonNull EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
            mContext = context;
            mLoaderCallback = loaderCallback;
        }

        @Override
        public void run() {
            try {
                File fontFile = BaseApp.Companion.getInstance().getFontFile();
                // Try-with-resources closes the stream after onLoaded returns, whether or not the
                // callback throws.
                try (FileInputStream fontStream = new FileInputStream(fontFile)) {
                    // The typeface is created from the file path, while the emoji metadata is
                    // parsed from the open stream; both read the same file.
                    MetadataRepo metadataRepo = MetadataRepo.create(Typeface.createFromFile(fontFile), fontStream);
                    mLoaderCallback.onLoaded(metadataRepo);
                }
            } catch (Throwable throwable) {
                // Catching Throwable means a missing file, an unreadable font or an error all
                // reach the callback, so EmojiCompat learns that loading ended.
                mLoaderCallback.onFailed(throwable);
            }
        }
    }
}
