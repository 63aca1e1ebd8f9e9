/*
 * Sealed type with three singleton objects: CASH, GROSS and NET.
 */
package quamelio.terminal.connection.classes

sealed class AccountType {
    object CASH : AccountType()
    object GROSS : AccountType()
    object NET : AccountType()
}
