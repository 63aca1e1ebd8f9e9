/*
 * Shows the registration site in a WebView with JavaScript turned on and exposes an object to the
 * page as "android". Page events drive the views: the progress bar hides when a page finishes. A
 * load error, or a declined SSL alert, shows the error container and blanks the page until the
 * reload button loads url again. When the page calls OnRegistrationComplete with JSON, the account
 * is logged through FxLog. logIn then passes login, password and server to closeWindow, but only
 * while the WebView's current page has the same scheme, host and port as url.
 */
package quamelio.terminal.registration

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import fxopen.mobile.trader.R
import org.json.JSONObject
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.manager.TTServers

open class AccountRegistrationFrag : Fragment() {

	var webContent: WebView? = null
	var progressBar: ProgressBar? = null
	var container: View? = null
	var reload: Button? = null
	/**
	 * withUrl must set this before the view is created, because onViewCreated loads it at once.
	 */
	var url = ""

	/**
	 * Returns the same instance so the call can sit inside the fragment transaction.
	 */
	open fun withUrl(url: String?): AccountRegistrationFrag {
		this.url = url.orEmpty()
		return this
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.account_registration, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		reload = view.findViewById(R.id.reload)
		// The click reads container and progressBar only when it fires, so setting them below is
		// enough.
		reload?.setOnSafeClickListener {
			progressBar?.visibility = View.VISIBLE
			container?.visibility = View.GONE
			webContent?.loadUrl(url)
		}
		container = view.findViewById(R.id.error_container)
		container?.visibility = View.GONE
		progressBar = view.findViewById(R.id.progressBar)

		webContent = view.findViewById(R.id.web_content)
		webContent?.also {
			it.settings.javaScriptEnabled = true
			it.settings.loadWithOverviewMode = true
			it.settings.useWideViewPort = true
			it.addJavascriptInterface(JavaScriptInterface(), "android")
			FxAppHelper.clearWebViewData(it)
			it.webViewClient = object : WebViewClient() {
				override fun onReceivedError(
					view: WebView,
					errorCode: Int,
					description: String,
					failingUrl: String
				) {
					super.onReceivedError(view, errorCode, description, failingUrl)
					// WebView callbacks can come after the fragment is detached. Without an
					// activity, the toast and the view changes are skipped.
					if (activity != null) {
						showToast(description, 0)
						container?.visibility = View.VISIBLE
						progressBar!!.visibility = View.GONE
						it.loadUrl("about:blank")
					}
				}

				override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
					// The alert needs a fragment manager to be shown. Without one, the SSL request
					// is cancelled at once.
					if (fragmentManager != null) {
						Alert()
							.setTitle(R.string.app_name)
							.setMessage(R.string.ui_ssl_error_title)
							.setCanRestore(false)
							.setButtons(R.string.ui_ssl_error_button_back, R.string.ui_ssl_error_button_connect)
							.setOnAlertClickListener(object : Alert.OnAlertClickListener {
								override fun cancel() {
									handler.cancel()
									container?.visibility = View.VISIBLE
									progressBar!!.visibility = View.GONE
									it.loadUrl("about:blank")
								}

								override fun done() {
									handler.proceed()
								}
							})
							.show(fragmentManager)
					} else {
						handler.cancel()
					}
				}

				override fun onPageFinished(view: WebView, url: String) {
					super.onPageFinished(view, url)
					// This also runs for about:blank, so the spinner stays hidden after an error.
					progressBar?.visibility = View.GONE
				}
			}
			it.webChromeClient = object : WebChromeClient() {}
			it.loadUrl(url)
		}
	}

	// Hands the new account's credentials back to the calling screen so it can log in.
	open fun closeWindow(url: String?, login: String?, password: String?) {
		// Does nothing once the fragment has no activity. Otherwise the extras, with should_login
		// set to true, go back as the activity result.
		val activity = activity ?: return
		val intent = Intent().apply {
			putExtra("quamelio.terminal.server", url)
			putExtra("quamelio.terminal.login", login)
			putExtra("quamelio.terminal.password", password)
			putExtra("should_login", true)
		}
		activity.apply {
			setResult(4, intent)
			finish()
		}
	}


	private inner class JavaScriptInterface {

		@JavascriptInterface
		fun OnRegistrationComplete(message: String?) {
			try {
				// If the message is not valid JSON, or lacks any key read below, the code throws.
				// The catch then skips both logging and login.
				val jObj = JSONObject(message)
				// Cash accounts are logged without balance and leverage. Every other
				// accountingType is logged with both.
				if (jObj.getString("accountingType") == "Cash") {
					logSuccessfulCash(
						jObj.getString("login"),
						jObj.getString("accountingType"),
						getNameByAddress(jObj.getString("server")),
						jObj.getString("server")
					)
				} else {
					logSuccessful(
						jObj.getString("login"),
						jObj.getString("accountingType"),
						jObj.getString("balance"),
						jObj.getString("leverage"),
						getNameByAddress(jObj.getString("server")),
						jObj.getString("server")
					)
				}
					logIn(jObj.getString("login"), jObj.getString("password"), jObj.getString("server"))
			} catch (e: Exception) {
				e.printStackTrace()
				AnalyticsTracker.logProcessedException(e)
			}
		}

		@JavascriptInterface
		fun logIn(login: String?, password: String?, url: String?) {
			// The check and closeWindow touch the WebView and the activity, so they run on the UI
			// thread.
			activity?.runOnUiThread {
				// logIn is also exposed to the page, so this origin check covers direct calls as
				// well as the path from OnRegistrationComplete.
				if (isRegistrationOrigin(webContent?.url)) {
					closeWindow(url, login, password)
				}
			}
		}


	}

	private fun isRegistrationOrigin(pageUrl: String?): Boolean {
		// A missing page URL or an empty base means no match. An https page on the base host
		// matches with any path or query. The same host over http does not match, and neither does
		// an explicit port where the base has none (port -1).
		if (pageUrl.isNullOrEmpty() || url.isEmpty()) return false
		val page = Uri.parse(pageUrl)
		val base = Uri.parse(url)
		// URLs without a host, such as about:blank after an error, never match.
		val pageHost = page.host ?: return false
		val baseHost = base.host ?: return false
		return page.scheme.equals(base.scheme, ignoreCase = true) &&
			pageHost.equals(baseHost, ignoreCase = true) &&
			page.port == base.port
	}

	private fun getNameByAddress(server: String): String {
		// Falls back to "Unknown" when TTServers has no entry for the address.
		return TTServers.getServerInfoByAddress(server)?.listableTitle ?: "Unknown"
	}

	private fun logSuccessful(
		login: String,
		accountingType: String,
		balance: String,
		leverage: String,
		name: String,
		address: String
	) {
		FxLog.info(
			arrayOf(login, accountingType, balance, leverage, name, address),
			42,
			AppComponent.ACCOUNT_MANAGEMENT,
			true,
			login,
			address
		)
	}

	private fun logSuccessfulCash(login: String, accountingType: String, name: String, address: String) {
		// Same call shape as logSuccessful, without balance and leverage and with 43 in place of
		// 42.
		FxLog.info(
			arrayOf(login, accountingType, name, address),
			43,
			AppComponent.ACCOUNT_MANAGEMENT,
			true,
			login,
			address
		)

	}

}
