/*
 * Deletes an account through the broker's AMS web page. It resolves the broker's server
 * configuration, builds a delete link, loads it into the web page fragment with a script
 * interface, and switches to that fragment. When the page reports the deletion, the interface's
 * callback removes the account from the device.
 */
package quamelio.terminal.app.accounts.frag

import java.util.Locale

import kotlin.text.Charsets

import fxopen.mobile.trader.R

import lv.dradanex.core.android.ui.isDarkUiTheme
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration

import org.koin.mp.KoinPlatform

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.webpage.FDWebPage
import quamelio.terminal.app.webpage.interfaces.AmsDeleteJSI
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.helper.getAppWebBrandId
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTAccounts

/**
 * Opens the AMS delete-account page for the account; once the page reports the deletion,
 * the account is removed from the device.
 */
internal suspend fun FragAccounts.deleteAccAmsCoroutine(info: AccountInfo, token: String?) {
    val conn = connection ?: return
    val serverConfig = info.serverInfo
    val brokerConfig = KoinPlatform.getKoin().get<BrandConfigurationsUseCase>().getBrandsServers().getBrokerTTServerConfigurationOrCustom(serverConfig.address, serverConfig.name)
    // Only the first configured server is used, and no server yields NONE. The password is sent
    // only when there is no token: token "abc" sends "", token "" with pass "p" sends "p".
    val amsUrl = brokerConfig.servers.firstOrNull()?.let { server ->
        val amsModificationUrl = brokerConfig.amsModificationUrl
        // No AMS link when the broker has no modification URL configured
        if (amsModificationUrl.isBlank()) TTServersConfiguration.AmsLink.NONE
        else server.getAmsLink(amsModificationUrl, resources.getAppWebBrandId(), info.login, server.address, Locale.getDefault().language, resources.isDarkUiTheme(), if (!token.isNullOrBlank() || info.pass == null) "" else info.pass!!, TTServersConfiguration.AmsAction.DeleteAccount, token ?: "")
    } ?: TTServersConfiguration.AmsLink.NONE
    // Without a link nothing is opened and the current screen stays as it is.
    if (amsUrl == TTServersConfiguration.AmsLink.NONE) return
    // This is computed once so the removal callback and the page type agree on whether the
    // connected account is being deleted.
    val sameAccountAdded = conn.theSameAccount(info)
    (conn.getData(FragmentType.FRAG_WEB_PAGE) as FDWebPage?)?.run {
        // The removal is skipped when there is no terminal instance to post it to the UI thread.
        val jsi = AmsDeleteJSI(info, sameAccountAdded, { TTerminal.instance?.runOnUiThread { removeAccountFromDevice(info, this@deleteAccAmsCoroutine, sameAccountAdded) } })
        setValues(amsUrl.amsUrl, String(amsUrl.httpBodyUtf8, Charsets.UTF_8), info.accountApiType.id, token, false, theString(R.string.ui_account_delete), jsi, if (sameAccountAdded) FDWebPage.TYPE_DELETE_CURRENT else FDWebPage.TYPE_DELETE)
        goBackListener = FragAccountsDeleteAmsFinishListener(this@deleteAccAmsCoroutine)
    }
    activateFragment(FragmentType.FRAG_WEB_PAGE, FragmentType.FRAG_ACCOUNTS, true)
}

/**
 * These steps run in the completion callback, so they happen only after the account has been
 * removed from the device.
 */
private fun removeAccountFromDevice(acc: AccountInfo, frag: FragAccounts, sameAcc: Boolean) {
    TTAccounts.removeAccountInfoFromDevice(acc, theActivityInstance) {
        frag.fData.removeRecentAccount(acc)
        frag.fData.returnFromDelete = true
        // Deleting the connected account forces a logout, with bRunAccounts set first; any other
        // account just reopens the accounts list.
        if (sameAcc) {
            theApp.bRunAccounts = true
            TTerminal.instance?.logOut(true)
        } else {
            frag.activateFragment(FragmentType.FRAG_ACCOUNTS, null, true)
        }
    }
}
