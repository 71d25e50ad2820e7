/* Stand-in for the lphoto library's setup (not served): it keeps the application it is given. */
package `fun`.douqu.lphoto.utils

import android.app.Application

object LBasePhoto {
    lateinit var application: Application
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
