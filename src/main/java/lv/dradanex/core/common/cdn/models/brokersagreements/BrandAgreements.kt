/*
 * Carries a list of BrokerAgreements across a Parcel. It writes a count, then each broker's fields
 * inline, and rebuilds the list in that same order through BrokerAgreements.CREATOR. NONE is the
 * empty instance.
 */
package lv.dradanex.core.common.cdn.models.brokersagreements

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class BrandAgreements(
    val brokers:List<BrokerAgreements>
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size prefix tells createFromParcel how many brokers to read. An empty list writes
        // only 0.
        parcel.writeInt(brokers.size)
        for (broker in brokers) {
            broker.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BrandAgreements> {
        override fun createFromParcel(parcel: Parcel): BrandAgreements {
            val size = parcel.readInt()
            val brokers = ArrayList<BrokerAgreements>(size)
            for (i in 0 until size) {
                // Each call consumes exactly one broker's fields, so the reads must mirror the
                // writeToParcel order.
                brokers.add(BrokerAgreements.CREATOR.createFromParcel(parcel))
            }
            return BrandAgreements(brokers)
        }

        override fun newArray(size: Int): Array<BrandAgreements?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandAgreements> = Creator()

        val NONE = BrandAgreements(brokers = listOf())
    }
}
