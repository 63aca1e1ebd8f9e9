/*
 * Maps MFA factor kinds to their server strings, UI titles and input hints, and parses server
 * strings back to a type. Each constant carries flags such as local, automatic or protected that
 * callers use to decide handling.
 */
package quamelio.terminal5.cabinet.mfa

import fxopen.mobile.trader.R
import java.util.Locale
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.helper.theString

/**
 * An enterCodeResId of -1 means the type has no dedicated enter-code prompt; defaultLength is a
 * var, so a change applies to the single shared constant everywhere.
 */
enum class MfaType(
    val stringForServer: String,
    private val titleResId: Int,
    val isAutomatic: Boolean = false,
    val isLocal: Boolean = false,
    val preference: PreferenceBoolean? = null,
    private val enterCodeResId: Int = -1,
    var defaultLength: Int = 0,
    val isProtected: Boolean = false,
    val hideInputValue: Boolean = false
) {
    /**
     * The only automatic and protected type, so its mayBeUsed depends on the passcode check.
     */
    TPM("TPM", R.string.mfa_factor_tpm, true, preference = SecurityGlobalPreferenceManager.isAllowedTpmFactor, isProtected = true),
    BackUpCode("BackupCode", R.string.mfa_factor_backup_code, isLocal = true, enterCodeResId = R.string.ui_enter_verification_code_from_list_of_backup_codes),
    GoogleAuthenticator("GoogleAuthenticator", R.string.mfa_factor_google_authenticator, isLocal = true, enterCodeResId = R.string.ui_enter_verification_code_from_google_authenticator, defaultLength = 6),
    Passcode("Generic", R.string.mfa_factor_generic, isLocal = true, defaultLength = 6),
    Password("Password", R.string.mfa_factor_password, isLocal = true, enterCodeResId = R.string.ui_enter_cabinet_password, hideInputValue = true),
    PinCode("PinCode", R.string.mfa_factor_cabinet_pin_code, isLocal = true, enterCodeResId = R.string.ui_enter_cabinet_pin_code, defaultLength = 4, hideInputValue = true),
    Email("Email", R.string.mfa_factor_email, enterCodeResId = R.string.ui_enter_verification_code_that_was_sent_to),
    SMS("Sms", R.string.mfa_factor_sms, enterCodeResId = R.string.ui_enter_verification_code_that_was_sent_to),
    Push("Push", R.string.mfa_factor_push, enterCodeResId = R.string.ui_enter_verification_code_that_was_by_push_message_to_your_phone),
    SumSub("SumSub", R.string.mfa_factor_sumsub),
    Fido2("Fido2", R.string.mfa_factor_fido2),
    /**
     * Returned by toMfaType for any string that matches no listed type.
     */
    Unknown("", R.string.ui_status_unknown);

    /**
     * Computed on each read; only protected types depend on
     * the passcode check, all others are always true.
     */
    val mayBeUsed: Boolean get() = !this.isProtected || PasscodeProvider.isPasscodePassed()

    companion object {
        // Built on first access and shared by every constant's isSupported.
        val notSupportedYet: List<MfaType> by lazy { mutableListOf(Unknown, Push, SumSub, Fido2) }
    }

    /**
     * Cached per constant after the first read; Unknown, Push, SumSub and Fido2 report false.
     */
    val isSupported: Boolean by lazy { !notSupportedYet.contains(this) }

    val stringForUI: String get() = theString(titleResId)

    /**
     * With no prompt resource it returns the title; with a contact it tries the formatted prompt
     * and, if that yields null, falls back to the unformatted prompt.
     */
    fun stringForEnterCodeDialog(maskedContact: String?): String {
        if (this.enterCodeResId == -1)
            return stringForUI
        if (maskedContact != null) {
            val resultWithContact = theString(this.enterCodeResId, maskedContact)
            if (resultWithContact != null)
                return resultWithContact
        }
        return theString(this.enterCodeResId)
    }
}

/**
 * Compares case-insensitively by lowercasing both sides with a fixed locale, e.g. "SMS" becomes
 * "sms", matching "Sms" to give SMS, and "generic" gives Passcode. A null receiver matches nothing
 * and gives Unknown, as does "Fido2", which the list does not check.
 */
val String?.toMfaType: MfaType
    get() {
        val string = this?.lowercase(Locale.CANADA)

        return when {
            string == MfaType.Email.stringForServer.lowercase(Locale.CANADA)                -> MfaType.Email
            string == MfaType.GoogleAuthenticator.stringForServer.lowercase(Locale.CANADA)  -> MfaType.GoogleAuthenticator
            string == MfaType.SMS.stringForServer.lowercase(Locale.CANADA)                  -> MfaType.SMS
            string == MfaType.TPM.stringForServer.lowercase(Locale.CANADA)                  -> MfaType.TPM
            string == MfaType.Push.stringForServer.lowercase(Locale.CANADA)                 -> MfaType.Push
            string == MfaType.SumSub.stringForServer.lowercase(Locale.CANADA)               -> MfaType.SumSub
            string == MfaType.PinCode.stringForServer.lowercase(Locale.CANADA)              -> MfaType.PinCode
            string == MfaType.Password.stringForServer.lowercase(Locale.CANADA)             -> MfaType.Password
            string == MfaType.Passcode.stringForServer.lowercase(Locale.CANADA)             -> MfaType.Passcode
            string == MfaType.BackUpCode.stringForServer.lowercase(Locale.CANADA)           -> MfaType.BackUpCode
            else                                                                            -> MfaType.Unknown
        }
    }
