package lv.dradanex.core.common.cdn.network

import lv.dradanex.core.common.cdn.network.api.DownloadsApi

/**
 * Service for &amp; to get low-level control over implementations specific features (APIs)
 */
internal interface NetworkService {
    /**
     * CDN download endpoints, resolved against the base URL this service was built with.
     */
    val downloadsApi: DownloadsApi
}
