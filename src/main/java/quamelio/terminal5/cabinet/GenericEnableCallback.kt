/*
 * Retrofit callback for an identity request. A successful response has its public key stored in
 * logic.mfaPublicKey before the optional onSuccess runs, while unsuccessful codes and failures are
 * only logged.
 */
package quamelio.terminal5.cabinet

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import quamelio.terminal5.cabinet.retrofit.types.mfa.IdentityResponse
import quamelio.terminal5.cabinet.retrofit.utils.Logs

data class GenericEnableCallback(
    private val logic: BindLogic,
    private val onSuccess: (() -> Unit)?,
): Callback<IdentityResponse> {

    override fun onResponse(call: Call<IdentityResponse>, response: Response<IdentityResponse>) {
        Logs.logOnResponseSuccessInfo(response, 148)
        if (!response.isSuccessful) return
        // Strips the PEM header and footer and every newline, tab and carriage return. For
        // example, "-----BEGIN PUBLIC KEY-----\nABC\n-----END PUBLIC KEY-----" becomes "ABC", and
        // a null body or key ends up as an empty string.
        val s1: String? = response.body()?.publicKey
        val s2: String? = s1?.replace("-----BEGIN PUBLIC KEY-----", "")
        val s3: String? = s2?.replace("-----END PUBLIC KEY-----", "")
        val s4: String? = s3?.replace("\n","")
        val s5: String? = s4?.replace("\t","")
        val s6: String? = s5?.replace("\r","")
        val trim: String? = s6?.trim()
        logic.mfaPublicKey = trim ?: ""
        onSuccess?.invoke()
    }

    override fun onFailure(call: Call<IdentityResponse>, t: Throwable) {
        Logs.logOnFailureInfo(t, "createGenericEnable failed (onFailure called)", 147)
    }
}
