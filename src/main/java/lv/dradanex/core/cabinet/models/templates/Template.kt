/*
 * Holds a saved payment template whose details are a list of DetailTemplate entries, and its
 * getters read single values from that list by kind.
 */
package lv.dradanex.core.cabinet.models.templates

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import java.util.Date

@Parcelize
data class Template(
    val created: Date,
    val modified: Date,
    val details: List<DetailTemplate>,
    val id: String,
    val isDefault: Boolean,
    val isWhitelisted: Boolean,
    val name: String,
    val paymentOption: PaymentOption,
    val paymentRoute: PaymentRoute,
    val paymentType: PaymentType
) : Parcelable {

    /**
     * Lists of different sizes give false at once. Otherwise both lists are sorted by dKey and
     * compared with data-class equality, so order across kinds doesn't matter. Because the sort is
     * stable, repeated kinds must still appear in the same order.
     */
    fun compareDetails(otherDetails: List<DetailTemplate>): Boolean {
        if (details.size != otherDetails.size) {
            return false
        }
        return otherDetails.sortedBy { detail -> detail.detail.dKey } ==
                details.sortedBy { detail -> detail.detail.dKey }
    }

    /**
     * If no Note exists, this returns an empty string rather than null. If a kind repeats, the
     * first match wins here and in the getters below.
     */
    val comment: String
        get() = details.firstOrNull { detail -> detail.isNote }?.value ?: ""
    val fromAccount: String?
        get() = details.firstOrNull { detail -> detail.isFromAccount }?.value
    val toAccount: String?
        get() = details.firstOrNull { detail -> detail.isToAccount }?.value
    val transferType: String?
        get() = details.firstOrNull { detail -> detail.isTransferType }?.value
}
