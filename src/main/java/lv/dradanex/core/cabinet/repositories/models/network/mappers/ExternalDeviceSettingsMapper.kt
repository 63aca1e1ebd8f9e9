/*
 * Converts device settings between domain items and network bodies. Inbound, a list of per-device
 * bodies is narrowed to the one matching deviceId, or a single body is taken whole. Either way,
 * its settings go through the private list mapper, which resolves each code against
 * DeviceSettingsItem.Code. Empty settings are passed to assertNetValue as a failed check, and the
 * result is an empty list. Outbound, toNet writes the code back as text.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList

import lv.dradanex.core.cabinet.models.devicesettings.DeviceSettingsItem
import lv.dradanex.core.cabinet.repositories.models.network.common.externaldevsettings.ExternalDeviceSettingsBody
import lv.dradanex.core.cabinet.repositories.models.network.common.externaldevsettings.ExternalDeviceSettingsItemBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "ExternalDeviceSettingsMapper"

fun DeviceSettingsItem.toNet(): ExternalDeviceSettingsItemBody = ExternalDeviceSettingsItemBody(
    code = when (code) {
        // An item built with code Unknown keeps the raw network code in unknownCode, so sending it
        // back restores that original string instead of the Unknown entry's cName.
        DeviceSettingsItem.Code.Unknown -> unknownCode
        else -> code.cName
    },
    value = value
)

suspend fun List<ExternalDeviceSettingsBody?>.toDomain(deviceId: String): List<DeviceSettingsItem> {
    // Only the first body with a matching deviceId is used. Null entries never match, and with no
    // match the settings become an empty list.
    val filteredSettings = firstOrNull { it?.deviceId == deviceId }
        ?.settings.orEmpty()
    assertNetValue(!filteredSettings.isEmpty(), MAPPER_TAG, "Settings of device $deviceId is empty")
    return filteredSettings.toDomain()
}

suspend fun ExternalDeviceSettingsBody.toDomain(): List<DeviceSettingsItem> {
    val allSettings = settings.orEmpty()
    assertNetValue(!allSettings.isEmpty(), MAPPER_TAG, "Settings of device $deviceId is empty")

    return allSettings.toDomain()
}

/**
 * Maps the non-null items; an unrecognised code is kept as [DeviceSettingsItem.Code.Unknown]
 * together with the raw code from the network.
 */
private suspend fun List<ExternalDeviceSettingsItemBody?>.toDomain(): List<DeviceSettingsItem> {
    return asFlow().filterNotNull().map {
        // Matching ignores case, so "ABC" from the network resolves to an entry whose cName is
        // "abc". The first matching enum entry wins.
        val code = DeviceSettingsItem.Code.values()
            .firstOrNull { code -> code.cName.equals(it.code, ignoreCase = true) }

        if (code == null) {
            assertNetValue(false, MAPPER_TAG, "Param code is invalid: ${it.code}")
        }

        if (code == null) {
            DeviceSettingsItem(
                code = DeviceSettingsItem.Code.Unknown,
                value = it.value.getJsonFieldOrEmpty(),
                isEditable = it.isEditable ?: false,
                unknownCode = it.code
            )
        } else {
            DeviceSettingsItem(
                code = code,
                value = it.value.getJsonFieldOrEmpty(),
                isEditable = it.isEditable ?: false
            )
        }
    }.toList()
}
