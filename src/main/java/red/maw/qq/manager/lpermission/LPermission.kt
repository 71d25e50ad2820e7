/*
 * Asks for a set of runtime permissions through a headless fragment and reports the outcome to a
 * PermissionCallback. Callers chain permission(...) and then request(...). request adds a
 * PermissionFragment, which passes the system result back to onRequestResult, where the callback
 * is chosen and the fragment removed.
 */
package red.maw.qq.manager.lpermission

import android.content.pm.PackageManager
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

@Suppress("DEPRECATION")
@RequiresApi(Build.VERSION_CODES.M)
class LPermission(private val mContext:AppCompatActivity) {
    private var mPermissionFragment:PermissionFragment?= null
    private var mPermissions: Array<out String> = arrayOf()
    private var mPermissionCallback: PermissionCallback?= null

    /**
     * Calls made while the activity is finishing, or with no names, keep the previous list, which
     * starts empty. An empty list makes request call onGrant straight away.
     */
    fun permission(vararg permissions: String)=this.also {
        if (mContext.isFinishing)return@also
        if (permissions.isEmpty())return@also
        mPermissions=permissions
    }

    fun request(callback: PermissionCallback) {
        mPermissionCallback=callback
        // A fallback for platforms before runtime permissions, where permissions are granted at
        // install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionCallback?.onGrant()
            return
        }
        val fragment=PermissionFragment().also{
            mPermissionFragment=it
            it.lPermission=this
        }
        // The fragment is added with no container id, so it has no view.
        // executePendingTransactions attaches it now, before requestPermissions is called on it.
        mContext.supportFragmentManager.beginTransaction()
            .add(0,fragment)
            .commitAllowingStateLoss()
        mContext.supportFragmentManager.executePendingTransactions()
        mContext.runOnUiThread {
            val list=ArrayList<String>()
            for (p in mPermissions){
                if (ContextCompat.checkSelfPermission(mContext, p)!= PackageManager.PERMISSION_GRANTED){
                    list.add(p)
                }
            }
            // Only permissions not yet granted are requested. If every one is already held,
            // onGrant runs without a system dialog and the fragment is removed at once.
            if (list.isNotEmpty()){
                fragment.requestPermissions(list.toTypedArray(),CODE_REQUEST)
            }else{
                mPermissionCallback?.onGrant()
                mContext.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }

    fun onRequestResult(permissions:Array<String>, grantResults:IntArray){
        var allGrant=true
        val refusingReminderList=ArrayList<String>()
        for (i in grantResults.indices){
            if (grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                allGrant=false
                // Denied permissions that still offer a rationale can be asked for again, so they
                // go to refusingReminder; denials without one lead to onDenied. For permissions A
                // and B with only A denied and a rationale available, refusingReminder gets [A].
                if (mPermissionFragment?.shouldShowRequestPermissionRationale(permissions[i])==true){
                    refusingReminderList.add(permissions[i])
                }
            }
        }
        mPermissionCallback?.let {
            if (allGrant){
                it.onGrant()
            }else{
                if (refusingReminderList.isEmpty()){
                    it.onDenied()
                }else{
                    it.refusingReminder(refusingReminderList)
                }
            }
        }
        // The fragment is removed after every result, so the next request adds a fresh one.
        mPermissionFragment?.let {
            mContext.supportFragmentManager.beginTransaction()
            .remove(it)
            .commitAllowingStateLoss()
        }
    }

    /**
     * PermissionFragment compares incoming results against this code to route them back here.
     */
    val CODE_REQUEST=11

    interface PermissionCallback{
        fun onGrant()
        fun refusingReminder(refusingReminderList:ArrayList<String>)
        fun onDenied()
    }
}
