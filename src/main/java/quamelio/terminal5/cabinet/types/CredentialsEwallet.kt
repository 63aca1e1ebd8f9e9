/*
 * Holds e-wallet cabinet connection settings; NONE leaves every string empty and cabinetDomain,
 * the only nullable field, null.
 */
package quamelio.terminal5.cabinet.types

data class CredentialsEwallet(
    val cabinetUrl: String,
    val appApiUrl: String,
    val cabinetDomain: String?,
    val appId: String,
    val clientId: String,
    val clientSecret: String
) {
    companion object {
        val NONE = CredentialsEwallet("", "", null, "", "", "")
    }
}
