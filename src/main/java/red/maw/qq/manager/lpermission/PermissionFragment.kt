/*
 * Holds no view and only relays permission results. A result with CODE_REQUEST goes to the linked
 * LPermission; any other result, or one arriving before a link is set, gets the default handling.
 */
package red.maw.qq.manager.lpermission

import android.os.Build

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment

@RequiresApi(Build.VERSION_CODES.M)
class PermissionFragment: Fragment() {
    var lPermission:LPermission?=null
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (lPermission!=null && requestCode==lPermission!!.CODE_REQUEST){
            lPermission?.onRequestResult(permissions, grantResults)
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


}
