/*
 * Maps a parsed app-version body to the domain AppVersion. It splits the dotted version into a
 * name and a code, and decides whether an update is forced.
 */
package lv.dradanex.core.common.cdn.models.internal.mappers

import lv.dradanex.core.common.cdn.models.appversion.AppVersion
import lv.dradanex.core.common.cdn.models.internal.appversion.AppVersionXmlBody
import lv.dradanex.core.common.logger.assertNetValue

private const val MAPPER_TAG = "BrandServersConfigurationMapper"

internal fun AppVersionXmlBody.toDomain(
    currentVersionCode: Int,
): AppVersion {
    assertNetValue(
        expression = !id.isNullOrEmpty(),
        tag = MAPPER_TAG,
        message = "Application Id is empty",
    )
    assertNetValue(
        expression = !version.isNullOrEmpty(),
        tag = MAPPER_TAG,
        message = "Application Version is empty",
    )
    assertNetValue(
        expression = !updateURL.isNullOrEmpty(),
        tag = MAPPER_TAG,
        message = "Application Update URL is empty",
    )

    // The part after the last dot is the version code, everything before it is the version name
    return AppVersion(
        id = id ?: "",
        version = version?.split(".", ignoreCase = true)?.dropLast(1)?.joinToString(".") ?: "",
        versionCode = version?.split(".", ignoreCase = true)?.lastOrNull()?.toIntOrNull()
            ?: 0,
        isForcedUpdate = currentVersionCode < (latestForcedVersion
            ?.split(".", ignoreCase = true)
            ?.lastOrNull()
            ?.toIntOrNull() ?: 0),
        updateURL = updateURL ?: "",
    )
}
