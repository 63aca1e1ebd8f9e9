/*
 * Singleton client for downloading logos from the URL held by LogoManager, with body logging
 * switched off.
 */
package quamelio.terminal.retrofit.api

import quamelio.terminal.common.logo.LogoManager
import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.DownloadLogoApiFunctions

/**
 * logoDownloadUrl is read once, when this object is first accessed.
 */
object DownloadLogoAPI : BaseApi<DownloadLogoApiFunctions>(
    baseUrl = LogoManager.logoDownloadUrl,
    logBody = false) {

    override fun getFunctionClass(): Class<DownloadLogoApiFunctions> {
        return DownloadLogoApiFunctions::class.java
    }
}
