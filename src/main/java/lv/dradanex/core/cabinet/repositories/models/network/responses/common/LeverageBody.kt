/*
 * Leverage settings parsed from JSON: a lock flag, a name, and frozen and current values as
 * nullable longs.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.common

import com.google.gson.annotations.SerializedName

data class LeverageBody(
    @SerializedName("isLocked") val isLocked: Boolean?,
    @SerializedName("frozenLeverage") val frozenLeverage: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("value") val value: Long?
)
