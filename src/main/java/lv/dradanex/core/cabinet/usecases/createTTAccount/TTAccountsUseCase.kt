/*
 * Declares the use case for trading accounts: loading trading product configurations, creating an
 * account from parameters, checking whether creation is possible, and deleting an account by
 * number.
 */
package lv.dradanex.core.cabinet.usecases.createTTAccount

import lv.dradanex.core.cabinet.models.configuration.TradingCreate
import lv.dradanex.core.cabinet.models.configuration.TradingCreateParams
import lv.dradanex.core.cabinet.models.configuration.TradingProductConfiguration
import lv.dradanex.core.cabinet.models.exceptions.CabinetException

interface TTAccountsUseCase {
    suspend fun getTradingProductConfiguration(forced: Boolean = false): List<TradingProductConfiguration>
    suspend fun createTTAccount(params: TradingCreateParams): TradingCreate
    suspend fun isAvailableCreate(): Boolean
    /**
     * The annotation gives Java callers a checked throws clause for these two exceptions.
     */
    @Throws(
        CabinetException.QuameLioSetStatusToArchivedException::class,
        CabinetException.QuameLioSetStatusToFrozenException::class
    )
    suspend fun deleteTTAccount(ttAccountNumber: String)
}
