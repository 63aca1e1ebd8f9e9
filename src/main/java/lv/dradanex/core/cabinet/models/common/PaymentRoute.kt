/*
 * Models a payment route as one of a fixed set of Route values, each with a code string, plus a
 * spare unknownCode for codes the enum lacks, and makes it Parcelable. Its layout mirrors
 * PaymentType, with Gate and Sepa as extra routes; the parcel holds the constant's name and then
 * unknownCode, and Creator reads them back in that order.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class PaymentRoute(
    val route: Route,
    val unknownCode: String = ""
) : Parcelable {

    enum class Route(val rCode: String) {
        WireTransfer(WIRE_TRANSFER),
        Decta(DECTA),
        Transfer(TRANSFER),
        LB(CONST_LB),
        Manual(MANUAL),
        Rietumu(RIETUMU),
        Tax(TAX),
        Gate(GATE),
        Sepa(SEPA),
        CreditDebitCards(CREDIT_DEBIT_CARDS),
        Unknown("");
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentRoute> = Creator()

        private const val WIRE_TRANSFER = "WireTransfer"
        private const val DECTA = "Decta"
        private const val TRANSFER = "Transfer"
        private const val CONST_LB = "LB"
        private const val MANUAL = "Manual"
        private const val RIETUMU = "Rietumu"
        private const val TAX = "Tax"
        private const val GATE = "Gate"
        private const val SEPA = "SEPA"
        private const val CREDIT_DEBIT_CARDS = "CreditDebitCards"

        val NONE = PaymentRoute(
            Route.Unknown
        )

        val Gate = PaymentRoute(
            Route.Gate
        )

        val Decta = PaymentRoute(
            Route.Decta
        )

        val Transfer = PaymentRoute(
            Route.Transfer
        )

        val WireTransfer = PaymentRoute(
            Route.WireTransfer
        )

        val CreditDebitCards = PaymentRoute(
            Route.CreditDebitCards
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The Kotlin name is written, not rCode; for Sepa the two differ (name Sepa, code SEPA),
        // so a code string cannot be passed to enumValueOf in its place.
        writeString(route.name)
        writeString(unknownCode)
    }

    class Creator : Parcelable.Creator<PaymentRoute> {
        override fun newArray(size: Int): Array<PaymentRoute?> = arrayOfNulls(size)
        /**
         * enumValueOf throws IllegalArgumentException if the name matches no Route, and each !!
         * throws when a string reads back null.
         */
        override fun createFromParcel(source: Parcel) =
            PaymentRoute(
                route = enumValueOf(source.readString()!!),
                unknownCode = source.readString()!!
            )
    }
}
