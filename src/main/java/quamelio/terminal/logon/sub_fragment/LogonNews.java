/*
 * Wraps the news groups screen as a logon sub-screen that remembers which fragment opened it and
 * hands navigation to the logon logic. Back activates the fragment given to setPrev, using its
 * getType id, so both setLogic and setPrev must be called before a back press.
 */
package quamelio.terminal.logon.sub_fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import quamelio.terminal.logon.AppLogonLogic;
import quamelio.terminal.news.groups.FragNewsGroups;

public class LogonNews extends FragNewsGroups implements SubLogonFragment
{
    private AppLogonLogic logic;
    private SubLogonFragment prev;
    @Override
    public SubLogonFragment setLogic(AppLogonLogic logic) {
        this.logic = logic;
        return this;
    }
    @Override
    public boolean onBackPressed() {
        logic.activate(prev.getType(), true, prev);
        return true;
    }
    @Override
    public boolean noLogic() {
        return logic == null;
    }
    @Override public void onSaveState(Bundle b) {}
    @Override
    public SubLogonFragment setPrev(SubLogonFragment fragment) {
        prev = fragment;
        return this;
    }
    @Override public Fragment getFragment() {return this;}
    @Override public int getType() {return 15;}
}
