/*
 * Loads broker server configurations once, when the view model is created, and publishes a
 * filtered list as a read-only state flow for a screen to collect. Only the init coroutine writes
 * the list.
 */
package quamelio.terminal5.app.screens.new_account

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration

class ChooseTTServerViewModel(private val brandConfigurationsUseCase: BrandConfigurationsUseCase): BaseMvvmViewModel() {

    /**
     * Stays empty until the init coroutine assigns the loaded list.
     */
    private val _listServers = MutableStateFlow<List<BrokerServersConfiguration>>(listOf())
    val listServers: StateFlow<List<BrokerServersConfiguration>> = _listServers.asStateFlow()

    init {
        viewModelScope.launch {
            // Keep enabled brokers that still have public servers with a valid account-opening URL
            _listServers.value = brandConfigurationsUseCase.getBrandsServers().brokers.mapNotNull {
                if (it.isEnabled) {
                    // An empty filtered list becomes null through takeIf, and the elvis then
                    // returns null from the mapNotNull lambda, which drops that broker. For
                    // example, a broker whose two servers are both non-public is removed.
                    it.copy(servers = it.servers.filter { isServer ->
                        isServer.public && isServer.openAccountUrl.isValid()
                    }.takeIf { list -> list.isNotEmpty() } ?: return@mapNotNull null)
                } else null
            }
        }
    }

}
