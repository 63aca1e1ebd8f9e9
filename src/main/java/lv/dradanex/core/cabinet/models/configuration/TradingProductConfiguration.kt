/*
 * Carries one trading product's settings between Android components through a Parcel.
 * writeToParcel writes the fields in a fixed sequence: booleans as 1 or 0, each list as a size
 * followed by its elements, and the enum by its name. The nested Creator reads them back in that
 * same sequence to rebuild the object.
 */
package lv.dradanex.core.cabinet.models.configuration

import android.os.Parcel
import android.os.Parcelable
import lv.dradanex.core.cabinet.models.account.Leverage
import lv.dradanex.core.cabinet.models.common.Currency

/**
 * Every property except partnerProductType is a var, so a shared instance such as NONE can be
 * changed by whoever holds it.
 */
data class TradingProductConfiguration(
    var allowAgent: Boolean,
    var allowPromotion: Boolean,
    var code: String,
    var currencies: List<Currency>,
    var isAgreementRequired: Boolean,
    var isCompetitionRequired: Boolean,
    var isDemo: Boolean,
    var isMultiCurrency: Boolean,
    var isVisible: Boolean,
    var leverages: List<Leverage>,
    var name: String,
    var order: Int,
    var tradingGroups: List<TradingGroup>,
    var demoBalance: List<String>,
    var tradingPlatformType: String,
    var tradingPlatformUrl: String,
    var hideLeverage: Boolean,
    var tradingProductType: String,
    val partnerProductType: PlatformType) : Parcelable {

    class Creator : Parcelable.Creator<TradingProductConfiguration> {
        override fun createFromParcel(parcel: Parcel): TradingProductConfiguration {
            // Arguments are read by position, in the exact order writeToParcel writes them.
            // Reordering one side without the other shifts every later read onto the wrong field.
            return TradingProductConfiguration(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                List(parcel.readInt()) { Currency.CREATOR.createFromParcel(parcel) },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                List(parcel.readInt()) { Leverage.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readInt(),
                List(parcel.readInt()) { TradingGroup.CREATOR.createFromParcel(parcel) },
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                PlatformType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<TradingProductConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TradingProductConfiguration> = Creator()

        /**
         * This blank placeholder sets hideLeverage to true while every other boolean is false, and
         * its partnerProductType is QuameLio.
         */
        val NONE = TradingProductConfiguration(false, false, "", emptyList(), false, false, false, false, false, emptyList(),
                "", 0, emptyList(), emptyList(), "", "", true, "", PlatformType.QuameLio);
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.allowAgent) 1 else 0)
        dest.writeInt(if (this.allowPromotion) 1 else 0)
        dest.writeString(this.code)
        // This size prefix tells createFromParcel how many Currency records to read.
        dest.writeInt(this.currencies.size)
        this.currencies.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(if (this.isAgreementRequired) 1 else 0)
        dest.writeInt(if (this.isCompetitionRequired) 1 else 0)
        dest.writeInt(if (this.isDemo) 1 else 0)
        dest.writeInt(if (this.isMultiCurrency) 1 else 0)
        dest.writeInt(if (this.isVisible) 1 else 0)
        dest.writeInt(this.leverages.size)
        this.leverages.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(this.name)
        dest.writeInt(this.order)
        dest.writeInt(this.tradingGroups.size)
        this.tradingGroups.forEach { it.writeToParcel(dest, flags) }
        // The list is written as strings so createStringArrayList can read it back whole.
        dest.writeStringList(this.demoBalance)
        dest.writeString(this.tradingPlatformType)
        dest.writeString(this.tradingPlatformUrl)
        dest.writeInt(if (this.hideLeverage) 1 else 0)
        dest.writeString(this.tradingProductType)
        // The enum is stored by its constant name, so renaming a PlatformType constant breaks
        // reading any parcel that holds the old name.
        dest.writeString(this.partnerProductType.name)
    }
}
