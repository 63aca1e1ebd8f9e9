/*
 * Pairs each connected e-wallet cabinet account with the broker server configuration found for its
 * trading platform's server address, then hands the list to the fragment's FDAccounts data.
 */
package quamelio.terminal.app.accounts.frag

import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import org.koin.mp.KoinPlatform
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper

internal class FragAccountsServerLoader(
    private val accounts: FragAccounts
) {

    suspend fun load() {
        // The use case is looked up in the Koin root scope on every load call.
        val brandsConfiguration = KoinPlatform.getKoin().scopeRegistry.rootScope.get<BrandConfigurationsUseCase>()
        val cabinetAccountList = CoreCabinetConnectionHelper.getConnectedEWalletAccounts()
            .map { account ->
                val serversConfiguration: BrokerServersConfiguration =
                    brandsConfiguration.getBrandsServers().getBrokerTTServerConfigurationOrCustom(
                        account.tradingPlatform.serverAddress
                    )
                account to serversConfiguration
            }
        (this@FragAccountsServerLoader.accounts.fData as FDAccounts).updateCabinetAccounts(
            cabinetAccountList
        )
    }
}
