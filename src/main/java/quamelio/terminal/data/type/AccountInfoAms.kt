package quamelio.terminal.data.type

import java.util.Locale
import lv.dradanex.core.android.ui.isDarkUiTheme
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import quamelio.terminal5.helper.getAppWebBrandId
import quamelio.terminal5.helper.theResources

/**
 * The account-management page of this account, split the way the web page opens it: the address,
 * and the form data POSTed to it (empty when the page is opened by GET). With a bearer token the
 * token itself travels as the page's Access-Token header, so only its presence is passed here;
 * the password is then left out. apiType is the page's account type and is not part of the form.
 */
fun AccountInfo.getAccountEditAddress(isWithBearerToken: Boolean): String =
    amsLink(TTServersConfiguration.AmsAction.AccountManagement, pass, isWithBearerToken).amsUrl

fun AccountInfo.getAccountEditAddressData(apiType: String?, isWithBearerToken: Boolean): String =
    amsLink(TTServersConfiguration.AmsAction.AccountManagement, pass, isWithBearerToken).httpBodyUtf8.toString(Charsets.UTF_8)

fun AccountInfo.getAccountDeleteAddress(): String =
    amsLink(TTServersConfiguration.AmsAction.DeleteAccount, pass, false).amsUrl

fun AccountInfo.getAccountDeleteAddressData(apiType: String?): String =
    amsLink(TTServersConfiguration.AmsAction.DeleteAccount, pass, false).httpBodyUtf8.toString(Charsets.UTF_8)

internal fun AccountInfo.amsLink(action: TTServersConfiguration.AmsAction, password: String?, isWithBearerToken: Boolean) =
    (serverInfo.serverConfig ?: TTServersConfiguration()).getAmsLink(
        amsModificationUrl = serverInfo.amsModificationAddress,
        appId = theResources.getAppWebBrandId(),
        login = login,
        server = serverInfo.address,
        lang = Locale.getDefault().language,
        isDarkTheme = theResources.isDarkUiTheme(),
        password = if (isWithBearerToken) "" else password.orEmpty(),
        action = action,
        accessToken = if (isWithBearerToken) BEARER_TOKEN_MARK else ""
    )

/**
 * Stands for the token in getAmsLink, which only needs to know that one is present.
 */
private const val BEARER_TOKEN_MARK = "bearer"
