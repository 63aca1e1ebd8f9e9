/*
 * Shows the application log inside the logon flow, reusing the journal_no_auth layout with its log
 * button hidden. The filter button opens a checkbox dialog of categories via the logon logic and
 * passes the confirmed choice to filterChoose. updateMenu then marks the filter icon as full or
 * empty. Back returns to the fragment set by setPrev, or activates id 2 when there is none, and
 * help opens the same journal article as LogonJournal. setLogic has to run first, since every
 * navigation step goes through that object.
 */
package quamelio.terminal.logon.sub_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fxopen.mobile.trader.R;

import java.util.LinkedHashSet;
import java.util.TreeSet;

import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList;
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertCheckBoxListAdapter;
import quamelio.terminal.common.provider.HtmlArticles;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.ui.TintableImageView;
import quamelio.terminal.journal.activity.AppLog;
import quamelio.terminal.journal.utils.FDJournalLogs;
import quamelio.terminal.journal.utils.FragJournalLogs;
import quamelio.terminal.logon.AppLogonLogic;
import quamelio.terminal5.common.listable.IListable;
import quamelio.terminal5.helper.ExtensionsKt;

public class LogonLogs extends AppLog implements SubLogonFragment
{
    private AppLogonLogic logic;
    /**
     * Target of back navigation; while null, back activates id 2.
     */
    private SubLogonFragment prev;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.journal_no_auth, container, false);
    }
    private TintableImageView filterImage;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filterImage = view.findViewById(R.id.filterMenu);
        ExtensionsKt.setOnSafeClickListener(filterImage, v -> {openFilter(getData()); return null;});
        // Hides the button that LogonJournal uses to activate id 11, which is the value this class
        // returns from getType.
        view.findViewById(R.id.logMenu).setVisibility(View.GONE);
        ExtensionsKt.setOnSafeClickListener(view.findViewById(R.id.subMenu), v -> {openMenu(v); return null;});
    }

    /**
     * With 3 categories and indexes {0, 2}, the size 2 differs from 3 and the filled drawable is
     * shown; with all three selected, the empty one is shown. filterImage stays null until
     * onViewCreated runs.
     */
    @Override
    public void updateMenu() {
        if (filterImage != null) filterImage.setImageResource(getData().getTypeIndexes().size() == getData().getFullSize() ? R.drawable.ic_action_filter_empty : R.drawable.ic_action_filter_fill);
    }

    /**
     * Opens the category filter as a LogonAlertCheckBoxList, preselecting a copy of the current
     * indexes so that toggling in the dialog never edits data directly. Only done passes the
     * chosen items and indexes on to filterChoose, and cancel does nothing.
     */
    private void openFilter(FDJournalLogs data) {
        logic.activate(8, false,
                (LogonAlertCheckBoxList) new LogonAlertCheckBoxList()
                        .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                        .setTypeButton(1)
                        .setTitle(getString(R.string.ui_filter_categories))
                        .setAdapter(new SimpleAlertCheckBoxListAdapter<>(FragJournalLogs.getFullList(data.getInit()),
                                (TreeSet<Integer>) data.getTypeIndexes().clone(), false, true))
                        .setOnAlertClickListener(new AlertCheckBoxList.OnAlertCheckBoxListClickListener<IListable>() {
                            @Override
                            public void done(LinkedHashSet<IListable> itms, TreeSet<Integer> indexes) {
                                filterChoose(itms, indexes);
                            }
                            @Override
                            public void cancel() {}
                        }));
    }

    @Override
    public SubLogonFragment setLogic(AppLogonLogic logic) {
        this.logic = logic;
        return this;
    }
    /**
     * With prev set, its own getType value is reused as the id to activate, and prev itself is
     * handed to the logic along with it.
     */
    @Override
    public boolean onBackPressed() {
        if(prev == null)logic.activate(2, true);
        else logic.activate(prev.getType(), true, prev);
        return true;
    }

    @Override
    public boolean noLogic() {
        return logic == null;
    }
    @Override
    public SubLogonFragment setPrev(SubLogonFragment fragment) {
        prev = fragment;
        return this;
    }
    @Override
    public Fragment getFragment() {return this;}
    @Override
    public void onSaveState(Bundle b) {}
    @Override public int getType() {return 11;}
    @Override
    public void openHelp() {
        logic.openHelp(HtmlArticles.getHelpBundle(getActivity(), FragmentType.FRAG_JOURNAL.article, getString(FragmentType.FRAG_JOURNAL.titleResID)));
    }
}
