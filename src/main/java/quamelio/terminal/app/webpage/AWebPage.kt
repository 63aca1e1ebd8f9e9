/*
 * Hosts a web page screen: it builds an FDWebPage from the launching intent's extras, hands it to
 * a SubFragWebPage, and places that fragment in the toolbar layout's container. The intent's
 * "type" extra picks how the data is filled in. Edit and delete pages also get a JavaScript
 * interface object and a listener that finishes the activity. For a delete page, a callback
 * removes the account from the device, may clear the caller's credential extras with a result
 * code, and then closes the screen.
 */
package quamelio.terminal.app.webpage

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction

import fxopen.mobile.trader.R

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.accounts.frag.FragAccounts
import quamelio.terminal.app.webpage.interfaces.AmsDeleteJSI
import quamelio.terminal.app.webpage.interfaces.AmsModifyJSI
import quamelio.terminal.app.webpage.interfaces.JavaScriptInterface
import quamelio.terminal.app.webpage.interfaces.OnOperationFinishListener
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theSameAddress
import quamelio.terminal5.manager.TTAccounts

class AWebPage : PermissionActivity() {

    /**
     * Created in onCreate only after data is set; onBackPressed uses it to clear the web view.
     */
    private var frag: SubFragWebPage? = null
    private var data: FDWebPage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.sendWindowNameActivity(this.javaClass.simpleName, false)
        val base = R.layout.container_toolbar
        setContentView(base)

        // The click handler calls super.onBackPressed directly, so the toolbar arrow skips the
        // clearWebView call in this class's onBackPressed override.
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { super.onBackPressed() }

        // Every TextView child of the toolbar, such as the title view, gets the condensed font,
        // and the asset is loaded again for each one.
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            if (view is TextView) {
                view.typeface = Typeface.createFromAsset(assets, "font/RobotoCondensedRegular.ttf")
            }
        }

        // On recreation with a saved "data" entry this block is skipped and the field stays null,
        // so the check below closes the screen.
        if (savedInstanceState == null || savedInstanceState.getSerializable("data") == null) {
            val type = intent.getIntExtra("type", -1)
            // The cast throws if the provider returns data of another class for FRAG_WEB_PAGE.
            val forData = FragmentDataProvider.noAuthInstance.getData(FragmentType.FRAG_WEB_PAGE) as FDWebPage
            when (type) {
                FDWebPage.TYPE_HELP -> {
                    val url = intent.getStringExtra("url")
                    val showUrl = intent.getBooleanExtra("show", false)
                    val title = intent.getStringExtra("title")
                    forData.setValues(url, showUrl, title)
                }
                // These three types share one branch: a page URL, a post body, account API type,
                // access-token header and the account whose page is shown.
                FDWebPage.TYPE_EDIT, FDWebPage.TYPE_DELETE, FDWebPage.TYPE_DELETE_CURRENT -> {
                    val url = intent.getStringExtra("url")
                    val urlData = intent.getStringExtra("urlData")
                    val aToken = intent.getStringExtra("accountApiType")
                    val header = intent.getStringExtra("accessToken")
                    val showUrl = intent.getBooleanExtra("show", false)
                    val title = intent.getStringExtra("title")
                    val isCur = intent.getBooleanExtra("isCur", false)
                    val acc = intent.getSerializableExtra("acc") as AccountInfo?
                    val jsi: JavaScriptInterface = if (type == FDWebPage.TYPE_EDIT) AmsModifyJSI(acc, isCur) else
                        AmsDeleteJSI(acc, isCur) {
                            // This callback is passed to AmsDeleteJSI. It removes the account from
                            // the device, and the work after removal runs on the UI thread because
                            // it touches the intent, result and activity.
                            TTAccounts.removeAccountInfoFromDevice(acc, theActivityInstance) {
                                runOnUiThread {
                                    showToast(R.string.ui_done, Toast.LENGTH_SHORT)
                                    acc?.pass = null
                                    val address = acc?.serverInfo?.address
                                    val login = acc?.login
                                    // The caller's result is changed only when the removed account
                                    // has the same server address and login as the
                                    // "quamelio.terminal.*" extras. Those extras are then nulled
                                    // and RESULT_CLEAR_PASSWORD is returned with the intent.
                                    if (address.theSameAddress(intent?.getStringExtra("quamelio.terminal.server")) &&
                                            login == intent?.getStringExtra("quamelio.terminal.login"))
                                    {
                                        intent?.putExtra("quamelio.terminal.server", null as String?)
                                        intent?.putExtra("quamelio.terminal.login", null as String?)
                                        intent?.putExtra("quamelio.terminal.password", null as String?)
                                        setResult(FragAccounts.RESULT_CLEAR_PASSWORD, intent)
                                    }
                                    finish()
                                }
                            }
                        }

                    // This depends only on isCur, so TYPE_EDIT is also stored as DELETE or
                    // DELETE_CURRENT. FBWebPage takes the connection offline after a page load
                    // only for DELETE_CURRENT.
                    val pageType = if (isCur) FDWebPage.TYPE_DELETE_CURRENT else FDWebPage.TYPE_DELETE
                    forData.setValues(url, urlData, aToken, header, showUrl, title, jsi, pageType)
                    // FBWebPage hands this listener to the JavaScript interface. Either outcome
                    // closes the activity.
                    forData.goBackListener = object : OnOperationFinishListener {
                        override fun success() {
                            finish()
                        }

                        override fun unSuccess() {
                            finish()
                        }
                    }
                }
                else -> {
                    // Any other type, including -1 when the extra is missing, is shown as a
                    // TYPE_WHATS_NEW page.
                    val url = intent.getStringExtra("url")
                    val showUrl = intent.getBooleanExtra("show", false)
                    val title = intent.getStringExtra("title")
                    forData.setValues(url, showUrl, title, FDWebPage.TYPE_WHATS_NEW)
                }
            }
            data = forData
        }

        if (data == null) {
            onBackPressed()
            return
        }
        frag = SubFragWebPage()
        frag?.setData(data!!) ?: return
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, frag!!)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadActivity(javaClass.simpleName)
    }

    /**
     * Clears the fragment's web view before the default back handling closes the activity.
     */
    override fun onBackPressed() {
        frag?.clearWebView()
        super.onBackPressed()
    }
}
