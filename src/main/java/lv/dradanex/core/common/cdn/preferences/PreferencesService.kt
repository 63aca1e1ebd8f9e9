/*
 * Exposes the brand servers configuration as one nullable, read-write stored property.
 */
package lv.dradanex.core.common.cdn.preferences

import lv.dradanex.core.common.cdn.models.internal.servers.BrandServersConfigurationBody

/**
 * Shared preferences abstraction
 */
interface PreferencesService {
    var brandServersConfiguration: BrandServersConfigurationBody?
}
