/*
 * Looks up the agreement layout's web view, two buttons and checkbox once, when constructed from
 * the given root view. A field stays null when its id is absent from that view.
 */
package quamelio.terminal.app.agreement.fragment

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox

import fxopen.mobile.trader.R

@Deprecated("Delete and migrate to AgreementsFragment")
class AgreementHolder(v: View) {
    
    var root: View = v
    
    var webView: WebView? = null
    var accept: Button? = null
    var cancel: Button? = null
    var iRead: CheckBox? = null

    init {
        webView = v.findViewById(R.id.content_view)
        accept = v.findViewById(R.id.agree_btn)
        cancel = v.findViewById(R.id.cancel_btn)
        iRead = v.findViewById(R.id.read_chbx)
    }
}
