/*
 * Key-value pair parsed by Gson, which accepts either lowercase or capitalized key and value
 * names.
 */
package lv.dradanex.core.cabinet.repositories.models.network.common

import com.google.gson.annotations.SerializedName

data class DetailTemplateBody(
    @SerializedName(value = "key", alternate = ["Key"])
    val key: String?,
    @SerializedName(value = "value", alternate = ["Value"])
    val value: String?
)
