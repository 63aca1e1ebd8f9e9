/*
 * One key-value entry of an operation's payment info.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.accountoperations

import com.google.gson.annotations.SerializedName

/**
 * The alternate names let Gson read both "key"/"value" and "Key"/"Value" into the same fields.
 */
data class PaymentInfoBody(

    @SerializedName(
        "key",
        alternate = ["Key"]
    )
    val key: String?,

    @SerializedName(
        "value",
        alternate = ["Value"]
    )
    val value: String?

)
