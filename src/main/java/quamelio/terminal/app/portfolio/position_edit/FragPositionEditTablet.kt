/*
 * Tablet form of the position edit screen, shown in a right-hand section. Back returns to the
 * new-order fragment when that was the origin, and otherwise closes the section. Attaching and
 * detaching both refresh selection in the two position lists. With no options menu on tablets,
 * titles go to a toolbar text view bound in initHolder.
 */
package quamelio.terminal.app.portfolio.position_edit

import android.content.Context
import android.view.View
import android.widget.TextView

import fxopen.mobile.trader.R

import quamelio.terminal.app.portfolio.positions.PositionsList
import quamelio.terminal.app.portfolio.positions.PositionsListNet
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType

class FragPositionEditTablet : FragPositionEdit() {

    private var titleView: TextView? = null

    override fun onBackPressed(): Boolean {
        // Identity comparison with the stored origin; any other origin closes the section, and
        // back is reported as handled either way.
        if (fData.onBackFragment === FragmentType.FRAG_NEW_ORDER) {
            activateFragment(FragmentType.FRAG_NEW_ORDER, false)
        } else closeRightSection()
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        updateLeft()
    }

    override fun onDetach() {
        super.onDetach()
        updateLeft()
    }

    /**
     * The casts throw if the provider returns other types, and lists not currently added are
     * skipped.
     */
    private fun updateLeft() {
        (FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_POSITIONS_LIST) as PositionsList).run {
            if (isAdded) updateSelection()
        }
        (FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_POSITIONS_LIST_NET) as PositionsListNet).run {
            if (isAdded) updateSelection()
        }
    }


    /**
     * Toolbar
     */

    override fun hasOptionsMenuCompat() = !FxAppHelper.isTablet()

    override fun initHolder(view: View) {
        super.initHolder(view)
        titleView = view.findViewById<View>(R.id.app_bar_title) as TextView
    }

    /**
     * The view is null until initHolder runs, so earlier titles are dropped.
     */
    override fun setTitle(title: String) {
        titleView?.text = title
    }
}
