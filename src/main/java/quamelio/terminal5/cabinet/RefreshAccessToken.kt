/*
 * Forwards a token refresh request to accessTokenLogic unchanged.
 */
package quamelio.terminal5.cabinet

fun CabinetConnection.refreshAccessToken(forceRefresh : Boolean) {
    accessTokenLogic.runRefreshTokenLogic(forceRefresh = forceRefresh)
}
