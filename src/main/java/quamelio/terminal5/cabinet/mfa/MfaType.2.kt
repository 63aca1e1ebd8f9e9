package quamelio.terminal5.cabinet.mfa

import java.util.Locale

/**
 * Null or unlisted strings map to MfaType.Unknown and never throw.
 */
val String?.toMfaType: MfaType
    get() {
        // A fixed locale on both sides keeps case-insensitive matching independent of the device's
        // default locale.
        val string = this?.lowercase(Locale.CANADA)

        // First match wins if two types share a server string.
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
