/*
 * Exercises the secondary screens: service alerts in their error, retry and empty states, the
 * about page and the pages it opens, the licenses page, the navigation drawer, and the font
 * widgets. Tests change dataFile, which AppTestBase serves, and poll with waitFor until views
 * change. settle and pick step the drawer's animation by hand, and findGrid searches a view tree
 * depth-first for the first BaselineGridTextView.
 */
package me.ixrarix.betternextbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import io.lanvator.font.FontCache;
import io.lanvator.ui.widget.BaselineGridTextView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.ixrarix.betternextbus.AppTestBase;
import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.RouteConfigCache;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTestBase {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void serviceAlertsShowACardPerMessageAfterARetry() throws Exception {
        // The data is kept so the retry can serve it again after the file is deleted.
        byte[] data = Files.readAllBytes(dataFile);
        Files.delete(dataFile);
        ServiceAlertsActivity a = Robolectric.buildActivity(ServiceAlertsActivity.class).setup().get();
        // With the file gone the fetch fails and the trouble view shows.
        waitFor(() -> visible(a, R.id.network_trouble));

        // A route id the config lacks is left out of the names.
        Files.write(dataFile, new String(data, StandardCharsets.UTF_8).replace("[\"green\"]", "[\"teal\",\"green\"]")
                .getBytes(StandardCharsets.UTF_8));
        a.findViewById(R.id.retry).performClick();
        // The loading view shows right after the retry click, before any result arrives.
        assertTrue(visible(a, R.id.loading));
        waitFor(() -> visible(a, R.id.card_container));
        ViewGroup cards = (ViewGroup) a.findViewById(R.id.card_container_inner);
        // One message gives one card, and the unknown "teal" id leaves "Green Route" as the only
        // name.
        assertEquals(1, cards.getChildCount());
        assertEquals("Green Route", text(a, R.id.routes_text));
        assertTrue(text(a, R.id.info_text).startsWith("Green Route detour"));
    }

    @Test
    public void serviceAlertsSayWhenThereAreNone() throws Exception {
        Files.write(dataFile, "{\"buses\":[],\"predictions\":[],\"messages\":[]}".getBytes("UTF-8"));
        // Turned while loading: the restored fetch fragments serve the new page, and no second pair.
        ActivityController<ServiceAlertsActivity> controller = Robolectric.buildActivity(ServiceAlertsActivity.class).create();
        controller.recreate().start().resume().visible();
        ServiceAlertsActivity a = controller.get();
        waitFor(() -> visible(a, R.id.no_advisories));
        // Waiting for the tag to vanish checks that the fetch fragment is removed once it is done.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("DataFetchFragment") == null);
        assertFalse(visible(a, R.id.card_container));
    }

    @Test
    public void aboutShowsVersionYearAndConfigDateAndOpensItsLinks() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("3.0.5", text(a, R.id.app_version));
        assertTrue(text(a, R.id.copyright).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        // The config age is filled in later than the other texts, so the test polls for it. It
        // must match the default date-time format of getLastUpdated.
        waitFor(() -> !text(a, R.id.routeconfig_age).isEmpty());
        assertEquals(DateFormat.getDateTimeInstance().format(RouteConfigCache.getInstance(app).getLastUpdated()),
                text(a, R.id.routeconfig_age));

        a.findViewById(R.id.google_maps_terms).performClick();
        assertEquals("https://www.google.com/policies/terms/", next(a).getDataString());
        a.findViewById(R.id.open_source_licenses).performClick();
        assertEquals(OpenSourceLicensesActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.privacy_policy).performClick();
        Intent privacy = next(a);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());

        // The privacy page is opened with the very intent the about page produced.
        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy.html", url);
        // open throws if the asset is missing, so this confirms the loaded page exists in the
        // assets.
        app.getAssets().open("privacy_policy.html").close();
    }

    @Test
    public void licensesPageShowsTheBundledPageAndThePlayServicesText() throws Exception {
        Activity a = Robolectric.buildActivity(OpenSourceLicensesActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadData().data.contains("Parceler"));
        // The loaded data is URL-encoded, so it is decoded before searching.
        String page = URLDecoder.decode(shadowOf(web).getLastLoadData().data, "UTF-8");
        assertTrue(page.contains("Apache License, Version 2.0"));
        // The Play services license text is appended inside a pre block.
        assertTrue(page.contains("<pre>Google Play services stand-in"));
    }

    /** DrawerLayout settles its animation only through computeScroll. */
    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms, about one second of frames. Each step calls computeScroll so the
        // drawer reaches its end position.
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            drawer.computeScroll();
        }
    }

    private static void pick(DrawerLayout drawer, NavigationView nav, int item) {
        // The drawer is fully opened first so the item is picked while open, as a user would.
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        nav.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void drawerOpensThePageOnceClosed() {
        StopSelectionActivity a = Robolectric.buildActivity(StopSelectionActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) a.findViewById(R.id.nav_view);

        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        // Back with the drawer open closes it instead of finishing the activity.
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(a.isFinishing());

        pick(drawer, nav, R.id.nav_choose); // the checked page
        settle(drawer);
        // Picking the current page starts nothing.
        assertNull(next(a));

        pick(drawer, nav, R.id.nav_about);
        // The about page is not started until the drawer has closed; after settling it is, and
        // this screen stays.
        assertNull(next(a));
        settle(drawer);
        assertEquals(AboutActivity.class.getName(), next(a).getComponent().getClassName());
        assertFalse(a.isFinishing());

        pick(drawer, nav, R.id.nav_feedback);
        settle(drawer);
        Intent chooser = next(a);
        // Feedback wraps a SENDTO intent in a chooser. The mailto URI's scheme-specific part is
        // the address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("feedback@app.example", email.getData().getSchemeSpecificPart());

        pick(drawer, nav, R.id.nav_map);
        settle(drawer);
        assertEquals(RouteMapActivity.class.getName(), next(a).getComponent().getClassName());
        // Switching to the map finishes this screen instead of stacking on top of it.
        assertTrue(a.isFinishing());
    }

    @Test
    public void fontWidgetsLoadTheirFontAndSnapToTheGrid() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView stopName = (TextView) LayoutInflater.from(a).inflate(R.layout.prediction_stop, null)
                .findViewById(R.id.stop_name);
        Typeface title = FontCache.getTypeface(a, "title");
        // The stop name widget must use the same typeface that FontCache returns for "title", and
        // that typeface is not the default one.
        assertEquals(title, stopName.getTypeface());
        assertNotEquals(Typeface.DEFAULT, title);

        BaselineGridTextView heading = findGrid(a.findViewById(R.id.content_view_wrapper));
        // Measuring at most 500 px wide makes the widget work out its padding and line height.
        heading.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        // The grid unit is 4 dp in pixels, rounded; for example, density 1.5 gives 6 px. Top
        // padding plus ascent puts the first baseline on the grid, and a line height that is a
        // multiple of the unit keeps the later baselines on it.
        int unit = Math.round(4 * a.getResources().getDisplayMetrics().density);
        Paint.FontMetricsInt metrics = heading.getPaint().getFontMetricsInt();
        assertEquals(0, (heading.getPaddingTop() + Math.abs(metrics.ascent)) % unit);
        assertEquals(0, heading.getLineHeight() % unit);
    }

    private static BaselineGridTextView findGrid(View view) {
        if (view instanceof BaselineGridTextView) {
            return (BaselineGridTextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaselineGridTextView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
