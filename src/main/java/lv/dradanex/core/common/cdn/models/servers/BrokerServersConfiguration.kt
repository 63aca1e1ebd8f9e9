/*
 * Holds one broker's display texts, logos, portal and API URLs, support contacts and flags, plus
 * its list of TT server configurations, and passes them between Android components as a
 * Parcelable. The Parcel constructor reads values back by position, so it must keep the same field
 * order as writeToParcel. The servers list travels as a count followed by its entries.
 * getBrokerTTServerConfiguration narrows a configuration to one matching server.
 */
package lv.dradanex.core.common.cdn.models.servers

import android.os.Parcel
import android.os.Parcelable
import lv.dradanex.core.common.utils.theSameHttpUrl

@Suppress("MemberVisibilityCanBePrivate")
data class BrokerServersConfiguration(
    val code: String = "",
    val name: String = "",
    val description: String = "",
    val logo: String = "",
    val logoDark: String = "",
    val isEnabled: Boolean = false,
    val cabinetUrl: String = "",
    val cabinetOnboardingUrl: String = "",
    val cabinetApiUrl: String = "",
    val cabinetApiDomain: String? = null,
    val cabinetApiDomainLogin: String? = null,
    val traderRoomForgotPasswordUrl: String = "",
    val supportEmail: String = "",
    val amsModificationUrl: String = "",
    val amsAuthUrl: String = "",
    val documentsUrl: String = "",
    val translationsUrlPath: String = "",
    val zohoAppKey: String = "",
    val zohoAccessKey: String = "",
    val isDebug: Boolean = false,
    val servers: List<TTServersConfiguration> = emptyList()
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them; the !! reads expect non-null strings,
     * so only cabinetApiDomain and cabinetApiDomainLogin can come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        ArrayList<TTServersConfiguration>().apply {
            // Reads the count written first, then that many entries through
            // TTServersConfiguration.CREATOR; a count of 0 gives an empty list.
            repeat(parcel.readInt()) { add(TTServersConfiguration.CREATOR.createFromParcel(parcel)) }
        }
    )

    /**
     * Returns a copy with every other field unchanged whose servers holds only the first entry
     * whose address matches per theSameHttpUrl, or null if none match or servers is empty; e.g.
     * servers A, B, C with B matching gives a copy with servers [B].
     */
    fun getBrokerTTServerConfiguration(ttServerAddress: String): BrokerServersConfiguration? {
        return servers
            .firstOrNull { it.address.theSameHttpUrl(ttServerAddress) }
            ?.let { copy(servers = listOf(it)) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(logo)
        dest.writeString(logoDark)
        dest.writeInt(if (isEnabled) 1 else 0)
        dest.writeString(cabinetUrl)
        dest.writeString(cabinetOnboardingUrl)
        dest.writeString(cabinetApiUrl)
        dest.writeString(cabinetApiDomain)
        dest.writeString(cabinetApiDomainLogin)
        dest.writeString(traderRoomForgotPasswordUrl)
        dest.writeString(supportEmail)
        dest.writeString(amsModificationUrl)
        dest.writeString(amsAuthUrl)
        dest.writeString(documentsUrl)
        dest.writeString(translationsUrlPath)
        dest.writeString(zohoAppKey)
        dest.writeString(zohoAccessKey)
        dest.writeInt(if (isDebug) 1 else 0)
        // The size goes before the entries so the constructor knows how many to read.
        dest.writeInt(servers.size)
        servers.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<BrokerServersConfiguration> {
        override fun createFromParcel(parcel: Parcel): BrokerServersConfiguration {
            return BrokerServersConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<BrokerServersConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrokerServersConfiguration> = Creator()

        /**
         * Built from every default value: empty strings, false flags, null domains and no servers.
         */
        val NONE = BrokerServersConfiguration()
    }
}
