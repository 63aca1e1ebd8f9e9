/*
 * Holds the economic calendar alert's editable state as mutable fields on FragmentData, built from
 * a connection that may be null; flags start as set, counts at zero and text empty.
 */
package quamelio.terminal.alerts.create_alert_frag.economic_calendar

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDEconomicCalendar (
        connection: ConnectionObject?
): FragmentData(connection) {
    var isModify = false
    var sizeNotifications = 0
    var id = ""
    var isEnable = true
    var isEnableClicked = true
    var volatility = ""
    var currency = ""
    var expiration = ""
    var notificationTypePush = ""
    /**
     * Push, Telegram and email each keep their own type and message pair.
     */
    var notificationMessagePush = ""
    var notificationTypeTelegram = ""
    var notificationMessageTelegram = ""
    var notificationTypeEmail = ""
    var notificationMessageEmail = ""
}
