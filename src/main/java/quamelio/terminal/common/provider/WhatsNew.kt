/*
 * Fetches the "what's new" HTML page on an IO coroutine and takes the text of its first strong
 * element as the server's version. It turns the page into plain text. If the stored preference
 * asks for it, it shows that text in a one-button alert on the current PermissionActivity. If the
 * alert is not needed, the fetch fails, or no activity is available, the callback runs directly
 * instead. Closing the alert either way turns the preference off and then runs the callback.
 */
package quamelio.terminal.common.provider

import android.text.Html
import fxopen.mobile.trader.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal5.helper.theString
import timber.log.Timber

class WhatsNew {

    private val urlWhatNew = URL(theString(R.string.download_url_what_new))
    private var urlStringContent = ""
    private var stringContent = ""
    var versionFromServer = ""
    /**
     * The preference is read once when the object is made, so later changes are not seen by this
     * instance.
     */
    var needShowWhatNew = GlobalPreferenceManager.needsShowWhatsNew.value


    fun parseUrlWhatNew(callback: (() -> Unit)?): String {

        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val stringBuilder = StringBuilder()
                    // readLine drops line endings, so the page text is joined line to line with no
                    // separators.
                    BufferedReader(InputStreamReader(urlWhatNew.openStream())).use { bufferedReader ->
                        var tempStr = bufferedReader.readLine()
                        while (tempStr != null) {
                            stringBuilder.append(tempStr)
                            tempStr = bufferedReader.readLine()
                        }
                    }
                    urlStringContent = stringBuilder.toString()
                    // For "<p>New in <strong>5.2</strong></p>", the first split gives
                    // "5.2</strong></p>" at index 1, and the second split leaves "5.2". A page
                    // with no strong tag throws here, and the catch then runs the callback.
                    val splitContent = urlStringContent.split("<strong>".toRegex())
                    val result = splitContent[1].split("</strong>".toRegex())
                    versionFromServer = result[0]
                    stringContent = Html.fromHtml(urlStringContent, Html.FROM_HTML_MODE_COMPACT).toString()
                    // min keeps substring in range for pages shorter than 256 characters.
                    Timber.w(stringContent.substring(0, min(256, stringContent.length)))

                    if (needShowWhatNew)
                        showAlert(stringContent, callback)
                    else callback?.invoke()

                } catch (e: Exception) {
                    Timber.e(e)
                    callback?.invoke()
                }
            }
        }
        return urlStringContent
    }


    fun showAlert(content: String, callback: (() -> Unit)?) {
        Timber.w(null as String?)
        GlobalScope.launch {
            // The dialog needs the main thread and a live fragment manager. With no current
            // activity, the callback runs at once instead of showing anything.
            withContext(Dispatchers.Main) {
                val context = PermissionActivity.currentInstance
                val fm = context?.supportFragmentManager
                if (fm != null) {
                    val mAlert = Alert()
                    with(mAlert) {
                        setOneButton()
                        setTitle(R.string.app_name)
                        setMessage(content)
                        setOnAlertClickListener(object : Alert.OnAlertClickListener {
                            // Both buttons clear the preference before the callback, so later
                            // instances will not show the alert.
                            override fun done() {
                                GlobalPreferenceManager.needsShowWhatsNew.value = false
                                callback?.invoke()
                            }

                            override fun cancel() {
                                GlobalPreferenceManager.needsShowWhatsNew.value = false
                                callback?.invoke()
                            }
                        })
                        show(fm, "NeedUpdate")
                    }
                } else {
                    callback?.invoke()
                }
            }
        }
    }
}
