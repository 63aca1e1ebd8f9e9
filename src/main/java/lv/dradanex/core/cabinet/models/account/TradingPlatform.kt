package lv.dradanex.core.cabinet.models.account

import android.os.Parcel
import android.os.Parcelable

/**
 * <p><b>Platform and server details</b></p>
 * <p>
 * Contains information about trading platform and server address for account
 * </p>
 *
 * @property type Trading platform type
 * @property unknownType For the case when versions of the API were updated but another one is not
 * @property serverAddress Server Address e.g. “trade-demo01.example”
 *
 */
data class TradingPlatform constructor(
  val type: Type,
  val unknownType: String = "",
  val serverAddress: String,
  val authUrl: String,
) : Parcelable {

  /**
   * Field order must match writeToParcel. Type.valueOf expects a constant name such as
   * MetaTrader5, not the tName "MT5", and throws IllegalArgumentException for any other string.
   */
  constructor(parcel: Parcel) : this(
    Type.valueOf(parcel.readString()!!),
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Stores type.name, the constant name, so the parcel constructor can restore it with
    // Type.valueOf.
    parcel.writeString(type.name)
    parcel.writeString(unknownType)
    parcel.writeString(serverAddress)
    parcel.writeString(authUrl)
  }

  override fun describeContents(): Int = 0

  /**
   * **Platform types**
   *
   * <p>
   * Represents values of possible trading platform type codes
   * </p>
   * | **Name** | **Code** | **Description** |
   * | -------- | -------- | --------------- |
   * | Unknown | (empty) | Value not supported by current application version
   * | QuameLio | TT | Indicates that account server is QuameLio
   * | MetaTrader5 | MT5 | Indicates that account server is MetaTrader5
   *
   *
   * @property tName Name of the platform
   *
   */
  enum class Type constructor(val tName: String) {
    QuameLio(TICK_TRADER),
    MetaTrader5(META_TRADER_5),
    Unknown("");
  }

  companion object {
    private const val TICK_TRADER = "TT"
    private const val META_TRADER_5 = "MT5"

    @JvmField
    val CREATOR = object : Parcelable.Creator<TradingPlatform> {
      override fun createFromParcel(parcel: Parcel): TradingPlatform = TradingPlatform(parcel)

      override fun newArray(size: Int): Array<TradingPlatform?> = arrayOfNulls(size)
    }

    /**
     * Placeholder when there is no platform: the Unknown type and every string empty.
     */
    val NONE = TradingPlatform(Type.Unknown, "", "", "")
  }
}
