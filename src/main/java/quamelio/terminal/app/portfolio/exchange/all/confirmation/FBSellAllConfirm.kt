/*
 * Binds the sell-all confirmation data to the fragment's views. update refreshes, in order, the
 * asset list, the warning block and the approximate total, and does so only while the fragment is
 * attached. Both adapters are created once with the binder and are then refilled from fData rather
 * than replaced.
 */
package quamelio.terminal.app.portfolio.exchange.all.confirmation

import android.os.Bundle
import android.view.View
import quamelio.terminal.app.portfolio.exchange.all.common.WarningsAdapter
import quamelio.terminal.app.portfolio.exchange.all.confirmation.common.ConfirmSellAssetsAdapter
import quamelio.terminal.common.provider.type.WindowBinder

class FBSellAllConfirm(
    windowParent: FragSellAllConfirm
) : WindowBinder<FragSellAllConfirm, FDSellAllConfirm>(windowParent) {

    var tradeAlertsAdapter = WarningsAdapter()

    /**
     * Filled at construction from fData's current conversions, partial percent and target
     * currency; connection is asserted non-null, so building the binder without a connection
     * throws.
     */
    var sellAssetsAdapter = ConfirmSellAssetsAdapter(
        fData.getAssetsFromToConversions(),
        fData.getSellAllData().partialPercentValue,
        fData.getTargetCurrencyId(),
        connection!!
    )

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun update() {
        // Each helper repeats the isAdded check, so it keeps the same guard when called on its
        // own.
        if (fragment.isAdded) {
            updateList()
            updateWarnings()
            updateTotals()
        }
    }

    private fun updateTotals() {
        if (fragment.isAdded) {
            fragment.viewBinding.tvApproximateTotal.text = fData.getApproximateTotalText()
        }
    }

    private fun updateWarnings() {
        if (fragment.isAdded) {
            // An empty alert list hides the whole warning layout; otherwise the adapter's list is
            // replaced wholesale, not merged.
            if (fData.getAlertsList().size > 0) {
                fragment.viewBinding.warningLayout.visibility = View.VISIBLE
                tradeAlertsAdapter.alerts.clear()
                tradeAlertsAdapter.alerts.addAll(fData.getAlertsList())
                tradeAlertsAdapter.notifyDataSetChanged()
            } else
                fragment.viewBinding.warningLayout.visibility = View.GONE
        }
    }

    private fun updateList() {
        // When isCorrectData fails, the list keeps whatever it last showed.
        if (fragment.isAdded && fData.isCorrectData()) {
            sellAssetsAdapter.updateData(
                fData.getAssetsFromToConversions(),
                fData.getSellAllData().partialPercentValue,
                fData.getTargetCurrencyId(),
                connection!!
            )
            // Redraws every row, as the refill gives no per-item change information.
            sellAssetsAdapter.notifyDataSetChanged()
        }
    }
}
