package lv.dradanex.core.cabinet.models.account

import android.os.Parcel
import android.os.Parcelable

/**
 * <p><b>Product details</b></p>
 * <p>
 * Contains details of a specific trading product associated with Account
 *
 * @property type Trading product type
 * @property unknownType For the case when versions of the API were updated but another one is not
 * @property code Trading product code
 * @property unknownCode For the case when versions of the API were updated but another one is not
 * @property name Trading product name
 *
 */
data class TradingProduct constructor(
  val type: Type,
  val unknownType: String = "",
  val code: Code,
  val unknownCode: String = "",
  val name: String = "",
) : Parcelable {

  /**
   * Reads five strings in writeToParcel's order. Type.valueOf and Code.valueOf match constant
   * names like QuameLioCash, not a tName or cName like "TT_CASH", and throw on any other string.
   */
  constructor(parcel: Parcel) : this(
    Type.valueOf(parcel.readString()!!),
    parcel.readString()!!,
    Code.valueOf(parcel.readString()!!),
    parcel.readString()!!,
    parcel.readString()!!,
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Writes constant names, not tName or cName, so they survive the round trip through valueOf.
    parcel.writeString(type.name)
    parcel.writeString(unknownType)
    parcel.writeString(code.name)
    parcel.writeString(unknownCode)
    parcel.writeString(name)
  }

  companion object {
    private const val CASH = "Cash"
    private const val NET = "Net"
    private const val GROSS = "Gross"

    private const val TICK_TRADER_CASH = "TT_CASH"
    private const val TICK_TRADER_NET = "TT_Net"
    private const val TICK_TRADER_GROSS = "TT_Gross"
    private const val ECN_META_TRADER_5 = "ECN_MT5"

    @JvmField
    val CREATOR = object : Parcelable.Creator<TradingProduct> {
      override fun createFromParcel(parcel: Parcel): TradingProduct = TradingProduct(parcel)

      override fun newArray(size: Int): Array<TradingProduct?> = arrayOfNulls(size)
    }

    /**
     * Placeholder: the Unknown type and Unknown code with every string empty, the same as the
     * constructor defaults.
     */
    val NONE = TradingProduct(Type.Unknown, "", Code.Unknown, "", "")
  }

  override fun describeContents(): Int = 0

  enum class Type constructor(val tName: String) {
    Cash(CASH),
    Net(NET),
    Gross(GROSS),
    Unknown("");
  }

  enum class Code constructor(val cName: String) {
    QuameLioCash(TICK_TRADER_CASH),
    QuameLioNet(TICK_TRADER_NET),
    QuameLioGross(TICK_TRADER_GROSS),
    EcnMetaTrader5(ECN_META_TRADER_5),
    Unknown("");
  }
}
