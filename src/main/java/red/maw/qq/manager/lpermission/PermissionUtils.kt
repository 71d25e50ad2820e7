/*
 * Extension helpers for an activity. lCheckPermission runs a block once all the given permissions
 * are granted. Any denial, with or without a rationale, shows the same dialog, which points the
 * user to the app's settings page.
 */
package red.maw.qq.manager.lpermission

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Html

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import red.maw.qq.R

@Suppress("DEPRECATION")
@RequiresApi(Build.VERSION_CODES.M)
fun AppCompatActivity.lCheckPermission(whenGrant:()->Unit, vararg permissions:String) {

    LPermission(this)
        .permission(*permissions)
        .request(object : LPermission.PermissionCallback {
            override fun onGrant() {
                whenGrant()
            }

            override fun onDenied() {
                showPermissionDeniedDialog()
            }

            override fun refusingReminder(refusingReminderList: ArrayList<String>) {
                showPermissionDeniedDialog()
            }

        })
}

@RequiresApi(Build.VERSION_CODES.M)
fun AppCompatActivity.showPermissionDeniedDialog(){
    val builder=AlertDialog.Builder(this)
        .setTitle("此功能需要授权")
        .setMessage(Html.fromHtml("请跳转到<br> <b>设置 > 应用程序 > ${resources.getString(R.string.app_name)} > 权限</b><br>授权后再使用该功能"))
        .setNegativeButton("取消"){ di, i ->
            di.dismiss()
        }
        .setPositiveButton("打开设置"){ di, i ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: URI opens this app's own details page, where its permissions can be
            // changed.
            intent.data = Uri.parse("package:${packageName}")
            startActivity(intent)
        }

    builder.run {
        // A finishing activity gets no dialog, so a denial then passes silently.
        if (!isFinishing){
            val alertDialog=create().apply {
                // The buttons are looked up in the show listener because getButton returns them
                // only after the dialog has been created and shown.
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"))
                    getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#cccccc"))
                }
            }
            alertDialog.show()
        }
    }


}
