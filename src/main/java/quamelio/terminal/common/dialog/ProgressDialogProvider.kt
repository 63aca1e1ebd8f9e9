/*
 * Holds one shared ProgressDialog: setUpDialogs builds it around a cancel callback, replacing any
 * earlier one, and isVisibleProgressDialog checks it.
 */
package quamelio.terminal.common.dialog

import android.os.CountDownTimer
import androidx.fragment.app.FragmentActivity

object  ProgressDialogProvider {

    private var progressDialog: ProgressDialog? = null

    /**
     * Ticks are ignored; after 10000 ms the dialog is dismissed only if still added.
     */
    private val timerForDismissDialogAfterLongShowing = object : CountDownTimer(10000, 100) {

        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            if (progressDialog!!.isAdded) {
                progressDialog?.dismiss()
            }
        }
    }

    fun setUpDialogs(cancelEvent: () -> Unit) {
        progressDialog = ProgressDialog(cancelEvent).apply { isCancelable = true }
    }

    /**
     * False before setUpDialogs runs, as both null checks fall to false.
     */
    fun isVisibleProgressDialog(): Boolean = progressDialog?.isVisible == true && (progressDialog?.isAdded ?: false)

    fun lockDeviceRotation(value: Boolean, activity: FragmentActivity? = null) {
    }
}
