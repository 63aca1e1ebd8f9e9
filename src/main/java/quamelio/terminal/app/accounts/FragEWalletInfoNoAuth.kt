/*
 * Hosts a view pager of tabs with a tab bar and shows one of three views: a progress bar, a
 * lost-internet message or the pager. Two coroutines started in onCreateView run while the view is
 * at least STARTED. The first combines the cabinet connection with internet availability and
 * requests the cabinet summary when online. The second reveals the pager once the current
 * connection publishes a non-null summary. Both write the same three visibilities on vb, so
 * whichever emits last decides what is shown.
 */
package quamelio.terminal.app.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import dradanex.quamelio.terminal.databinding.CabinetInfoBinding
import quamelio.terminal.app.accounts.ewalletinfo.FDeWalletInfo
import quamelio.terminal.app.accounts.ewalletinfo.VPEWalletInfoAdapter
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.WindowParent
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.helper.isInternetAvailableState

class FragEWalletInfoNoAuth : Fragment(), WindowParent {
    override val fData: FragmentData = FDeWalletInfo(null)
    override val windowActivity: AppCompatActivity? get() = activity as AppCompatActivity?

    private lateinit var vb: CabinetInfoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        vb = CabinetInfoBinding.inflate(inflater, container, false)
        vb.viewpager.adapter = VPEWalletInfoAdapter(this)
        // The pager does not save or restore its own state, and a new adapter is attached each
        // time the view is created.
        vb.viewpager.isSaveEnabled = false
        vb.tabBar.attachTo(vb.viewpager)

        // repeatOnLifecycle cancels collection on STOP and restarts it on START, so each restart
        // runs the summary check again.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { subscribeOnCabinetConnection() } }
        viewLifecycleOwner.lifecycleScope.launch  {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                subscribeOnCabinetUserSummary()
            }
        }

        return vb.root
    }


    private suspend fun subscribeOnCabinetConnection() {
        val appCabinetConnection = CabinetConnectionManager.theAppCabinetConnection
        // The summary is read only once, at start. If it already exists, this function returns at
        // once and only the summary collector changes visibility.
        if (appCabinetConnection?.cabinetUserSummary == null) {
            CabinetConnectionManager.appCabinetConnectionStateFlow.filterNotNull()
                .combine(isInternetAvailableState()) { conn, isInternetAvailable ->
                    if (isInternetAvailable) {
                        vb.tvInternetConnectionIsLost.visibility = View.INVISIBLE
                        vb.viewpager.visibility = View.INVISIBLE
                        vb.progressBar.visibility = View.VISIBLE
                        // Each online emission of the combined flow launches a new request. It
                        // runs in the fragment's scope, not the view's.
                        lifecycleScope.launch { conn.accountsLogic.requestCabinetSummary() } // query cabinet summary while the internet is available
                    } else {
                        vb.tvInternetConnectionIsLost.visibility = View.VISIBLE
                        vb.viewpager.visibility = View.INVISIBLE
                        vb.progressBar.visibility = View.INVISIBLE
                    }
                }.collect()
        }
    }

    private suspend fun subscribeOnCabinetUserSummary() {
        // collectLatest cancels the inner collection whenever a new connection is emitted, so only
        // the current connection's summary is watched.
        CabinetConnectionManager.appCabinetConnectionStateFlow.filterNotNull().collectLatest { conn ->
            conn.cabinetUserSummarySF.filterNotNull().collectLatest { cabinetUserSummary ->
                vb.tvInternetConnectionIsLost.visibility = View.INVISIBLE
                // Runs for every non-null summary and replaces the progress bar shown by the
                // connection collector.
                vb.viewpager.visibility = View.VISIBLE
                vb.progressBar.visibility = View.INVISIBLE
            }
        }
    }

}
