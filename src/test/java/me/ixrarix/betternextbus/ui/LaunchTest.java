/*
 * Drives LaunchActivity through the first run and later starts. On the first run a policies dialog
 * appears: its two links open the privacy page and the map terms, OK saves the accepted flag and
 * opens the prediction screen, and Cancel saves nothing. After acceptance the launcher finishes at
 * once and starts the screen named by the start-screen preference. It falls back to predictions
 * when that class name is unknown. The settings screen's list preference changes that choice.
 */
package me.ixrarix.betternextbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.ixrarix.betternextbus.AppTestBase;
import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.ui.fetch.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Only for runs where the policies were already accepted: the launcher must finish during
     * setup, and the returned intent is the screen it started.
     */
    private Intent launch() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsPoliciesAndOkOpensTheStartScreen() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();

        // Each link is found by an offset inside it: 40 lies within 36 to 59 (privacy) and 70
        // within 68 to 91 (terms). Rewording the message moves these offsets.
        ClickableSpan privacy = text.getSpans(40, 41, ClickableSpan.class)[0];
        assertEquals(36, text.getSpanStart(privacy));
        assertEquals(59, text.getSpanEnd(privacy));
        privacy.onClick(message);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        ClickableSpan terms = text.getSpans(70, 71, ClickableSpan.class)[0];
        assertEquals(68, text.getSpanStart(terms));
        assertEquals(91, text.getSpanEnd(terms));
        terms.onClick(message);
        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.google.com/policies/terms/", view.getDataString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The launcher does not finish inside the click, so the test polls until it does.
        waitFor(launcher::isFinishing);
        assertTrue(prefs().getBoolean(app.getString(R.string.pref_accepted_policies), false));
        assertEquals(PredictionsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelFinishesAndSavesNothing() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(launcher::isFinishing);
        // contains is used rather than getBoolean, so even a saved false would fail.
        assertFalse(prefs().contains(app.getString(R.string.pref_accepted_policies)));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void laterStartsOpenTheSavedScreenAndFallBackToNearby() {
        prefs().edit().putBoolean(app.getString(R.string.pref_accepted_policies), true).commit();
        assertEquals(PredictionsActivity.class.getName(), launch().getComponent().getClassName());

        // An unknown class name must still open the prediction screen.
        prefs().edit().putString(app.getString(R.string.pref_startScreen), "no.such.Screen").commit();
        assertEquals(PredictionsActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void settingsChangeTheStartScreen() {
        prefs().edit().putBoolean(app.getString(R.string.pref_accepted_policies), true).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_content);
        ListPreference startScreen = (ListPreference) fragment.findPreference(app.getString(R.string.pref_startScreen));
        // Three choices, with predictions as the default value.
        assertEquals(3, startScreen.getEntryValues().length);
        assertEquals(PredictionsActivity.class.getName(), startScreen.getValue());

        // setValue stores the choice in the shared preferences that the next launch reads. Per the
        // asserts, entry 2 is the map and entry 1 is stop selection.
        startScreen.setValue(startScreen.getEntryValues()[2].toString());
        assertEquals(RouteMapActivity.class.getName(), launch().getComponent().getClassName());
        startScreen.setValue(startScreen.getEntryValues()[1].toString());
        assertEquals(StopSelectionActivity.class.getName(), launch().getComponent().getClassName());
    }
}
