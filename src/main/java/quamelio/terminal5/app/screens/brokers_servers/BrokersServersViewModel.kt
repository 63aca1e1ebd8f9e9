/*
 * Builds the broker and server list for a selection screen. The init block runs once in
 * viewModelScope and publishes the result through listBrokers, which stays empty until that
 * coroutine finishes. Servers known only from saved accounts are grouped under a synthetic
 * APPLICATION broker, which isApplicationBrokerConfiguration recognises.
 */
package quamelio.terminal5.app.screens.brokers_servers

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import quamelio.terminal5.manager.TTAccountsManager

class BrokersServersViewModel(
    chooseCabinetApi: Boolean,
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    private val ttAccountsManager: TTAccountsManager
) : BaseMvvmViewModel() {

    private val _listBrokers: MutableStateFlow<List<BrokerServersConfiguration>> = MutableStateFlow(emptyList())
    val listBrokers: StateFlow<List<BrokerServersConfiguration>> = _listBrokers.asStateFlow()

    init {
        viewModelScope.launch {
            val brokers = brandConfigurationsUseCase.getBrandsServers()
            // Disabled brokers are dropped before either branch, so they never appear in the list.
            val enabledBrokers = brokers.copy(
                brokers = brokers.brokers.filter { it.isEnabled }
            )

            // Cabinet mode keeps only brokers that have both a non-blank cabinetUrl and a
            // non-blank cabinetApiUrl, and leaves their server lists unfiltered.
            if (chooseCabinetApi)
                _listBrokers.value = enabledBrokers.brokers.filter { it.cabinetUrl.isNotBlank() && it.cabinetApiUrl.isNotBlank() }
            else {
                val brokersWithoutProxy = enabledBrokers.brokers.map { broker ->
                    broker.copy(
                        servers = broker.servers.filter { it.public }
                    )
                }
                // Servers of saved accounts that no enabled broker knows about
                val accountServers = ttAccountsManager.getTTAccountsInfo().mapNotNull {
                    // An account becomes a public server entry when the enabled configuration
                    // returns no server for its URL. distinctBy keeps the first account per
                    // address, so two accounts on one server give one entry.
                    if (enabledBrokers.getBrokerTTServerConfiguration(it.ttServerUrl) == null)
                        TTServersConfiguration(
                            name = it.ttServerName,
                            address = it.ttServerUrl,
                            `public` = true
                        )
                    else null
                }.distinctBy { it.address }

                // The APPLICATION broker is appended last. The final filter removes it when no
                // account servers were found, and removes any broker left with no public servers.
                _listBrokers.value = (brokersWithoutProxy + applicationBrokerConfiguration.copy(
                    servers = accountServers
                )).filter { it.servers.isNotEmpty() }
            }
        }
    }

    companion object {
        private const val APPLICATION = "APPLICATION"

        private val applicationBrokerConfiguration = BrokerServersConfiguration(
            code = APPLICATION,
            name = APPLICATION,
            description = APPLICATION,
            isEnabled = true
        )

        /**
         * All three fields must equal APPLICATION, so a real broker that only shares the code is
         * not treated as the synthetic entry.
         */
        fun isApplicationBrokerConfiguration(brokerConf: BrokerServersConfiguration) =
            brokerConf.code == APPLICATION &&
                    brokerConf.name == APPLICATION &&
                    brokerConf.description == APPLICATION
    }
}
