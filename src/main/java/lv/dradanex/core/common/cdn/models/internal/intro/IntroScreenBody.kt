/*
 * Gson body for one intro screen. Each field accepts either a lowercase or a capitalised JSON key,
 * and any of the three may be null.
 */
package lv.dradanex.core.common.cdn.models.internal.intro

import com.google.gson.annotations.SerializedName

data class IntroScreenBody(
    @SerializedName(
        value = "imageUrl",
        alternate = ["ImageUrl"],
    )
    val imageUrl: String?,
    @SerializedName(
        value = "title",
        alternate = ["Title"],
    )
    val title: String?,
    @SerializedName(
        value = "description",
        alternate = ["Description"],
    )
    val description: String?,
)
