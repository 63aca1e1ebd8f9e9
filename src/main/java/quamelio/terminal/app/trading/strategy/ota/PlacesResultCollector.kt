package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.FlowCollector

/**
 * Place results of the new-OTA screen are consumed here without any change to the screen, as on
 * the new-OBD screen.
 */
class PlacesResultCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {}
}
