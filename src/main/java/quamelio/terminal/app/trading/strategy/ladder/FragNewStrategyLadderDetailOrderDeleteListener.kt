/*
 * Handles the delete alert: done asks the fragment's fBinder to send the delete orders, while
 * cancel leaves everything unchanged.
 */
package quamelio.terminal.app.trading.strategy.ladder

import quamelio.terminal.common.alert.dialogs.Alert

class FragNewStrategyLadderDetailOrderDeleteListener(
    private val detail: FragNewStrategyLadderDetail
) : Alert.OnAlertClickListener {



    override fun done() {   detail.fBinder.sendDeleteOrders()  }
    override fun cancel() { }


}
