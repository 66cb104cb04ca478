/*
 * Entry screen that either asks the user to accept the policies or forwards straight to a start
 * screen. onCreate reads an acceptance flag from the default shared preferences. When the flag is
 * unset, a non-cancelable dialog with two linked spans is shown and its buttons are handled by
 * listener classes; otherwise launchStartScreen runs at once. launchStartScreen resolves the
 * stored class name through a fixed map and finishes this activity.
 */
package me.ixrarix.betternextbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ixrarix.betternextbus.R;

public class LaunchActivity extends TransparentStatusBarActivity {
    /**
     * Keyed by fully-qualified class name, the form stored in the start screen preference; only
     * these three screens can be launched.
     */
    private static Map<String, Class<? extends Activity>> screenClasses;

    static {
        screenClasses = new HashMap<>();
        screenClasses.put(PredictionsActivity.class.getName(), PredictionsActivity.class);
        screenClasses.put(StopSelectionActivity.class.getName(), StopSelectionActivity.class);
        screenClasses.put(RouteMapActivity.class.getName(), RouteMapActivity.class);
    }

    final void launchStartScreen() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String lastScreen = pref.getString(getString(R.string.pref_startScreen), getString(R.string.pref_startScreen_default));
        Class<? extends Activity> clazz = screenClasses.get(lastScreen);
        // An unknown or stale preference value falls back to PredictionsActivity instead of
        // failing.
        if (clazz == null) {
            clazz = PredictionsActivity.class;
        }
        Log.d("LaunchActivity", "trying to launch " + lastScreen);
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        // Finishing removes this activity, so Back from the start screen does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean acceptedPrompt = pref.getBoolean(getString(R.string.pref_accepted_policies), false);
        if (!acceptedPrompt) {
            // the policy dialog is shown on first run, using the regular AppTheme theme
            setTheme(R.style.AppTheme);
        }

        // setTheme must run before super.onCreate for the theme to apply to this activity's views.
        super.onCreate(savedInstanceState);

        if (!acceptedPrompt) {
            final SpannableString ss = new SpannableString(getString(R.string.by_using_gt_buses));
            // The span offsets are fixed character ranges in the by_using_gt_buses string, so
            // editing or translating that text means moving them too.
            ss.setSpan(new PrivacyPolicySpan(this), 36, 59, 0);
            ss.setSpan(new TermsOfServiceSpan(this), 68, 91, 0);
            LayoutInflater inflater = getLayoutInflater();
            View messageView = inflater.inflate(R.layout.alert_textview, null);
            TextView messageTextView = (TextView) messageView.findViewById(R.id.message);
            messageTextView.setText(ss);
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // setCancelable(false) leaves the two buttons as the only way out of the dialog.
            builder
                    .setView(messageView)
                    .setPositiveButton("Ok", new AcceptPoliciesClickListener(this))
                    .setNegativeButton("Cancel", new ExitOnClickListener(this))
                    .setCancelable(false)
                    .show();
        } else {
            launchStartScreen();
        }
    }
}
