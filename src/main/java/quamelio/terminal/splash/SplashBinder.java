package quamelio.terminal.splash;

import quamelio.terminal.common.provider.FxAppHelper;

public class SplashBinder {

    /**
     * SplashHolder reference.
     */
    SplashHolder holder;

    /**
     * Create splash binder.
     *
     * @param holder holder.
     */
    public SplashBinder(SplashHolder holder) {
        this.holder = holder;
    }

    /**
     * Bind.
     */
    public void bind() {
        // Requires the holder to have found its version view, or this throws NullPointerException.
        holder.appVersion.setText(FxAppHelper.getAppVersion());
    }
}
