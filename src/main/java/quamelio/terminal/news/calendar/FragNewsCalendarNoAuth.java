/*
 * Runs the news calendar on the screen shown without a login, hosted through a FragmentActivator
 * that supplies the title, the toolbar and fragment switching. It uses its own layout and hides
 * the filter menu item. Back navigation goes to the no-auth news groups list, and event links open
 * in a separate web page activity. On tablets the toolbar menu is built by hand in initMenu
 * instead of through the standard options menu.
 */
package quamelio.terminal.news.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminalTablet;
import quamelio.terminal.app.webpage.AWebPage;
import quamelio.terminal.common.provider.FragmentDataProvider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.groups.FragNewsGroupsNoAuth;
import quamelio.terminal.news.groups.FragmentActivator;
import quamelio.terminal.news.list.FDNews;
import quamelio.terminal5.helper.CommonKt;

public class FragNewsCalendarNoAuth extends FragNewsCalendar {

    /**
     * activator must be set before the view is created and before back is pressed. Back
     * dereferences it; a tablet view created without it gets no toolbar menu.
     */
    FragmentActivator activator;
    public FragNewsCalendarNoAuth setActivator(FragmentActivator activator) {
        this.activator = activator;
        return this;
    }

    FDNews ddate;

    public FragNewsCalendarNoAuth setDdate(FDNews ddate) {
        this.ddate = ddate;
        return this;
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return  inflater.inflate(R.layout.news_calendar_no_auth, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The item stays in the menu but is hidden. initMenu calls this method, so the item is
        // hidden on the tablet toolbar as well.
        MenuItem settings = menu.findItem(R.id.filter);
        settings.setVisible(false);
    }

    @Override
    protected boolean isCorrectData() {
        // Only a data object is required, so the screen counts as ready once getFData() is
        // non-null.
        return getFData() != null;
    }

    @Override
    public boolean onBackPressed() {
        // Builds the groups screen from the no-auth provider's news list data, and returns true so
        // the back press counts as handled.
        FDNews fdnews = (FDNews) FragmentDataProvider.noAuthInstance.getData(FragmentType.FRAG_NEWS_LIST);
        activator.activateFragment(new FragNewsGroupsNoAuth().setActivator(activator).setData(fdnews));
        return true;
    }

    @Override
    protected void openWeb(String URL) {
        // Starts AWebPage as its own activity. The extras carry type 1, the URL, the "more
        // details" title and show set to true.
        Intent pageIntent = new Intent(getActivity(), AWebPage.class);
        pageIntent.putExtra("type", 1);
        pageIntent.putExtra("url", URL);
        pageIntent.putExtra("title", CommonKt.theString(R.string.ui_more_details));
        pageIntent.putExtra("show", true);
        getActivity().startActivity(pageIntent);
    }

    @Override
    public void setTitle(String title) {
        activator.setTitle(title);
    }

    private void initMenu() {
        // The toolbar belongs to the activator, so its old menu is cleared before inflating;
        // inflating adds items, so without the clear they would pile up on each view creation.
        activator.getToolbar().getMenu().clear();
        activator.getToolbar().inflateMenu(R.menu.news_calendar);
        for (int index=0; index<activator.getToolbar().getMenu().size(); index++) {
            MenuItem item =  activator.getToolbar().getMenu().getItem(index);
            if ((item != null) && (item.getIcon() != null)) {
                item.setIcon(TTerminalTablet.setTint(item.getIcon(), CommonKt.theColor(R.color.tt0)));
            }
        }

        // The toolbar menu does not pass through the usual options-menu callbacks. This manual
        // call hides the filter item, and clicks are routed to onOptionsItemSelected so the
        // refresh handling is shared.
        onPrepareOptionsMenu(activator.getToolbar().getMenu());
        activator.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
    }

    @Override
    public boolean hasOptionsMenuCompat() {
        // Tablets get their menu from initMenu on the activator's toolbar, so the regular options
        // menu is off there.
        return !FxAppHelper.isTablet();
    }

    @Override
    public void onViewCreatedEx(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        if (FxAppHelper.isTablet() && activator != null) initMenu();
    }
}
