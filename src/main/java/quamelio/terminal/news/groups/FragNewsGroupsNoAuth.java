/*
 * Serves the news group menu without a logged-in session. Taps build new list or calendar
 * fragments and hand them to a FragmentActivator instead of activating registered fragments, back
 * goes to the activator, and help starts a separate web page activity. The data check always
 * passes, the financial data row is hidden, and on tablets the activator's toolbar gets this
 * fragment's menu. setActivator must be called before any tap or back, since those paths use the
 * activator without a null check.
 */
package quamelio.terminal.news.groups;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.TTerminalTablet;
import quamelio.terminal.app.webpage.AWebPage;
import quamelio.terminal.app.webpage.FDWebPage;
import quamelio.terminal.common.provider.FragmentDataProvider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.HtmlArticles;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.calendar.FDNewsCalendar;
import quamelio.terminal.news.calendar.FragNewsCalendarNoAuth;
import quamelio.terminal.news.list.FDNews;
import quamelio.terminal.news.list.FragNewsListNoAuth;
import quamelio.terminal5.helper.CommonKt;

public class FragNewsGroupsNoAuth extends FragNewsGroups implements View.OnClickListener {

    FragmentActivator activator;
    /**
     * Returns this so the call can be chained right after construction.
     */
    public FragNewsGroupsNoAuth setActivator(FragmentActivator act) {
        activator = act;
        return this;
    }

    @Override
    protected boolean isCorrectData() {
        return true;
    }


    @Override
    public void onClick(View view) {
        // Replaces the parent's routing and logs no analytics. Each feed row sets its type on the
        // shared news data, then passes that same data object to a new list fragment that shares
        // this activator.
        switch (view.getId()) {
            case R.id.row_live:
                getFData().setNewsType(1);
                activator.activateFragment(new FragNewsListNoAuth().setActivator(activator).setData((FDNews) getFData()));
                break;
            case R.id.row_live_crypto:
                getFData().setNewsType(5);
                activator.activateFragment(new FragNewsListNoAuth().setActivator(activator).setData((FDNews) getFData()));
                break;
            case R.id.row_analytics:
                getFData().setNewsType(2);
                activator.activateFragment(new FragNewsListNoAuth().setActivator(activator).setData((FDNews) getFData()));
                break;
            case R.id.row_company:
                getFData().setNewsType(3);
                activator.activateFragment(new FragNewsListNoAuth().setActivator(activator).setData((FDNews) getFData()));
                break;
            case R.id.row_calendar:
                // The calendar gets fresh calendar data built from null, plus this fragment's data
                // through setDdate. There is no financial data case because that row is hidden.
                activator.activateFragment(new FragNewsCalendarNoAuth().setActivator(activator).setDdate(getFData()).setData(new FDNewsCalendar(null)));
                break;

        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed here, and the activator decides where to go.
        activator.mainBack();
        return true;
    }



    /**
     * Rebuilds the activator's toolbar menu from the default actions and tints each icon that has
     * one with the tt0 color. It then lets this fragment prepare the menu and routes item clicks
     * to this fragment's option handling.
     */
    private void initMenu() {
        activator.getToolbar().getMenu().clear();
        activator.getToolbar().inflateMenu(R.menu.default_actions);
        for (int i = 0; i < activator.getToolbar().getMenu().size(); i++) {
            MenuItem item = activator.getToolbar().getMenu().getItem(i);
            if (item != null && item.getIcon() != null) {
                item.setIcon(TTerminalTablet.setTint(item.getIcon(), CommonKt.theColor(R.color.tt0)));
            }
        }

        onPrepareOptionsMenu(activator.getToolbar().getMenu());
        activator.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return FragNewsGroupsNoAuth.this.onOptionsItemSelected(item);
            }
        });
    }


    @Override
    public boolean hasOptionsMenuCompat() {
        // On tablets, the fragment's own options menu is off because initMenu fills the
        // activator's toolbar instead.
        return !FxAppHelper.isTablet();
    }

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        // The toolbar and title need an activator, so without one both steps are skipped, but the
        // financial data row is still hidden.
        if (FxAppHelper.isTablet() && activator != null)
            initMenu();
        if (activator != null) {
            activator.setTitle(CommonKt.theString(R.string.app_news));
        }
        finData.setVisibility(View.GONE);

    }

    @Override
    protected void openHelp(String fileName, FragmentType onBackFragmentType) {
        // Reads web page data from the no-auth provider instead of a connection and fills it as
        // the parent does. It then starts an activity with type 1, the URL, the title and the
        // show-URL flag as extras.
        FDWebPage data = (FDWebPage)FragmentDataProvider.noAuthInstance.getData(FragmentType.FRAG_WEB_PAGE);
         String title = getFragmentType().titleResID != -1 ? getString(R.string.app_help) + " -> " + getString(getFragmentType().titleResID) :
                TTerminal.getInstance() != null ? getString(R.string.app_help) + " -> " + TTerminal.getInstance().mTitle : getString(R.string.app_help);
        data.setValues(HtmlArticles.getArticleFilePath(getActivity(), fileName), false, title);
        Intent intent = new Intent(getActivity(), AWebPage.class);
        intent.putExtra("type", 1);
        intent.putExtra("url", data.getWebURL());
        intent.putExtra("title", data.getTitle());
        intent.putExtra("show", data.isShowURL());
        getActivity().startActivity(intent);
    }
}
