/*
 * An alert click listener whose cancel and done callbacks do nothing.
 */
package quamelio.terminal.app.portfolio.order_link

import quamelio.terminal.common.alert.dialogs.Alert

class FBOrderLinkAlertListener : Alert.OnAlertClickListener{
    override fun cancel() {

    }

    override fun done() {

    }

}
