/*
 * Shows a trading symbol's properties as a tabbed list, with a close button and a button that
 * mails the list as text. initHolder caches the views, then onViewCreatedEx attaches the click and
 * tab handlers. Choosing a tab stores its position in fData.tabSelected and asks the binder to
 * redraw. sendMail reads the rows from the binder's adapter, so it needs the binder to have built
 * that adapter first. Closing is passed to whatever fData.listener holds, which the tablet
 * subclass or the hosting dialog sets.
 */
package quamelio.terminal.app.mw.property

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import fxopen.mobile.trader.R

import quamelio.terminal.app.mw.property.common.SymbolPropertyAdapter
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener

/**
 * Open so the tablet variant can reuse the views and mail logic and add its own toolbar and back
 * handling.
 */
open class FragSymbolProperties : TTFragment<FDSymbolProperties, FBSymbolProperties>() {
    var list: RecyclerView? = null
    var symbolView: TextView? = null
    var symbolDescView: TextView? = null
    var symbolISIN: TextView? = null
    var tabs: TabLayout? = null
    private var closeButton: View? = null
    private var sendButton: View? = null
    var assetLogoFirst: ImageView? = null
    var assetLogoSecond: ImageView? = null

    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_SYMBOL_PROPERTY
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.symbol_properties_frag, container, false)
    }

    /**
     * Each lookup yields null if the layout has no such id, which is why every field is nullable.
     */
    override fun initHolder(view: View) {
        this.list = view.findViewById<RecyclerView?>(R.id.properties)
        this.symbolView = view.findViewById<TextView?>(R.id.symbol)
        this.symbolDescView = view.findViewById<TextView?>(R.id.description)
        this.symbolISIN = view.findViewById<TextView?>(R.id.isin)
        this.closeButton = view.findViewById<View?>(R.id.close)
        this.sendButton = view.findViewById<View?>(R.id.button_sendto)
        this.assetLogoFirst = view.findViewById<ImageView?>(R.id.asset_image_first)
        this.assetLogoSecond = view.findViewById<ImageView?>(R.id.asset_image_second)
        this.tabs = view.findViewById<TabLayout?>(R.id.tabView)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // Both handlers are attached only when the layout has a close view, and sendButton is then
        // expected to exist. The symbol and listener are read at click time, not here.
        closeButton?.let { close ->
            close.setOnSafeClickListener {
                logAnalyticsSelect("symbol_properties_dialog_cancel", fData.symbol!!.id)
                this.fData.listener!!.close()
            }
            sendButton!!.setOnSafeClickListener {
                logAnalyticsSelect("symbol_properties_dialog_mail", fData.symbol!!.id)
                sendMail()
            }
        }
        // Only a real selection changes fData.tabSelected. Reselecting the current tab does
        // nothing, so no redraw happens.
        this.tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or position leaves the previous selection but still triggers an
                // update.
                tab?.position?.let {
                    fData.tabSelected = it
                }
                fBinder.update()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })
    }

    override fun createBinder(): FBSymbolProperties {
        return FBSymbolProperties(this@FragSymbolProperties)
    }

    /**
     * The subject is built from the label, the symbol title and the server name in parentheses.
     * With no connection or no server info, Kotlin string templates put the text null inside the
     * parentheses.
     */
    fun sendMail() {
        val text = StringBuilder()
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("plain/text")
        val label = getString(R.string.ui_symbol_properties)
        val title = this.fData.symbol!!.title
        val nameOrAddress = this.connection?.let{
            val serverInfo = it.serverInfo
            serverInfo?.let { it.nameOrAddress }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, "$label $title ($nameOrAddress)")
        // The body is the adapter's current rows, so it matches whatever the binder last loaded.
        buildString(this.fBinder.symbolPropertyAdapter!!, text)
        intent.putExtra(Intent.EXTRA_TEXT, text.toString())
        startActivity(Intent.createChooser(intent, getString(R.string.ui_send_mail_label)))
    }

    /**
     * Only items whose isValue() is true are written, as label, tab, space, value, newline. For
     * example, label Digits with value 5 gives "Digits\t 5\n". An empty list yields only the
     * footer.
     */
    private fun buildString(adapter: SymbolPropertyAdapter, text: StringBuilder) {
        for (item in adapter.list) {
            if (item.isValue()) {
                text.append(item.label)
                text.append("\t ").append(item.value).append("\n")
            }
        }
        text.append("\n").append(getString(R.string.mail_was_sent_by_mobile_terminal, "Android"))
        text.append("\n").append("\n").append(getString(R.string.app_copyright).replace("\n".toRegex(), " "))
        text.append("\n")
    }
}
