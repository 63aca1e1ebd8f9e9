/*
 * Gson-mapped account snapshot whose nullable properties take null for any absent JSON key;
 * leverage, equity and margin are held as BigDecimal.
 */
package quamelio.terminal5.cabinet.retrofit.types.obsolete

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

class AccountDetailsResponse(
    @SerializedName("accountNumber")
    val accountNumber: String?,
    @SerializedName("leverage")
    val leverage: BigDecimal?,
    @SerializedName("equity")
    val equity: BigDecimal?,
    @SerializedName("margin")
    val margin: BigDecimal?,
)
