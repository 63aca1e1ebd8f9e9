/*
 * Hosts the news screens in one container under a toolbar that has a back arrow. It opens on the
 * news groups list, built with FDNews(null). Fragments that are switched in through
 * activateFragment are remembered, so that a back press is offered to the current fragment first.
 */
package quamelio.terminal.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fxopen.mobile.trader.R;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.news.groups.FragNewsGroupsNoAuth;
import quamelio.terminal.news.groups.FragmentActivator;
import quamelio.terminal.news.list.FDNews;
import quamelio.terminal.permission.PermissionActivity;

public class ANews extends PermissionActivity implements FragmentActivator {

    private TTFragment frag;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String ts = this.getClass().getSimpleName();
        AnalyticsTracker.sendWindowNameActivity(ts, false);

        setContentView(R.layout.container_toolbar);

        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tb.setNavigationIcon(R.drawable.ic_back);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Applies the condensed Roboto font from assets to each TextView child of the toolbar.
        for(int i=0; i<tb.getChildCount(); i++){
            if (tb.getChildAt(i) instanceof TextView)
                ((TextView)tb.getChildAt(i)).setTypeface(Typeface.createFromAsset(getAssets(), "font/RobotoCondensedRegular.ttf"));
        }

        activateFragment(new FragNewsGroupsNoAuth().setActivator(this).setData(new FDNews(null)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the load timing for this activity when it becomes visible.
        AnalyticsTracker.endLoadActivity(getClass().getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                ret = true;
                onBackPressed();
                break;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // The activity goes back only when there is no current fragment or that fragment does not
        // handle the back press itself.
        if(frag == null || ! frag.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public void activateFragment(TTFragment frag) {
        this.frag = frag;
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.replace(R.id.container, this.frag);
        fTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fTransaction.commit();

    }

    @Override
    public void mainBack() {
        super.onBackPressed();
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

}
