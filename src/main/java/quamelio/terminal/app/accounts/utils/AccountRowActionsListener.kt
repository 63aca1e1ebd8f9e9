/*
 * Declares the row actions, such as login, logout, password reset and account removal, that a
 * screen handles for one AccountRow.
 */
package quamelio.terminal.app.accounts.utils

interface AccountRowActionsListener {
    fun closeOther(row: AccountRow)
    fun loginOrLogout(row: AccountRow)
    fun resetPassword(row: AccountRow)
    fun removeAcc(row: AccountRow)
    fun deleteAccountExt(row: AccountRow)
    fun clearPassword(row: AccountRow)
    fun shareCredentials(row: AccountRow)
    fun modifyAccountExt(row: AccountRow)
}
