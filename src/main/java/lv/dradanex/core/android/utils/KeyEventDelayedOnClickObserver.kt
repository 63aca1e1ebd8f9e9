/*
 * Debounces hardware keys: a first, non-repeated ACTION_DOWN of a listed key code runs onSafeClick
 * once the wait has passed, and every other event of those keys pushes the wait forward.
 */
package lv.dradanex.core.android.utils

import android.view.KeyEvent
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.datetime.Clock

class KeyEventDelayedOnClickObserver(
    private val delay: Duration = 1.seconds,
    private val keyCodes: List<Int>,
    private val onSafeClick: () -> Unit,
) {
    private var nextTimeClicked = Clock.System.now()

    fun onKeyEvent(event: KeyEvent): Boolean {
        if (keyCodes.contains(event.keyCode)) {
            if (nextTimeClicked < Clock.System.now() && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                onSafeClick()
                return true
            }
            // This line runs on releases, repeats and blocked presses. For example, with a
            // 1-second delay, a release at 0.1 s blocks further presses until 1.1 s.
            nextTimeClicked = Clock.System.now().plus(delay)
        }
        return false
    }
}
