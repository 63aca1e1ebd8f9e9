package quamelio.terminal5.util

import android.webkit.WebView
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration

/**
 * Opens an AMS link in both of its shapes: the password form is POSTed as its body, otherwise the
 * URL is loaded with the link's headers (the Access-Token header in token mode).
 */
fun WebView.loadAmsUrl(link: TTServersConfiguration.AmsLink) {
    if (link.isPostRequest)
        postUrl(link.amsUrl, link.httpBodyUtf8)
    else
        loadUrl(link.amsUrl, link.additionalHttpHeaders)
}
