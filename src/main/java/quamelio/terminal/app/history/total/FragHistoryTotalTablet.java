/*
 * Tablet variant that also finds the app bar title view and shows the range passed to updateTitle
 * as "from - to", for example "A - B".
 */
package quamelio.terminal.app.history.total;

import android.view.View;
import android.widget.TextView;

import fxopen.mobile.trader.R;

public class FragHistoryTotalTablet extends FragHistoryTotal {

    private TextView titleView;

    @Override
    protected void initHolder(View view) {
        super.initHolder(view);
        titleView = view.findViewById(R.id.app_bar_title);
    }

    public void updateTitle(String from, String to) {
        titleView.setText(String.format("%s - %s", from, to));
    }
}
