/*
 * Opens the launcher, expects it to finish at once, and takes the intent it started to build
 * whichever calculator class that intent names. Every subclass therefore tests the class the
 * launcher actually picks, and tests can call openFromLauncher again after changing stored state
 * to get a fresh screen. type and click feed the screen through its own key views, and the reader
 * helpers return field texts, the joined result, a group's three fields and the latest dialog.
 */
package com.weltedor.mobile.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens the calculator as the launcher does, and drives it through its own keys. */
@RunWith(RobolectricTestRunner.class)
public abstract class CalculatorTestBase
{
    protected ActivityController<? extends FixedInputCalcActivity> controller;
    protected FixedInputCalcActivity calc;

    /** Starts the launcher and the calculator that it opens. */
    @Before
    @SuppressWarnings("unchecked")
    public void openFromLauncher() throws ClassNotFoundException
    {
        // setup() runs the launcher through create, start and resume.
        FeetInchCalculator launcher = Robolectric.buildActivity(FeetInchCalculator.class).setup().get();
        assertTrue(launcher.isFinishing());
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The class is known only by name at run time, so the cast is unchecked.
        controller = Robolectric.buildActivity((Class<? extends FixedInputCalcActivity>) Class.forName(
                intent.getComponent().getClassName()), intent).setup();
        calc = controller.get();
    }

    /** Taps the field, then clicks the key of each character: digits, '.' and '/'. */
    protected void type(int fieldId, String keys)
    {
        calc.findViewById(fieldId).requestFocus();
        for (char key : keys.toCharArray())
        {
            // Digit keys are looked up by the resource name "key_" plus the character.
            click(key == '.' ? R.id.key_dot : key == '/' ? R.id.key_slash
                    : calc.getResources().getIdentifier("key_" + key, "id", calc.getPackageName()));
        }
    }

    protected void click(int id)
    {
        // Robolectric's Activity.getCurrentFocus answers what a test set, not the window's focus.
        shadowOf(calc).setCurrentFocus(calc.getWindow().getDecorView().findFocus());
        calc.findViewById(id).performClick();
    }

    protected String text(int id)
    {
        return ((TextView) calc.findViewById(id)).getText().toString();
    }

    protected String result()
    {
        return text(R.id.label_result_ft) + " " + text(R.id.label_result_in) + " " + text(R.id.label_result_frac);
    }

    protected String group(int n)
    {
        // Given a group's feet field id, getFieldIdsForGroup is expected to return that group's
        // feet, inch and fraction ids in that order.
        int[] ids = calc.getFieldIdsForGroup(n == 1 ? R.id.text_feet1 : n == 2 ? R.id.text_feet2 : R.id.text_feet3);
        return text(ids[0]) + " " + text(ids[1]) + " " + text(ids[2]);
    }

    protected AlertDialog dialog()
    {
        // Only the most recently shown dialog is read.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected String dialogTitle()
    {
        // AlertDialog from the support library puts its title in the appcompat alertTitle view.
        return ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    protected String dialogMessage()
    {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
