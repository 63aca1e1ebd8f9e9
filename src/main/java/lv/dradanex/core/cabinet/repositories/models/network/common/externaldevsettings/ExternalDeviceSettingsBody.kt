/*
 * Gson body carrying a device id, a list of code/value settings and a domain name. DeviceId and
 * DeviceSettings also accept their lower-case alternate JSON names, while domainName has only one
 * name. The companion builds a body that holds a single NMS-token setting.
 */
package lv.dradanex.core.cabinet.repositories.models.network.common.externaldevsettings

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.models.devicesettings.DeviceSettingsItem

data class ExternalDeviceSettingsBody(
    @SerializedName(value = "DeviceId", alternate = ["deviceId"])
    val deviceId: String?,
    @SerializedName(value = "DeviceSettings", alternate = ["settings"])
    val settings: List<ExternalDeviceSettingsItemBody>?,
    @SerializedName("domainName")
    val domainName: String?,
) {
    companion object {
        /**
         * The settings list always has exactly one item, whose code is
         * DeviceSettingsItem.Code.DeviceNMSToken.cName and whose value is the passed token.
         */
        fun getDeviceSettingNMSToken(
            deviceId: String,
            nmsToken: String,
            domainName: String?
        ): ExternalDeviceSettingsBody =
            ExternalDeviceSettingsBody(
                deviceId = deviceId,
                domainName = domainName,
                settings = listOf(
                    ExternalDeviceSettingsItemBody(
                        code = DeviceSettingsItem.Code.DeviceNMSToken.cName,
                        value = nmsToken
                    )
                )
            )
    }
}
