package quamelio.terminal.app.about.brokerinfo

/**
 * One row of the broker information: its label and value. A link row's value is linkified; a
 * row whose value is a web socket address (ws:// or wss://) copies that address when tapped.
 */
class BrokerInfoItem(val title: String, val value: String?, private val link: Boolean = false) {

    fun isLink(): Boolean = link

    fun isWebSocket(): Boolean =
        value?.let { it.startsWith("ws://", ignoreCase = true) || it.startsWith("wss://", ignoreCase = true) } ?: false
}
