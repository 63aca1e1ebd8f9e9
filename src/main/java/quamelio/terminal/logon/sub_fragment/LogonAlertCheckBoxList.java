/*
 * Shows a checkbox list as a logon sub-screen and closes it through the shared logon logic. The
 * adapter gets a reference to this fragment before the superclass setter runs. The caller's
 * listener is wrapped so that done and cancel both close the window. choose forwards the checked
 * items and their positions to that listener and then closes. Closing activates id 1 with false on
 * the logic object, so setLogic must run before any choice, cancel or back press.
 */
package quamelio.terminal.logon.sub_fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.TreeSet;

import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList;
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxListFragment;
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxListInterface;
import quamelio.terminal.common.alert.dialogs.sub.BaseAlertCheckBoxListAdapter;
import quamelio.terminal.logon.AppLogonLogic;

public class LogonAlertCheckBoxList<L extends Serializable, VH extends RecyclerView.ViewHolder> extends AlertCheckBoxListFragment<L, VH> implements AlertCheckBoxListInterface<L>, SubLogonFragment
{
    /**
     * Supplied by setLogic and used by closeWindow; noLogic reports whether it is still null.
     */
    private AppLogonLogic logic;

    @Override
    public AlertCheckBoxListFragment<L, VH> setAdapter(BaseAlertCheckBoxListAdapter<L, VH> listAdapter) {

        listAdapter.setAlertList(this);
        return super.setAdapter(listAdapter);
    }

    @Override
    public void choose(LinkedHashSet<L> lChecked, TreeSet<Integer> positions) {

        if (data.listener != null)
            data.listener.done(lChecked, positions);

        closeWindow();
    }

    /**
     * Stores a wrapper in data.listener rather than the caller's listener, so a done or cancel
     * routed through it also closes the window after forwarding.
     */
    @Override
    public AlertCheckBoxListFragment<L, VH> setOnAlertClickListener(final AlertCheckBoxList.OnAlertCheckBoxListClickListener<L> listener) {

        data.listener = new AlertCheckBoxList.OnAlertCheckBoxListClickListener<L>() {
            @Override
            public void done(LinkedHashSet<L> lChecked, TreeSet<Integer> positions) {
                listener.done(lChecked, positions);
                closeWindow();
            }

            @Override
            public void cancel() {
                listener.cancel();
                closeWindow();
            }
        };
        return this;
    }

    @Override
    public SubLogonFragment setLogic(AppLogonLogic logic) {
        this.logic = logic;
        return this;
    }
    @Override
    public boolean onBackPressed() {
        closeWindow();
        return true;
    }

    @Override
    public boolean noLogic() {
        return logic == null;
    }
    @Override public void onSaveState(Bundle b) {}
    /**
     * Ignores the fragment and returns null, unlike setLogic, which returns this.
     */
    @Override public SubLogonFragment setPrev(SubLogonFragment fragment) {return null;}

    private void closeWindow(){
        logic.activate(1, false);
    }
    @Override public Fragment getFragment() {return this;}
    @Override public int getType() {return 12;}
}
