/*
 * Identifies the merchant of a payment by a code and keeps a free-text name for merchants that are
 * not recognised. It is Parcelable, writing the code name first and then unknownName.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class PaymentMerchant(
    val code: Code,
    val unknownName: String = ""
) : Parcelable {
    enum class Code(val cName: String) {
        Local(LOCAL),
        Unknown("")
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(code.name)
            writeString(unknownName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMerchant> = Creator()
        val NONE = PaymentMerchant(Code.Unknown, "")

        /**
         * With this constant empty, Local's cName is empty, the same as Unknown's.
         */
        private const val LOCAL = ""

        /**
         * A shared Local instance whose unknownName defaults to empty.
         */
        val Local = PaymentMerchant(Code.Local)
    }

    class Creator : Parcelable.Creator<PaymentMerchant> {
        override fun createFromParcel(parcel: Parcel): PaymentMerchant {
            // Reads the code and then the name, in write order; valueOf throws for a code name not
            // in Code.
            return PaymentMerchant(Code.valueOf(parcel.readString()!!), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PaymentMerchant?> {
            return arrayOfNulls(size)
        }
    }
}
