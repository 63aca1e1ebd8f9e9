/*
 * Shows a single-choice list as a logon sub-screen. The adapter receives a reference to this
 * fragment. choose passes the picked item and its index to the stored listener and then closes.
 * setListener wraps the caller's listener so that done and cancel also close. Closing activates id
 * 1 with false on the logic object, so setLogic must be called first.
 */
package quamelio.terminal.logon.sub_fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import quamelio.terminal.common.alert.dialogs.list.AlertList;
import quamelio.terminal.common.alert.dialogs.list.AlertListFragment;
import quamelio.terminal.common.alert.dialogs.list.AlertListInterface;
import quamelio.terminal.common.alert.dialogs.sub.BaseAlertListAdapter;
import quamelio.terminal.logon.AppLogonLogic;

public class LogonAlertList<L extends Serializable, VH extends RecyclerView.ViewHolder> extends AlertListFragment<L, VH> implements AlertListInterface<L>, SubLogonFragment
{
    private AppLogonLogic logic;

    @Override
    public AlertListFragment<L, VH> setAdapter(BaseAlertListAdapter<L, VH> listAdapter) {

        listAdapter.setAlertList(this);
        return super.setAdapter(listAdapter);
    }

    /**
     * When no listener is stored, the choice is dropped but the window still closes.
     */
    @Override
    public void choose(L item, int position) {
        if (data.listener != null)
            data.listener.done(item, position);
        closeWindow();
    }

    @Override
    public AlertListFragment<L, VH> setListener(final AlertList.OnListItemClickListener<L> holderListener) {

        data.listener = new AlertList.OnListItemClickListener<L>() {
            @Override
            public void done(L item, int position) {
                holderListener.done(item, position);
                closeWindow();
            }

            @Override
            public void cancel() {
                holderListener.cancel();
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
    /**
     * Back closes the list rather than stepping to a previous screen, and then returns true.
     */
    @Override
    public boolean onBackPressed() {
        closeWindow();
        return true;
    }

    @Override
    public boolean noLogic() {
        return logic == null;
    }
    /**
     * Keeps no state across saves; the bundle is left unchanged.
     */
    @Override public void onSaveState(Bundle b) {}
    @Override public SubLogonFragment setPrev(SubLogonFragment fragment) {return null;}

    private void closeWindow(){
        logic.activate(1, false);
    }
    @Override public Fragment getFragment() {return this;}
    @Override public int getType() {return 8;}
}
