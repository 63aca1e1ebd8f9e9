/*
 * Models one labelled payment detail (its type, the raw key text and its value) and sorts raw
 * key/value pairs into types using case-insensitive regexes. Card-form types also check the value
 * against an expected one. Type.matches does the sorting, the is* helpers test the assigned type,
 * and the list extensions pull a usable card number out of a list of details. Instances are passed
 * as Parcelables: writeToParcel writes the type name, key and info in that order, and Creator
 * reads them back in the same order.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class PaymentInfo(
    val type: Type,
    val key: String,
    val info: String
) : Parcelable {

    enum class Type(
        val kNameRegex: String = "",
        val infoValue: String = ""
    ) {
        /**
         * Both card entries share the key pattern and differ only by expected value, so key "Card
         * form type" with value "plastic" matches PhysicalCard but not VirtualCard.
         */
        VirtualCard(kCardFormTypeRegex, kVirtualCard),
        PhysicalCard(kCardFormTypeRegex, kPhysicalCard),
        SenderName(kSenderNameRegex),
        SenderAccount(kSenderAccountRegex),
        SenderBIC(kSenderBIC),
        SenderBankName(kSenderBankName),
        SenderCountry(kSenderCountry),
        SenderAddress(kSenderAddress),
        BeneficiaryName(kBeneficiaryNameRegex),
        BeneficiaryAccount(kBeneficiaryAccountRegex),
        BeneficiaryBankName(kBeneficiaryBankName),
        BeneficiaryCountry(kBeneficiaryCountry),
        BeneficiaryAddress(kBeneficiaryAddress),
        FinancialInstituteIBAN(kFinInstituteIBAN),
        FinancialInstituteSWIFT(kFinInstituteSWIFT),
        CardNumber(kCardNumber),
        OrderNumber(kOrderNumber),
        PaymentDetails(kPaymentDetails),
        Comment(kComment),
        /**
         * Unknown has a blank pattern, so matches always returns false for it; it is the type used
         * by NONE.
         */
        Unknown();

        // The key must match the name pattern; if an info value is set, the value must also equal it (ignoring case).
        fun matches(key: String?, value: String?): Boolean {
            // A null or blank key gives false before any regex runs, and the pattern is compiled
            // again on every call.
            return (key?.let { !it.isBlank() } == true && kNameRegex.isNotBlank() && kNameRegex.toRegex(RegexOption.IGNORE_CASE).matches(key)) &&
                    !(infoValue.isNotBlank() && !infoValue.equals(value, true)) ||
                    (key?.let { !it.isBlank() } == true && kNameRegex.isNotBlank() && kNameRegex.toRegex(RegexOption.IGNORE_CASE).matches(key)) &&
                    infoValue.isBlank()
        }
    }

    fun isByVirtualCard() = type == Type.VirtualCard
    fun isByPhysicalCard() = type == Type.PhysicalCard
    fun isSenderName() = type == Type.SenderName
    fun isSenderBic() = type == Type.SenderBIC
    fun isSenderAddress() = type == Type.SenderAddress
    fun isBeneficiaryName() = type == Type.BeneficiaryName
    fun isBeneficiaryBankName() = type == Type.BeneficiaryBankName
    fun isSenderAccount() = type == Type.SenderAccount
    fun isBeneficiaryAccount() = type == Type.BeneficiaryAccount
    fun isOrderNumber() = type == Type.OrderNumber
    fun isPaymentDetails() = type == Type.PaymentDetails
    fun isFinInstituteIBAN() = type == Type.FinancialInstituteIBAN
    fun isComment() = type == Type.Comment

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(type.name)
            writeString(key)
            writeString(info)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentInfo> = Creator()
        val NONE = PaymentInfo(Type.Unknown, "", "")

        private const val kCardFormTypeRegex = "^card\\s?form\\s?type$"
        private const val kVirtualCard = "Virtual"
        private const val kPhysicalCard = "Plastic"

        /**
         * Patterns are applied with IGNORE_CASE in matches, so "Sender's name", "senders name x"
         * and a plain "Sender" all fit this one.
         */
        private const val kSenderNameRegex = "^sender(('?s)?(\\sname).*)?$"
        private const val kSenderAccountRegex = "^sender(('?s)?(\\sbank)?\\saccount)$"
        private const val kSenderBIC = "^sender(('?s)?\\sbic)$"
        private const val kSenderBankName = "^sender(('?s)?\\sbank(\\sname)?)$"
        private const val kSenderCountry = "^sender(('?s)?\\scountry)$"
        private const val kSenderAddress = "^sender(('?s)?\\saddress)$"

        private const val kBeneficiaryNameRegex = "^beneficiary(('?s)?(\\sname).*)?$"
        private const val kBeneficiaryCountry = "^beneficiary(('?s)?\\scountry)$"
        private const val kBeneficiaryAddress = "^beneficiary(('?s)?\\saddress)$"
        private const val kBeneficiaryAccountRegex = "^beneficiary(('?s)?(\\sbank)?\\saccount)$"
        private const val kBeneficiaryBankName = "^beneficiary(('?s)?\\sbank(\\sname)?)$"
        /**
         * Either spelling of the first word is accepted, for example "Financial institute: IBAN".
         */
        private const val kFinInstituteIBAN = "^(financial|finantional)\\sinstitute:\\siban$"
        private const val kFinInstituteSWIFT = "^(financial|finantional)\\sinstitute:\\sswift$"
        private const val kCardNumber = "^card\\s?number$"
        private const val kOrderNumber = "^order\\s?number$"
        private const val kPaymentDetails = "^payment\\s?details$"
        private const val kComment = "^comment$"

        // A blank value or a fully masked 16-character number counts as empty.
        fun List<PaymentInfo>.getNotEmptyCardNumberValue(): String? {
            // Only the first CardNumber entry is considered, so later ones are ignored even when
            // the first counts as empty.
            val ret = firstOrNull { it.type == Type.CardNumber }
            return if (ret == null || ret.info.isBlank() || ret.info.length == 16 && Regex("\\*{16}").find(ret.info) != null) null else ret.info
        }

        fun List<PaymentInfo>.getCardNumber(): String? {
            val cardNumber = getNotEmptyCardNumberValue() ?: return null
            // Takes the first run of optional digits, optional asterisks and at least one digit,
            // so "No. 1234********5678" gives "1234********5678".
            return Regex("\\d*\\**\\d+").find(cardNumber)?.value
        }

        fun List<PaymentInfo>.getShortCardNumber(): String? {
            val cardNumber = getCardNumber() ?: return null
            // Only a 16-character extracted number is shortened, for example "1234********5678"
            // becomes "**5678"; any other length gives null.
            return if (cardNumber.length == 16) {
                "**${cardNumber.takeLast(4)}"
            } else {
                null
            }
        }
    }

    class Creator : Parcelable.Creator<PaymentInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentInfo {
            // Reads must follow the write order; valueOf throws IllegalArgumentException for a
            // name not in Type, and !! throws if a string is null.
            return PaymentInfo(Type.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PaymentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
