/*
 * Holds the quote-alert form state: the selected symbol, the edit flag, and the alert's id,
 * condition, value, expiration and per-channel notification types and messages, which default to
 * empty strings.
 */
package quamelio.terminal.alerts.create_alert_frag.quotes

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDQuotes(connection: ConnectionObject?) : FragmentData(connection) {
    var currentSymbol: Symbol? = null
    /**
     * Gates FBQuotes' refresh listener, so checkChangeData runs only while this is true.
     */
    var isModify: Boolean = false

    var sizeNotifications = 0
    var id: String = ""
    var isEnable: Boolean = true
    var isEnableClicked: Boolean = true
    var conditionParce: String = ""
    var condition: String = ""
    var symbol: String = ""
    /**
     * When this is empty or a dash, FBQuotes skips its change check on refresh.
     */
    var value: String = ""
    var expiration: String = ""
    var notificationTypePush: String = ""
    var notificationMessagePush: String = ""
    var notificationTypeTelegram: String = ""
    var notificationMessageTelegram: String = ""
    var notificationTypeEmail: String = ""
    var notificationMessageEmail: String = ""
    var typeSymbol: String = ""
}
