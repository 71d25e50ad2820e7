package red.maw.qq.manager.update

import android.app.ProgressDialog
import android.content.Context

/** The download's progress dialog. */
@Suppress("DEPRECATION")
class CommonProgressDialog(context: Context) : ProgressDialog(context)
