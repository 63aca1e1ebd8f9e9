/*
 * Client for the cloud function interface whose base URL is supplied by the caller, so separate
 * instances can target different servers.
 */
package quamelio.terminal.retrofit.api

import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.CloudApiFunctions
import quamelio.terminal5.helper.isAllowedUnsafeRestApi

/**
 * allowUnsafeSSL defaults to isAllowedUnsafeRestApi() unless the caller passes its own value.
 */
class CloudAPI(baseUrl: String,
               allowUnsafeSSL: Boolean = isAllowedUnsafeRestApi())
    : BaseApi<CloudApiFunctions>(baseUrl = baseUrl,
                                 allowUnsafeSSL = allowUnsafeSSL) {

    override fun getFunctionClass(): Class<CloudApiFunctions> {
        return CloudApiFunctions::class.java
    }

}
