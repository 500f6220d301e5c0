/*
 * Calls the calculator's helper methods directly, below the keys, to pin down how a group of feet,
 * inch and sixteenths fields converts to and from a value in feet. fill() writes group 1 without
 * going through the keys, and read() parses that group as one signed number of feet. The parse
 * tests also check which field is recorded and marked when a field can't be read.
 */
package com.weltedor.mobile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.widget.EditText;

import org.junit.Test;

/** The rules that the calculator's jobs rest on. */
public class CalculatorRulesTest extends CalculatorTestBase
{
    private void fill(String feet, String inch, String frac)
    {
        calc.setFieldText(R.id.text_feet1, feet);
        calc.setFieldText(R.id.text_inch1, inch);
        calc.setFieldText(R.id.text_frac1, frac);
    }

    private double read()
    {
        return calc.readGroupValue(R.id.text_feet1);
    }

    @Test
    public void splitFeetInchesCarriesAndSignsTheFirstNonZeroPart()
    {
        // 11.99 in is 191.84 sixteenths, which rounds to 192, a full 12 inches, and so carries to
        // 1 ft.
        assertArrayEquals(new int[]{ 1, 0, 0 }, calc.splitFeetInches(11.99 / 12.0));
        assertArrayEquals(new int[]{ 0, 7, 0 }, calc.splitFeetInches(7.0 / 12.0));
        // Only the first non-zero part carries the sign.
        assertArrayEquals(new int[]{ -1, 6, 0 }, calc.splitFeetInches(-1.5));
        assertArrayEquals(new int[]{ 0, -6, 0 }, calc.splitFeetInches(-0.5));
        // -3/192 ft is -3 sixteenths.
        assertArrayEquals(new int[]{ 0, 0, -3 }, calc.splitFeetInches(-3.0 / 192.0));
        // -0.001 ft is about -0.19 sixteenths, which rounds to zero with no sign left anywhere.
        assertArrayEquals(new int[]{ 0, 0, 0 }, calc.splitFeetInches(-0.001));
    }

    @Test
    public void readFeetInchesTakesTheSignOfTheFirstNonZeroPart()
    {
        fill("-2", "6", "8");
        assertEquals(-(2 + 6 / 12.0 + 8 / 192.0), read(), 1e-9);
        fill("0", "-6", "8");
        assertEquals(-(6 / 12.0 + 8 / 192.0), read(), 1e-9);
        // Empty fields count as zero, so the sign falls to the fraction.
        fill("", "", "-8");
        assertEquals(-8 / 192.0, read(), 1e-9);
        // A minus on a later part is ignored when the first non-zero part is positive: 2 ft + 6 in
        // = 2.5.
        fill("2", "-6", "");
        assertEquals(2.5, read(), 1e-9);
    }

    @Test
    public void slashFieldsAndTheParseErrorPath()
    {
        // A slash means a fraction of the field's unit. In the fraction field "3/8" means 3/8
        // inch, which is 6 sixteenths.
        fill("1/2", "3/4", "3/8");
        assertEquals(0.5 + 0.75 / 12 + 6 / 192.0, read(), 1e-9);

        // Each of these texts must throw, and it must also record the field and mark it.
        for (String bad : new String[]{ "3/", "/3", "-" })
        {
            fill("1", "", bad);
            try
            {
                read();
                fail(bad);
            }
            catch (NumberFormatException e)
            {
                EditText frac = (EditText) calc.findViewById(R.id.text_frac1);
                assertSame(frac, calc.errorField);
                assertEquals("Invalid input", frac.getError().toString());
            }
        }
        // frac1 still holds "-" here, yet the test expects no error on it after this failed read.
        calc.setFieldText(R.id.text_inch1, "x");
        try
        {
            read();
            fail();
        }
        catch (NumberFormatException e)
        {
            assertNull(((EditText) calc.findViewById(R.id.text_frac1)).getError());
        }
    }

    @Test
    public void toFractionReducesSixteenths()
    {
        // The value is in sixteenths: 12/16 reduces to 3/4, and a negative sign goes on the
        // numerator.
        assertArrayEquals(new String[]{ "3", "4" }, calc.toFraction(12));
        assertArrayEquals(new String[]{ "-1", "4" }, calc.toFraction(-4));
        assertArrayEquals(new String[]{ "5", "16" }, calc.toFraction(5));
        assertArrayEquals(new String[]{ "1", "2" }, calc.toFraction(8));
        // Zero keeps the denominator 16.
        assertArrayEquals(new String[]{ "0", "16" }, calc.toFraction(0));
    }

    @Test
    public void prevAndNextReachTheThirdGroupOnlyInVolumeMode()
    {
        // Direction -1 moves back and 1 moves forward. Direction 0 goes to the feet field of the
        // next group, which wraps to group 1 while group 3 is hidden.
        assertSame(calc.findViewById(R.id.text_frac2), calc.findAdjacentField(R.id.text_feet1, -1));
        assertSame(calc.findViewById(R.id.text_feet1), calc.findAdjacentField(R.id.text_feet2, 0));
        calc.findViewById(R.id.text_feet1).requestFocus();
        click(R.id.key_volume);
        assertSame(calc.findViewById(R.id.text_frac3), calc.findAdjacentField(R.id.text_feet1, -1));
        assertSame(calc.findViewById(R.id.text_feet3), calc.findAdjacentField(R.id.text_frac2, 1));
        assertSame(calc.findViewById(R.id.text_feet1), calc.findAdjacentField(R.id.text_frac3, 1));
        assertSame(calc.findViewById(R.id.text_feet3), calc.findAdjacentField(R.id.text_feet2, 0));
    }

    @Test
    public void clearPressesPastTheThirdClearNothing()
    {
        type(R.id.text_feet1, "5");
        // Three presses use up the count, leaving the key at RESET.
        for (int press = 0; press < 3; press++)
        {
            click(R.id.key_clear);
        }
        // setFieldText bypasses the keys, so the count is not restarted.
        calc.setFieldText(R.id.text_feet1, "6");
        click(R.id.key_clear);
        assertEquals("6", text(R.id.text_feet1));
        assertEquals("RESET", text(R.id.key_clear));
    }
}
