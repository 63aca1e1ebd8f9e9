/*
 * Wraps one nullable chain identifier that Gson parses from JSON.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.common

import com.google.gson.annotations.SerializedName

data class ChainBody(
    @SerializedName("chainId") val chainId: String?
)
