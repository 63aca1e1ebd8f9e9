/*
 * Settings screen for chart histograms. On back, it leaves only when isCorrectData passes, and it
 * goes to the stored back fragment or else to the multi-chart view.
 */
package quamelio.terminal.app.charts.settings

import quamelio.terminal.app.settings.FragSettings
import quamelio.terminal.common.provider.type.FragmentType

class FragHistogramSettings : FragSettings()
{
    override val fragmentType: FragmentType =FragmentType.FRAG_CHART_HISTOGRAM_SETTINGS

    override fun onBackPressed(): Boolean
    {
        // When the data fails the check, the back press is reported as not handled and the screen
        // stays.
        if(isCorrectData())
        {
            when {
                fData.onBackFragment != null -> {
                    activateFragment(fData.onBackFragment!!, true)
                }

                else -> {
                    activateFragment(FragmentType.FRAG_MULTI_CHART_VIEW, true)
                }
            }
            return true
        }
        return false
    }
}
