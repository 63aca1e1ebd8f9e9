/*
 * Agreement screen that closes by calling closeRight on the TTerminal instance, doing nothing when
 * there is none.
 */
package quamelio.terminal.app.about.right

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.agreement.fragment.AgreementFrag

@Deprecated("Delete and migrate to AgreementsFragment")
class FragAuthAgreement : AgreementFrag() {

    override fun closeAgreement() {
        TTerminal.instance?.closeRight()
    }
}
