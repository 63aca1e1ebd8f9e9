/*
 * Holds one merchant's data: a spending category, an integer code, a name, a country and a city,
 * and lets it pass through Android Parcels. The companion keeps one private list of integer codes
 * per category. The nested CategoryTransaction enum binds each constant to one of those lists
 * through listCodes, so the lists must already be set when the enum's constants are built.
 * writeToParcel and Creator.createFromParcel must write and read the same five values in the same
 * order.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals and hashCode use all five properties, so two instances with the same
 * code but a different city are not equal.
 */
data class MerchantCategory(
    val category: CategoryTransaction,
    val code: Int,
    val name: String,
    val country: String,
    val city: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MerchantCategory> = Creator()

        /**
         * Each of the 25 lists below is passed to exactly one CategoryTransaction constant.
         * Editing a list changes that constant's listCodes, and a new list does nothing until a
         * constant takes it.
         */
        private val atmCardTransaction = listOf(6011)
        private val autoCardTransaction = listOf(
            7531,
            7535,
            7538,
            8675,
            5533,
            5532,
            7512,
            7542,
            5511,
            5521,
            5571,
            5561,
            1761,
            7534,
        )
        private val aviaCardTransaction = listOf(4511, 4582)
        private val cafesAndRestaurantsCardTransaction = listOf(5462, 5441, 5811, 5813, 5812, 5814)
        private val charityCardTransaction = listOf(8398)
        private val childrenCardTransaction = listOf(8351, 5641, 8211, 5945)
        private val educationCardTransaction = listOf(8220, 8241, 7911, 8299, 8249, 8244)
        private val entertainmentCardTransaction = listOf(7996,
            5971,
            7929,
            7995,
            7932,
            7933,
            7333,
            7997,
            7298,
            7297,
            7832,
            7922,
            7991)
        private val financeCardTransaction = listOf(7321, 6012, 9223, 7276)
        private val foodCardTransaction = listOf(5451, 5411, 5499, 5921)
        private val fuelCardTransaction = listOf(5542, 5552, 5983)
        private val goodsCardTransaction = listOf(
            5937,
            5932,
            7998,
            5970,
            5531,
            5940,
            5551,
            5942,
            5192,
            7278,
            5946,
            5169,
            5993,
            5734,
            5045,
            5039,
            5977,
            5815,
            5817,
            5816,
            5818,
            5964,
            5965,
            5967,
            5310,
            5311,
            5714,
            5099,
            5309,
            5997,
            5065,
            5732,
            5718,
            5713,
            5193,
            5422,
            5712,
            5947,
            5231,
            5950,
            5251,
            5072,
            5200,
            5722,
            5085,
            5262,
            5399,
            5719,
            5999,
            5013,
            5733,
            5994,
            5199,
            5261,
            5021,
            8043,
            5198,
            5933,
            5995,
            5044,
            5131,
            5074,
            5094,
            5735,
            5973,
            5949,
            5972,
            5111,
            5943,
            5996,
            4812,
            5998,
            5978,
            5931,
            5331,
            7993,
            7994,
            5698,
            5631
        )
        /**
         * Nothing in this class checks that a value appears in only one list, so an added code
         * must be checked against the other lists by hand.
         */
        private val governmentCardTransaction =
            listOf(9399, 9402, 9222, 7801, 7802, 9406, 7800, 9311, 9405, 9211, 8651)
        private val homeCardTransaction = listOf(1711, 4900)
        private val medicineCardTransaction = listOf(4119,
            8049,
            8041,
            8021,
            8011,
            5912,
            5122,
            5975,
            8062,
            8099,
            8071,
            8042,
            8031)
        private val otherCardTransaction = listOf(763,
            8641,
            5969,
            5966,
            5968,
            5963,
            7361,
            6300,
            9950,
            6010,
            5047,
            8699,
            5271,
            5592,
            6540,
            5976,
            5172,
            4225,
            6513,
            8661,
            5598,
            8734,
            7513,
            5300)
        private val railwayCardTransaction = listOf(4112, 4011)
        private val servicesCardTransaction = listOf(7623,
            8931,
            7311,
            8911,
            7230,
            4457,
            1750,
            7217,
            7349,
            7372,
            7379,
            1771,
            7392,
            7277,
            4215,
            7273,
            7393,
            5960,
            7216,
            1731,
            7622,
            9702,
            7394,
            7342,
            5992,
            7261,
            7641,
            1520,
            7375,
            6399,
            780,
            7211,
            7210,
            8111,
            5948,
            5211,
            4468,
            1740,
            5051,
            5599,
            7399,
            7299,
            2741,
            7999,
            7699,
            4214,
            8050,
            7523,
            7395,
            7221,
            7829,
            8999,
            7338,
            7519,
            7339,
            6211,
            5541,
            7251,
            7629,
            1799,
            2842,
            5697,
            4821,
            7012,
            7549,
            4789,
            7511,
            2791,
            742,
            7841,
            7631,
            7692,
            5935)
        private val sportCardTransaction = listOf(5941, 5655, 7032, 7941, 7992)
        private val telephoneCardTransaction = listOf(4814)
        private val transfersCardTransaction = listOf(6051, 4829)
        private val transportCardTransaction = listOf(4131, 4111, 4121, 4784)
        private val travelCardTransaction = listOf(5962, 7011, 4411, 4723, 7033, 4722)
        private val tvAndInternetCardTransaction = listOf(4899, 4816)
        private val wearCardTransaction = listOf(7296,
            5046,
            5139,
            5651,
            5681,
            5611,
            5691,
            5699,
            5661,
            5137,
            5621)

        // Declared after the code lists: creating it loads CategoryTransaction, which reads them.
        val NONE by lazy {
            // Unknown has an empty list and 0 appears in no list, so this placeholder's code
            // matches no listed entry. The lazy delegate builds it on first read and returns that
            // same instance afterwards.
            MerchantCategory(CategoryTransaction.Unknown,
                0,
                "",
                "",
                "")
        }
    }

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, FoodCard with code 5411 is written as the string "FoodCard", then the int 5411,
     * then the three strings. Creator reads them back in exactly that order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The category is stored by its constant name, not its ordinal. Reordering constants
        // leaves parcels readable, but renaming one makes valueOf throw IllegalArgumentException
        // for a parcel written under the old name.
        dest.writeString(category.name)
        dest.writeInt(code)
        dest.writeString(name)
        dest.writeString(country)
        dest.writeString(city)
    }

    /**
     * Each constant's listCodes refers to a companion list, so creating these constants reads
     * those lists.
     */
    enum class CategoryTransaction(val listCodes: List<Int>) {
        AtmCard(atmCardTransaction),
        AutoCard(autoCardTransaction),
        AviaCard(aviaCardTransaction),
        CafesAndRestaurantsCard(cafesAndRestaurantsCardTransaction),
        CharityCard(charityCardTransaction),
        ChildrenCard(childrenCardTransaction),
        EducationCard(educationCardTransaction),
        EntertainmentCard(entertainmentCardTransaction),
        FinanceCard(financeCardTransaction),
        FoodCard(foodCardTransaction),
        FuelCard(fuelCardTransaction),
        GoodsCard(goodsCardTransaction),
        GovernmentCard(governmentCardTransaction),
        HomeCard(homeCardTransaction),
        MedicineCard(medicineCardTransaction),
        OtherCard(otherCardTransaction),
        RailwayCard(railwayCardTransaction),
        ServicesCard(servicesCardTransaction),
        SportCard(sportCardTransaction),
        TelephoneCard(telephoneCardTransaction),
        TransfersCard(transfersCardTransaction),
        TransportCard(transportCardTransaction),
        TravelCard(travelCardTransaction),
        TvAndInternetCard(tvAndInternetCardTransaction),
        WearCard(wearCardTransaction),
        /**
         * The empty list gives Unknown no codes of its own; it serves as the category for NONE.
         */
        Unknown(emptyList());
    }

    /**
     * Rebuilds an instance from a Parcel, reading values in the order writeToParcel writes them.
     */
    class Creator : Parcelable.Creator<MerchantCategory> {
        /**
         * Every readString is forced with !!, which throws NullPointerException on a null.
         * writeToParcel only writes non-null properties, so a parcel it produced has no nulls
         * here.
         */
        override fun createFromParcel(parcel: Parcel): MerchantCategory {
            return MerchantCategory(
                CategoryTransaction.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        /**
         * Android calls this to allocate arrays of MerchantCategory when reading typed arrays. The
         * slots start null and are filled afterwards.
         */
        override fun newArray(size: Int): Array<MerchantCategory?> {
            return arrayOfNulls(size)
        }
    }

}
