/*
 * Extends the factor parameters with a device secret and token body that outside code can only
 * read. The setter overrides just narrow the return type so chained calls keep this subtype.
 */
package quamelio.terminal5.cabinet.retrofit.types.obsolete

import com.google.gson.annotations.SerializedName

import quamelio.terminal5.cabinet.retrofit.types.TokenBody

open class TokenIssueResponse : TokenFactorParameters() {
    @SerializedName("DeviceSecret") var deviceSecret: String? = null
        private set

    @SerializedName("Token") var tokenBody: TokenBody? = null
        private set

    override fun setFactor_2(factor: String): TokenIssueResponse {
        // The cast holds because the parent setter returns this.
        return super.setFactor_2(factor) as TokenIssueResponse
    }

    override fun setValue_2(value: String): TokenIssueResponse {
        return super.setValue_2(value) as TokenIssueResponse
    }

    override fun setHash_2(hash: String): TokenIssueResponse {
        return super.setHash_2(hash) as TokenIssueResponse
    }
}
