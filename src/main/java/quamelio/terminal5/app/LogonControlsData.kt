/*
 * Holds the mutable logon form state, with server, credential and account-type fields plus a
 * separate Cab set; only storePass and accountApiType alter values when they are read.
 */
package quamelio.terminal5.app

import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.common.AppFragmentData
import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.data.type.AccountApiType

class LogonControlsData : AppFragmentData(null) {
    //region -------- gui fields --------------
    var isTabTts = false
    var fromAccounts = false
    //region tts
    var serverAddress: String? = null
    var serverTitle: String?    = null
    var login   : String?       = null
    var pass    : String?       = null
    // Stored credentials are only honoured while the security policy still allows them
    var storePass = SecurityGlobalPreferenceManager.userMayUseStoredCredentials
        get() = field && SecurityGlobalPreferenceManager.userMayUseStoredCredentials
    var autoLogin = true
    var serverInfo: ServerInfo? = null
    /**
     * Reads never return null: an unset or null-assigned value falls back to the TTS type's id.
     */
    var accountApiType: String? = null
        get() = field ?: AccountApiType.TTS.id

    /**
     * The Cab fields are stored independently of the tts ones above; nothing here links them.
     */
    var serverTitleCab: String? = null
    var serverAddressCab: String? = null
    var serverInfoCab: ServerInfo? = null

    var loginCab: String? = null

}
