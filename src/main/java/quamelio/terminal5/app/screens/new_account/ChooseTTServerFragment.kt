/*
 * Lists broker server configurations and opens the account-opening flow for the one the user taps.
 * The list comes from viewModel.listServers and is collected only while the fragment is resumed. A
 * tap looks at the first server's openAccountUrl. An external address opens in a browser and the
 * app then moves to the autologin screen. An internal one becomes a registration link carrying
 * brand, language and theme, and opens in the in-app web view.
 */
package quamelio.terminal5.app.screens.new_account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.isDarkUiTheme
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FChooseTtServerBinding
import quamelio.terminal5.app.navgraph.ChooseTTServerRoute.routeToAutologinTT
import quamelio.terminal5.app.navgraph.ChooseTTServerRoute.routeToWebView
import quamelio.terminal5.app.screens.brokers_servers.brokersTtServersAdapter
import quamelio.terminal5.helper.getAppWebBrandId
import quamelio.terminal5.helper.toCompleteUri
import java.util.Locale

class ChooseTTServerFragment : BaseMvvmFragment<ChooseTTServerViewModel>() {

    override val viewModel: ChooseTTServerViewModel by viewModel()
    private lateinit var binding: FChooseTtServerBinding
    /**
     * Lazy, so one adapter is built on first use and reused if the view is recreated. Each row
     * click goes to openLink.
     */
    private val brokersAdapter by lazy {
        MultiBindingAdapter(brokersTtServersAdapter { serverInfo -> openLink(serverInfo) })
    }

    /**
     * Only the first server of the configuration is considered. If its URL is neither external nor
     * internal, the tap does nothing.
     */
    private fun openLink(serverInfo: BrokerServersConfiguration) {
        when {
            serverInfo.servers.first().openAccountUrl.isExternal() -> {
                openExternalServer(serverInfo)
            }

            serverInfo.servers.first().openAccountUrl.isInternal() -> {
                openInternalServer(serverInfo)
            }
        }
    }

    private fun openInternalServer(serverInfo: BrokerServersConfiguration) {
        val server = serverInfo.servers.first()
        val brandId = resources.getAppWebBrandId()
        // Two-letter language code of the device default locale, for example "en".
        val lang = Locale.getDefault().language
        val isDarkMode = resources.isDarkUiTheme()
        val succeedURICreate = server.getFullRegistrationInternalLink(brandId, lang, isDarkMode)
        routeToWebView(this, succeedURICreate)
    }

    private fun openExternalServer(serverInfo: BrokerServersConfiguration) {
        val succeedURICreate = serverInfo.servers.first().openAccountUrl.address.toCompleteUri()
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = succeedURICreate
        startActivity(intent)
        // Runs right after the browser intent is started, so the app is already on the autologin
        // screen when the user comes back.
        routeToAutologinTT(this, serverInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started in onCreate, but the block runs only at RESUMED. By then onCreateView has
        // assigned binding, so the lateinit field is set before the collector uses it.
        observeListServers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FChooseTtServerBinding.inflate(inflater, container, false)
        binding.recycler.adapter = brokersAdapter
        return binding.root
    }

    private fun observeListServers() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.listServers.collect {
                // An empty list shows the placeholder, and it is still passed to the adapter so
                // old rows are cleared.
                binding.tvEmptyList.setVisibility(it.isEmpty())
                brokersAdapter.setItems(it)
            }
        }
    }
}
