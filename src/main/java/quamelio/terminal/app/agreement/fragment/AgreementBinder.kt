package quamelio.terminal.app.agreement.fragment

import androidx.fragment.app.Fragment

import quamelio.terminal.Application
import quamelio.terminal.common.provider.HtmlArticles

@Deprecated("Delete and migrate to AgreementsFragment")
class AgreementBinder(private val holder: AgreementHolder, private val fragment: Fragment) {

    /**
     * Shows the agreement article, and keeps accept disabled until "I have read" is checked.
     */
    fun bind() {
        HtmlArticles.getArticleFilePath(fragment.requireContext(), AGREEMENT_ARTICLE)?.let { path ->
            holder.webView?.loadUrl(path)
        }
        holder.accept?.isEnabled = holder.iRead?.isChecked == true
    }

    /**
     * True when the accepted agreement is the current one. With keepOnSetNew, the current agreement
     * is recorded as accepted first.
     */
    fun isUpToDateAgreement(keepOnSetNew: Boolean): Boolean = Application.isUpToDateAgreement(keepOnSetNew)

    companion object {
        private const val AGREEMENT_ARTICLE = "agreement"
    }
}
