/*
 * Suspend contract for deleting and creating TT accounts and for reading trading product
 * configurations.
 */
package lv.dradanex.core.cabinet.repositories.repositories.interfaces

import lv.dradanex.core.cabinet.models.configuration.TradingCreate
import lv.dradanex.core.cabinet.models.configuration.TradingCreateParams
import lv.dradanex.core.cabinet.models.configuration.TradingProductConfiguration
import lv.dradanex.core.cabinet.models.exceptions.CabinetException

interface TTAccountsRepository {
    @Throws(CabinetException.QuameLioSetStatusToArchivedException::class, CabinetException.QuameLioSetStatusToFrozenException::class)
    suspend fun deleteTTAccount(ttAccountNumber: String)

    suspend fun createTTAccount(params: TradingCreateParams): TradingCreate

    suspend fun getTradingProductConfigurations(): List<TradingProductConfiguration>


}
