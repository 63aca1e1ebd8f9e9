/*
 * Identifies a payment group by a Code value plus two strings, unknownCode and name, which default
 * to empty, and carries it through Android Parcels. Because PaymentGroup is a data class,
 * PaymentGroup(Code.Unknown) equals NONE.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class PaymentGroup(val code: Code, val unknownCode: String = "", val name: String = "") :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentGroup> = Creator()

        /**
         * These const vals are compile-time constants inlined into Code's constructor calls, so
         * Code does not depend on the companion's initialization order.
         */
        private const val CREDIT_DEBIT_CARDS = "CreditDebitCards"
        val CreditDebitCards = PaymentGroup(Code.CreditDebitCards)
        private const val TRANSFER = "Transfer"
        val Transfer = PaymentGroup(Code.Transfer)

        val NONE =
            PaymentGroup(Code.Unknown,
                "",
                "")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the code's constant name, then unknownCode, then name. Creator reads them in that
     * order, and valueOf throws if a constant was renamed.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code.name)
        dest.writeString(unknownCode)
        dest.writeString(name)
    }

    enum class Code(val cName: String) {
        CreditDebitCards(CREDIT_DEBIT_CARDS),
        Transfer(TRANSFER),
        Unknown("");
    }

    class Creator : Parcelable.Creator<PaymentGroup> {
        override fun createFromParcel(parcel: Parcel): PaymentGroup {
            return PaymentGroup(
                Code.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<PaymentGroup?> {
            return arrayOfNulls(size)
        }
    }
}
