package lv.dradanex.core.cabinet.models.account

import android.os.Parcel
import android.os.Parcelable

/**
 * <p><b>Product details</b></p>
 * <p>
 * Contains details of a specific bank product associated with Account
 *
 */
data class BankProduct constructor(
  val code: Code,
  val unknownCode: String = "",
) : Parcelable {

  /**
   * For Unknown, returns the raw code kept in unknownCode instead of the empty cName.
   */
  val codeName: String
    get() = if (code == Code.Unknown) unknownCode else code.cName

  constructor(parcel: Parcel) : this(
    Code.valueOf(parcel.readString()!!),
    parcel.readString()!!,
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Writes the enum constant name, not cName, so the parcel constructor can restore it with
    // Code.valueOf. unknownCode must follow in this order.
    parcel.writeString(code.name)
    parcel.writeString(unknownCode)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<BankProduct> {
      override fun createFromParcel(parcel: Parcel): BankProduct = BankProduct(parcel)

      override fun newArray(size: Int): Array<BankProduct?> = arrayOfNulls(size)
    }

    val NONE = BankProduct(Code.Unknown)
  }

  /**
   * **Bank products**
   *
   * <p>
   * Product codes
   * </p>
   * | **Code** | **Description** |
   * | -------- | --------------- |
   * | Unknown | Value not supported by current application version
   *
   *
   * @property cName Name of the code
   *
   */
    enum class Code constructor(val cName: String) {
    Unknown("");
  }
}
