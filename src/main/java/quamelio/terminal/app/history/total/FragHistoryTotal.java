/*
 * Android fragment that shows totals in a RecyclerView, reports FRAG_HISTORY_TOTAL as its fragment
 * type and creates an FBHistoryTotal binder for itself. onCreateView inflates the history_total
 * layout without attaching it to the container, and initHolder then finds the list view in that
 * layout, so totalList is only set once initHolder has run.
 */
package quamelio.terminal.app.history.total;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.provider.type.FragmentType;

public class FragHistoryTotal extends TTFragment<FDHistoryTotal, FBHistoryTotal> {

    public RecyclerView totalList;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_HISTORY_TOTAL;
    }

    @Override
    public FBHistoryTotal createBinder() {
        return new FBHistoryTotal(this);
    }

    @Override
    protected void initHolder(View view) {
        totalList = view.findViewById(R.id.total_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_total, container, false);
    }

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
    }

    /**
     * Does nothing here; the tablet subclass overrides it to show the range in its app bar.
     */
    public void updateTitle(String from, String to) {
    }
}
