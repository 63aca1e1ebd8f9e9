/*
 * Runs the QR reader inside the logon flow and turns a scan result into logon extras on the
 * logic's intent. Back returns to the fragment set by setPrev, or activates id 2 when none is set.
 */
package quamelio.terminal.logon.sub_fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import quamelio.terminal.logon.AppLogonLogic;
import quamelio.terminal.qr.FragQrReader;
import quamelio.terminal5.data.type.AccountApiType;

public class LogonQRReader extends FragQrReader implements SubLogonFragment
{
    private AppLogonLogic logic;
    private SubLogonFragment prev;
    @Override
    public SubLogonFragment setLogic(AppLogonLogic activate) {
        logic = activate;
        return this;
    }
    @Override
    public boolean onBackPressed() {
        if(prev == null)logic.activate(2, true);
        else logic.activate(prev.getType(), true, prev);
        return true;
    }

    /**
     * A non-null parameters array must hold at least four entries. Entry 1 fills both server keys,
     * entry 2 the login and entry 3 the password, and the flags should_login and QR plus the TTS
     * account API id are added. Id 2 is activated whether or not a result arrived.
     */
    @Override
    public void closeWindow(String[] parameters) {

        if (parameters != null) {
            logic.getIntent().putExtra("tt_server_listable_id", parameters[1]);
            logic.getIntent().putExtra("quamelio.terminal.server", parameters[1]);
            logic.getIntent().putExtra("quamelio.terminal.login", parameters[2]);
            logic.getIntent().putExtra("quamelio.terminal.password", parameters[3]);
            logic.getIntent().putExtra("should_login", true);
            logic.getIntent().putExtra("QR", true);
            logic.getIntent().putExtra("accountApiType", AccountApiType.TTS.getId());
        }
        logic.activate(2, true);
    }

    @Override
    public boolean noLogic() {
        return  logic == null;
    }
    @Override
    public SubLogonFragment setPrev(SubLogonFragment fragment) {
        prev = fragment;
        return this;
    }
    @Override public Fragment getFragment() {return this;}
    @Override public void onSaveState(Bundle b) {}
    @Override public int getType() {return 4;}
}
