/*
 * Gson-mapped reply holding a public key with its encryption type and key size, all nullable
 * strings.
 */
package quamelio.terminal5.cabinet.retrofit.types.mfa

import com.google.gson.annotations.SerializedName

class IdentityResponse(
    @SerializedName("publicKey")
    val publicKey: String?,

    @SerializedName("encryptionType")
    val encryptionType: String?,

    @SerializedName("encryptionKeySize")
    val encryptionKeySize: String?
)
