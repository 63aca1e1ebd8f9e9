/*
 * Reads and writes TradingAccountDB rows, each addressed by the pair cabinetConnectionId and
 * accountNumber, through a shared SqlDriver. Every write runs parameterised SQL with
 * driver.execute and then calls notifyQueries with the table name "TradingAccountDB". That call
 * reaches listeners registered by SelectTradingAccountQuery, so observed selects re-run after any
 * write. A row must be inserted first, by initTradingAccount or insertTradingAccount, before
 * setTradingAccountAccessToken can change it, because an UPDATE on a missing key affects zero rows
 * and raises no error.
 */
package lv.dradanex.core.cabinet

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class TradingAccountDBQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The cursor is read by column index 0 to 7 in the SELECT's column order. Columns 0 and 1 are
   * forced non-null with !!, so a null there throws NullPointerException, while the nullable
   * columns pass null straight to the mapper.
   */
  public fun <T : Any> selectTradingAccount(
    cabinetConnectionId: Long,
    accountNumber: String,
    mapper: (
      accountNumber: String,
      cabinetConnectionId: Long,
      username: String?,
      tokenType: String?,
      accessToken: String?,
      accessTokenExpires: Long?,
      refreshToken: String?,
      refreshTokenExpires: Long?,
    ) -> T,
  ): Query<T> = SelectTradingAccountQuery(cabinetConnectionId, accountNumber) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getLong(7)
    )
  }

  /**
   * Builds a TradingAccountDB for each row by passing the constructor-shaped lambda to the generic
   * overload.
   */
  public fun selectTradingAccount(cabinetConnectionId: Long, accountNumber: String):
      Query<TradingAccountDB> = selectTradingAccount(cabinetConnectionId, accountNumber) {
      accountNumber, cabinetConnectionId, username, tokenType, accessToken, accessTokenExpires, refreshToken, refreshTokenExpires ->
    TradingAccountDB(accountNumber, cabinetConnectionId, username, tokenType, accessToken,
        accessTokenExpires, refreshToken, refreshTokenExpires)
  }

  /**
   * Only the two key columns are bound, which is why the parameter count is 2. The remaining
   * columns get literal empty strings and zero expiries.
   */
  public fun initTradingAccount(accountNumber: String, cabinetConnectionId: Long) {
    driver.execute(-2134338537, """
        |INSERT INTO TradingAccountDB (
        |    accountNumber,
        |    cabinetConnectionId,
        |    username,
        |    tokenType,
        |    accessToken,
        |    accessTokenExpires,
        |    refreshToken,
        |    refreshTokenExpires
        |)
        |VALUES (?, ?, "", "", "", 0, "", 0)
        """.trimMargin(), 2) {
          // Bind indexes are zero-based and follow the order of the question marks in the SQL.
          bindString(0, accountNumber)
          bindLong(1, cabinetConnectionId)
        }
    // Emitting the table name makes listening queries on TradingAccountDB refresh.
    notifyQueries(-2134338537) { emit ->
      emit("TradingAccountDB")
    }
  }

  /**
   * Stores all eight values as given, so null arguments become SQL NULL rather than the
   * placeholders written by initTradingAccount.
   */
  public fun insertTradingAccount(
    accountNumber: String,
    cabinetConnectionId: Long,
    username: String?,
    tokenType: String?,
    accessToken: String?,
    accessTokenExpires: Long?,
    refreshToken: String?,
    refreshTokenExpires: Long?,
  ) {
    driver.execute(-2013234368, """
        |INSERT INTO TradingAccountDB (
        |    accountNumber,
        |    cabinetConnectionId,
        |    username,
        |    tokenType,
        |    accessToken,
        |    accessTokenExpires,
        |    refreshToken,
        |    refreshTokenExpires
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, accountNumber)
          bindLong(1, cabinetConnectionId)
          bindString(2, username)
          bindString(3, tokenType)
          bindString(4, accessToken)
          bindLong(5, accessTokenExpires)
          bindString(6, refreshToken)
          bindLong(7, refreshTokenExpires)
        }
    notifyQueries(-2013234368) { emit ->
      emit("TradingAccountDB")
    }
  }

  /**
   * The parameters are listed in SQL order: the six SET values first, then the two WHERE key
   * values.
   */
  public fun setTradingAccountAccessToken(
    username: String?,
    tokenType: String?,
    accessToken: String?,
    accessTokenExpires: Long?,
    refreshToken: String?,
    refreshTokenExpires: Long?,
    cabinetConnectionId: Long,
    accountNumber: String,
  ) {
    driver.execute(1708533410, """
        |UPDATE TradingAccountDB
        |SET
        |username = ?,
        |tokenType = ?,
        |accessToken = ?,
        |accessTokenExpires = ?,
        |refreshToken = ?,
        |refreshTokenExpires = ?
        |WHERE cabinetConnectionId = ? AND accountNumber = ?
        """.trimMargin(), 8) {
          bindString(0, username)
          bindString(1, tokenType)
          bindString(2, accessToken)
          bindLong(3, accessTokenExpires)
          bindString(4, refreshToken)
          bindLong(5, refreshTokenExpires)
          // The key values take bind indexes 6 and 7 because their placeholders come after the six
          // SET placeholders.
          bindLong(6, cabinetConnectionId)
          bindString(7, accountNumber)
        }
    notifyQueries(1708533410) { emit ->
      emit("TradingAccountDB")
    }
  }

  /**
   * Listeners attach to the "TradingAccountDB" table name, which is the name each write emits.
   */
  private inner class SelectTradingAccountQuery<out T : Any>(
    public val cabinetConnectionId: Long,
    public val accountNumber: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("TradingAccountDB", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("TradingAccountDB", listener = listener)
    }

    /**
     * The SELECT runs again on every execution with the stored key.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1043579837, """
    |SELECT TradingAccountDB.accountNumber, TradingAccountDB.cabinetConnectionId, TradingAccountDB.username, TradingAccountDB.tokenType, TradingAccountDB.accessToken, TradingAccountDB.accessTokenExpires, TradingAccountDB.refreshToken, TradingAccountDB.refreshTokenExpires FROM TradingAccountDB WHERE cabinetConnectionId = ? AND accountNumber = ?
    """.trimMargin(), mapper, 2) {
      bindLong(0, cabinetConnectionId)
      bindString(1, accountNumber)
    }

    /**
     * This label identifies the query when it is printed.
     */
    override fun toString(): String = "TradingAccountDB.sq:selectTradingAccount"
  }
}
