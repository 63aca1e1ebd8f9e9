/*
 * Holds the order status alert's editable state as mutable fields on FragmentData, built from a
 * connection that may be null; orderId is a Long starting at zero.
 */
package quamelio.terminal.alerts.create_alert_frag.order_status

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDOrderStatus (
        connection: ConnectionObject?
): FragmentData( connection) {
    var isModify = false
    var orderId: Long = 0
    var sizeNotifications = 0
    var id = ""
    var isEnable = true
    var isEnableClicked = true
    var conditionParce = ""
    var condition = ""
    var expiration = ""
    /**
     * Push, Telegram and email each keep their own type and message pair.
     */
    var notificationTypePush = ""
    var notificationMessagePush = ""
    var notificationTypeTelegram = ""
    var notificationMessageTelegram = ""
    var notificationTypeEmail = ""
    var notificationMessageEmail = ""
}
