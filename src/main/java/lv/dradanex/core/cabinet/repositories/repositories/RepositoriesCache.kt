/*
 * Caches the currency list from the payment configuration API for the domain name given by the
 * domain-name cache. Callers share one mutex, so only one fetch runs at a time and waiting callers
 * get its result.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.cabinet.repositories.network.api.PaymentConfigurationApi

class RepositoriesCache(
    private val paymentConfigurationApi: PaymentConfigurationApi,
    private val domainNames: DomainNamesCache
) {
    private val mutexToUpdateCurrencies = Mutex()
    private var nextTimeUpdatingCurrencies: Instant = Clock.System.now()
    private var currencies = listOf<CurrencyBody>()

    private suspend fun getDomainName() = domainNames.getDomainName()

    suspend fun getCurrencies() = withContext(Dispatchers.IO) {
        mutexToUpdateCurrencies.withLock {
            // Refetches when nothing is cached or the ten-minute deadline has passed.
            if (currencies.isEmpty() || nextTimeUpdatingCurrencies < Clock.System.now()) {
                // The deadline moves before the fetch, so a fetch that throws leaves the old list
                // and still pushes the next refresh ten minutes out.
                nextTimeUpdatingCurrencies = Clock.System.now().plus(DELAY_TO_UPDATE)
                // Null entries are dropped, and an empty result makes the next call fetch again.
                currencies = paymentConfigurationApi.getCurrencies(getDomainName()).filterNotNull()
            }
            currencies
        }
    }

    companion object {
        private val DELAY_TO_UPDATE = 10.minutes
    }
}
