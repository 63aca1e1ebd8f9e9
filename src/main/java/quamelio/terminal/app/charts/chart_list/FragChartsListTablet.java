/*
 * Tablet variant of the charts list: pressing back switches to the market-watch fragment and
 * returns true to consume the event.
 */
package quamelio.terminal.app.charts.chart_list;

import quamelio.terminal.common.provider.type.FragmentType;

public class FragChartsListTablet extends FragChartsList {

    @Override
    public boolean onBackPressed() {
        activateFragment(FragmentType.FRAG_MARKET_WATCH, true);
        return true;
    }
}
