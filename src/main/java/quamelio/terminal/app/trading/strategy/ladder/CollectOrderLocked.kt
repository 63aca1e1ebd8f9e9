/*
 * Locks or unlocks the ladder's parameter controls each time the order-locked value changes. Any
 * non-null value disables the seek bar, the strategy, price step, volume step and direction
 * dialogs, the start and end price lines, the market-start checkbox and the step and direction
 * switches. A null value enables them all again.
 */
package quamelio.terminal.app.trading.strategy.ladder

import android.view.View

internal suspend fun FragNewStrategyLadder.collectOrderLocked() =
    (fData as FDNewStrategyLadder).orderLocked.collect {
        // a locked order value disables editing of the ladder parameters
        val isLocked = it != null

        seekBarCommon.enabled = !isLocked
        viewBinding.llDialogDropStrategy.enabled = !isLocked
        viewBinding.llDialogDropPriceStep.enabled = !isLocked
        viewBinding.llDialogDropVolumeStep.enabled = !isLocked
        viewBinding.llDialogDropDirection.enabled = !isLocked
        viewBinding.lineStartPrice.setEnable(!isLocked)
        viewBinding.lineEndPrice.setEnable(!isLocked)
        viewBinding.chkStartOrderByMarket.isEnabled = !isLocked
        viewBinding.switchPriceStep.isEnabled = !isLocked
        viewBinding.switchVolumeStep.isEnabled = !isLocked
        viewBinding.switchDirectionIsBuy.isEnabled = !isLocked
        // The ask and bid switches are hidden rather than disabled while locked, and are shown
        // again once the value returns to null.
        viewBinding.viewAsk.switchVisibility = if (isLocked) View.GONE else View.VISIBLE
        viewBinding.viewBid.switchVisibility = if (isLocked) View.GONE else View.VISIBLE
    }
