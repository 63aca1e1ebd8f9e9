/*
 * Gson model for one agreement's name and url, both nullable strings.
 */
package lv.dradanex.core.common.cdn.models.internal.brokersagreements

import com.google.gson.annotations.SerializedName

data class TtAccountAgreementBody(
    @SerializedName("name") val name: String?,
    @SerializedName("url") val url: String?
)
