/*
 * Exposes the bundled release and debug brand server configurations; either may be null.
 */
package lv.dradanex.core.common.cdn.files

import lv.dradanex.core.common.cdn.models.internal.servers.BrandServersConfigurationBody

interface FilesService {
    val buildInBrandServersConf: BrandServersConfigurationBody?
    val buildInDebugBrandServersConf: BrandServersConfigurationBody?
}
