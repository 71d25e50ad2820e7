/*
 * Reads drawing settings from the private "draw_config" preferences; each config access builds a
 * new Config, and each property reads afresh, falling back to its default when the key is absent.
 */
package zone.luo.draw.ext

import android.content.Context
import android.graphics.Color

val Context.config: Config get() = Config(this)

/** The drawing settings, kept in the app's shared preferences. */
class Config(context: Context) {
    private val prefs = context.getSharedPreferences("draw_config", Context.MODE_PRIVATE)

    val brushColor: Int get() = prefs.getInt("brush_color", Color.BLACK)

    val brushSize: Float get() = prefs.getFloat("brush_size", 40f)

    val lastSaveFolder: String get() = prefs.getString("last_save_folder", "") ?: ""

    val lastSaveExtension: String get() = prefs.getString("last_save_extension", "png") ?: "png"
}
