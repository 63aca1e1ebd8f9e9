package quamelio.terminal5.app.screens.webpage

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * Test host: Robolectric's WebView records the address and loads nothing. This one fetches an
 * http(s) address (with OkHttp, which trusts the stand-in's certificate here as the device trusts
 * an installed CA) and tells the page's WebViewClient what a device's WebView would: the page
 * started and finished (any answer of the server is a page), or the load failed (no host, no
 * connection).
 */
@Implements(WebView::class)
class LoadingWebView : ShadowWebView() {
    @RealObject private lateinit var view: WebView

    @Implementation
    override fun loadUrl(url: String) = loadUrl(url, emptyMap())

    @Implementation
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
        super.loadUrl(url, additionalHttpHeaders)
        if (!url.startsWith("http")) return
        val main = Handler(Looper.getMainLooper())
        Thread {
            val failure = try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().close()
                null
            } catch (e: IOException) {
                e.toString()
            }
            main.post {
                val client = webViewClient ?: return@post
                if (failure == null) {
                    client.onPageStarted(view, url, null)
                    client.onPageFinished(view, url)
                } else {
                    @Suppress("DEPRECATION")
                    client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, failure, url)
                }
            }
        }.start()
    }
}
