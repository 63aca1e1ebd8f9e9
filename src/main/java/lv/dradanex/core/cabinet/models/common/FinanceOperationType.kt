/*
 * Wraps a finance operation kind as a Type enum plus an unknownName string, with shared presets
 * and a balance direction, and lets Android pass it as a Parcelable. writeToParcel and Creator
 * must keep the same field order: type name first, then unknownName.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class FinanceOperationType(val type: Type, val unknownName: String = "") : Parcelable {
    companion object {
        private const val ADD = "Add"
        private const val NOTICE = "Notice"
        private const val WITHDRAW = "Withdraw"
        val NONE = FinanceOperationType(Type.Unknown)

        val Add = FinanceOperationType(Type.Add)
        val Withdraw = FinanceOperationType(Type.Withdraw)

        @JvmField
        val CREATOR: Parcelable.Creator<FinanceOperationType> = Creator()
    }

    class Creator : Parcelable.Creator<FinanceOperationType> {
        /**
         * Fields are read in the order writeToParcel wrote them. Type.valueOf matches the constant
         * name (for example "Notice"), not tName, and throws if no constant has that name.
         */
        override fun createFromParcel(source: Parcel) = FinanceOperationType(Type.valueOf(source.readString()!!), source.readString()!!)
        override fun newArray(size: Int): Array<FinanceOperationType?> = arrayOfNulls(size)
    }

    /**
     * tName holds each kind's text label; Unknown has an empty label.
     */
    enum class Type(val tName: String) {
        Add(ADD),
        Notice(NOTICE),
        Withdraw(WITHDRAW),
        Unknown("")
    }

    /**
     * Add and Notice map to Credit, while Withdraw and Unknown fall through to Debit, so NONE
     * yields Debit.
     */
    val balanceOperationType get() =
        when (type) {
            Type.Add,
            Type.Notice -> BalanceOperationType.Credit
            else -> BalanceOperationType.Debit
        }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(unknownName)
    }
}
