/*
 * Carries a token factor, hash and value as Gson fields, with chainable setters that return this
 * so calls can be strung together; value deserializes from either a lowercase or a capitalized
 * key.
 */
package quamelio.terminal5.cabinet.retrofit.types.obsolete

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class TokenFactorParameters: Serializable {
    @SerializedName("Factor") var factor: String? = null
    @SerializedName("Hash") var hash: String? = null
    @SerializedName(value = "value", alternate = ["Value"]) var value: String? = null

    open fun setFactor_2(factor: String): TokenFactorParameters {
        this.factor = factor
        return this
    }

    open fun setValue_2(value: String): TokenFactorParameters {
        this.value = value
        return this
    }

    open fun setHash_2(hash: String): TokenFactorParameters {
        this.hash = hash
        return this
    }
}
