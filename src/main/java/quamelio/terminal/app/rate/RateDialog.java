/*
 * Hosts the star-rating screen in a dialog. onViewCreated places a RateFragment into the container
 * and wraps the caller's listener, so each outcome (later, no or yes) is forwarded first and then
 * the dialog is dismissed. The close cross is reported as later. setListener must be called before
 * the dialog is shown, because the click handlers read the listener when they fire. isFull is
 * passed unchanged to the fragment.
 */
package quamelio.terminal.app.rate;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import fxopen.mobile.trader.R;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.common.alert.RotatableDialogFragment;
import quamelio.terminal5.helper.ExtensionsKt;

public class RateDialog extends RotatableDialogFragment {
    public static final String TAG = "RateDlg";

    /**
     * Receives the caller's outcomes; the fragment's results and the close cross are all forwarded
     * here.
     */
    private RateFragment.RateResultListener listener;
    /**
     * When false, the fragment hides its never button and relabels the later button as cancel.
     */
    private boolean                         isFull = true;

    public RateDialog setListener(RateFragment.RateResultListener listener, boolean isFull) {
        this.listener = listener;
        this.isFull = isFull;
        return this;
    }

    /**
     * Both hooks are empty, so nothing about the rating is written to or read from the saved
     * bundle.
     */
    @Override
    protected void loadValues(Bundle bundle) {

    }

    @Override
    protected void saveAllValues(Bundle bundle) {

    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Turns off the base class restore behaviour; the listener is set only through setListener
        // and is not part of any saved state.
        setShouldRestore(false);
        return new Dialog(getActivity(), R.style.ListDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendWindowNameDialog(getClass().getSimpleName(), getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rate_dlg, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(savedInstanceState);

        ((TextView)view.findViewById(androidx.media.R.id.title)).setText(getString(R.string.ui_rate_app_title, getString(R.string.app_name)));
        // Closing with the cross counts as a later answer for the listener, not as a refusal.
        ExtensionsKt.setOnSafeClickListener(view.findViewById(R.id.close_cross), clicked -> {
            listener.later();
            this.dismiss();
            return null;
            });
        RateFragment frag = new RateFragment();
        frag.setListener(new RateFragment.RateResultListener() {
            @Override
            public void later() {
                listener.later();
                RateDialog.this.dismiss();
            }

            @Override
            public void no() {
                listener.no();
                RateDialog.this.dismiss();
            }

            @Override
            public void yes(int rate) {
                listener.yes(rate);
                RateDialog.this.dismiss();
            }
        } , isFull);
        // replace rather than add keeps a single rating fragment in the container, even if the
        // view is created again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, frag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.endLoadDialog(getClass().getSimpleName(), getActivity());
    }
}
