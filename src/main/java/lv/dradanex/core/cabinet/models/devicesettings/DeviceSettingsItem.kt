/*
 * Models one device setting as a code, a string value, an editability flag and an optional raw
 * code, with NONE as an empty Unknown item. The companion builds the public-visibility pair of
 * items and reads that flag back from a list.
 */
package lv.dradanex.core.cabinet.models.devicesettings

import java.util.Locale

data class DeviceSettingsItem(
    val code: Code,
    val value: String = "",
    val isEditable: Boolean = false,
    val unknownCode: String? = null
) {
    enum class Code(val cName: String) {
        IsPublic("IS_PUBLIC"),
        PhoneNumber("PHONE_NUMBER"),
        DeviceNMSToken("DEVICE_NMS_TOKEN"),
        DeviceIMEI("DEVICE_IMEI"),
        DeviceModel("DEVICE_MODEL"),
        Unknown("")
    }

    companion object {
        private const val IS_PUBLIC = "IS_PUBLIC"
        private const val PHONE_NUMBER = "PHONE_NUMBER"
        private const val DEVICE_NMS_TOKEN = "DEVICE_NMS_TOKEN"
        private const val DEVICE_IMEI = "DEVICE_IMEI"
        private const val DEVICE_MODEL = "DEVICE_MODEL"
        val NONE = DeviceSettingsItem(Code.Unknown)

        /**
         * Returns IsPublic then PhoneNumber; the flag is stored as "true" or "false", which
         * isPublic() parses back, so getIsPublicItems(true, "1").isPublic() is true.
         */
        fun getIsPublicItems(isPublic: Boolean, phone: String): List<DeviceSettingsItem> {
            return listOf(
                DeviceSettingsItem(Code.IsPublic, isPublic.toString()),
                DeviceSettingsItem(Code.PhoneNumber, phone)
            )
        }

        // True if any IsPublic item holds a strict "true" value (case-insensitive)
        fun List<DeviceSettingsItem>.isPublic(): Boolean {
            forEach { item ->
                if (item.code == Code.IsPublic && item.value.lowercase(Locale.ROOT).toBooleanStrictOrNull() == true) {
                    return true
                }
            }
            return false
        }
    }
}
