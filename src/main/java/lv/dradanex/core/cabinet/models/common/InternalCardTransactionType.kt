/*
 * Wraps a card transaction kind as a Type enum plus an unknownName string, and lets Android pass
 * it between components as a Parcelable. Writing and reading a parcel both use the same order:
 * type name, then unknownName.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class InternalCardTransactionType(val type: Type, val unknownName: String = "") : Parcelable {
    companion object {
        private const val PURCHASE = "Purchase"
        private const val BALANCE_FEE_VIEWING = "BalanceFeeViewing"
        private const val REVERSE_PURCHASE = "ReversePurchase"
        private const val CASH = "Cash"
        private const val CREDIT_PURCHASE = "CreditPurchase"
        val NONE = InternalCardTransactionType(Type.Unknown)

        @JvmField
        val CREATOR: Parcelable.Creator<InternalCardTransactionType> = Creator()
    }

    class Creator : Parcelable.Creator<InternalCardTransactionType> {
        /**
         * Type.valueOf needs the constant name (for example "ReversePurchase"), not tName. An
         * unmatched name throws, and `!!` throws if either string is null.
         */
        override fun createFromParcel(source: Parcel) = InternalCardTransactionType(Type.valueOf(source.readString()!!), source.readString()!!)
        override fun newArray(size: Int): Array<InternalCardTransactionType?> = arrayOfNulls(size)
    }

    /**
     * tName holds each kind's text label; Unknown, used by NONE, has an empty label.
     */
    enum class Type(val tName: String) {
        Purchase(PURCHASE),
        BalanceFeeViewing(BALANCE_FEE_VIEWING),
        ReversePurchase(REVERSE_PURCHASE),
        Cash(CASH),
        CreditPurchase(CREDIT_PURCHASE),
        Unknown("")
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This writes the enum constant's name rather than tName, so Creator can rebuild the value
        // with Type.valueOf.
        dest.writeString(type.name)
        dest.writeString(unknownName)
    }
}
