/*
 * Hosts a container for another fragment. The layout is inflated directly, without a binding, and
 * FBAboutRight fills containerAboutRight with the fragment from its data. A back press becomes a
 * switch to the sub-About fragment.
 */
package quamelio.terminal.app.about.right

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fxopen.mobile.trader.R
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType

class FragAboutRight : TTFragment<FragmentData, FBAboutRight>() {

    override val fragmentType get() = FragmentType.FRAG_ABOUT_RIGHT

    override fun createBinder(): FBAboutRight = FBAboutRight(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.about_right, container, false)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
    }

    override fun initHolder(view: View) {}

    /**
     * Returns whatever activateFragment reports, so the result of that switch decides whether the
     * back press counts as handled.
     */
    override fun onBackPressed(): Boolean {
        return activateFragment(FragmentType.FRAG_SUB_ABOUT, false)
    }
}
