/*
 * Fragment data for the charts list. It passes the connection to the base class and adds a
 * position field that starts at 0.
 */
package quamelio.terminal.app.charts.chart_list;

import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.connection.ConnectionObject;

public class FDChartsList extends FragmentData {

    public int position = 0;

    public FDChartsList(ConnectionObject connection) {
        super(connection);
    }
}
