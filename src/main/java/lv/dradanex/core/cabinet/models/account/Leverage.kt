package lv.dradanex.core.cabinet.models.account

import android.os.Parcel
import android.os.Parcelable

/**
 * <p><b>Leverage information</b></p>
 * <p>
 * Contains information about applied leverage and possibility to change it in real time
 * </p>
 *
 * @property isLocked Indicates if leverage is frozen or not
 * @property frozenLeverage Specify the stored value of a leverage in a freeze mode
 * @property name Leverage name to be displayed
 * @property value Leverage value
 *
 */
data class Leverage(
  val isLocked: Boolean,
  val frozenLeverage: Long,
  val name: String,
  val value: Long,
) : Parcelable {

  /**
   * Reads in the exact order writeToParcel writes: flag, frozenLeverage, name, value. Reordering
   * one side makes the other misread every later field.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt() != 0,
    parcel.readLong(),
    parcel.readString()!!,
    parcel.readLong(),
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The flag travels as an Int because it is read back as readInt() != 0, so 1 gives true and 0
    // gives false.
    parcel.writeInt(if (isLocked) 1 else 0)
    parcel.writeLong(frozenLeverage)
    parcel.writeString(name)
    parcel.writeLong(value)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Leverage> {
      override fun createFromParcel(parcel: Parcel): Leverage = Leverage(parcel)

      override fun newArray(size: Int): Array<Leverage?> = arrayOfNulls(size)
    }

    val NONE = Leverage(false, 0, "", 0)
  }
}
