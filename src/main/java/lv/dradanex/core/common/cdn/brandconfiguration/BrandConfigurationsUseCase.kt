/*
 * Declares suspending lookups for the brand's server configuration and for the UI dictionary of
 * one broker's configuration, which may be null.
 */
package lv.dradanex.core.common.cdn.brandconfiguration

import lv.dradanex.core.common.cdn.models.servers.BrandLocalization
import lv.dradanex.core.common.cdn.models.servers.BrandServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration

interface BrandConfigurationsUseCase {
    suspend fun getBrandsServers(): BrandServersConfiguration

    suspend fun getUIDictionary(
        broker: BrokerServersConfiguration,
    ): BrandLocalization?
}
