/*
 * Binds the news group screen: each update shows the company news row only when the company_news
 * boolean resource is true and hides it otherwise, and init does nothing.
 */
package quamelio.terminal.news.groups;

import android.os.Bundle;
import android.view.View;

import fxopen.mobile.trader.R;

import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.news.list.FDNews;

public class FBNewsGroup extends WindowBinder<FragNewsGroups, FDNews> {


    public FBNewsGroup(FragNewsGroups fr) {
        super(fr);
    }

    @Override
    public void update() {
        getFragment().company.setVisibility(getActivity().getResources().getBoolean(R.bool.company_news) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }
}
