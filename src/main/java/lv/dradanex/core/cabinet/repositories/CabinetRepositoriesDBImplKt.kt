/*
 * Adds schema and newInstance to CabinetRepositoriesDB::class so callers can reach the internal
 * implementation's Schema and constructor. Each newInstance call builds a new instance over the
 * given driver.
 */
package lv.dradanex.core.cabinet.repositories

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import kotlin.reflect.KClass
import lv.dradanex.core.cabinet.CabinetRepositoriesDB

public val KClass<CabinetRepositoriesDB>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = CabinetRepositoriesDBImpl.Schema

public fun KClass<CabinetRepositoriesDB>.newInstance(driver: SqlDriver): CabinetRepositoriesDB =
    CabinetRepositoriesDBImpl(driver)
