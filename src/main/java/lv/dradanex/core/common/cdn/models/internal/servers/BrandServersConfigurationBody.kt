/*
 * Gson target holding a brand's broker list, read from "brokers", "Brokers" or "brokers-debug".
 */
package lv.dradanex.core.common.cdn.models.internal.servers

import com.google.gson.annotations.SerializedName

data class BrandServersConfigurationBody(
    @SerializedName(value = "brokers", alternate = ["Brokers", "brokers-debug"])
    val brokers: List<BrokerServersConfigurationBody>?
)
