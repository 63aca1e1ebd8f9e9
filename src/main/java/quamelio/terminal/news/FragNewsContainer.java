/*
 * Hosts the news screens inside the logon flow by keeping one child fragment in R.id.container and
 * swapping it on request. When its view is created it wires the back button and shows a news
 * groups fragment with an empty FDNews, passing itself as the activator so the child can swap in
 * later fragments through activateFragment. Back navigation goes to the current child first; only
 * when the child does not handle it does control go back to the logon logic through activate(2,
 * true), so setLogic must be called before that happens.
 */
package quamelio.terminal.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import fxopen.mobile.trader.R;

import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.logon.AppLogonLogic;
import quamelio.terminal.logon.sub_fragment.SubLogonFragment;
import quamelio.terminal.news.groups.FragNewsGroupsNoAuth;
import quamelio.terminal.news.groups.FragmentActivator;
import quamelio.terminal.news.list.FDNews;
import quamelio.terminal5.helper.ExtensionsKt;

public class FragNewsContainer extends TTFragment<FragmentData, WindowBinder<FragNewsContainer, FragmentData>> implements SubLogonFragment, FragmentActivator {
    private AppLogonLogic logic;

    private Toolbar toolbar;
    private TextView title;
    private View back;
    /**
     * Current child fragment, set only by activateFragment; it is null until the first activation,
     * which onBackPressed checks for.
     */
    private TTFragment frag;

    @Override
    public SubLogonFragment setLogic(AppLogonLogic logic) {
        this.logic = logic;
        return this;
    }

    @Override
    public SubLogonFragment setPrev(SubLogonFragment prev) {
        return this;
    }

    @Override
    public boolean noLogic() {
        return false;
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_NEWS_GROUPS;
    }

    @Override
    public boolean onBackPressed() {
        // The child gets the first chance to handle back, and the container is left only when the
        // child returns false or none exists; true is returned in either case, so back is always
        // reported as handled.
        if (frag == null || !frag.onBackPressed()) {
            fullBack();
        }
        return true;
    }

    private void fullBack() {
        // Uses the logic set by setLogic, so calling this before setLogic would hit a null
        // reference.
        logic.activate(2, true);
    }

    @Override
    public void onSaveState(Bundle bundle) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_container, container, false);
    }

    @Override
    public void onViewCreatedEx(View v, Bundle b) {
        super.onViewCreatedEx(v, b);
        // The on-screen back button goes through onBackPressed, so it follows the same child-first
        // order as system back.
        ExtensionsKt.setOnSafeClickListener(back, view -> {
            onBackPressed();
            return null;
        });

        activateFragment(new FragNewsGroupsNoAuth().setActivator(this).setData(new FDNews(null)));
    }

    @Override
    public void activateFragment(TTFragment fragment) {
        // Stored before the transaction so that back presses reach the new child.
        frag = fragment;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replace drops the previous child, and nothing is added to the back stack, so going back
        // inside the news screens depends on the children's own onBackPressed.
        transaction.replace(R.id.container, frag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    protected void initHolder(View v) {
        toolbar = v.findViewById(R.id.toolbarSecondary);
        title = v.findViewById(androidx.media.R.id.title);
        back = v.findViewById(R.id.back);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Skips the child's back handling and leaves the news container directly.
     */
    @Override
    public void mainBack() {
        fullBack();
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        title.setText(charSequence);
    }

    @Override
    public WindowBinder createBinder() {
        return new WindowBinder(this) {
            @Override
            public void update() {
            }

            @Override
            public void init(Bundle savedInstanceState) {
            }
        };
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public int getType() {
        return 15;
    }

    @Override
    protected boolean isCorrectData() {
        return true;
    }
}
