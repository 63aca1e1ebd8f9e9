/*
 * Holds mutable fields layered on FragmentData, which receives a possibly null connection; every
 * string starts empty, sizeNotifications starts at zero, isModify starts false, and both enable
 * flags start true.
 */
package quamelio.terminal.alerts.create_alert_frag.time_condition

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDAlertTimeCondition(connection: ConnectionObject?): FragmentData(connection)
{
  var isModify : Boolean = false
  var sizeNotifications : Int = 0
  var id = ""
  var isEnable = true
  var isEnableClicked = true
  var value : String = ""

  /**
   * Each channel (push, Telegram, email) keeps a paired type and message string, both empty until
   * assigned.
   */
  var notificationTypePush : String = ""
  var notificationMessagePush : String = ""
  var notificationTypeTelegram : String = ""
  var notificationMessageTelegram : String = ""
  var notificationTypeEmail : String = ""
  var notificationMessageEmail : String = ""
}
