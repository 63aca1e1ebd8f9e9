/*
 * Holds one key–value detail of a template, and its boolean getters check the detail kind without
 * comparing enum values.
 */
package lv.dradanex.core.cabinet.models.templates

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DetailTemplate(
    val detail: Detail,
    val value: String,
    val unknownKey: String = ""
) : Parcelable {

    /**
     * dKey is the string that Template.compareDetails sorts details by.
     */
    enum class Detail(val dKey: String) {
        FromAccount(FROM_ACCOUNT),
        ToAccount(TO_ACCOUNT),
        TransferType(TRANSFER_TYPE),
        Note(NOTE),
        Unknown("")
    }
    val isFromAccount: Boolean
        get() = detail == Detail.FromAccount
    val isToAccount: Boolean
        get() = detail == Detail.ToAccount
    val isTransferType: Boolean
        get() = detail == Detail.TransferType
    val isNote: Boolean
        get() = detail == Detail.Note
    companion object {
        private const val FROM_ACCOUNT = "fromAccount"
        private const val TO_ACCOUNT = "toAccount"
        private const val TRANSFER_TYPE = "transferType"
        private const val NOTE = "note"
        /**
         * Placeholder with the Unknown kind and an empty value and unknownKey.
         */
        val NONE = DetailTemplate(Detail.Unknown, "", "")
    }
}
