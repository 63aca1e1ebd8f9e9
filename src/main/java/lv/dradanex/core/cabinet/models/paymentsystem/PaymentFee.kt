/*
 * Models a payment commission: a percentage of the amount plus a fixed part, held between a
 * minimum and an optional maximum. It can be passed as an Android Parcel. calcFee turns an amount
 * into a fee, and add combines the rates of two fees. writeToParcel and CREATOR write and read the
 * five fields in the same order.
 */
package lv.dradanex.core.cabinet.models.paymentsystem

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.math.RoundingMode
import lv.dradanex.core.cabinet.models.common.Currency

data class PaymentFee(val currency: Currency,    // валюта, в которой указаны значения constant, minValue, maxValue
                      val percent: BigDecimal,      // процент комиссии, множитель суммы
                      val constant: BigDecimal,     // постоянная комиссия (к процентной)
                      val minValue: BigDecimal,     // минимальное значение комиссии (с учетом процентной и постоянной)
                      // maxValue - значение 0 означает, что размер комиссии ничем не ограничен
                      val maxValue: BigDecimal      // максимальное значение комиссии (с учетом процентной и постоянной)
) : Parcelable {
    /**
     * Rounds the percentage part up to the currency's precision, adds the constant, then clamps
     * the total. For amount 10.01, percent 0.015 and precision 2, 0.15015 rounds up to 0.16; with
     * constant 0.30 and minValue 0.50 the result is 0.50.
     */
    fun calcFee(amount: BigDecimal): BigDecimal {
        var fee = amount.multiply(percent).setScale(currency.precision, RoundingMode.UP)
        fee += constant

        when {
            fee < minValue -> fee = minValue
            // Checked only when the fee is not below minValue. A maxValue of zero or below leaves
            // the fee unbounded above.
            maxValue > BigDecimal.ZERO && fee > maxValue -> fee = maxValue
        }

        return fee
    }

    /**
     * Sums percent and constant, but keeps currency, minValue and maxValue from this fee
     * unchanged.
     */
    fun add(fee: PaymentFee) = copy(percent = percent.add(fee.percent),
            constant = constant.add(fee.constant))

    override fun describeContents() = 0

    /**
     * The field order here must match the reads in CREATOR.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        currency.writeToParcel(dest, flags)
        dest.writeSerializable(percent)
        dest.writeSerializable(constant)
        dest.writeSerializable(minValue)
        dest.writeSerializable(maxValue)
    }

    companion object {
        val NONE = PaymentFee(Currency.NONE,
                BigDecimal.ZERO,
                BigDecimal.ZERO,
                BigDecimal.ZERO,
                BigDecimal.ZERO)

        @JvmField val CREATOR: Parcelable.Creator<PaymentFee> = object : Parcelable.Creator<PaymentFee> {
            override fun createFromParcel(parcel: Parcel) =
                    PaymentFee(Currency.CREATOR.createFromParcel(parcel),
                            parcel.readSerializable() as BigDecimal,
                            parcel.readSerializable() as BigDecimal,
                            parcel.readSerializable() as BigDecimal,
                            parcel.readSerializable() as BigDecimal)

            override fun newArray(size: Int): Array<PaymentFee?> = arrayOfNulls(size)
        }
    }
}
