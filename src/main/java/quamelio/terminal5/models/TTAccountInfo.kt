/*
 * Holds one trading account's server, login, credentials and settings as a Parcelable data class.
 * It also provides an empty NONE value, a lookup from a one-character type code to AccountType, a
 * display login and a choice of numeric formatter. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order. Enums travel as their names, the date as a Serializable and
 * booleans as ints.
 */
package quamelio.terminal5.models

import android.os.Parcel
import android.os.Parcelable
import fxopen.mobile.trader.R
import java.util.Date
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter

data class TTAccountInfo(

    val ttServerUrl: String,
    val ttServerName: String,
    val login: String,
    val accountID: String,
    val userName: String,
    val accountType: AccountType,
    val accountDescription: String = "",

    val uUID: String,
    val accountApiType: AccountApiType,
    val password: String,
    val cabinetAccountNumber: String,
    val cabinetMainNumber: String,
    val email: String = "",
    val currencyName: String,
    val leverage: Int,
    val registrationDate: Date? = null,
    val lastUsageTime: Long,
    val investorLoginFlag: Boolean,
    val accountValidFlag: Boolean,
    val pushNotificationEnabled: Boolean

) : Parcelable {

    companion object {

        private const val GROSS = 'G'
        private const val NET = 'N'
        private const val CASH = 'C'

        /**
         * Arguments are positional in constructor order: all strings are empty, the type is
         * Unknown, the API type is CABINET, leverage and lastUsageTime are 0, and all three flags
         * are false.
         */
        val NONE: TTAccountInfo =
            TTAccountInfo("", "", "", "", "",
                AccountType.Unknown, "", "", AccountApiType.CABINET, "", "",
                "", "", "", 0, null, 0, false, false, false)

        // Falls back to Unknown when no type has the given id
        fun getTypeById(id: Char): AccountType =
            AccountType.entries.firstOrNull { it.id == id } ?: AccountType.Unknown

        @JvmField
        val CREATOR: Parcelable.Creator<TTAccountInfo> = Creator()
    }

    /**
     * id is the code matched by getTypeById, and nameOfType is a string resource id. Because
     * Unknown's id is a space, getTypeById(' ') also returns Unknown.
     */
    enum class AccountType constructor(val id: Char, val nameOfType: Int) {
        Gross(GROSS, R.string.ui_gross),
        Net(NET, R.string.ui_net),
        Cash(CASH, R.string.ui_cash),
        Unknown(' ', R.string.ui_status_unknown)
    }

    /**
     * Falls back to accountID when login is empty or whitespace only; for example, login "  "
     * returns accountID.
     */
    val accountLogin: String
        get() =
            if(login.isBlank()) accountID else login

    /**
     * Net and Gross accounts format by their currencyName, while Cash and Unknown accounts use
     * Formatters.get(8).
     */
    fun getFormatter(): NumericFormatter {
        return if (accountType == AccountType.Net || accountType == AccountType.Gross)
            Formatters.getByCurrency(null, currencyName)
        else
            Formatters.get(8)
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(ttServerUrl)
        parcel.writeString(ttServerName)
        parcel.writeString(login)
        parcel.writeString(accountID)
        parcel.writeString(userName)
        // Written by enum name and restored with valueOf, so renaming a constant makes older
        // parcels throw IllegalArgumentException on read.
        parcel.writeString(accountType.name)
        parcel.writeString(accountDescription)
        parcel.writeString(uUID)
        parcel.writeString(accountApiType.name)
        parcel.writeString(password)
        parcel.writeString(cabinetAccountNumber)
        parcel.writeString(cabinetMainNumber)
        parcel.writeString(email)
        parcel.writeString(currencyName)
        parcel.writeInt(leverage)
        // May be null; the reader casts the result back to Date?.
        parcel.writeSerializable(registrationDate)
        parcel.writeLong(lastUsageTime)
        // Written as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if(investorLoginFlag) 1 else 0)
        parcel.writeInt(if(accountValidFlag) 1 else 0)
        parcel.writeInt(if(pushNotificationEnabled) 1 else 0)
    }


    class Creator : Parcelable.Creator<TTAccountInfo> {
        override fun createFromParcel(parcel: Parcel): TTAccountInfo {
            // Reads values in exactly the order writeToParcel wrote them; a change in either order
            // shifts every later field.
            return TTAccountInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                AccountType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                AccountApiType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readSerializable() as Date?,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                )
        }

        /**
         * Returns an array of nulls sized for the framework to fill.
         */
        override fun newArray(size: Int): Array<TTAccountInfo?> {
            return arrayOfNulls(size)
        }
    }

}
