/* Stand-in for the bytedance ad SDK (a host service): it serves no ads. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Every load answers, on the main thread, as a network with no ad to fill would: onError.
 */
public final class TTAdSdk {
    public static final int ERROR_NO_FILL = 20001;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return NO_FILL;
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    private static final TTAdNative NO_FILL = new TTAdNative() {
        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis) {
            noFill(adSlot, listener::onError);
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            noFill(adSlot, listener::onError);
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            noFill(adSlot, listener::onError);
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            noFill(adSlot, listener::onError);
        }
    };

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    /**
     * Every load ends in a posted onError on the main thread without any request, where the real
     * SDK fetches an ad.
     */
    private static void noFill(AdSlot adSlot, ErrorCallback callback) {
        String message = "no ad to fill for " + (adSlot == null ? null : adSlot.getCodeId());
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(ERROR_NO_FILL, message));
    }

    private TTAdSdk() {
    }

    /**
     * Does nothing here; the real init prepares the SDK.
     */
    public static void init(Context context) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
