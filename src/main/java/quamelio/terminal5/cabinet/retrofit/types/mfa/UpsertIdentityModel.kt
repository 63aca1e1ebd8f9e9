/*
 * Mutable model for adding or updating an identity, with every field defaulting to an empty
 * string.
 */
package quamelio.terminal5.cabinet.retrofit.types.mfa

class UpsertIdentityModel(
    var identityTypeName: String = "",
    var key: String = "",
    var value: String = "",
    var state: String = "",
    var domainName: String = "") {

    companion object {

        /**
         * Builds a TPM entry with the code in value and the state in state, while key and
         * domainName stay empty.
         */
        fun getTpmModel(tpmCode: String, mfaState: String): UpsertIdentityModel {
            return UpsertIdentityModel("TPM", value = tpmCode, state = mfaState)
        }
    }
}
