/*
 * Combines an amount range, daily and monthly limits and a currency to validate an amount and to
 * derive the largest amount allowed. Parceling nests each part's own writeToParcel and CREATOR in
 * one shared parcel, so the order of the parts is fixed.
 */
package lv.dradanex.core.cabinet.models.paymentlimits

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.common.utils.equalsTo

data class PaymentLimitation(
    val amountRange: AmountRange,
    val dailyPaymentLimit: PaymentLimit,
    val monthlyPaymentLimit: PaymentLimit,
    val currency: Currency
) : Parcelable {

    val minLimit: BigDecimal
        get() = amountRange.min

    val maxLimit: BigDecimal
        get() {
            var limit = amountRange.max

            // An unset max (-1) or one above a period limit is replaced by that limit's available amount
            listOf(monthlyPaymentLimit, dailyPaymentLimit)
                .forEach {
                    // With max 500, monthly available 300 and daily available 200, the monthly
                    // pass lowers the result to 300 and the daily pass lowers it to 200.
                    if (!limit.equalsTo(BigDecimal(-1)) && (!it.isThereLimit() || !it.isLimitExceeded(limit))) {
                        return@forEach
                    }
                    limit = it.availableAmount
                }
            return limit
        }

    /**
     * The checks run in the order min, monthly, daily, max, and the first failure is returned.
     * With max 500 and monthly available 400, an amount of 600 gives MONTHLY, not MAX.
     */
    fun isValidAmount(amount: BigDecimal): ErrorLimit =
        when {
            amountRange.isMinLimitExceeded(amount) -> ErrorLimit.MIN
            monthlyPaymentLimit.isLimitExceeded(amount) -> ErrorLimit.MONTHLY
            dailyPaymentLimit.isLimitExceeded(amount) -> ErrorLimit.DAILY
            amountRange.isMaxLimitExceeded(amount) -> ErrorLimit.MAX
            else -> ErrorLimit.NONE
        }

    enum class ErrorLimit {
        MIN, MAX, DAILY, MONTHLY, NONE;
    }

    /**
     * Reads the parts in the order writeToParcel writes them: range, daily, monthly, currency.
     * Swapping the two PaymentLimit reads would swap daily and monthly.
     */
    private constructor(parcel: Parcel) : this(
        AmountRange.CREATOR.createFromParcel(parcel),
        PaymentLimit.CREATOR.createFromParcel(parcel),
        PaymentLimit.CREATOR.createFromParcel(parcel),
        Currency.CREATOR.createFromParcel(parcel)

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        amountRange.writeToParcel(parcel, flags)
        dailyPaymentLimit.writeToParcel(parcel, flags)
        monthlyPaymentLimit.writeToParcel(parcel, flags)
        currency.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        val NONE = PaymentLimitation(
            AmountRange.NONE,
            PaymentLimit.NONE,
            PaymentLimit.NONE,
            Currency.NONE
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentLimitation> {
            override fun createFromParcel(parcel: Parcel): PaymentLimitation {
                return PaymentLimitation(parcel)
            }

            override fun newArray(size: Int): Array<PaymentLimitation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
