/*
 * Base class for script bridges. It holds the hosting activity, which is transient and so lost on
 * serialization, and a finish listener. exit lets the page close its own screen.
 */
package quamelio.terminal.app.webpage.interfaces

import android.app.Activity
import android.webkit.JavascriptInterface

import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

open class JavaScriptInterface: Serializable {

    companion object {
        const val  serialVersionUID = 7001581217370859483L
    }

    @Transient
    var activity: Activity? = null
    var listener: OnOperationFinishListener? = null

    @Suppress("unused")
    @JavascriptInterface
    fun exit() {
        Timer("timer:${javaClass.simpleName}").let { timer ->
            timer.schedule(object : TimerTask() {
                override fun run() {
                    activity?.runOnUiThread {
                        timer.cancel()
                        timer.purge()
                        activity!!.onBackPressed()
                    }
                }
            }, 100)
        }
    }
}
