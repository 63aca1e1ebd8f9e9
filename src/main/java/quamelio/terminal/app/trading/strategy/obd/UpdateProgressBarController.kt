package quamelio.terminal.app.trading.strategy.obd

import android.view.View

/**
 * Shows the edit screen's progress bar while its binder reports work in progress, and hides it
 * otherwise.
 */
object UpdateProgressBarController {
    fun setEnabled(progressBar: View, enabled: Boolean) {
        progressBar.visibility = if (enabled) View.VISIBLE else View.GONE
    }
}
