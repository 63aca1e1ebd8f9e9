/*
 * Gson model of the card issue options, nested as form type, then currency, then payment option,
 * then product type with its price. A caller reaches a product by walking this tree from the top
 * down. Any level may be null or empty when the JSON omits it, so each list needs a null check
 * before it is used.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.cardorder

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.PriceBody

data class CardIssueConfigurationsResponse(
    @SerializedName("formTypes")
    val formTypes: List<FormTypeOptionsBody>?,
) {
    data class FormTypeOptionsBody(
        @SerializedName("formType")
        val formType: String?,
        @SerializedName("currencies")
        val currencies: List<CurrencyOptionsBody>?,
    )

    data class CurrencyOptionsBody(
        @SerializedName("currencyCode")
        val currencyCode: String?,
        @SerializedName("paymentOptionTypes")
        val paymentOptionTypes: List<PaymentOptionTypeOptionsBody>?,
    )

    /**
     * Combines route details with eligibility flags, and because hasRequiredDocuments and
     * isLimitExceeded are nullable Booleans, a missing value is null and stays distinct from
     * false.
     */
    data class PaymentOptionTypeOptionsBody(
        @SerializedName("paymentType")
        val paymentType: String?,
        @SerializedName("paymentOption")
        val paymentOption: String?,
        @SerializedName("paymentRoute")
        val paymentRoute: String?,
        @SerializedName("merchant")
        val merchant: String?,
        @SerializedName("hasRequiredDocuments")
        val hasRequiredDocuments: Boolean?,
        @SerializedName("isLimitExceeded")
        val isLimitExceeded: Boolean?,
        @SerializedName("productTypes")
        val productTypes: List<ProductTypeBody>?,
    )

    /**
     * Code and name also accept capitalised keys, as ErrorBody does for its code.
     */
    data class ProductTypeBody(
        @SerializedName(value = "code", alternate = ["Code"])
        val code: String?,
        @SerializedName(value = "name", alternate = ["Name"])
        val name: String?,
        @SerializedName("price")
        val price: PriceBody?,
        @SerializedName("isDeliveryRequired")
        val isDeliveryRequired: Boolean?,
    )
}
