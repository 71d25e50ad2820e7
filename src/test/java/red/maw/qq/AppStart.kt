package red.maw.qq

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.HostServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): with the stand-in hosts up, starts the app as Android would, the
 * Application first, then the manifest's MAIN/LAUNCHER activity, follows the activities that the
 * app's own callbacks start, prints the one in front with its texts and those of the dialogs over
 * it, and saves its window as target/start.png.
 * Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() = HostServer(HostServer.DATA).use {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var front: Activity? = null
        while (intent != null) {
            // Launch intents from getLaunchIntentForPackage carry an explicit component, hence the
            // !!.
            front = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // Five seconds of looper clock let the activity's posted work, including delayed
            // starts, run before looking for the next intent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // Starts made on the application are checked before those on the activity; the loop
            // ends when neither has one.
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(front).nextStartedActivity
        }
        val root = front!!.window.decorView
        println("In front: ${front.javaClass.name}")
        texts(root).forEach { println("  $it") }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("Dialog:")
            texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        // createBitmap throws on a zero width or height, as before layout, so each side is at
        // least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window saved to target/start.png")
    }

    private fun texts(view: View): List<String> = when {
        // Invisible and gone views are skipped together with everything inside them.
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are dropped so only readable lines are printed.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
