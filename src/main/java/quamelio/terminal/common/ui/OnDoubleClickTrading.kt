/*
 * Click listener that runs click only while the ConfirmationDialog in dlg is not added. With
 * double-click trading on, a first click starts a pair, and a second within 300 ms fires and
 * clears the timer. Otherwise clicks within 666 ms of the last accepted one are dropped.
 */
package quamelio.terminal.common.ui

import android.os.SystemClock
import android.view.View
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager

abstract class OnDoubleClickTrading : View.OnClickListener {
    private var lastTimeClicked: Long = 0

    abstract fun click(view: View?)
    @JvmField
    var dlg : ConfirmationDialog? = null

    companion object {
        private const val safeClickInterval = 666
    }

    final override fun onClick(view: View?) {

        val clickTime = SystemClock.elapsedRealtime()

        if (GlobalPreferenceManager.isDoubleClickTrading()) {

            when {
                clickTime - lastTimeClicked > 300 -> {
                    lastTimeClicked = clickTime
                    return
                }

                else -> {
                    // Zero, so a third click starts a new pair.
                    lastTimeClicked = 0
                }
            }

        } else {

            if (SystemClock.elapsedRealtime() - lastTimeClicked < safeClickInterval) return

            lastTimeClicked = clickTime
        }

        if (isNotShowed) click(view)
    }

    val isNotShowed : Boolean
    get() { return !(dlg?.isAdded?:false) }
}
