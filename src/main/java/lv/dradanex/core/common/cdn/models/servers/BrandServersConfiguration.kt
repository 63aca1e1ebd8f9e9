/*
 * Holds a brand's list of broker server configurations and finds the broker that matches a TT
 * server address or a pair of cabinet URLs. Each lookup scans brokers in list order and returns
 * the first match. As a Parcelable it writes the broker count and then each broker, and Creator
 * reads them back in that same order, so the two must stay in step.
 */
package lv.dradanex.core.common.cdn.models.servers

import android.os.Parcel
import android.os.Parcelable
import lv.dradanex.core.common.utils.theSameHttpUrl

data class BrandServersConfiguration(
  val brokers: List<BrokerServersConfiguration> = emptyList()
) : Parcelable {

  companion object {
    /**
     * Extension so a nullable configuration can be tested directly; null counts as empty.
     */
    fun BrandServersConfiguration?.isEmpty() = this == null || brokers.isEmpty()

    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<BrandServersConfiguration> = Creator()
  }

  class Creator : Parcelable.Creator<BrandServersConfiguration> {
    override fun createFromParcel(source: Parcel): BrandServersConfiguration {
      val brokers = mutableListOf<BrokerServersConfiguration>()
      // The count is read first to match writeToParcel, then each broker is read through its own
      // CREATOR.
      val count = source.readInt()
      repeat(count) {
        val broker = BrokerServersConfiguration.CREATOR.createFromParcel(source)
        brokers.add(broker)
      }
      return BrandServersConfiguration(brokers = brokers)
    }

    override fun newArray(size: Int): Array<BrandServersConfiguration?> {
      return arrayOfNulls(size)
    }
  }

  fun getBrokerTTServerConfiguration(ttServerAddress: String): BrokerServersConfiguration? {
    brokers.forEach { broker ->
      val configuration = broker.getBrokerTTServerConfiguration(ttServerAddress)
      if (configuration != null) {
        return configuration
      }
    }
    return null
  }

  fun getBrokerTTServerConfigurationOrCustom(
    ttServerAddress: String,
    ttServerName: String = ttServerAddress
  ): BrokerServersConfiguration {
    brokers.forEach { broker ->
      val configuration = broker.getBrokerTTServerConfiguration(ttServerAddress)
      if (configuration != null) {
        return configuration
      }
    }
    // No broker knows the address, so a single-server broker is built from NONE with the given
    // name and address; the name defaults to the address.
    return BrokerServersConfiguration(
      servers =
        listOf(TTServersConfiguration.NONE.copy(name = ttServerName, address = ttServerAddress))
    )
  }

  fun getBrokerConfiguration(cabinetAddress: String, cabinetApiAddress: String): BrokerServersConfiguration? {
    brokers.forEach { broker ->
      if (broker.cabinetUrl.theSameHttpUrl(cabinetAddress) && broker.cabinetApiUrl.theSameHttpUrl(cabinetApiAddress)) {
        return broker
      }
    }
    return null
  }

  /**
   * Same as the two-URL lookup, but the broker code must match as well.
   */
  fun getBrokerConfiguration(code: String, cabinetUrl: String, cabinetApiUrl: String): BrokerServersConfiguration? =
    brokers.find {
      it.cabinetUrl.theSameHttpUrl(cabinetUrl) &&
        it.cabinetApiUrl.theSameHttpUrl(cabinetApiUrl) &&
        it.code == code
    }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(brokers.size)
    brokers.forEach { broker ->
      broker.writeToParcel(dest, flags)
    }
  }
}
