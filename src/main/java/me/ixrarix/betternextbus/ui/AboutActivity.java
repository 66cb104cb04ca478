package me.ixrarix.betternextbus.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;

import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.RouteConfigCache;
import me.ixrarix.betternextbus.json.RouteConfig;
import me.ixrarix.betternextbus.ui.fetch.BusDataListener;
import me.ixrarix.betternextbus.ui.fetch.RouteConfigFetchFragment;

public class AboutActivity extends NoNavBaseActivity implements BusDataListener {
    @Override
    public void onRouteConfigLoaded(RouteConfig routeConfig) {
        RouteConfigCache routeConfigCache = RouteConfigCache.getInstance(getApplicationContext());
        long lastUpdatedMillis = routeConfigCache.getLastUpdated();
        // DateFormat.format accepts a Number as epoch milliseconds, so the boxed long is formatted
        // in the default locale's date-time style.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        ((TextView) findViewById(R.id.routeconfig_age)).setText(dateFormat.format(lastUpdatedMillis));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_about);
        setTitle(R.string.about);

        findViewById(R.id.privacy_policy).setOnClickListener(new AboutPrivacyClickListener(this));
        findViewById(R.id.open_source_licenses).setOnClickListener(new AboutLicensesClickListener(this));
        findViewById(R.id.google_maps_terms).setOnClickListener(new AboutTermsClickListener(this));

        TextView copyright = (TextView) findViewById(R.id.copyright);
        String text = String.format(getString(R.string.copyright), Calendar.getInstance().get(Calendar.YEAR));
        copyright.setText(text);

        TextView versionTextView = (TextView) findViewById(R.id.app_version);
        versionTextView.setText("3.0.5");

        FragmentManager fm = getSupportFragmentManager();
        RouteConfigFetchFragment routeConfigFetchFragment = (RouteConfigFetchFragment) fm.findFragmentByTag("RouteConfigFetchFragment");
        // Looking the fragment up by tag first keeps one instance after the activity is recreated;
        // a found one is not added again.
        if (routeConfigFetchFragment == null) {
            routeConfigFetchFragment = new RouteConfigFetchFragment();
            fm.beginTransaction().add(routeConfigFetchFragment, "RouteConfigFetchFragment").commit();
        }
    }
}
