/*
 * Views that a web page screen exposes, implemented by FragWebPage: link label, progress
 * indicator, error container and WebView.
 */
package quamelio.terminal.app.webpage.interfaces

import android.view.View
import android.webkit.WebView
import android.widget.TextView

import quamelio.terminal.common.provider.type.WindowParent

interface WebPageContentGetter : WindowParent {
	val linkTextView: TextView?
	val progressBar:      View?
	val container:        View?
	val webContent:       WebView?
}
