/*
 * Handles the back press on tablets for the portfolio fragment. From top-level views, or from
 * lists opened from another screen, it leaves the portfolio; otherwise it steps back one view
 * level using FUPortfolio.getStep.
 */
package quamelio.terminal.app.portfolio

import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.provider.type.FragmentType

class FragPortfolioTablet : FragPortfolio() {

    override fun onBackPressed() : Boolean {

        // Runs on every back press, before deciding where to go.
        connection!!.resetStoredOrderParams()
        // top-level views, or list views opened from another screen, hand the back press to that screen
        var res = (fData.actFragID == FUPortfolio.OVERVIEW) || (fData.actFragID == FUPortfolio.POS_BRIEF)
                || (fData.actFragID == FUPortfolio.ORD_BRIEF)

        res = res || ((fData.onBackFragment != null)
                && ((fData.actFragID == FUPortfolio.ORD_LIST) || (fData.actFragID == FUPortfolio.POS_LIST)))

        if (res){
            res = superBack()
        }
        else {
            // For example, STR_LIST_ASSET 64 becomes STR_BRIEF 16, and a second press gives
            // OVERVIEW 0, which then leaves through superBack.
            fData.actFragID = fData.actFragID - FUPortfolio.getStep(fData.actFragID)
            activateFragment(true)
            res = true
        }

        return res
    }

    /**
     * Returns to the screen recorded in onBackFragment. Any other value returns false and leaves
     * the back press unhandled.
     */
    private fun superBack() : Boolean {
        if (fData.onBackFragment == FragmentType.FRAG_NEW_ORDER) {
            activateFragment(FragmentType.FRAG_MARKET_WATCH, true)
            activateFragment(FragmentType.FRAG_NEW_ORDER, false)
            return true
        } else if ( fData.onBackFragment == FragmentType.FRAG_BALANCE_CONTAINER ) {
            activateFragment(FragmentType.FRAG_BALANCE_CONTAINER, true)
            TTerminal.instance?.closeRight()
            return true
        }
        return false
    }
}
