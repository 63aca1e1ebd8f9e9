/*
 * Models a payment type as one of a fixed set of Type values with code strings, plus a spare
 * unknownCode, and makes it Parcelable. It writes the enum constant's name and then unknownCode,
 * and Creator must read them in that same order; NONE and the other companion values are shared
 * presets built with the default unknownCode.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class PaymentType(
    val type: Type,
    val unknownCode: String = ""
) : Parcelable {

    enum class Type(val tCode: String) {
        WireTransfer(WIRE_TRANSFER),
        Decta(DECTA),
        Transfer(TRANSFER),
        LB(CONST_LB),
        Manual(MANUAL),
        Rietumu(RIETUMU),
        Tax(TAX),
        CreditDebitCards(CREDIT_DEBIT_CARDS),
        Unknown("");
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentType> = Creator()

        private const val WIRE_TRANSFER = "WireTransfer"
        private const val DECTA = "Decta"
        private const val TRANSFER = "Transfer"
        private const val CONST_LB = "LB"
        private const val MANUAL = "Manual"
        private const val RIETUMU = "Rietumu"
        private const val TAX = "Tax"
        private const val CREDIT_DEBIT_CARDS = "CreditDebitCards"

        val NONE = PaymentType(
            Type.Unknown
        )

        val Decta = PaymentType(
            Type.Decta
        )

        val Transfer = PaymentType(
            Type.Transfer
        )

        val WireTransfer = PaymentType(
            Type.WireTransfer
        )

        val CreditDebitCards = PaymentType(
            Type.CreditDebitCards
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type.name)
        writeString(unknownCode)
    }

    class Creator : Parcelable.Creator<PaymentType> {
        override fun newArray(size: Int): Array<PaymentType?> = arrayOfNulls(size)
        /**
         * enumValueOf matches the written constant name exactly and throws
         * IllegalArgumentException on any other string; each !! throws if a string reads back
         * null.
         */
        override fun createFromParcel(source: Parcel) =
            PaymentType(
                type = enumValueOf(source.readString()!!),
                unknownCode = source.readString()!!
            )
    }
}
