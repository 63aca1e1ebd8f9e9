/*
 * Opens the account management web page for a connection. openEditAccount requests a trade account
 * token when account info exists. modifyAccountAms then builds the link from the brand's server
 * configuration on the main thread, stores it in the shared web page fragment data and activates
 * that fragment. The two address helpers build the same link straight from the account info and
 * return its URL or its UTF-8 body, or an empty string when there is no account info.
 */
package quamelio.terminal.connection

import fxopen.mobile.trader.R
import java.util.Locale
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lv.dradanex.core.android.ui.isDarkUiTheme
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import org.koin.mp.KoinPlatform
import quamelio.terminal.app.webpage.FDWebPage
import quamelio.terminal.app.webpage.interfaces.AmsModifyJSI
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.data.type.amsLink
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.getAppWebBrandId
import quamelio.terminal5.helper.theString

/**
 * Does nothing without a start fragment, or when the connection is null or has no TTS account
 * info.
 */
fun ConnectionObject?.openEditAccount(startFragment: TTFragment<*, *>?) {
    if (startFragment == null) return

    this?.ttsAccountInfo?.let {
        // The callback reports the cabinet error code, then builds the page with whatever token
        // arrived, which may be null.
        doOrDoWithTradeAccountToken("editAccount") { accessToken, errorCode ->
            CoreCabinetConnectionHelper.handleCabinetError(errorCode, tag = "Account Management Service: Edit account")
            modifyAccountAms(this, accessToken, startFragment)
        }
    }
}

private fun modifyAccountAms(co: ConnectionObject, accessToken: String?, startFragment: TTFragment<*, *>) {
    GlobalScope.launch {
        // Runs on the main dispatcher because it reads the fragment's resources and switches
        // fragments.
        withContext(Dispatchers.Main) {
            val isAppConnection = co.isAppConnection

            // openEditAccount checked this before requesting the token, but the !! still throws if
            // the info has been cleared since then.
            val accountInfo = co.ttsAccountInfo!!

            val brandConfigurationsUseCase: BrandConfigurationsUseCase = KoinPlatform.getKoin().get()
            val brandsServers = brandConfigurationsUseCase.getBrandsServers()
            // Looks up the broker's configuration by the account's server address and name.
            val server = brandsServers.getBrokerTTServerConfigurationOrCustom(accountInfo.serverInfo.address, accountInfo.serverInfo.name)

            // Only the first server entry supplies the address used in the link.
            val serverConfiguration = server.servers.firstOrNull()
            val amsLink =
                if (serverConfiguration == null) {
                    TTServersConfiguration.AmsLink.NONE
                } else if (server.amsModificationUrl.isBlank()) {
                    TTServersConfiguration.AmsLink.NONE
                } else {
                    val brandId = startFragment.resources.getAppWebBrandId()
                    val login = accountInfo.login
                    val address = serverConfiguration.address
                    val locale = Locale.getDefault().language
                    val darkTheme = startFragment.resources.isDarkUiTheme()
                    // The password is only sent when there is no access token
                    val emptyPass = if (accessToken.isNullOrBlank()) co.password ?: "" else ""
                    serverConfiguration.getAmsLink(server.amsModificationUrl, brandId, login, address, locale, darkTheme, emptyPass, TTServersConfiguration.AmsAction.AccountManagement, accessToken ?: "") ?: TTServersConfiguration.AmsLink.NONE
                }

            if (amsLink == TTServersConfiguration.AmsLink.NONE) return@withContext

            (co.getData(FragmentType.FRAG_WEB_PAGE) as FDWebPage).setValues(
                amsLink.amsUrl,
                amsLink.httpBodyUtf8.toString(Charsets.UTF_8),
                accountInfo.accountApiType.id,
                accessToken,
                false,
                theString(R.string.ui_account_edit),
                AmsModifyJSI(accountInfo, isAppConnection)
            )
            // Activates the web page fragment with the data set above, passing the current
            // fragment type.
            startFragment.activateFragment(FragmentType.FRAG_WEB_PAGE, startFragment.fragmentType, true);
        }
    }
}

/**
 * The edit page of the connection's TTS account, with the connection's password (see
 * AccountInfo.getAccountEditAddress); empty while the connection has no account info.
 */
fun getAccountEditAddress(co: ConnectionObject, isWithBearerToken: Boolean): String =
    co.ttsAccountInfo?.amsLink(TTServersConfiguration.AmsAction.AccountManagement, co.password, isWithBearerToken)?.amsUrl ?: ""

/**
 * Builds the same link as getAccountEditAddress but returns its request body decoded as UTF-8.
 */
fun getAccountEditAddressData(co: ConnectionObject, apiType: String?, isWithBearerToken: Boolean): String =
    co.ttsAccountInfo?.amsLink(TTServersConfiguration.AmsAction.AccountManagement, co.password, isWithBearerToken)
        ?.httpBodyUtf8?.toString(Charsets.UTF_8) ?: ""
