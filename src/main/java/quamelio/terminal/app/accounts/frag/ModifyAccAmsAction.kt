package quamelio.terminal.app.accounts.frag

import fxopen.mobile.trader.R

import java.util.Locale

import kotlin.text.Charsets

import lv.dradanex.core.android.ui.isDarkUiTheme
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration

import org.koin.mp.KoinPlatform

import quamelio.terminal.app.webpage.FDWebPage
import quamelio.terminal.app.webpage.interfaces.AmsModifyJSI
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.helper.getAppWebBrandId
import quamelio.terminal5.helper.theString

internal suspend fun modifyAccAmsAction(
    frag: FragAccounts,
    rowAcc: AccountInfo,
    accessToken: String?,
) {
    // Nothing happens when the fragment has no connection.
    val connection = frag.connection ?: return
    val webResources = KoinPlatform.getKoin().get<BrandConfigurationsUseCase>().getBrandsServers()
    val webServerConfig =
        webResources.getBrokerTTServerConfigurationOrCustom(rowAcc.serverInfo.address, rowAcc.serverInfo.name)

    // Only the first configured server is used for the AMS link.
    val curServer = webServerConfig.servers.firstOrNull()
    val link = if (curServer != null) {
        // A blank AMS modification URL means there is no link to open.
        if (webServerConfig.amsModificationUrl.isBlank()) {
            TTServersConfiguration.AmsLink.NONE
        } else {
            curServer.getAmsLink(
                webServerConfig.amsModificationUrl,
                frag.resources.getAppWebBrandId(),
                rowAcc.login,
                curServer.address,
                Locale.getDefault().language,
                frag.resources.isDarkUiTheme,
                if (accessToken.isNullOrBlank() && rowAcc.pass != null) rowAcc.pass!! else "",
                TTServersConfiguration.AmsAction.AccountManagement,
                accessToken ?: "",
            ) ?: TTServersConfiguration.AmsLink.NONE
        }
    } else {
        TTServersConfiguration.AmsLink.NONE
    }

    // When there is no link, the web page is never opened.
    if (link != TTServersConfiguration.AmsLink.NONE) {
        val theSameAcc = connection.theSameAccount(rowAcc)
        (connection.getData(FragmentType.FRAG_WEB_PAGE) as FDWebPage?)?.apply {
            setValues(
                link.amsUrl,
                String(link.httpBodyUtf8, Charsets.UTF_8),
                rowAcc.accountApiType.id,
                accessToken,
                false,
                theString(R.string.ui_account_edit),
                AmsModifyJSI(rowAcc, theSameAcc),
                2,
            )
        }
        frag.activateFragment(FragmentType.FRAG_WEB_PAGE, FragmentType.FRAG_ACCOUNTS, true)
    }
}
