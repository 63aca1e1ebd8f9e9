/*
 * Binder that puts the fragment carried in FDAboutRight into the containerAboutRight layout of its
 * host fragment.
 */
package quamelio.terminal.app.about.right

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import fxopen.mobile.trader.R
import quamelio.terminal.common.provider.type.WindowBinder

class FBAboutRight(windowParent: FragAboutRight) : WindowBinder<FragAboutRight, FDAboutRight>(windowParent) {

    /**
     * The replace runs only when fData.fragment is set; with null nothing is replaced or
     * committed, so the container keeps its content. commit() schedules the transaction rather
     * than running it at once.
     */
    override fun init(savedInstanceState: Bundle?) {
        val childFragmentManager = fragment.childFragmentManager
        childFragmentManager.beginTransaction().apply {
            fData.fragment?.let {
                replace(R.id.containerAboutRight, it)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                commit()
            }
        }
    }

    override fun update() {}
}
