/*
 * Resets the cabinet setup to none only when the refresh token is null or blank.
 */
package quamelio.terminal5.cabinet

data class BindDeviceRefreshLambda(
    private val logic: BindLogic,
    ) {
    operator fun invoke() {
        if (logic.cc.getCabinetRefreshToken().isNullOrBlank())
        logic.cc.setupStateNone()
    }
}
