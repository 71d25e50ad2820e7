package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * signatures, which android-all 15 lacks; with it on the test classpath the shadow loads on SDK 35.
 */
public final class WallpaperDescription {
}
