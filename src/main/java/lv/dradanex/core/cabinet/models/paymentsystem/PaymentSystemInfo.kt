/*
 * Groups a payment system, its fee, its limits and the payment currency into one Parcelable value.
 */
package lv.dradanex.core.cabinet.models.paymentsystem

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.paymentlimits.PaymentLimitation

@Parcelize
data class PaymentSystemInfo(
    val paymentSystem: PaymentSystem,
    val paymentFee: PaymentFee,
    val paymentLimitation: PaymentLimitation,
    val currencyOfPayment: Currency
) : Parcelable {
companion object {
    /**
     * Empty default built from each component's own NONE, so every field holds a non-null
     * placeholder.
     */
    val NONE = PaymentSystemInfo(
        PaymentSystem.NONE,
        PaymentFee.NONE,
        PaymentLimitation.NONE,
        Currency.NONE
    )
}
}
