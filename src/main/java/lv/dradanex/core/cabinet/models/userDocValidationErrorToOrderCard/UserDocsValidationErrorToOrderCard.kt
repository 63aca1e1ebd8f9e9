/*
 * Carries a user-document validation error, made of an enum code plus the unknownCode and message
 * strings, across Android Parcels using hand-written Parcelable code. writeToParcel and
 * Creator.createFromParcel must agree on field order and types. NONE is a ready-made value with
 * Code.Unknown and empty strings.
 */
package lv.dradanex.core.cabinet.models.userDocValidationErrorToOrderCard

import android.os.Parcel
import android.os.Parcelable

data class UserDocsValidationErrorToOrderCard(
    val code: Code,
    val unknownCode: String = "",
    val message: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Writes the enum constant name (e.g. IdDocumentNotFound), not cName, because
            // createFromParcel rebuilds it with Code.valueOf, which matches constant names only.
            writeString(code.name)
            writeString(unknownCode)
            writeString(message)
        }
    }

    /**
     * cName holds each code's upper-snake string taken from the private companion constants. Only
     * the constant name is parcelled, so renaming a constant changes what valueOf must find.
     */
    enum class Code(val cName: String) {
        IdDocumentNotFound(ID_DOCUMENT_NOT_FOUND),
        IdDocumentInvalid(ID_DOCUMENT_INVALID),
        IdDocumentExpired(ID_DOCUMENT_EXPIRED),
        BillDocumentNotFound(BILL_DOCUMENT_NOT_FOUND),
        BillDocumentInvalid(BILL_DOCUMENT_INVALID),
        Unknown(""),
    }

    class Creator : Parcelable.Creator<UserDocsValidationErrorToOrderCard> {
        /**
         * Reads the three strings back in the same order writeToParcel wrote them. A name with no
         * matching constant makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel): UserDocsValidationErrorToOrderCard {
            return UserDocsValidationErrorToOrderCard(
                Code.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<UserDocsValidationErrorToOrderCard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDocsValidationErrorToOrderCard> = Creator()

        val NONE = UserDocsValidationErrorToOrderCard(
            code = Code.Unknown, unknownCode = "", message = ""
        )
        private const val ID_DOCUMENT_NOT_FOUND = "ID_DOCUMENT_NOT_FOUND"
        private const val ID_DOCUMENT_INVALID = "ID_DOCUMENT_INVALID"
        private const val ID_DOCUMENT_EXPIRED = "ID_DOCUMENT_EXPIRED"
        private const val BILL_DOCUMENT_NOT_FOUND = "BILL_DOCUMENT_NOT_FOUND"
        private const val BILL_DOCUMENT_INVALID = "BILL_DOCUMENT_INVALID"
    }
}
