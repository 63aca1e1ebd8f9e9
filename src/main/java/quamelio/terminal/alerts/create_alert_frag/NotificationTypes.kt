/*
 * Lists alert delivery channels, each with its string name, such as "Push".
 */
package quamelio.terminal.alerts.create_alert_frag

enum class NotificationTypes(val notificationType: String) {
    PUSH("Push"),
    TELEGRAM("Telegram"),
    EMAIL("Email")
}
