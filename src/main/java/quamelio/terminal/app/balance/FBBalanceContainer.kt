/*
 * Binds the balance container: init gives the pager a BalancePagerAdapter built on the fragment's
 * child manager, and update moves the pager to fData.page without animation. Both do nothing when
 * the pager is null.
 */
package quamelio.terminal.app.balance

import android.os.Bundle

import quamelio.terminal.app.balance.info.FDBalance
import quamelio.terminal.common.provider.type.WindowBinder

class FBBalanceContainer(windowParent: FragBalanceContainer): WindowBinder<FragBalanceContainer, FDBalance>(windowParent) {

    override fun update() { updatePosition(false) }
    
    fun updatePosition(smooth:Boolean) {
        fragment.pager?.apply {
            setCurrentItem(fData.page, smooth)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        fragment.pager?.adapter = BalancePagerAdapter(fragment.childFragmentManager)
    }

}
