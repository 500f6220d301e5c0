/*
 * Writes the launcher's stored settings and reopens from the launcher to see which calculator
 * class it starts for each stored display mode.
 */
package com.weltedor.mobile.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

/** Jobs 1 and 16: the launcher opens the calculator that the stored display mode names. */
public class FeetInchCalculatorTest extends CalculatorTestBase
{
    private SharedPreferences.Editor launcherPreferences()
    {
        // The tests expect this preferences file to be the one the launcher reads.
        return calc.getApplication().getSharedPreferences("FeetInchCalculator", Context.MODE_PRIVATE).edit();
    }

    @Test
    public void opensVariableCalculatorWhenNothingIsStored()
    {
        // With nothing stored, the launcher is expected to open the variable calculator.
        assertEquals(VariableInputCalcActivity.class, calc.getClass());
        assertEquals("Length", text(R.id.label_calc_mode));
        // Prints what was opened, as a record only; nothing is checked.
        System.out.println("FeetInchCalculator opened " + calc.getClass().getSimpleName() + ": "
                + text(R.id.label_calc_mode) + " mode, result " + result() + ", keys "
                + text(R.id.key_7) + " " + text(R.id.key_plus) + " " + text(R.id.key_equal) + " "
                + text(R.id.key_clear));
    }

    @Test
    public void storedDisplayModeChoosesTheCalculator() throws Exception
    {
        // Storing only pref_calc_mode is enough to make the launcher open the fixed calculator.
        launcherPreferences().putInt("pref_calc_mode", 0).commit();
        openFromLauncher();
        assertEquals(FixedInputCalcActivity.class, calc.getClass());

        // Display mode 2 picks the variable calculator even with pref_calc_mode still stored.
        launcherPreferences().putInt("pref_display_mode", 2).commit();
        openFromLauncher();
        assertEquals(VariableInputCalcActivity.class, calc.getClass());
        type(R.id.text_feet1, "1");
        click(R.id.key_plus);
        type(R.id.text_inch2, "6");
        click(R.id.key_equal);
        // 1' + 6" = 1' 6".
        assertEquals("1' 6\" ", result());

        // Display mode 1 is the one that gives the fixed calculator.
        launcherPreferences().putInt("pref_display_mode", 1).commit();
        openFromLauncher();
        assertEquals(FixedInputCalcActivity.class, calc.getClass());
    }
}
