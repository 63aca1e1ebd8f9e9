/*
 * Backs the cabinet database on a SQLDelight SqlDriver as a single transacter that hands out the
 * connection and trading-account query objects. It also holds a Schema that creates both tables at
 * version 1. Schema.create has to run on an empty database before the queries touch those tables.
 * migrate returns without changing anything.
 */
package lv.dradanex.core.cabinet.repositories

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import lv.dradanex.core.cabinet.CabinetConnectionDBQueries
import lv.dradanex.core.cabinet.CabinetRepositoriesDB
import lv.dradanex.core.cabinet.TradingAccountDBQueries

internal class CabinetRepositoriesDBImpl(
    driver: SqlDriver,
) : TransacterImpl(driver), CabinetRepositoriesDB {
    /**
     * Both query objects are built on the constructor's driver, so they read and write the same
     * database.
     */
    public override val cabinetConnectionDBQueries: CabinetConnectionDBQueries = CabinetConnectionDBQueries(driver)

    public override val tradingAccountDBQueries: TradingAccountDBQueries = TradingAccountDBQueries(driver)

    public object Schema : SqlSchema<QueryResult.Value<kotlin.Unit>> {
        public override val version: kotlin.Long
            get() = 1

        public override fun create(driver: SqlDriver): QueryResult.Value<kotlin.Unit> {
            // A null identifier means the statement is not cached, and the final 0 is the
            // bound-parameter count. trimMargin strips the leading | markers before execution.
            // Flag columns are INTEGER 0/1: doOfferToEnableNotifications defaults to 1,
            // isLogInProcessCompleted and isNotificationEnabled to 0.
            driver.execute(null, """
                |CREATE TABLE CabinetConnectionDB (
                |  connectionId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |
                |  eWalletID TEXT,
                |
                |  loginPhone TEXT,
                |  loginEmail TEXT,
                |
                |  webUrl TEXT,
                |  apiUrl TEXT NOT NULL,
                |  domain TEXT,
                |  domainLogin TEXT,
                |
                |  authBasicDevice TEXT,
                |  deviceSecret TEXT,
                |
                |  accessToken TEXT,
                |  accessTokenExpires INTEGER,
                |  accessRefreshToken TEXT ,
                |  accessRefreshTokenExpires INTEGER,
                |
                |  isLogInProcessCompleted INTEGER DEFAULT 0,
                |
                |  isNotificationEnabled INTEGER DEFAULT 0,
                |  doOfferToEnableNotifications INTEGER DEFAULT 1,
                |  notificationToken TEXT,
                |  nmsNotificationToken TEXT,
                |
                |  applicationName TEXT
                |)
            """.trimMargin(), 0)
            // Each row names its owning connection through cabinetConnectionId. The table declares
            // no primary key, unique or foreign-key constraint, only NOT NULL on accountNumber and
            // cabinetConnectionId.
            driver.execute(null, """
                |CREATE TABLE TradingAccountDB (
                |  accountNumber TEXT NOT NULL,
                |
                |  cabinetConnectionId INTEGER NOT NULL,
                |
                |  username TEXT,
                |  tokenType TEXT,
                |  accessToken TEXT,
                |  accessTokenExpires INTEGER,
                |  refreshToken TEXT,
                |  refreshTokenExpires INTEGER
                |)
            """.trimMargin(), 0)
            driver.execute(null, "DELETE FROM TradingAccountDB WHERE cabinetConnectionId = ?", 0)
            return QueryResult.Unit
        }

        // Version is fixed at 1, and this body executes no SQL, so every oldVersion/newVersion
        // pair and all callbacks leave the tables as they are.
        public override fun migrate(
            driver: SqlDriver,
            oldVersion: kotlin.Long,
            newVersion: kotlin.Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<kotlin.Unit> = QueryResult.Unit
    }
}
