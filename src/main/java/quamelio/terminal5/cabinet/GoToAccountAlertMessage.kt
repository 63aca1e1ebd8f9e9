package quamelio.terminal5.cabinet

import quamelio.terminal5.cabinet.mfa.MfaModel

internal object GoToAccountAlertMessage : (MfaModel) -> CharSequence {
    override fun invoke(factor: MfaModel): CharSequence {
        // The type's UI string wins if set, else its server string, else the factor's name.
        return factor.type?.takeIf { it.stringForUI != null }?.stringForUI
            ?: (factor.type?.stringForServer ?: factor.name)
    }
}
