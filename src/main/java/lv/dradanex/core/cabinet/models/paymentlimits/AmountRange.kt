/*
 * Holds a minimum and a maximum amount and checks an amount against each bound separately. It is
 * passed between Android components as a Parcelable that writes max then min as serialized values.
 */
package lv.dradanex.core.cabinet.models.paymentlimits

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import lv.dradanex.core.common.utils.notEqualsTo

// A bound of -1 means that side of the range is not limited
data class AmountRange(val max: BigDecimal, val min: BigDecimal) : Parcelable {

    /**
     * True only when min is set and the amount is strictly below it. With min 10, 9.99 is exceeded
     * and 10 passes.
     */
    fun isMinLimitExceeded(amount: BigDecimal): Boolean {
        return min.notEqualsTo(BigDecimal(-1)) && amount < min
    }

    fun isMaxLimitExceeded(amount: BigDecimal): Boolean =
        max.notEqualsTo(BigDecimal(-1)) && amount > max

    /**
     * Reads the values in the same order writeToParcel writes them, max then min; any other order
     * would swap the bounds.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(max)
        parcel.writeSerializable(min)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        val NONE = AmountRange(BigDecimal(-1), BigDecimal(-1))

        @JvmField
        val CREATOR = object : Parcelable.Creator<AmountRange> {
            override fun createFromParcel(parcel: Parcel): AmountRange {
                return AmountRange(parcel)
            }

            override fun newArray(size: Int): Array<AmountRange?> {
                return arrayOfNulls(size)
            }
        }
    }
}
