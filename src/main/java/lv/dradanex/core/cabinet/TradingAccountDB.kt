/*
 * Plain data holder for one trading-account row, with its connection key and nullable token and
 * expiry fields.
 */
package lv.dradanex.core.cabinet

public data class TradingAccountDB(
  public val accountNumber: String,
  public val cabinetConnectionId: Long,
  public val username: String?,
  public val tokenType: String?,
  public val accessToken: String?,
  public val accessTokenExpires: Long?,
  public val refreshToken: String?,
  public val refreshTokenExpires: Long?,
)
