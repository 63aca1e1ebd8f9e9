/*
 * Gson request body for replacing a user card, carrying optional delivery info and the account
 * number with its currency code.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.cards

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.DeliveryInfoBody

/**
 * A plain class rather than a data class, so it has no generated equals, copy or toString.
 */
class CardReplaceBody(
    @SerializedName("userCardId")
    val userCardId: String,
    @SerializedName("deliveryInfo")
    val deliveryInfo: DeliveryInfoBody? = null,
    @SerializedName("accountNumber")
    val accountNumber: String,
    @SerializedName("accountCurrencyCode")
    val accountCurrencyCode: String,
    @SerializedName("chainId")
    val chainId: String? = null,
    @SerializedName("domainName")
    val domainName: String?,
)
