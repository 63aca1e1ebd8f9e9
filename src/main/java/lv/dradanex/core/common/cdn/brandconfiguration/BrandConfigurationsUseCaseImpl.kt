/*
 * Supplies the brand's broker server configuration and its UI translation dictionaries.
 * getBrandsServers refreshes the cached configuration at most once per interval, under a mutex. It
 * tries the CDN download first, then the copy saved in preferences, then the built-in file, then
 * an empty configuration. getUIDictionary tries the app locale first, then the default locale.
 * Failures are logged and turned into fallbacks instead of being thrown.
 */
package lv.dradanex.core.common.cdn.brandconfiguration

import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import lv.dradanex.core.common.cdn.files.FilesService
import lv.dradanex.core.common.cdn.locale.LocaleService
import lv.dradanex.core.common.cdn.models.internal.mappers.toDomain
import lv.dradanex.core.common.cdn.models.internal.servers.BrandServersConfigurationBody
import lv.dradanex.core.common.cdn.models.servers.BrandLocalization
import lv.dradanex.core.common.cdn.models.servers.BrandServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.core.common.cdn.network.api.DownloadsApi
import lv.dradanex.core.common.cdn.preferences.PreferencesService
import lv.dradanex.core.common.utils.toHttpsPrefix
import timber.log.Timber

internal class BrandConfigurationsUseCaseImpl(
    private val appBrandWebId: String,
    private val brandCommonZohoAppKey: String,
    private val brandCommonZohoAccessKey: String,
    private val filesService: FilesService,
    private val pref: PreferencesService,
    private val downloadsApi: DownloadsApi,
    private val localeService: LocaleService,
) : BrandConfigurationsUseCase {

    private val mutexToUpdateConfigurations = Mutex()

    /**
     * Starts at construction time, so a call made after that instant finds it in the past and
     * triggers the first load.
     */
    private var nextTimeUpdatingConfigurations: Instant = Clock.System.now()
    private var brandServersConfiguration = BrandServersConfiguration()

    override suspend fun getBrandsServers(): BrandServersConfiguration = withContext(Dispatchers.IO) {
        // The lock keeps concurrent callers from downloading at the same time. It also protects
        // the two mutable fields, which loadBrandServersFromCDN also writes.
        mutexToUpdateConfigurations.withLock {
            if (nextTimeUpdatingConfigurations < Clock.System.now()) {
                val buildInBrokersServer = filesService.buildInBrandServersConf
                // A loaded configuration with no brokers is discarded in favour of the built-in
                // file. Between refreshes, the cached value is returned unchanged.
                brandServersConfiguration = (loadBrandServersFromCDN()
                    ?.let { brandServersConfigurationBody ->
                        brandServersConfigurationBody.toDomain(
                            buildInBrokersServer,
                            brandCommonZohoAppKey,
                            brandCommonZohoAccessKey
                        )
                    }
                    ?.takeIf { loadedBrandConfiguration -> loadedBrandConfiguration.brokers.isNotEmpty() }
                    ?: buildInBrokersServer?.toDomain(
                        buildInBrokersServer,
                        brandCommonZohoAppKey,
                        brandCommonZohoAccessKey
                    )
                    ?: BrandServersConfiguration())
            }
            brandServersConfiguration
        }
    }

    override suspend fun getUIDictionary(broker: BrokerServersConfiguration): BrandLocalization =
        withContext(Dispatchers.IO) {
            try {
                (requireDictionary(broker.translationsUrlPath + localeService.appLocale + LOCALE_JSON_PATH)
                    ?: requireDictionary(broker.translationsUrlPath + localeService.defaultLocale + LOCALE_JSON_PATH)
                    ?: emptyMap()).let(::BrandLocalization)
            } catch (t: Throwable) {
                Timber.e(t)
                BrandLocalization()
            }
        }

    private suspend fun requireDictionary(url: String): Map<String, Any?>? =
        withContext(Dispatchers.IO) {
            try {
                // Turning errors into null lets the caller fall through to the next locale.
                downloadsApi.getLocalizationJson(url.toHttpsPrefix())
            } catch (t: Throwable) {
                Timber.e(t)
                null
            }
        }

    private suspend fun loadBrandServersFromCDN(): BrandServersConfigurationBody? {
        // A non-null body pushes the next refresh one hour ahead and saves the body in
        // preferences. A null body leaves the schedule as it is, so the next call tries again.
        val brandServerConfiguration =
            runCatching { downloadsApi.getBrokerServersJson(appBrandWebId) }
                .onSuccess { brandServerConfig ->
                    if (brandServerConfig != null) {
                        nextTimeUpdatingConfigurations = Clock.System.now().plus(NEXT_UPDATE_INTERVAL)
                        pref.brandServersConfiguration = brandServerConfig
                    }
                }
                .onFailure { exception ->
                    if (exception !is CancellationException) {
                        nextTimeUpdatingConfigurations = Clock.System.now().plus(NEXT_UPDATE_INTERVAL)
                    }
                }
                .onFailure { Timber.e(it) }
                .getOrNull()
        // When the download fails or returns null, the body last saved in preferences is used. It
        // can itself be null, which sends the caller to the built-in file.
        return brandServerConfiguration ?: pref.brandServersConfiguration
    }

    private suspend fun BrandServersConfiguration.mergeDebugBuildInServers(): BrandServersConfiguration =
        this.copy(brokers = (filesService.buildInDebugBrandServersConf
            ?.let { debugConf ->
                debugConf.toDomain(debugConf, brandCommonZohoAppKey, brandCommonZohoAccessKey, true)
            }?.brokers?.associateBy { it.cabinetApiUrl }
            .orEmpty() + this.brokers.associateBy { it.cabinetApiUrl }).values.toList()
            .sortedBy { it.isDebug })

    companion object {
        private const val LOCALE_JSON_PATH = "/common.json"
        // Sets the minimum time between download attempts, counted from the last non-null result
        // or non-cancellation failure.
        private val NEXT_UPDATE_INTERVAL = 1.hours
    }
}
