/*
 * Models a period payment limit as a limit, a volume and the amount still available, and amount
 * checks compare against the available amount. It writes its three values as serialized objects in
 * a fixed order and reads them back through CREATOR.
 */
package lv.dradanex.core.cabinet.models.paymentlimits

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import lv.dradanex.core.common.utils.notEqualsTo

// A limit of -1 means there is no limit
data class PaymentLimit(
    val limit: BigDecimal,
    val volume: BigDecimal,
    val availableAmount: BigDecimal
) :
    Parcelable {


    /**
     * The -1 sentinel is read from limit, but the amount is compared with availableAmount. With
     * limit 1000 and 250 available, an amount of 300 is exceeded while 250 is not.
     */
    fun isLimitExceeded(amount: BigDecimal): Boolean {
        return limit.notEqualsTo(BigDecimal(-1)) && amount > availableAmount
    }

    fun isThereLimit(): Boolean = limit.notEqualsTo(BigDecimal(-1))

    /**
     * The read order must match writeToParcel: limit, volume, availableAmount.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(limit)
        parcel.writeSerializable(volume)
        parcel.writeSerializable(availableAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * All three values are -1, so isThereLimit is false and isLimitExceeded is false for any
         * amount.
         */
        val NONE = PaymentLimit(BigDecimal(-1), BigDecimal(-1), BigDecimal(-1))

        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentLimit> {
            override fun createFromParcel(parcel: Parcel): PaymentLimit {
                return PaymentLimit(parcel)
            }

            override fun newArray(size: Int): Array<PaymentLimit?> {
                return arrayOfNulls(size)
            }
        }
    }
}
