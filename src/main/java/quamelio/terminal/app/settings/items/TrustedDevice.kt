/*
 * Binds a stored boolean security preference to whether the connected e-wallet cabinet treats this
 * device as trusted, and shows the item only while an e-wallet is connected. When the user
 * confirms a change, done passes the stored value to registerOrUnregisterTpm. That method checks
 * the cabinet state on a background coroutine, registers or revokes trust only when the state
 * differs, and logs and toasts the outcome. On failure the preference is set back to its previous
 * value, and the security settings screen is refreshed on the main thread so the switch matches
 * the cabinet again.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.app.settings.FragSecuritySettings
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.handleCoroutineExceptionPrint
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString
import timber.log.Timber

class TrustedDevice : AppPreferenceBoolean() {

  override val preference get() = SecurityGlobalPreferenceManager.isAllowedTpmFactor
  override val preferenceTitle get() = theString(R.string.pref_tpm_factor)
  override val descriptionOn get() = theString(R.string.pref_tpm_factor_is_on)
  override val descriptionOff get() = theString(R.string.pref_tpm_factor_is_off)
  
  override val isEnabled get() = CoreCabinetConnectionHelper.hasConnectedEWallet
  /**
   * Hidden whenever the item is disabled, so without a connected e-wallet the toggle is never
   * shown.
   */
  override val isVisible get() = isEnabled

  override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
    registerOrUnregisterTpm(manager, preference.value, true, bindCallback)
  }
  
  /**
   * trustTheDevice is the desired state, and informUser gates every log entry and toast.
   * bindCallback runs after the cabinet work finishes, on the Default dispatcher, and is not
   * called at all when no e-wallet is connected.
   */
  fun registerOrUnregisterTpm(manager: FragmentManager, trustTheDevice: Boolean, informUser: Boolean, bindCallback: (() -> Unit)?) {
    if (CoreCabinetConnectionHelper.hasConnectedEWallet) {
      GlobalScope.launch(handleCoroutineExceptionPrint) {
        withContext(Dispatchers.Default) {
          if (trustTheDevice) {
            // Only a definite true skips registration; false and null from the check both lead to
            // setTheDeviceTrusted.
            if(CoreCabinetConnectionHelper.isTheDeviceTrusted() == true) {
              if (informUser && FragSecuritySettings.isActiveSecuritySettings())
                showToast(R.string.msg_tpm_configuration_activation_success)
            }
            else {
              // A thrown exception makes getOrDefault return true, so hasError is true only on
              // failure; onFailure just logs and leaves the result unchanged.
              val hasError = runCatching {
                      CoreCabinetConnectionHelper.setTheDeviceTrusted()
                      if(informUser) FxLog.info(arrayOf(theString(R.string.msg_tpm_configuration_activation_success)), 148, AppComponent.APPLICATION, true, MultiConnectionManager.getAppConnection())
                      false
                  }.onFailure {
                      Timber.w(it)
                      if(informUser) FxLog.info(LogSubItem(147, arrayOf(theString(R.string.msg_tpm_configuration_fail))), AppComponent.CABINET_API, true, MultiConnectionManager.getAppConnection())
                  }.getOrDefault(true)
  
              if (hasError) {
                // Put the stored switch back to off, since trust was not granted.
                preference.value = false
  
                if(informUser) showToast(R.string.msg_tpm_configuration_fail_ask_support)
                refreshSecurityPreferences(manager)
              } else {
                if (informUser && FragSecuritySettings.isActiveSecuritySettings())
                  showToast(R.string.msg_tpm_configuration_activation_success)
              }
            }
          } else {
            // Revocation is attempted when the check returns true or null. For example, false
            // gives false.not() = false, so the && short-circuits and hasError stays false without
            // a cabinet call.
            val hasError = (CoreCabinetConnectionHelper.isTheDeviceTrusted() == false).not() && runCatching {
              CoreCabinetConnectionHelper.stopTrustTheDevice()
              if(informUser) FxLog.info(arrayOf(theString(R.string.msg_tpm_configuration_deactivation_success)), 148, AppComponent.APPLICATION, true, MultiConnectionManager.getAppConnection())
              false
            }.onFailure {
              Timber.w(it)
              if(informUser) FxLog.info(LogSubItem(147, arrayOf(theString(R.string.msg_tpm_configuration_fail))), AppComponent.APPLICATION, true, MultiConnectionManager.getAppConnection())
            }.getOrDefault(true)
  
            if (hasError) {
              preference.value = true
  
              if(informUser) showToast(R.string.msg_tpm_configuration_fail_ask_support)
              refreshSecurityPreferences(manager)
            } else {
              if(informUser && FragSecuritySettings.isActiveSecuritySettings())
                showToast(R.string.msg_tpm_configuration_deactivation_success)
            }
          }
          
          bindCallback?.invoke()
        }
      }
    } else if(informUser) showToast(R.string.msg_tpm_configuration_fail_ask_support)
  }
  
  private fun refreshSecurityPreferences(manager: FragmentManager) {
    GlobalScope.launch {
      withContext(Dispatchers.Main) {
        // If the tag resolves to any fragment, let returns Unit and the elvis branch is skipped;
        // the list refresh runs only when no fragment has that tag.
        manager.findFragmentByTag(FragmentType.FRAG_SECURITY_SETTINGS.toString())?.let {
          if(it is FragSecuritySettings)
            it.fBinder.update() // frag
        } ?: FragSecuritySettings.refreshSecuritySettingsList() // pref fragment
      }
    }
  }

  override val isProtected get() = true
}
