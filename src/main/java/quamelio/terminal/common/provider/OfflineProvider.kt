/*
 * Holds the app's offline flag and mirrors it into the UI: a registered indicator line, the
 * accounts fragment, the terminal's traffic display and the home-screen widgets. setResultOffline
 * is where the flag changes. It notifies the widgets, colours the line red when going offline and
 * then refreshes every indicator. The type field records the reason offline mode was entered so
 * that callers can query it. Changes to the line are posted to the view, so they run on its UI
 * thread, while the fragment and terminal are updated directly on the calling thread.
 */
package quamelio.terminal.common.provider

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Parcelable
import android.view.View
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.accounts.frag.FragAccounts
import quamelio.terminal.common.Vibrator
import quamelio.terminal.connection.MultiConnectionManager
import com.github.mrengineer13.snackbar.SnackBar
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theResources

class OfflineProvider: Serializable {

    companion object {
        const val NO_TYPE = 3
        const val WANT_LOG_OUT = 1
        const val TOGGLE_MODE = 2

        /**
         * Decoded once when the companion initialises, this is the source image for every
         * animation frame.
         */
        private val original = BitmapFactory.decodeResource(theResources, R.drawable.progress)
    }

    var isOffline = false
        private set

    private var line: View? = null
    private var fragAccounts: FragAccounts? = null

    private var shiftedAnimation: AnimationDrawable? = null

    /**
     * Defaults to NO_TYPE. toggle1 and goToOffline set it to TOGGLE_MODE, and other values arrive
     * only through setType.
     */
    internal var type =
        NO_TYPE

    private fun updateFrag() {
        // Refreshes the fragment's value only while its _vb is non-null.
        if (fragAccounts?._vb != null) {
            fragAccounts?.fBinder?.updateValue()
        }

        if (TTerminal.instance != null) {
                    if (FxAppHelper.isTablet()) {
                        TTerminal.instanceTablet?.updateTraffic()
                    } else {
                        TTerminal.instance?.updateTraffic()
                    }
        }
    }

    private fun updateLine() {
        // Going back online hides the line and also stops the reconnect animation, so its frames
        // do not keep cycling behind a hidden view.
        line?.post {
        line?.visibility = if (isOffline) View.VISIBLE else View.GONE
        if (!isOffline) {
            shiftedAnimation?.stop()
         }
        }
    }

    /**
     * If already offline, this only starts the reconnect animation and leaves the flag set;
     * otherwise it switches to offline mode.
     */
    fun toggle1(activity: Activity?) : Boolean {
        setType(TOGGLE_MODE)
         if (isOffline) {
             startAnimation(activity)
         }
        else goToOffline()
        return isOffline
    }

    fun goToOffline() {
        setType(TOGGLE_MODE)
        setResultOffline(true)
    }

    /**
     * Registering a view syncs it with the current state immediately.
     */
    fun setOffline (item: View?) {
        line = item
        updateOfflineIndicators()
    }

    fun addFrag(frag: FragAccounts?) {
        fragAccounts = frag
        updateOfflineIndicators()
    }

    fun clearFrag() {
        fragAccounts = null
    }

    /**
     * Gate for trading actions: while offline it vibrates, offers a reconnect snack bar and
     * returns false.
     */
    fun isTradingEnabled(activity: Activity?): Boolean {
        if (isOffline) {
            Vibrator.vibrateButton()
            showOfflineSnackBar(activity)
            return false
        }
        else {
            return true
        }
    }

    fun showOfflineSnackBar(activity: Activity?) {
        activity?.runOnUiThread {
            SnackBar.Builder(activity)
                .withMessageId(R.string.msg_trade_in_offline)
                .withActionMessageId(R.string.ui_snackbar_reconnect)
                .withOnClickListener(object : SnackBar.OnMessageClickListener {
                    // The reconnect action starts the strip animation and asks the app connection
                    // to restart its peers; if there is no connection, the restart is skipped.
                    override fun onMessageClick(token: Parcelable?) {
                        startAnimation(activity)
                        MultiConnectionManager.getAppConnection()?.sfx?.restartAllPeersIfNeeded()
                    }
                })
                .show()
        }
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun isLogOut() : Boolean {
        return type == WANT_LOG_OUT
    }

    fun isToggle() : Boolean {
        return type == TOGGLE_MODE
    }

    fun startAnimation(activity: Activity?) {
        activity?.runOnUiThread {
            initAnimation()
        }
    }

    fun setResultOffline(isOffline: Boolean) : Boolean {
        debugInfo("$isOffline ~~~~~~ ~~~~~~")
        // The widgets are told to update before the flag itself changes.
        FxAppWidgetProvider.sendMessageToAll("quamelio.terminal.widget.ACTION_UPDATE")

        this.isOffline = isOffline
        // Only going offline recolours the line; going online is handled by updateLine hiding it.
        if (isOffline) {
            initRedLine()
        }
        updateOfflineIndicators()
        return this.isOffline
    }

    fun updateOfflineIndicators() {
        updateLine()
        updateFrag()
    }

    private fun initRedLine()  {
        line?.post {
            line?.setBackgroundColor(theColor(R.color.tt_red))
        }
    }

    private fun initAnimation() {
        line?.post {
            // The animation is built on first use and then reused, so later calls restart the same
            // frames.
            line?.background = (shiftedAnimation ?: getAnimation(original).also { shiftedAnimation = it })
            shiftedAnimation?.start()
        }
    }

    // Cyclically shifts the bitmap to the left by shiftX pixels
    private fun getShiftedBitmap(bitmap: Bitmap, shiftX: Int): Bitmap {
        // The new bitmap has the same size as the source, and a missing config falls back to
        // ALPHA_8.
        val bmp = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ALPHA_8)
        val canvas = Canvas(bmp)
        // Example with width 100 and shiftX 30: source columns 30 to 100 land at 0 to 70, and
        // source columns 0 to 30 wrap to 70 to 100.
        val firstPart = Rect(shiftX, 0, bitmap.width, bitmap.height)
        val firstPartDst = Rect(firstPart).apply { offset(-shiftX, 0) }
        canvas.drawBitmap(bitmap, firstPart, firstPartDst, null)
        val secondPart = Rect(0, 0, shiftX, bitmap.height)
        val secondPartDst = Rect(secondPart).apply { offset(bitmap.width - shiftX, 0) }
        canvas.drawBitmap(bitmap, secondPart, secondPartDst, null)
        return bmp
    }

    private fun getShiftedBitmaps(bitmap: Bitmap): MutableList<Bitmap> {
        val res: MutableList<Bitmap> = arrayListOf()
        // The shifts are multiples of a tenth of the width, from 0 to 9 tenths. A width under 10
        // gives interval 0, so all frames are identical.
        val interval = bitmap.width / 10
        for (i in 0..9) res.add(getShiftedBitmap(bitmap, interval * i))
        // Reversing the list runs the shifts from largest to zero, so the pattern appears to
        // scroll right.
        res.reverse()
        return res
    }

    private fun getAnimation(bitmap: Bitmap): AnimationDrawable {
        return AnimationDrawable().apply {
            // The animation loops over 10 frames at 50 ms each, giving a 500 ms cycle. Horizontal
            // REPEAT tiles each frame across a view wider than the bitmap.
            isOneShot = false
            for (newBmp in getShiftedBitmaps(bitmap))
                addFrame(BitmapDrawable(theResources, newBmp).apply {
                    tileModeX = Shader.TileMode.REPEAT
                }, 50)
        }
    }
}
