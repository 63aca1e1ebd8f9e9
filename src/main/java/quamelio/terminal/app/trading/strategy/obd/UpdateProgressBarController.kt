package quamelio.terminal.app.trading.strategy.obd

import android.view.View

/**
 * Shows the progress bar while the strategy is being updated and hides it when that ends.
 */
internal object UpdateProgressBarController {
    fun setEnabled(progressBar: View?, isEnabled: Boolean) {
        progressBar?.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }
}
