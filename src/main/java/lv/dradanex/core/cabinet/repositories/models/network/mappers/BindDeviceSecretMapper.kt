/*
 * Extracts the device secret from a bind-device response, reporting through assertNetValue and
 * returning an empty string when the secret is null or blank.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.repositories.models.network.responses.binddevice.BindDeviceResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "BindDeviceSecretMapper"

internal fun BindDeviceResponse.getDeviceSecret(): String =
    if (deviceSecret != null && !deviceSecret.isJsonFieldNullOrBlank()) {
        deviceSecret
    } else {
        assertNetValue(false, MAPPER_TAG, "Device Secret is empty: $this")
        ""
    }
