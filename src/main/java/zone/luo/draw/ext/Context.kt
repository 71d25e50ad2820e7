package zone.luo.draw.ext

import android.content.Context
import android.graphics.Color

val Context.config: Config get() = Config(this)

/** The drawing settings, kept in the app's shared preferences. */
class Config(context: Context) {
    private val prefs = context.getSharedPreferences("draw_config", Context.MODE_PRIVATE)

    var brushColor: Int
        get() = prefs.getInt("brush_color", Color.BLACK)
        set(value) = prefs.edit().putInt("brush_color", value).apply()

    var brushSize: Float
        get() = prefs.getFloat("brush_size", 40f)
        set(value) = prefs.edit().putFloat("brush_size", value).apply()

    var lastSaveFolder: String
        get() = prefs.getString("last_save_folder", "") ?: ""
        set(value) = prefs.edit().putString("last_save_folder", value).apply()

    var lastSaveExtension: String
        get() = prefs.getString("last_save_extension", "png") ?: "png"
        set(value) = prefs.edit().putString("last_save_extension", value).apply()
}
