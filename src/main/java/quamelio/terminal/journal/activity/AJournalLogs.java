/*
 * Activity hosting either the journal or the application log fragment under a custom toolbar.
 * onCreate sets up the toolbar, restores whether the log view was showing, and calls initFrag,
 * which replaces the container with an AppLog or Journal fragment chosen by isLog. Choosing the
 * log menu item sets isLog and swaps the fragment; onSaveInstanceState stores the flag so a
 * recreated activity reopens the same view.
 */
package quamelio.terminal.journal.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import fxopen.mobile.trader.R;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.journal.utils.AFragJournalLogs;
import quamelio.terminal.journal.utils.FDJournalLogs;
import quamelio.terminal.permission.PermissionActivity;

public class AJournalLogs extends PermissionActivity {

    AFragJournalLogs frag;
    FDJournalLogs data;
    /**
     * False means the journal fragment is shown, true the log fragment.
     */
    boolean isLog = false;


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        AnalyticsTracker.sendWindowNameActivity(getClass().getSimpleName(), false);

        setContentView(R.layout.container_toolbar);

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // The toolbar's title is a child TextView, so each TextView child gets the condensed font
        // from assets.
        for(int i = 0; i < toolbar.getChildCount(); i++)
        if(toolbar.getChildAt(i) instanceof TextView)  {
            ((TextView) toolbar.getChildAt(i)).setTypeface(Typeface.createFromAsset(getAssets(), "font/RobotoCondensedRegular.ttf"));
        }

        // Only a saved state restores the flag; a fresh start keeps the journal view.
        if (savedInstanceState != null)
            this.isLog = savedInstanceState.getBoolean("isLog", false);

        initFrag(data);
    }



    private void initFrag(FDJournalLogs fD) {

        frag = isLog ? new AppLog() : new Journal();

        // With no data given, the fragment keeps its own, which AppLog and Journal create lazily
        // in getData.
        if (fD != null) frag.setData(fD);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, frag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }



    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isLog", this.isLog);
    }



    @Override
    protected void onStart()
    {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.endLoadActivity(getClass().getSimpleName());
    }


    @Override
    public void finishActivityFromChild(Activity child, int requestCode)
    {
        super.finishActivityFromChild(child, requestCode);
    }


    @Override
    public void finishFromChild(Activity child){
        super.finishFromChild(child);
        // Finishes this activity as well once a child activity finishes.
        finish();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.log) {
            isLog = true;
            // Null data lets the new AppLog fragment build its own log source.
            initFrag(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



}
