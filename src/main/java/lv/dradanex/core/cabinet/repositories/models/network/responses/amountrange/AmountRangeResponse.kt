/*
 * Gson model holding an amount range as two BigDecimal bounds, read from the JSON keys max and
 * min.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.amountrange

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * A bound is null when its key is absent.
 */
data class AmountRangeResponse(
    @SerializedName("max")
    val max: BigDecimal?,
    @SerializedName("min")
    val min: BigDecimal?
)
