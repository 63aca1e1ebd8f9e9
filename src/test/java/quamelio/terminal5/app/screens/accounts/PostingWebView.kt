package quamelio.terminal5.app.screens.accounts

import android.webkit.WebView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Test host: Robolectric's WebView sends nothing. The account pages log in by a form POST
 * (postUrl); this one sends it (with OkHttp, which trusts the stand-in's certificate here as the
 * device trusts an installed CA) and keeps the page the server answers, as a device's WebView
 * shows it. The page's buttons call the app's script interface, which a test calls in their place.
 */
@Implements(WebView::class)
class PostingWebView : ShadowWebView() {
    @Volatile var page: String? = null

    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        Thread {
            val body = postData.toRequestBody("application/x-www-form-urlencoded".toMediaType())
            OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().use { page = it.body?.string() }
        }.start()
    }
}
