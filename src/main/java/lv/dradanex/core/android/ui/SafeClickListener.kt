/*
 * Forwards a click only when at least defaultInterval milliseconds of elapsedRealtime have passed
 * since the last forwarded click. Clicks inside that window are dropped, not queued.
 */
package lv.dradanex.core.android.ui

import android.os.SystemClock
import android.view.View

internal class SafeClickListener(
    private val defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {

    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        // Example: a click at 5000 ms is forwarded, one at 5600 is dropped and one at 6000 is
        // forwarded, because dropped clicks leave the timestamp unchanged.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
