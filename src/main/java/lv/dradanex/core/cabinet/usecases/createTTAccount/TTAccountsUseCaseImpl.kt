/*
 * Wraps TTAccountsRepository with a per-instance cache of visible trading product configurations
 * and moves most repository calls onto the IO dispatcher. getTradingProductConfiguration fills the
 * cache on first use or when forced. isAvailableCreate always forces a reload, so it also
 * refreshes the list that later unforced callers read. Account creation and deletion pass straight
 * through to the repository.
 */
package lv.dradanex.core.cabinet.usecases.createTTAccount

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.models.configuration.TradingCreate
import lv.dradanex.core.cabinet.models.configuration.TradingCreateParams
import lv.dradanex.core.cabinet.models.configuration.TradingProductConfiguration
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.TTAccountsRepository

class TTAccountsUseCaseImpl(
    private val ttAccountsRepository: TTAccountsRepository
) : TTAccountsUseCase {

    // Cached visible configurations; reloaded when forced or still empty.
    private var config = emptyList<TradingProductConfiguration>()

    override suspend fun getTradingProductConfiguration(forced: Boolean): List<TradingProductConfiguration> = withContext(Dispatchers.IO) {
        // An empty cache counts as not loaded. For example, if the repository returns three
        // configurations and none is visible, the cache stays empty and the next unforced call
        // fetches again.
        if (forced || config.isEmpty()) {
            val new = ttAccountsRepository.getTradingProductConfigurations()
                .filter { it.isVisible }
            config = new
        }
        return@withContext config
    }

    override suspend fun createTTAccount(params: TradingCreateParams): TradingCreate = withContext(Dispatchers.IO) {
        ttAccountsRepository.createTTAccount(params)
    }

    /**
     * This is true only when at least one visible configuration exists after a fresh load. It
     * replaces the cache as a side effect.
     */
    override suspend fun isAvailableCreate(): Boolean {
        return getTradingProductConfiguration(forced = true).isNotEmpty()
    }

    @Throws(
        CabinetException.QuameLioSetStatusToFrozenException::class,
        CabinetException.QuameLioSetStatusToArchivedException::class
    )
    /**
     * Unlike the other repository calls, this one is not wrapped in withContext, so it runs on the
     * caller's dispatcher.
     */
    override suspend fun deleteTTAccount(ttAccountNumber: String) {
        ttAccountsRepository.deleteTTAccount(ttAccountNumber)
    }
}
