/*
 * Gson fills this code and name pair from JSON; either field may be null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.trading

import com.google.gson.annotations.SerializedName

data class TradingGroupBody(
    @SerializedName("code") var code: String?,
    @SerializedName("name") var name: String?
)
