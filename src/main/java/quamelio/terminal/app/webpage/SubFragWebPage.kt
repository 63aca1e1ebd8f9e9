/*
 * Web page variant for use without an account session: it inflates web_page_no_auth, skips toolbar
 * updates and the fallback for bad data, and accepts any non-null fData.
 */
package quamelio.terminal.app.webpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import fxopen.mobile.trader.R

open class SubFragWebPage : FragWebPage() {

    override fun noCorrectDataProceed() {}

    override fun isCorrectData() = fData != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
                inflater.inflate(R.layout.web_page_no_auth, container, false)

    /**
     * Reads "url", "title" and the "show" flag from extras; a missing "show" gives false. Null
     * extras yield an empty page with isShowURL true. Returns this so calls can be chained.
     */
    fun setData(extras: Bundle?): SubFragWebPage {
        data = if (extras != null)
                    FDWebPage(null).apply {
                        setValues(extras.getString("url"), extras.getBoolean("show"), extras.getString("title"))
                    }
                else
                    FDWebPage(null)
        return this
    }

    override fun updateToolbar() {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun hasOptionsMenuCompat() = true
}
