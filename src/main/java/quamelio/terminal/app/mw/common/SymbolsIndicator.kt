package quamelio.terminal.app.mw.common

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class SymbolsIndicator(
  @SerializedName(value = "symbol", alternate = ["Symbol"]) val symbolID: String,
  @SerializedName(value = "value", alternate = ["Value"]) private val strValue: String,
) {
  /**
   * Parsed on each access; unparseable text yields zero instead of throwing.
   */
  val value: BigDecimal get() = run {
    try {
      BigDecimal(strValue)
    } catch (e: Exception) {
      BigDecimal.ZERO
    }
  }
}
