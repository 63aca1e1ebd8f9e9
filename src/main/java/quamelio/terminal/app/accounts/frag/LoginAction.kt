/*
 * Logs in to the account of a selected row. It fills in the stored password, saves the row as the
 * last used account, and resolves the server configuration and the API type. It then reuses or
 * creates a connection, connects with two UI callbacks and hands the result to the fragment.
 * Progress is shown before connecting and hidden in the SSL callback and again after waitForLogin
 * returns.
 */
package quamelio.terminal.app.accounts.frag

import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase

import org.koin.mp.KoinPlatform

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.tts.TtsEvents

internal suspend fun loginAction(
    rowAcc: AccountInfo,
    frag: FragAccounts,
) {
    // The stored account is looked up by login and server address; if none is found, the row's
    // password becomes null.
    val allAcc = TTAccounts.getAccountInfo(rowAcc.login, rowAcc.serverInfo.address)

    rowAcc.pass = allAcc?.pass
    GlobalPreferenceManager.updateLastUsedAccountInfo(rowAcc)

    val appConn = MultiConnectionManager.getAppConnection()
    val webResources = KoinPlatform.getKoin().get<BrandConfigurationsUseCase>().getBrandsServers()
    val webServerConfig =
        webResources.getBrokerTTServerConfigurationOrCustom(rowAcc.serverInfo.address, rowAcc.serverInfo.name)

    // CABINET is chosen only when both cabinet numbers are non-blank and an e-wallet with the main
    // number is connected; for example, an account number with a blank main number falls back to
    // TTS, and the !! runs only after the blank check passes.
    val apiType = if (
        rowAcc.cabinetAccountNumber.isNotNullOrBlank() &&
        rowAcc.cabinetMainNumber.isNotNullOrBlank() &&
        CoreCabinetConnectionHelper.hasConnectedEWalletWithNumber(rowAcc.cabinetMainNumber!!)
    ) {
        AccountApiType.CABINET.id
    } else {
        AccountApiType.TTS.id
    }

    // An existing connection for this login and server is reused as it is; a new one is built only
    // when none exists.
    var autoLoginConn = MultiConnectionManager.getConnection(rowAcc.login, rowAcc.serverInfo.address)

    if (autoLoginConn == null) {

        val server = webServerConfig
        val login = rowAcc.login
        val pass = rowAcc.pass

        autoLoginConn = if (apiType == AccountApiType.CABINET.id) {
            MultiConnectionManager.newConnection(
                false,
                login,
                server,
                pass,
                apiType,
                rowAcc.cabinetAccountNumber ?: "",
                rowAcc.cabinetMainNumber ?: "",
                rowAcc.pass.isNotNullOrBlank(),
            )
        } else {
            MultiConnectionManager.newConnection(
                false,
                rowAcc.login,
                webServerConfig,
                rowAcc.pass,
                AccountApiType.TTS.id,
                "",
                "",
                rowAcc.pass.isNotNullOrBlank(),
            )
        }
    }

    frag.connectProgressShow()

    // The first callback hides progress and shows the SSL error dialog; the second removes the
    // connection and finishes the fragment for autologin; the returned event is cast to
    // LoginResult.
    val resp = MultiConnectionManager.connectTo(
        autoLoginConn,
        { alConn -> // showSsl
            frag.connectProgressHide()
            frag.showSslErrorDialog(alConn)
        },
        { _ ->
            MultiConnectionManager.removeConnection(autoLoginConn, false)
            frag.finishForAutologin(autoLoginConn)
        },
    ) as TtsEvents.LoginResult

    // Both preferences get the chosen API type only after connectTo returns.
    GlobalPreferenceManager.lastAccountApiType.value = apiType
    GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value = apiType

    val alConnId = autoLoginConn
    frag.waitForLogin(appConn, alConnId, resp)
    frag.connectProgressHide()
}
