/*
 * Shows five stars plus a message for the chosen star, and turns button presses into listener
 * calls. Tapping a star sets value, a 0-based index from 0 to 4; that index picks the message and
 * checks the tapped star and every star before it. The rate button reports the index through yes.
 * isFull decides whether a never button is offered; without it, the later button is relabelled as
 * cancel.
 */
package quamelio.terminal.app.rate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fxopen.mobile.trader.R;

import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal5.helper.ExtensionsKt;

public class RateFragment extends Fragment {
    public static final String TAG = "RateDlg";

    private RateResultListener listener;
    TextView msg;
    /**
     * Star views in left-to-right order; an index into this array is the rating value that gets
     * passed around.
     */
    int ids[] = new int[]{ R.id.star_0, R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4 };
    ImageView stars[] = new ImageView[ids.length];
    /**
     * Read when the fragment object is built and indexed directly by value, so it needs at least
     * five entries.
     */
    String messages [] = FxAppHelper.getResources().getStringArray(R.array.rate_messages);
    /**
     * The default of 4 starts with all five stars checked and the last message shown.
     */
    int value = 4;
    private boolean isFull = true;

    public RateFragment setListener(RateResultListener listener, boolean isFull) {
        this.listener = listener;
        this.isFull = isFull;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rate_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        for (int i = 0; i < ids.length; i++) {
            stars[i] = (ImageView)view.findViewById(ids[i]);
            // Copied into a final local so that each lambda keeps its own star index.
            final int index = i;
            ExtensionsKt.setOnSafeClickListener(stars[i], clicked -> {
                setValue(index);
                return null;
                });
        }
        ((TextView)view.findViewById(R.id.pre_msg)).setText(getString(R.string.ui_rate_message, getString(R.string.app_name)));

        // msg must be assigned before setValue, which writes into it.
        msg = (TextView)view.findViewById(org.koin.android.R.id.message);
        // Applies the current value to the newly found views: the default of 4, or the last tapped
        // star if this runs again.
        setValue(value);
        ExtensionsKt.setOnSafeClickListener(view.findViewById(R.id.button_later), clicked -> {
            listener.later();
            closeWindow();
            return null;
            });
        // In the short form the never button is hidden and has no click handler.
        if (isFull) {
            ExtensionsKt.setOnSafeClickListener(view.findViewById(R.id.button_never), clicked -> {
                listener.no();
                closeWindow();
                return null;
                });
        } else {
            ((TextView)view.findViewById(R.id.button_later)).setText(R.string.ui_cancel);
            view.findViewById(R.id.button_never).setVisibility(View.GONE);
        }
        ExtensionsKt.setOnSafeClickListener(view.findViewById(R.id.button_rate), clicked -> {
            // Sends the 0-based index, so three checked stars report 2.
            listener.yes(value);
            closeWindow();
            return null;
            });
    }

    public void closeWindow() {}

    /**
     * Example: value 2 shows messages[2] and checks stars 0, 1 and 2, while stars 3 and 4 stay
     * unchecked.
     */
    private void setValue(int value) {
        this.value = value;
        msg.setText(messages[value]);
        for(int i = 0; i < ids.length; i++) {
            stars[i].setImageResource(i <= value? R.drawable.ic_star_checked : R.drawable.ic_star_unchecked);
        }
    }

    /**
     * Result callbacks; yes receives the 0-based star index.
     */
    public interface RateResultListener {
	    void later();
	    void no();
	    void yes(int rate);
	}
}
