/*
 * Sets up a two-page ViewPager2 for logging in either by password or by QR code. The adapter
 * creates a new tab fragment for each position and gives every one the same argument bundle. The
 * companion extensions switch the pager to a page by its position constant. The tab strategy,
 * meant for a TabLayoutMediator, sets each tab's label text by the same positions.
 */
package quamelio.terminal5.app.screens.loginto.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import quamelio.terminal5.app.screens.loginto.bypassword.LogInByPasswordTabFragment
import quamelio.terminal5.app.screens.loginto.byqrcode.LogInByQrTabFragment

class VPTypeEntrancesAdapter(
    fragment: Fragment,
    private val bundle: Bundle?
) : FragmentStateAdapter(fragment) {

    companion object {
        private const val PASSWORD_POSITION = 0
        private const val QR_POSITION = 1

        fun ViewPager2.setLogInByPassword(smoothScroll: Boolean = false) = setCurrentItem(PASSWORD_POSITION, smoothScroll)


        fun ViewPager2.setLogInByQr(smoothScroll: Boolean = false) = setCurrentItem(QR_POSITION, smoothScroll)

    }

    /**
     * Position 0 yields the password tab and every other position yields the QR tab. Both get the
     * same Bundle instance (possibly null) as their arguments.
     */
    override fun createFragment(position: Int): Fragment = (if (position == PASSWORD_POSITION) LogInByPasswordTabFragment() as BaseMvvmFragment<*> else LogInByQrTabFragment() as BaseMvvmFragment<*>).apply {
        arguments = bundle
    }

    /**
     * Must stay in step with the two position constants, since createFragment only tells position
     * 0 from the rest.
     */
    override fun getItemCount() = 2

    val tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
        when (position) {
            PASSWORD_POSITION -> tab.setText(R.string.ui_password)
            QR_POSITION -> tab.setText(R.string.ui_qr_code)
        }
    }
}
