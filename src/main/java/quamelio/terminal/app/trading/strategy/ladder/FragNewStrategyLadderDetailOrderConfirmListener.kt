/*
 * Handles the order confirmation alert: done sends the new orders request through the fragment's
 * fBinder, while cancel does nothing.
 */
package quamelio.terminal.app.trading.strategy.ladder

import quamelio.terminal.common.alert.dialogs.Alert

class FragNewStrategyLadderDetailOrderConfirmListener(
    private val detail: FragNewStrategyLadderDetail
) : Alert.OnAlertClickListener {



    override fun done() {   detail.fBinder.sendNewOrdersRequest()  }
    override fun cancel() { }


}
