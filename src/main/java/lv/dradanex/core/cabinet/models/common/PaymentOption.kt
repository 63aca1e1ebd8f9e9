/*
 * Models a payment option as one of a fixed set of Option values, each pairing a code string with
 * a display name, plus two spare strings for a code and name the enum does not cover, and lets it
 * cross Android Parcels. The companion holds the code and name constants the enum entries read,
 * the CREATOR that rebuilds an instance, and shared presets. writeToParcel and
 * Creator.createFromParcel must handle the same three strings in the same order.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

/**
 * unknownCode and unknownName default to empty, so the presets give only the option; as a data
 * class, instances with equal fields are equal, so a value built from Option.Unknown alone equals
 * NONE.
 */
data class PaymentOption(
    val option: Option,
    val unknownCode: String = "",
    val unknownName: String = ""
) : Parcelable {

    /**
     * oCode and oName are kept apart from the constant's Kotlin name; for most entries all three
     * match, but CardReplace, CardIssue and BalanceReset have a display name with a space, e.g.
     * code CardReplace, name Card Replace.
     */
    enum class Option(
        val oCode: String,
        val oName: String
    ) {
        CardReplace(CARD_REPLACE_CODE, CARD_REPLACE_NAME),
        CardIssue(CARD_ISSUE_CODE, CARD_ISSUE_NAME),
        WireTransfer(WIRE_TRANSFER_CODE, WIRE_TRANSFER_NAME),
        BalanceReset(BALANCE_RESET_CODE, BALANCE_RESET_NAME),
        Bonus(BONUS_CODE, BONUS_NAME),
        Deposit(DEPOSIT_CODE, DEPOSIT_NAME),
        Withdrawal(WITHDRAWAL_CODE, WITHDRAWAL_NAME),
        Transfer(TRANSFER_CODE, TRANSFER_NAME),
        Demo(DEMO_CODE, DEMO_NAME),
        Expenses(EXPENSES_CODE, EXPENSES_NAME),
        TARGET2(TARGET2_CODE, TARGET2_NAME),
        SEPA(SEPA_CODE, SEPA_NAME),
        Fee(FEE_CODE, FEE_NAME),
        Tax(TAX_CODE, TAX_NAME),
        Internal(INTERNAL_CODE, INTERNAL_NAME),
        External(EXTERNAL_CODE, EXTERNAL_NAME),
        Card(CARD_CODE, CARD_NAME),
        MasterCard(MASTERCARD_CODE, MASTERCARD_NAME),
        Visa(VISA_CODE, VISA_NAME),
        CreditDebitCards(CREDIT_DEBIT_CARDS_CODE, CREDIT_DEBIT_CARDS_NAME),
        Unknown("", "");
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentOption> = Creator()

        private const val CARD_REPLACE_CODE = "CardReplace"
        private const val CARD_REPLACE_NAME = "Card Replace"
        private const val CARD_ISSUE_CODE = "CardIssue"
        private const val CARD_ISSUE_NAME = "Card Issue"
        private const val WIRE_TRANSFER_CODE = "WireTransfer"
        private const val WIRE_TRANSFER_NAME = "WireTransfer"
        private const val BALANCE_RESET_CODE = "BalanceReset"
        private const val BALANCE_RESET_NAME = "Balance Reset"
        private const val BONUS_CODE = "Bonus"
        private const val BONUS_NAME = "Bonus"
        private const val DEPOSIT_CODE = "Deposit"
        private const val DEPOSIT_NAME = "Deposit"
        private const val WITHDRAWAL_CODE = "Withdrawal"
        private const val WITHDRAWAL_NAME = "Withdrawal"
        private const val TRANSFER_CODE = "Transfer"
        private const val TRANSFER_NAME = "Transfer"
        private const val DEMO_CODE = "Demo"
        private const val DEMO_NAME = "Demo"
        private const val EXPENSES_CODE = "Expenses"
        private const val EXPENSES_NAME = "Expenses"
        private const val TARGET2_CODE = "TARGET2"
        private const val TARGET2_NAME = "TARGET2"
        private const val SEPA_CODE = "SEPA"
        private const val SEPA_NAME = "SEPA"
        private const val FEE_CODE = "Fee"
        private const val FEE_NAME = "Fee"
        private const val TAX_CODE = "Tax"
        private const val TAX_NAME = "Tax"
        private const val INTERNAL_CODE = "Internal"
        private const val INTERNAL_NAME = "Internal"
        private const val EXTERNAL_CODE = "External"
        private const val EXTERNAL_NAME = "External"
        private const val CARD_CODE = "Card"
        private const val CARD_NAME = "Card"
        private const val MASTERCARD_CODE = "MasterCard"
        private const val MASTERCARD_NAME = "MasterCard"
        private const val VISA_CODE = "Visa"
        private const val VISA_NAME = "Visa"
        private const val CREDIT_DEBIT_CARDS_CODE = "CreditDebitCards"
        private const val CREDIT_DEBIT_CARDS_NAME = "CreditDebitCards"

        /**
         * Shared immutable presets; each leaves both unknown strings at their defaults.
         */
        val NONE = PaymentOption(
            Option.Unknown
        )

        val MasterCard = PaymentOption(
            Option.MasterCard
        )

        val External = PaymentOption(
            Option.External
        )

        val Visa = PaymentOption(
            Option.Visa
        )

        val Sepa = PaymentOption(
            Option.SEPA
        )

        val CreditDebitCards = PaymentOption(
            Option.CreditDebitCards
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The constant's Kotlin name is written, not oCode, so renaming an enum constant changes
        // the stored string and a reader that expects the old name fails.
        writeString(option.name)
        writeString(unknownCode)
        writeString(unknownName)
    }

    class Creator : Parcelable.Creator<PaymentOption> {
        override fun newArray(size: Int): Array<PaymentOption?> = arrayOfNulls(size)
        /**
         * Reads the three strings in the order writeToParcel wrote them; enumValueOf throws
         * IllegalArgumentException when the first string matches no Option name, and each !!
         * throws if a string reads back null.
         */
        override fun createFromParcel(source: Parcel) =
            PaymentOption(
                option = enumValueOf(source.readString()!!),
                unknownCode = source.readString()!!,
                unknownName = source.readString()!!
            )
    }
}
