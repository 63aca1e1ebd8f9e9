/*
 * Pairs a broker configuration with whether its card is shown as selected.
 */
package quamelio.terminal5.app.screens.choose_broker.adapters

import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration

data class BrokerInfoUI(
    val isChecked: Boolean = false,
    val broker: BrokerServersConfiguration
)
