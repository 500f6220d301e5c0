/*
 * Picks each options-menu item through Robolectric and checks the screen or dialog that follows.
 * Settings are opened by building SettingActivity from the intent the calculator started, while
 * the calculator is paused and stopped as if it were behind it. Pressing home finishes settings,
 * and the calculator is restarted and resumed so that it takes up the new preferences.
 */
package com.weltedor.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 11 to 13: settings, help and about, chosen from the calculator's options menu. */
public class MenuJobsTest extends CalculatorTestBase
{
    private SettingActivity openSettings()
    {
        shadowOf(calc).clickMenuItem(R.id.edit_prefs);
        Intent intent = shadowOf(calc).getNextStartedActivity();
        // Pausing and stopping the calculator here matches it going behind the settings screen.
        controller.pause().stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Running the looper lets queued work finish before settingsFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private void backToCalculator(SettingActivity settings)
    {
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        // Restarting and resuming gives the calculator the lifecycle calls in which it is expected
        // to reload its settings.
        controller.restart().resume();
    }

    @Test
    public void settingsChangeFormatAndAutoCopy()
    {
        type(R.id.text_feet1, "8");
        type(R.id.text_inch1, "3");
        type(R.id.text_frac1, "4");
        click(R.id.key_equal);
        // 4 in the fraction field is 4/16, shown as 1/4.
        assertEquals("8' 3 1/4\"", result());

        SettingActivity settings = openSettings();
        ActionBar bar = settings.getSupportActionBar();
        assertEquals("Settings", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        ListPreference format = (ListPreference) settings.settingsFragment
                .findPreference(settings.getString(R.string.key_format));
        CheckBoxPreference autoCopy = (CheckBoxPreference) settings.settingsFragment
                .findPreference(settings.getString(R.string.key_auto_copy));
        assertNotNull(format);
        assertTrue(autoCopy.isChecked());
        // Format "2" is expected to show each part as a plain number, with the fraction as a count
        // of sixteenths.
        format.setValue("2");
        autoCopy.setChecked(false);
        backToCalculator(settings);
        assertEquals("8 3 4", result());

        type(R.id.text_feet1, "1");
        type(R.id.text_feet2, "2");
        click(R.id.key_equal);
        assertEquals("3 3 4", result());
        // With auto-copy off the result is not copied, so group 1 keeps what was typed.
        assertEquals("1 3 4", group(1));
    }

    @Test
    public void helpShowsTheHelpText()
    {
        shadowOf(calc).clickMenuItem(R.id.help_option);
        assertEquals("Help", dialogTitle());
        assertEquals(calc.getString(R.string.help_text), dialogMessage());
        assertEquals("Close", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The Close button must dismiss the dialog, and the looper is run so that the dismissal
        // takes effect.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aboutShowsVersionSupportAndCopyright()
    {
        shadowOf(calc).clickMenuItem(R.id.about_option);
        assertEquals("About Feet Inch Calculator", dialogTitle());
        assertEquals("Version 1.0\n\n" + calc.getString(R.string.support_label) + "\n\n"
                + calc.getString(R.string.copyright_label), dialogMessage());
    }
}
