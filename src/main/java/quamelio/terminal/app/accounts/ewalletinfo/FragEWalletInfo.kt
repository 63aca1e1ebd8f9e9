/*
 * Shows e-wallet account info in a view pager with a tab bar, fetching the connected account
 * first. onCreateView builds the pager and tab bar, then starts a coroutine that calls
 * requestCabinetUserSummary each time the view reaches STARTED. The fetched account is kept in
 * fData, which makes later calls return at once. Until then, each start shows a spinner and ends
 * with either the pager or a connection-lost message.
 */
package quamelio.terminal.app.accounts.ewalletinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.io.Serializable
import kotlinx.coroutines.launch
import dradanex.quamelio.terminal.databinding.CabinetInfoBinding
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper

class FragEWalletInfo : TTFragment<FDeWalletInfo, FBeWalletInfo>(), Serializable {

    val vb get() = _vb as CabinetInfoBinding

    override val fragmentType get() = FragmentType.FRAG_CABINET_INFO

    override fun createBinder() = FBeWalletInfo(this)

    override fun hasOptionsMenuCompat() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = CabinetInfoBinding.inflate(inflater, container, false)

        vb.viewpager.adapter = VPEWalletInfoAdapter(this@FragEWalletInfo)
        // The pager does not save or restore its own state through the view hierarchy.
        vb.viewpager.isSaveEnabled = false
        vb.tabBar.attachTo(vb.viewpager)

        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled on stop and run again on start, so a failed fetch is retried
            // when the screen returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                requestCabinetUserSummary()
            }
        }

        return vb.root
    }

    /**
     * loads the connected e-wallet account unless one is already stored
     */
    private suspend fun requestCabinetUserSummary() {
        if (fData.eWalletAccount != null) return

        vb.tvInternetConnectionIsLost.visibility = View.INVISIBLE
        vb.viewpager.visibility = View.INVISIBLE
        // INVISIBLE rather than GONE keeps each view's layout space while switching between
        // states.
        vb.progressBar.visibility = View.VISIBLE

        val account = CoreCabinetConnectionHelper.getConnectedEWalletOrNull()
        if (account != null) {
            fData.eWalletAccount = account
            vb.tvInternetConnectionIsLost.visibility = View.INVISIBLE
            vb.viewpager.visibility = View.VISIBLE
            vb.progressBar.visibility = View.INVISIBLE
        } else {
            vb.tvInternetConnectionIsLost.visibility = View.VISIBLE
            vb.viewpager.visibility = View.INVISIBLE
            vb.progressBar.visibility = View.INVISIBLE
        }
    }

    override fun initHolder(view: View) {}
}
