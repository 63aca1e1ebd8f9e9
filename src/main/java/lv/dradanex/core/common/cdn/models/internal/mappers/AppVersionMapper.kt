package lv.dradanex.core.common.cdn.models.internal.mappers

import lv.dradanex.core.common.cdn.models.appversion.AppVersion
import lv.dradanex.core.common.cdn.models.internal.appversion.AppVersionXmlBody
import lv.dradanex.core.common.logger.assertNetValue

private const val MAPPER_TAG = "BrandServersConfigurationMapper"

internal fun AppVersionXmlBody.toDomain(
    currentVersionCode: Int,
): AppVersion {
    assertNetValue(
        condition = !id.isNullOrEmpty(),
        tag = MAPPER_TAG,
        prefix = "Application Id is empty",
    )
    assertNetValue(
        condition = !version.isNullOrEmpty(),
        tag = MAPPER_TAG,
        prefix = "Application Version is empty",
    )
    assertNetValue(
        condition = !updateURL.isNullOrEmpty(),
        tag = MAPPER_TAG,
        prefix = "Application Update URL is empty",
    )

    // The part after the last dot is the version code, everything before it is the version name
    return AppVersion(
        id = id ?: "",
        versionName = version?.split(".", ignoreCase = true)?.dropLast(1)?.joinToString(".") ?: "",
        latestVersionCode = version?.split(".", ignoreCase = true)?.lastOrNull()?.toIntOrNull()
            ?: 0,
        isForced = currentVersionCode < (latestForcedVersion
            ?.split(".", ignoreCase = true)
            ?.lastOrNull()
            ?.toIntOrNull() ?: 0),
        updateURL = updateURL ?: "",
    )
}
