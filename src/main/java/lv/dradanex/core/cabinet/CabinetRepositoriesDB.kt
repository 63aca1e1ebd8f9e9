package lv.dradanex.core.cabinet

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import lv.dradanex.core.cabinet.repositories.newInstance
import lv.dradanex.core.cabinet.repositories.schema

interface CabinetRepositoriesDB: Transacter {
	val cabinetConnectionDBQueries: CabinetConnectionDBQueries
	val tradingAccountDBQueries: TradingAccountDBQueries

	/**
	 * Construct with CabinetRepositoriesDB(driver). Schema is a synchronous schema, which
	 * the driver uses to create the tables.
	 */
	companion object {
		operator fun invoke(driver: SqlDriver): CabinetRepositoriesDB = CabinetRepositoriesDB::class.newInstance(driver)
		val Schema: SqlSchema<QueryResult.Value<Unit>> get() = CabinetRepositoriesDB::class.schema
	}
}
