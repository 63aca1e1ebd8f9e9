/*
 * Supplies the cabinet API domain and login domain from the brand servers configuration, falling
 * back to the connection's own domains. Each getter runs on the IO dispatcher and first refreshes
 * under a mutex, re-reading the broker entry only when the fetched configuration differs from the
 * stored one; with no use case, nothing is refreshed.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.models.servers.BrandServersConfiguration

class DomainNamesCache internal constructor(
    private val cabConn: CabinetConnection,
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase?
) {
    private var domainName: String? = null
    private var domainNameLogin: String? = null
    private val mutexToUpdateDomainNames = Mutex()

    /**
     * Starts as a default instance, so the first fetch that returns a differing configuration
     * triggers a lookup.
     */
    private var brandServersConfiguration = BrandServersConfiguration()

    // Refreshes the cached domains only when the brand servers configuration has changed
    private suspend fun updateDomainNames() = brandConfigurationsUseCase?.run {
        mutexToUpdateDomainNames.withLock {
            val newBrandsServers = brandConfigurationsUseCase.getBrandsServers()
            if (newBrandsServers != brandServersConfiguration) {
                brandServersConfiguration = brandConfigurationsUseCase.getBrandsServers()
                // If no broker matches these URLs, both domains become null and the getters fall
                // back.
                val config = brandServersConfiguration.getBrokerConfiguration(cabConn.webUrl, cabConn.apiUrl)
                domainName = config?.cabinetApiDomain
                domainNameLogin = config?.cabinetApiDomainLogin
            }
        }
    }

    suspend fun getDomainName() = withContext(Dispatchers.IO) {
        updateDomainNames()
        return@withContext domainName ?: cabConn.domainName ?: ""
    }

    suspend fun getDomainNameLogin() = withContext(Dispatchers.IO) {
        updateDomainNames()
        // A cached general domain is used before the connection's login domain.
        return@withContext domainNameLogin ?: domainName ?: cabConn.domainNameLogin ?: ""
    }
}
