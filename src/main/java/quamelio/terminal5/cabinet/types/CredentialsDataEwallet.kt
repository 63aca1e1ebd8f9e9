/*
 * Pairs a type string with e-wallet credentials, with NONE as an empty default.
 */
package quamelio.terminal5.cabinet.types

data class CredentialsDataEwallet(
    val type: String,
    val credentials: CredentialsEwallet
) {
    companion object {
        val NONE = CredentialsDataEwallet("", CredentialsEwallet.NONE)
    }
}
