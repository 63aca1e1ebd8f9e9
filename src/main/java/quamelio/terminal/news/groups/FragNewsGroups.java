/*
 * Shows the news group menu and sends each row tap to a news screen. The four feed rows set a
 * numeric news type on the shared news data and then activate the news list. The calendar and
 * financial data rows open their own fragments. Every tap is logged for analytics. The row views
 * are looked up in initHolder and are wired to this fragment as click listener once the view
 * exists. Help opens a web page fragment whose back target depends on which tablet pane is active.
 */
package quamelio.terminal.news.groups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.webpage.FDWebPage;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.HtmlArticles;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.list.FDNews;
import quamelio.terminal5.helper.AnalyticsKt;

public class FragNewsGroups extends TTFragment<FDNews, FBNewsGroup> implements View.OnClickListener {
    /**
     * Row views from the inflated layout, null until initHolder runs; the binder toggles the
     * company row's visibility.
     */
    public View live;
    public View liveCrypto;
    public View calendar;
    public View finData;
    public View company;
    public View analytics;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_NEWS_GROUPS;
    }

    @Override
    public FBNewsGroup createBinder() {
        return new FBNewsGroup(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_group_selection, container, false);
    }

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {
        // Listeners are attached after the super call. The row fields must already hold the views
        // found by initHolder, or these calls throw on null.
        super.onViewCreatedEx(view, savedInstanceState);
        live.setOnClickListener(this);
        liveCrypto.setOnClickListener(this);
        company.setOnClickListener(this);
        analytics.setOnClickListener(this);
        calendar.setOnClickListener(this);
        finData.setOnClickListener(this);
    }

    @Override
    protected void initHolder(View root) {
        live = root.findViewById(R.id.row_live);
        liveCrypto = root.findViewById(R.id.row_live_crypto);
        company = root.findViewById(R.id.row_company);
        analytics = root.findViewById(R.id.row_analytics);
        calendar = root.findViewById(R.id.row_calendar);
        finData = root.findViewById(R.id.row_fin_data);
    }


    @Override
    protected void openHelp(String fileName, FragmentType onBackFragmentType) {

        FDWebPage data = (FDWebPage) getConnection().getData(FragmentType.FRAG_WEB_PAGE);

        // Title example: with a title resource set, it is the help string, an arrow and that
        // title. Without one, it uses the app instance's mTitle. With no instance, it is just the
        // help string.
        String title = getFragmentType().titleResID != -1 ? getString(R.string.app_help) + " -> " + getString(getFragmentType().titleResID) :
        TTerminal.getInstance() != null ? getString(R.string.app_help) + " -> " + TTerminal.getInstance().mTitle : getString(R.string.app_help);
        data.setValues(HtmlArticles.getArticleFilePath(getActivity(), fileName), false, title);
        if (FxAppHelper.isTablet()) {
            // On tablets, the accounts fragment, or a fragment showing in the right pane, sets
            // isLeftBack and passes the current left type as back target. Any other fragment
            // clears the flag and passes the current right type.
            if (getFragmentType() == FragmentType.FRAG_ACCOUNTS || TTerminal.Companion.getInstanceTablet().activatedTypeRight == getFragmentType()) {
                data.isLeftBack = true;
                activateFragment(FragmentType.FRAG_WEB_PAGE, TTerminal.Companion.getInstanceTablet().activatedTypeLeft, true);

            }  else {
                data.isLeftBack = false;
                activateFragment(FragmentType.FRAG_WEB_PAGE, TTerminal.Companion.getInstanceTablet().activatedTypeRight, false);
            }
        } else {
            // On phones, a null back target defaults to this fragment, so back returns here.
            if (onBackFragmentType == null)
                onBackFragmentType = getFragmentType();

            activateFragment(FragmentType.FRAG_WEB_PAGE, onBackFragmentType, true);
        }
    }


    @Override
    public boolean hasOptionsMenuCompat() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Feed rows store their type before activation so the list loads that feed; for example,
        // the crypto row sets 5. The calendar and financial data rows leave the type unchanged.
        switch (view.getId()) {
            case R.id.row_live:
                getFData().setNewsType(1);
                AnalyticsKt.logAnalyticsSelect("news_live");
                activateFragment(FragmentType.FRAG_NEWS_LIST, true);
                break;
            case R.id.row_live_crypto:
                getFData().setNewsType(5);
                AnalyticsKt.logAnalyticsSelect("news_crypto");
                activateFragment(FragmentType.FRAG_NEWS_LIST, true);
                break;
            case R.id.row_analytics:
                getFData().setNewsType(2);
                AnalyticsKt.logAnalyticsSelect("news_forex");
                activateFragment(FragmentType.FRAG_NEWS_LIST, true);
                break;
            case R.id.row_company:
                getFData().setNewsType(3);
                AnalyticsKt.logAnalyticsSelect("news_company");
                activateFragment(FragmentType.FRAG_NEWS_LIST, true);
                break;
            case R.id.row_calendar:
                AnalyticsKt.logAnalyticsSelect("news_economic");
                activateFragment(FragmentType.FRAG_NEWS_CALENDAR, true);
                break;
            case R.id.row_fin_data:
                AnalyticsKt.logAnalyticsSelect("news_fin_data");
                activateFragment(FragmentType.FRAG_NEWS_FINANCIAL_DATA, true);
                break;
        }

    }


}
