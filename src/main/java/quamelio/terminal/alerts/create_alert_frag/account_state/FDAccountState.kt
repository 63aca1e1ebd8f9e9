/*
 * Mutable form state for the alert screen, read by the binder through fData. isModify starts
 * false, and value stays empty until set, which the binder treats as nothing stored.
 */
package quamelio.terminal.alerts.create_alert_frag.account_state

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDAccountState(connection: ConnectionObject?) : FragmentData(connection) {

    var isModify = false
    var sizeNotifications = 0

    var id = ""
    var isEnable = true
    var isEnableClicked = true
    var stateParse = ""
    var state = ""
    var value = ""
    var expiration = ""
    var notificationTypePush = ""
    var notificationMessagePush = ""
    var notificationTypeTelegram = ""
    var notificationMessageTelegram = ""
    var notificationTypeEmail = ""
    var notificationMessageEmail = ""
}
