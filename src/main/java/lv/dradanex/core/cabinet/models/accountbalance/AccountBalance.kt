/*
 * Carries one account's balance in one currency between Android components by flattening it into a
 * Parcel and rebuilding it from there. writeToParcel and CREATOR.createFromParcel must handle the
 * six fields in the same order. The amounts and the account id travel as Java-serialized objects,
 * while both currency fields use Currency's own parcel code.
 */
package lv.dradanex.core.cabinet.models.accountbalance

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.util.UUID
import lv.dradanex.core.cabinet.models.common.Currency

data class AccountBalance (
    val available: BigDecimal,
    val reserved: BigDecimal,
    val currency: Currency,
    val accountId: UUID,
    val currencyRate: BigDecimal,
    val defaultDomainCurrencyCode: Currency,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountBalance> {
            // Reads fields in exactly the order writeToParcel wrote them. Any mismatch would shift
            // every later read, so the casts would fail or amounts would land in the wrong fields.
            override fun createFromParcel(parcel: Parcel) =
                AccountBalance(
                    parcel.readSerializable() as BigDecimal,
                    parcel.readSerializable() as BigDecimal,
                    Currency.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as UUID,
                    parcel.readSerializable() as BigDecimal,
                    Currency.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int) = arrayOfNulls<AccountBalance?>(size)
        }

        // Sentinel for a missing balance: negative amounts, empty id and no currency
        val NONE = AccountBalance(
            BigDecimal(-1),
            BigDecimal(-1),
            Currency.NONE,
            UUID(0, 0),
            BigDecimal(-1),
            Currency.NONE,
        )
    }

    /**
     * Zero means the parcel carries no special content such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(available)
        parcel.writeSerializable(reserved)
        currency.writeToParcel(parcel, flags)
        parcel.writeSerializable(accountId)
        parcel.writeSerializable(currencyRate)
        defaultDomainCurrencyCode.writeToParcel(parcel, flags)
    }
}
