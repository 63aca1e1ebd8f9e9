/*
 * Looks up the splash screen's version text view once, so SplashBinder can fill it.
 */
package quamelio.terminal.splash;

import android.view.View;
import android.widget.TextView;

import fxopen.mobile.trader.R;

public class SplashHolder {

    private View root;
    public TextView appVersion;

    public SplashHolder(View root) {
        this.root = root;
        appVersion = root.findViewById(R.id.app_version);
    }
}
