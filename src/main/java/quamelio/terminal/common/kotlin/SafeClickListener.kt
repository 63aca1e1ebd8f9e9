/*
 * Ignores clicks that arrive within a minimum interval, measured with SystemClock.elapsedRealtime,
 * of the last accepted click.
 */
package quamelio.terminal.common.kotlin

import android.os.SystemClock
import android.view.View

class SafeClickListener(private var safeClickInterval: Int = 500, private val onSafeCLick: (View) -> Unit) : View.OnClickListener {

	/**
	 * Holds the time of this instance's last accepted click, separate from the companion's shared
	 * timestamp.
	 */
	private var lastTimeClicked: Long = 0

	override fun onClick(view: View) {
		if (SystemClock.elapsedRealtime() - lastTimeClicked < safeClickInterval) {
			return
		}
		lastTimeClicked = SystemClock.elapsedRealtime()
		onSafeCLick(view)
	}

	companion object {
		var lastTimeClicked: Long = 0

		@Suppress("MemberVisibilityCanBePrivate")
		fun isSafeClick(safeClickInterval: Int): Boolean {
			val safeClick = (SystemClock.elapsedRealtime() - lastTimeClicked >= safeClickInterval)
			// The timestamp is updated even on rejection, so with a 500 ms interval, taps every
			// 300 ms fail after the first.
			lastTimeClicked = SystemClock.elapsedRealtime()
			return safeClick
		}

		fun isSafeClick() = isSafeClick(500)
	}
}
