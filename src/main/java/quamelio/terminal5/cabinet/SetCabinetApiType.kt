/*
 * Passes cabinetMainNumber with AccountApiType.CABINET to TTAccounts.setAccountsApiType, giving
 * that number the cabinet API type.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.manager.TTAccounts

internal suspend fun setCabinetApiType(cabinetMainNumber: String) {
    TTAccounts.setAccountsApiType(
        cabinetMainNumber,
        AccountApiType.CABINET
    )
}
