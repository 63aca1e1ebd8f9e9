/*
 * Reads and writes rows of the CabinetConnectionDB table through a SqlDriver, one row per
 * connection keyed by connectionId, holding endpoint, device credential, token and notification
 * columns. The select methods return Query objects that map each cursor row by column position 0
 * to 19, either into a CabinetConnectionDB value or through a caller's mapper. The single-row
 * select is a private inner Query that binds the id on every run and listens on the table. Every
 * write runs one statement with positional bindings and then calls notifyQueries with the table
 * name, so listening queries re-run; since the class extends TransacterImpl, callers can group
 * these calls in a transaction.
 */
package lv.dradanex.core.cabinet

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class CabinetConnectionDBQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * insertCabConn returns nothing, so the new row's id is read here; SQLite's last_insert_rowid()
   * is per connection, so this must run on the same connection right after the insert, and it
   * gives 0 if no insert has happened there. Being an ExecutableQuery with no table list, it can
   * be run but never notified of changes.
   */
  public fun selectLastInsertRowId(): ExecutableQuery<Long> = Query(-1_121_659_285, driver,
      "CabinetConnectionDB.sq", "selectLastInsertRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Passes the twenty column values straight into the CabinetConnectionDB constructor by position,
   * so a reorder of that constructor's parameters would silently swap same-typed fields such as
   * the String columns.
   */
  public fun selectAll(): Query<CabinetConnectionDB> = selectAll { connectionId, eWalletID,
      loginPhone, loginEmail, webUrl, apiUrl, domain, domainLogin, authBasicDevice, deviceSecret,
      accessToken, accessTokenExpires, accessRefreshToken, accessRefreshTokenExpires,
      isLogInProcessCompleted, isNotificationEnabled, doOfferToEnableNotifications,
      notificationToken, nmsNotificationToken, applicationName ->
    CabinetConnectionDB(
      connectionId,
      eWalletID,
      loginPhone,
      loginEmail,
      webUrl,
      apiUrl,
      domain,
      domainLogin,
      authBasicDevice,
      deviceSecret,
      accessToken,
      accessTokenExpires,
      accessRefreshToken,
      accessRefreshTokenExpires,
      isLogInProcessCompleted,
      isNotificationEnabled,
      doOfferToEnableNotifications,
      notificationToken,
      nmsNotificationToken,
      applicationName
    )
  }

  /**
   * The Query is registered on the table name "CabinetConnectionDB", so any write in this class
   * re-runs it. Cursor index i is the i-th column of the SELECT list; only connectionId (0) and
   * apiUrl (5) are read with !!, matching their non-null types, so a NULL in either throws. With
   * no ORDER BY, row order is whatever SQLite returns, and an empty table means the mapper is
   * never called.
   */
  public fun <T : Any> selectAll(mapper: (
    connectionId: Long,
    eWalletID: String?,
    loginPhone: String?,
    loginEmail: String?,
    webUrl: String?,
    apiUrl: String,
    domain: String?,
    domainLogin: String?,
    authBasicDevice: String?,
    deviceSecret: String?,
    accessToken: String?,
    accessTokenExpires: Long?,
    accessRefreshToken: String?,
    accessRefreshTokenExpires: Long?,
    isLogInProcessCompleted: Long?,
    isNotificationEnabled: Long?,
    doOfferToEnableNotifications: Long?,
    notificationToken: String?,
    nmsNotificationToken: String?,
    applicationName: String?,
  ) -> T): Query<T> = Query(1_328_752_294, arrayOf("CabinetConnectionDB"), driver,
      "CabinetConnectionDB.sq", "selectAll",
      """
      |SELECT CabinetConnectionDB.connectionId, CabinetConnectionDB.eWalletID, CabinetConnectionDB.loginPhone, CabinetConnectionDB.loginEmail, CabinetConnectionDB.webUrl, CabinetConnectionDB.apiUrl, CabinetConnectionDB.domain, CabinetConnectionDB.domainLogin, CabinetConnectionDB.authBasicDevice, CabinetConnectionDB.deviceSecret, CabinetConnectionDB.accessToken, CabinetConnectionDB.accessTokenExpires, CabinetConnectionDB.accessRefreshToken, CabinetConnectionDB.accessRefreshTokenExpires, CabinetConnectionDB.isLogInProcessCompleted, CabinetConnectionDB.isNotificationEnabled, CabinetConnectionDB.doOfferToEnableNotifications, CabinetConnectionDB.notificationToken, CabinetConnectionDB.nmsNotificationToken, CabinetConnectionDB.applicationName FROM CabinetConnectionDB
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getLong(15),
      cursor.getLong(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19)
    )
  }

  /**
   * Same mapping as selectAll but for one id; the lambda's connectionId_ is the row's own key,
   * named apart from the method argument it would otherwise shadow.
   */
  public fun selectCabConn(connectionId: Long): Query<CabinetConnectionDB> =
      selectCabConn(connectionId) { connectionId_, eWalletID, loginPhone, loginEmail, webUrl, apiUrl,
      domain, domainLogin, authBasicDevice, deviceSecret, accessToken, accessTokenExpires,
      accessRefreshToken, accessRefreshTokenExpires, isLogInProcessCompleted,
      isNotificationEnabled, doOfferToEnableNotifications, notificationToken, nmsNotificationToken,
      applicationName ->
    CabinetConnectionDB(
      connectionId_,
      eWalletID,
      loginPhone,
      loginEmail,
      webUrl,
      apiUrl,
      domain,
      domainLogin,
      authBasicDevice,
      deviceSecret,
      accessToken,
      accessTokenExpires,
      accessRefreshToken,
      accessRefreshTokenExpires,
      isLogInProcessCompleted,
      isNotificationEnabled,
      doOfferToEnableNotifications,
      notificationToken,
      nmsNotificationToken,
      applicationName
    )
  }

  /**
   * The id is kept in SelectCabConnQuery and bound at each execution rather than baked into the
   * SQL; if no row has that id, the result is empty and the mapper is not called.
   */
  public fun <T : Any> selectCabConn(connectionId: Long, mapper: (
    connectionId: Long,
    eWalletID: String?,
    loginPhone: String?,
    loginEmail: String?,
    webUrl: String?,
    apiUrl: String,
    domain: String?,
    domainLogin: String?,
    authBasicDevice: String?,
    deviceSecret: String?,
    accessToken: String?,
    accessTokenExpires: Long?,
    accessRefreshToken: String?,
    accessRefreshTokenExpires: Long?,
    isLogInProcessCompleted: Long?,
    isNotificationEnabled: Long?,
    doOfferToEnableNotifications: Long?,
    notificationToken: String?,
    nmsNotificationToken: String?,
    applicationName: String?,
  ) -> T): Query<T> = SelectCabConnQuery(connectionId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getLong(15),
      cursor.getLong(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19)
    )
  }

  /**
   * Only thirteen columns are inserted; connectionId, loginPhone, loginEmail, the two notification
   * flags and both notification tokens are left to what the table definition gives them, so a
   * fresh row has notifications in that default state.
   */
  public fun insertCabConn(
    eWalletID: String?,
    webUrl: String?,
    apiUrl: String,
    domain: String?,
    domainLogin: String?,
    authBasicDevice: String?,
    deviceSecret: String?,
    accessToken: String?,
    accessTokenExpires: Long?,
    accessRefreshToken: String?,
    accessRefreshTokenExpires: Long?,
    isLogInProcessCompleted: Long?,
    applicationName: String?,
  ) {
    // The same number keys the prepared statement in the driver and the notifyQueries call below;
    // 13 is the parameter count and must match the question marks.
    driver.execute(-1_420_708_040,
        """
        |INSERT INTO CabinetConnectionDB (
        |    eWalletID,
        |    webUrl,
        |    apiUrl,
        |    domain,
        |    domainLogin,
        |    authBasicDevice,
        |    deviceSecret,
        |    accessToken,
        |    accessTokenExpires,
        |    accessRefreshToken,
        |    accessRefreshTokenExpires,
        |    isLogInProcessCompleted,
        |    applicationName
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          // Bind index n fills the n-th question mark, following the column list above; a null
          // Kotlin value is stored as SQL NULL.
          bindString(0, eWalletID)
          bindString(1, webUrl)
          bindString(2, apiUrl)
          bindString(3, domain)
          bindString(4, domainLogin)
          bindString(5, authBasicDevice)
          bindString(6, deviceSecret)
          bindString(7, accessToken)
          bindLong(8, accessTokenExpires)
          bindString(9, accessRefreshToken)
          bindLong(10, accessRefreshTokenExpires)
          bindLong(11, isLogInProcessCompleted)
          bindString(12, applicationName)
        }
    // Runs after the statement so listeners on CabinetConnectionDB re-query and see the new row.
    notifyQueries(-1_420_708_040) { emit ->
      emit("CabinetConnectionDB")
    }
  }

  /**
   * If no row has this id, nothing is deleted but listeners are still notified.
   */
  public fun deleteCabConn(connectionId: Long) {
    driver.execute(-1_113_972_730, """DELETE FROM CabinetConnectionDB WHERE connectionId = ?""", 1)
        {
          bindLong(0, connectionId)
        }
    notifyQueries(-1_113_972_730) { emit ->
      emit("CabinetConnectionDB")
    }
  }

  /**
   * Passing null clears the column for that row.
   */
  public fun setEWalletId(eWalletID: String?, connectionId: Long) {
    driver.execute(687_253_750,
        """
        |UPDATE CabinetConnectionDB
        |SET
        |eWalletID = ?
        |WHERE connectionId = ?
        """.trimMargin(), 2) {
          bindString(0, eWalletID)
          bindLong(1, connectionId)
        }
    notifyQueries(687_253_750) { emit ->
      emit("CabinetConnectionDB")
    }
  }

  /**
   * Sets the wallet id, both device credentials and the login-completed flag in one statement, so
   * they change together; the SET values bind first (0 to 3) and the id last (4).
   */
  public fun setBoundDevice(
    eWalletID: String?,
    authBasicDevice: String?,
    deviceSecret: String?,
    isLogInProcessCompleted: Long?,
    connectionId: Long,
  ) {
    driver.execute(1_929_328_817,
        """
        |UPDATE CabinetConnectionDB
        |SET
        |eWalletID = ?,
        |authBasicDevice = ?,
        |deviceSecret = ?,
        |isLogInProcessCompleted = ?
        |WHERE connectionId = ?
        """.trimMargin(), 5) {
          bindString(0, eWalletID)
          bindString(1, authBasicDevice)
          bindString(2, deviceSecret)
          bindLong(3, isLogInProcessCompleted)
          bindLong(4, connectionId)
        }
    notifyQueries(1_929_328_817) { emit ->
      emit("CabinetConnectionDB")
    }
  }

  public fun setDomainNames(
    domain: String?,
    domainLogin: String?,
    connectionId: Long,
  ) {
    // domain binds to 0, domainLogin to 1, the id to 2; nulls clear the columns.
    driver.execute(51_574_817,
        """
        |UPDATE CabinetConnectionDB
        |SET
        |domain = ?,
        |domainLogin = ?
        |WHERE connectionId = ?
        """.trimMargin(), 3) {
          bindString(0, domain)
          bindString(1, domainLogin)
          bindLong(2, connectionId)
        }
    notifyQueries(51_574_817) { emit ->
      emit("CabinetConnectionDB")
    }
  }

  /**
   * All four token columns are overwritten together, so to change only the access token the caller
   * must pass the current refresh token and expiry again, or they become NULL.
   */
  public fun setAccessToken(
    accessToken: String?,
    accessTokenExpires: Long?,
    accessRefreshToken: String?,
    accessRefreshTokenExpires: Long?,
    connectionId: Long,
  ) {
    driver.execute(-1_079_157_198,
        """
        |UPDATE CabinetConnectionDB
        |SET
        |accessToken = ?,
        |accessTokenExpires = ?,
        |accessRefreshToken = ?,
        |accessRefreshTokenExpires = ?
        |WHERE connectionId = ?
        """.trimMargin(), 5) {
          bindString(0, accessToken)
          bindLong(1, accessTokenExpires)
          bindString(2, accessRefreshToken)
          bindLong(3, accessRefreshTokenExpires)
          bindLong(4, connectionId)
        }
    notifyQueries(-1_079_157_198) { emit ->
      emit("CabinetConnectionDB")
    }
  }

  public fun enableNotifications(
    notificationToken: String?,
    nmsNotificationToken: String?,
    connectionId: Long,
  ) {
    // The flags are written as literals in the SQL (enabled 1, offer 0), so only the two tokens
    // and the id are bound, giving a parameter count of 3.
    driver.execute(26_272_390,
        """
        |UPDATE CabinetConnectionDB
        |SET
        |isNotificationEnabled = 1,
        |doOfferToEnableNotifications = 0,
        |notificationToken = ?,
        |nmsNotificationToken = ?
        |WHERE connectionId = ?
        """.trimMargin(), 3) {
          bindString(0, notificationToken)
          bindString(1, nmsNotificationToken)
          bindLong(2, connectionId)
        }
    notifyQueries(26_272_390) { emit ->
      emit("CabinetConnectionDB")
    }
  }

  /**
   * isNotificationEnabled is set to 0 and both token columns are overwritten by values written
   * into the SQL itself, so only the offer flag and the id are bound (count 2); the caller decides
   * whether the user is offered notifications again.
   */
  public fun disableNotifications(doOfferToEnableNotifications: Long?, connectionId: Long) {
    driver.execute(271_478_943,
        """
        |UPDATE CabinetConnectionDB
        |SET
        |isNotificationEnabled = 0,
        |doOfferToEnableNotifications = ?,
        |notificationToken = "",
        |nmsNotificationToken = ""
        |WHERE connectionId = ?
        """.trimMargin(), 2) {
          bindLong(0, doOfferToEnableNotifications)
          bindLong(1, connectionId)
        }
    notifyQueries(271_478_943) { emit ->
      emit("CabinetConnectionDB")
    }
  }

  /**
   * A subclass is needed because the id must be bound on each run; listeners are attached to the
   * whole table, so a write to any connection's row also re-runs a query for a different id.
   */
  private inner class SelectCabConnQuery<out T : Any>(
    public val connectionId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("CabinetConnectionDB", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("CabinetConnectionDB", listener = listener)
    }

    /**
     * Runs the same column list as selectAll filtered by connectionId, passing the caller's row
     * mapper through; 1 is the parameter count.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-185_744_491,
        """
        |SELECT CabinetConnectionDB.connectionId, CabinetConnectionDB.eWalletID, CabinetConnectionDB.loginPhone, CabinetConnectionDB.loginEmail, CabinetConnectionDB.webUrl, CabinetConnectionDB.apiUrl, CabinetConnectionDB.domain, CabinetConnectionDB.domainLogin, CabinetConnectionDB.authBasicDevice, CabinetConnectionDB.deviceSecret, CabinetConnectionDB.accessToken, CabinetConnectionDB.accessTokenExpires, CabinetConnectionDB.accessRefreshToken, CabinetConnectionDB.accessRefreshTokenExpires, CabinetConnectionDB.isLogInProcessCompleted, CabinetConnectionDB.isNotificationEnabled, CabinetConnectionDB.doOfferToEnableNotifications, CabinetConnectionDB.notificationToken, CabinetConnectionDB.nmsNotificationToken, CabinetConnectionDB.applicationName FROM CabinetConnectionDB WHERE connectionId = ?
        """.trimMargin(), mapper, 1) {
          bindLong(0, connectionId)
        }

    /**
     * Label combining the source file and query name, the same pair that selectAll passes to its
     * Query.
     */
    override fun toString(): String = "CabinetConnectionDB.sq:selectCabConn"
  }
}
