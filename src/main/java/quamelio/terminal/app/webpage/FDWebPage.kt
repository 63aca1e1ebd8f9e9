/*
 * Holds the settings a web-page screen reads: target URL, extra URL data, account API type, access
 * token, title, type and a script bridge. The first setValues overload sets all of these, marks
 * the page as complex logic and defaults the type to TYPE_EDIT. The other two overloads set only
 * URL, visibility flag and title, clear the bridge and the complex flag, and keep any earlier URL
 * data, API type and token. The object is Serializable, but the bridge is transient and is null
 * after deserialization.
 */
package quamelio.terminal.app.webpage

import java.io.Serializable

import quamelio.terminal.app.webpage.interfaces.JavaScriptInterface
import quamelio.terminal.app.webpage.interfaces.OnOperationFinishListener
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isNotNullOrBlank

class FDWebPage(connection: ConnectionObject?) : FragmentData(connection), Serializable {

	init {
		// FragWebPage.onBackPressed looks for a null onBackFragment to decide whether to close the
		// right-hand section on tablets instead of navigating back.
		onBackFragment = null
	}

	companion object {
		private const val serialVersionUID = -2439892032328867840L

		const val TYPE_HELP				= 1
		const val TYPE_EDIT				= 2
		const val TYPE_WHATS_NEW		= 3
		const val TYPE_DELETE			= 4
		const val TYPE_DELETE_CURRENT	= 5
	}

	var webURL: String? = null
		private set
	var webUrlData: String? = null
		private set
	var isShowURL: Boolean = true
		private set
	var title: String? = null
		private set
	var accountApiType: String? = null
		private set
	var headerAccessTokenValue: String? = null
		private set

	/**
	 * True only for the CABINET API type together with a token that passes isNotNullOrBlank.
	 */
	fun getHasEWalletCreds() = accountApiType == AccountApiType.CABINET.id && headerAccessTokenValue.isNotNullOrBlank()

	var isComplexLogic = false
		private set

	@Transient
	var javaScriptInterface: JavaScriptInterface? = null
	var goBackListener: OnOperationFinishListener? = null

	fun hasInterface(): Boolean {
		return javaScriptInterface != null
	}

	@JvmField
	var type = 0

	fun setValues(webUrl: String?, webUrlData: String?, accountApiType: String?, headerAccessTokenValue: String?, isShowURL: Boolean, title: String?, scriptInterface: JavaScriptInterface?, type: Int = TYPE_EDIT) {
		webURL = webUrl
		this.webUrlData = webUrlData
		this.accountApiType = accountApiType
		this.headerAccessTokenValue = headerAccessTokenValue
		this.isShowURL = isShowURL
		this.title = title
		isComplexLogic = true
		this.javaScriptInterface = scriptInterface
		this.type = type
	}

	fun setValues(webUrl: String?, isShowURL: Boolean, title: String?) {
		webURL = webUrl
		this.isShowURL = isShowURL
		this.title = title
		isComplexLogic = false
		javaScriptInterface = null
		type = 0
	}

	fun setValues(webUrl: String?, isShowURL: Boolean, title: String?, type: Int) {
		webURL = webUrl
		this.isShowURL = isShowURL
		this.title = title
		this.type = type
		isComplexLogic = false
		javaScriptInterface = null
	}

	var testListener: (() -> Unit)? = null
}
