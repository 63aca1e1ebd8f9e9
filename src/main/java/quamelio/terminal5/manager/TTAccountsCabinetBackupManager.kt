/*
 * Reads, filters and deletes cabinet login records kept in the Android account store under this
 * app's account type, and rebuilds the most recent one into a BackupCabinetConnection. Each record
 * keeps its fields as string user data under the companion keys, with the tokens stored as one
 * JSON body. getCabinetAccounts is the only way the public methods reach the stored list, and it
 * changes the store as it reads: it deletes unusable or foreign records and stamps unclaimed ones
 * with deviceID. So both public methods can modify the account store even when they return
 * nothing.
 */
package quamelio.terminal5.manager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import fxopen.mobile.trader.R

import lv.dradanex.core.cabinet.cabinetConnection.BackupCabinetConnection
import lv.dradanex.core.cabinet.models.connection.CabinetConnection

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.deviceID

/**
 * Holds no state of its own beyond the lazily created account type and AccountManager; every read
 * and write goes straight to the system account store.
 */
class TTAccountsCabinetBackupManager (
  private val context: Context,
  private val globalPref: GlobalPreferenceManager,
) {
  companion object {
    private const val FIELD_ACCOUNT_TYPE = "StoredAccountType"
    private const val FIELD_DEVICE_ID = "DeviceID"
    private const val FIELD_DEVICE_SECRET = "DeviceSecret"
    private const val FIELD_CABINET_MAIN_NUMBER = "CabinetMainNumber"
    private const val FIELD_CABINET_API = "CabinetApiURL"
    private const val FIELD_CABINET_DOMAIN = "CabinetDomain"
    private const val FIELD_CABINET_ADDRESS = "CabinetAddress"
    private const val FIELD_CABINET_DOMAIN_LOGIN = "CabinetDomainLogin"
    private const val FIELD_TOKEN = "TokenBody"
    private const val FIELD_UUID = "UUID"
    private const val FIELD_TPM_ENABLED = "IsTpmEnabled"
    private const val FIELD_TPM_NEED_TO_BE_REGISTERED = "IsNeedTpmRegister"

    /**
     * Values written under FIELD_ACCOUNT_TYPE; only the exact text "cabinet" marks a record as a
     * cabinet, so any other or missing value is treated as not a cabinet.
     */
    private const val ACCOUNT_TYPE_CABINET = "cabinet"
    private const val ACCOUNT_TYPE_TRADING = "trading"
  }

  /**
   * Resolved from resources on first use, so lookups and removals only ever see accounts of this
   * one type.
   */
  private val accManagerType by lazy { context.getString(R.string.app_pref_account_type_name) }

  private val accountManager by lazy { AccountManager.get(context) }

  /**
   * Returns null when no last main number is saved, or when no stored cabinet record is complete
   * enough to reconnect with.
   */
  fun getLastCabinetAccount(): BackupCabinetConnection? {
    val lastKnownLogin = globalPref.lastCabinetMainNumber.value ?: return null
    val cabinetAccounts = getCabinetAccounts()

    // A record matches when either its account name or its stored main number equals the saved
    // login, and it has a device id, device secret, API URL and a non-blank access token; the
    // first match in store order wins. For example, a record named "A" with main number "123"
    // matches a saved login of "123".
    val appAccount = cabinetAccounts.firstOrNull { account ->
      val tokenBody = TokenBody.fromJson(getTokenBody(account))
      (account.name == lastKnownLogin || getCabinetMainNumber(account) == lastKnownLogin) &&
          getDeviceId(account).isNotBlank() &&
          getDeviceSecret(account).isNotBlank() &&
          getCabinetApiUrl(account).isNotBlank() &&
          !tokenBody.accessToken.isNullOrBlank()
    } ?: return null

    // The token body is parsed a second time for the chosen record; a blank or unparsable body
    // would already have failed the check above, so the access token here is non-blank.
    val tokenBody = TokenBody.fromJson(getTokenBody(appAccount))

    return BackupCabinetConnection(
      cabinetConnection = CabinetConnection(
        eWalletId = lastKnownLogin,
        webUrl = getCabinetAddress(appAccount),
        apiUrl = getCabinetApiUrl(appAccount),
        domainName = getCabinetDomain(appAccount),
        domainNameLogin = getCabinetDomainLogin(appAccount),
      ),
      deviceId = getDeviceId(appAccount),
      deviceSecret = getDeviceSecret(appAccount),
      accessToken = tokenBody.accessToken.orEmpty(),
      accessTokenExpires = tokenBody.tokenExpires,
      accessRefreshToken = tokenBody.refreshToken,
      accessRefreshTokenExpires = tokenBody.refreshTokenExpires,
      isTpmRegistered = isTpmRegistered(appAccount),
      doOfferTpmRegistration = isNeededTpmRegistration(appAccount),
    )
  }

  /**
   * Deletes every cabinet record of this type: getCabinetAccounts first removes the incomplete and
   * foreign ones, and the loop removes the rest, while non-cabinet records stay.
   */
  fun removeAllCabinets() {
    val cabinetAccounts = getCabinetAccounts()
    for (account in cabinetAccounts) accountManager.removeAccountExplicitly(account)
  }

  // Cabinet accounts without an address or stored by another device are removed on the way
  private fun getCabinetAccounts(): Array<Account> {
    return accountManager.getAccountsByType(accManagerType).filter { account ->

      val uuid = getUuid(account)

      // Non-cabinet records stay in the store but are left out of the result.
      if (isCabinet(account)) {
        // Dropped only when both addresses are blank; either the API URL or the web address alone
        // is enough to keep the record.
        if (getCabinetApiUrl(account).isBlank() && getCabinetAddress(account).isBlank()) {
          accountManager.removeAccountExplicitly(account)
          return@filter false
        }

        // A record with no UUID is claimed by writing the value of deviceID into it and is kept; a
        // record whose UUID differs from deviceID is deleted.
        if (uuid.isNullOrBlank()) {
          setUuid(account, deviceID)
        }
        else if (uuid != deviceID) {
          accountManager.removeAccountExplicitly(account)
          return@filter false
        }

        return@filter true
      }

      return@filter false
    }.toTypedArray()
  }

  private fun getUuid(account: Account): String {
    return accountManager.getUserData(account, FIELD_UUID) ?: ""
  }
  private fun setUuid(account: Account, value: String) {
    accountManager.setUserData(account, FIELD_UUID, value)
  }

  private fun getCabinetApiUrl(account: Account): String {
    return accountManager.getUserData(account, FIELD_CABINET_API) ?: ""
  }
  private fun setCabinetApiUrl(account: Account, value: String) {
    accountManager.setUserData(account, FIELD_CABINET_API, value)
  }

  /**
   * Falls back to the stored address when no domain is saved.
   */
  private fun getCabinetDomain(account: Account): String? {
    return accountManager.getUserData(account, FIELD_CABINET_DOMAIN) ?:
    accountManager.getUserData(account, FIELD_CABINET_ADDRESS)
  }
  private fun setCabinetDomain(account: Account, value: String) {
    accountManager.setUserData(account, FIELD_CABINET_DOMAIN, value)
  }

  /**
   * Falls back to the raw stored domain only, not to the address, so a record holding just an
   * address yields that address as its domain but null as its domain login.
   */
  private fun getCabinetDomainLogin(account: Account): String? {
    return accountManager.getUserData(account, FIELD_CABINET_DOMAIN_LOGIN) ?:
           accountManager.getUserData(account, FIELD_CABINET_DOMAIN)
  }
  private fun setCabinetDomainLogin(account: Account, value: String) {
    accountManager.setUserData(account, FIELD_CABINET_DOMAIN_LOGIN, value)
  }

  /**
   * Reads the same pair of keys as getCabinetDomain but in the opposite order, and returns an
   * empty string when both are absent; if both are set, the address and the domain can differ.
   */
  private fun getCabinetAddress(account: Account): String {
    return accountManager.getUserData(account, FIELD_CABINET_ADDRESS) ?:
    accountManager.getUserData(account, FIELD_CABINET_DOMAIN) ?: ""
  }
  private fun setCabinetAddress(account: Account, value: String) {
    accountManager.setUserData(account, FIELD_CABINET_ADDRESS, value)
  }

  private fun getDeviceId(account: Account): String {
    return accountManager.getUserData(account, FIELD_DEVICE_ID) ?: ""
  }
  private fun setDeviceId(account: Account, value: String) {
    accountManager.setUserData(account, FIELD_DEVICE_ID, value)
  }

  private fun getDeviceSecret(account: Account): String {
    return accountManager.getUserData(account, FIELD_DEVICE_SECRET) ?: ""
  }
  private fun setDeviceSecret(account: Account, value: String) {
    accountManager.setUserData(account, FIELD_DEVICE_SECRET, value)
  }

  private fun getTokenBody(account: Account): String {
    return accountManager.getUserData(account, FIELD_TOKEN) ?: ""
  }
  private fun setTokenBody(account: Account, value: String) {
    accountManager.setUserData(account, FIELD_TOKEN, value)
  }

  private fun getCabinetMainNumber(account: Account): String {
    return accountManager.getUserData(account, FIELD_CABINET_MAIN_NUMBER) ?: ""
  }
  private fun setCabinetMainNumber(account: Account, value: String) {
    accountManager.setUserData(account, FIELD_CABINET_MAIN_NUMBER, value)
  }

  private fun isCabinet(account: Account): Boolean {
    return accountManager.getUserData(account, FIELD_ACCOUNT_TYPE) == ACCOUNT_TYPE_CABINET
  }
  private fun setCabinet(account: Account, value: Boolean) {
    val charValue: String = if (value) ACCOUNT_TYPE_CABINET else ACCOUNT_TYPE_TRADING
    accountManager.setUserData(account, FIELD_ACCOUNT_TYPE, charValue)
  }

  /**
   * Tri-state: null when the key is absent, true only for the exact text "true", and false for any
   * other stored text.
   */
  private fun isTpmRegistered(account: Account): Boolean? {
    return accountManager.getUserData(account, FIELD_TPM_ENABLED)?.let { it == "true" }
  }
  /**
   * A null value is written as null, which is what makes the reader return null later.
   */
  private fun setTpmRegistered(account: Account, value: Boolean?) {
    val charValue: String? = value?.let { if (it) "true" else "false" }
    accountManager.setUserData(account, FIELD_TPM_ENABLED, charValue)
  }
  private fun isNeededTpmRegistration(account: Account): Boolean? {
    return accountManager.getUserData(account, FIELD_TPM_NEED_TO_BE_REGISTERED)?.let { it == "true" }
  }
  private fun setNeededTpmRegistration(account: Account, value: Boolean?) {
    val charValue: String? = value?.let { if (it) "true" else "false" }
    accountManager.setUserData(account, FIELD_TPM_NEED_TO_BE_REGISTERED, charValue)
  }


  /**
   * Mirrors the JSON token body stored under FIELD_TOKEN; the annotations give the JSON key names,
   * including the dotted ".issued" and ".expires".
   */
  private data class TokenBody(
    @SerializedName("userName") val userName: String?,
    @SerializedName("authorized_at") val authorizedAt: String?,
    @SerializedName("access_token") var accessToken: String?,
    @SerializedName("token_type") var tokenType: String?,
    @SerializedName(".issued") val tokenIssued: String?,
    @SerializedName(".expires") val tokenExpires: String?,
    @SerializedName("expires_in") val tokenExpiresIn: Long = 0L,
    @SerializedName("refresh_token") val refreshToken: String = "",
    @SerializedName("refresh_token_issued") val refreshTokenIssued: String?,
    @SerializedName("refresh_token_expires") val refreshTokenExpires: String?,
    @SerializedName("refresh_token_expires_in") val refreshTokenExpiresIn: Long,
  ) {

    companion object {
      /**
       * Fallback with empty strings and zero durations, so callers see a blank access token rather
       * than a null object.
       */
      val NONE = TokenBody(
        userName = "",
        authorizedAt = "",
        accessToken = "",
        tokenType = "",
        tokenIssued = "",
        tokenExpires = "",
        tokenExpiresIn = 0L,
        refreshToken = "",
        refreshTokenIssued = "",
        refreshTokenExpires = "",
        refreshTokenExpiresIn = 0,
      )

      /**
       * Any exception while parsing, or a null result from Gson, yields NONE, so a damaged stored
       * token simply makes that record fail the match in getLastCabinetAccount.
       */
      fun fromJson(body: String): TokenBody {
        return runCatching { Gson().fromJson(body, TokenBody::class.java) }
          .getOrNull() ?: NONE
      }

    }
  }

}
