/*
 * Drives the calculator screen only through its key views and then reads back field texts, result
 * labels and dialogs, the way a user would see them. Each test starts from the calculator that the
 * base class opened through the launcher, so mode, operators, focus and the clear count all begin
 * fresh. Each of the three groups has feet, inch and fraction fields, and the fraction field
 * counts sixteenths of an inch. result() joins the three result labels with spaces, so an empty
 * fraction label leaves the trailing space seen in many of the expected strings.
 */
package com.weltedor.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;

import org.junit.Test;

/** Jobs 2 to 10, 14 and 15: the calculator screen driven through its keys. */
public class CalculatorJobsTest extends CalculatorTestBase
{
    @Test
    public void keypadEntry()
    {
        // The second '.' is expected to be dropped, so only one decimal point stays in the field.
        type(R.id.text_feet1, "12..5");
        assertEquals("12.5", text(R.id.text_feet1));
        // Delete removes only the last character, and it leaves the dangling point in place.
        click(R.id.key_del);
        assertEquals("12.", text(R.id.text_feet1));
        // A leading '/' and a second '/' are both expected to be ignored.
        type(R.id.text_inch1, "/3//4");
        assertEquals("3/4", text(R.id.text_inch1));

        // Sign acts on the focused field and toggles a leading minus.
        click(R.id.key_sign);
        assertEquals("-3/4", text(R.id.text_inch1));
        click(R.id.key_sign);
        assertEquals("3/4", text(R.id.text_inch1));
        // Typing nothing only moves focus. The pair of sign presses on an empty field must leave
        // it empty.
        type(R.id.text_frac1, "");
        click(R.id.key_sign);
        click(R.id.key_sign);
        assertEquals("", text(R.id.text_frac1));

        // A long press negates the field it is made on, even though inch1 holds the focus.
        calc.findViewById(R.id.text_feet1).performLongClick();
        assertEquals("-12.", text(R.id.text_feet1));

        // Length mode hides group 3: Next from the last fraction of group 2 wraps to feet 1.
        calc.findViewById(R.id.text_frac2).requestFocus();
        click(R.id.key_next);
        assertTrue(calc.findViewById(R.id.text_feet1).hasFocus());
        // Prev from feet 1 wraps the other way, back to the last visible fraction field.
        click(R.id.key_prev);
        assertTrue(calc.findViewById(R.id.text_frac2).hasFocus());
    }

    @Test
    public void lengthPlusAndMinus()
    {
        type(R.id.text_feet1, "5");
        type(R.id.text_inch1, "6");
        type(R.id.text_frac1, "1/2");
        // An operator key moves focus on to the next group.
        click(R.id.key_plus);
        assertTrue(calc.findViewById(R.id.text_feet2).hasFocus());
        type(R.id.text_feet2, "2");
        type(R.id.text_inch2, "8");
        type(R.id.text_frac2, "3/4");
        // 5' 6 8/16" + 2' 8 12/16" gives 7' 14" and 20/16, which carries to 7' 15 4/16" and then
        // 8' 3 1/4".
        click(R.id.key_equal);
        assertEquals("8' 3 1/4\"", result());
        // The result is copied into group 1, with its fraction kept as a count of sixteenths: 4,
        // not 1/4.
        assertEquals("8 3 4", group(1));

        calc.findViewById(R.id.text_feet1).requestFocus();
        // Minus replaces the operator while group 2 still holds 2' 8 3/4", so 8' 3 1/4" minus that
        // gives back 5' 6 1/2".
        click(R.id.key_minus);
        click(R.id.key_equal);
        assertEquals("5' 6 1/2\"", result());
    }

    @Test
    public void areaAndConversions()
    {
        calc.findViewById(R.id.text_feet1).requestFocus();
        // Area mode fixes the operator as multiplication.
        click(R.id.key_area);
        assertEquals("Area", text(R.id.label_calc_mode));
        assertEquals("×", text(R.id.label_operator));
        type(R.id.text_feet1, "10");
        type(R.id.text_feet2, "12");
        click(R.id.key_equal);
        // 10 ft × 12 ft = 120, shown in the feet label with no fraction.
        assertEquals("120' 0\" ", result());

        // The unit key opens a dialog titled with the result and its unit.
        click(R.id.key_unit);
        assertEquals("120' 0\"  ft²", dialogTitle());
        // 17280 = 120 × 144 square inches, 13.3333 = 120 / 9 square yards, and 4423680 = 17280 ×
        // 256 square sixteenths.
        assertEquals(" = 1440\"²\n = 120.0000 ft²\n = 17280.0000 in²\n = 11.1484 m²\n = 13.3333 yd²"
                + "\n = 4423680.0000/16\"²", dialogMessage());
    }

    @Test
    public void volumeWithTwoOperators()
    {
        // Group 3 is hidden until volume mode is chosen.
        assertEquals(View.INVISIBLE, calc.findViewById(R.id.text_feet3).getVisibility());
        type(R.id.text_feet1, "2");
        click(R.id.key_volume);
        assertEquals(View.VISIBLE, calc.findViewById(R.id.text_feet3).getVisibility());
        click(R.id.key_times);
        type(R.id.text_feet2, "3");
        // In volume mode a second operator key sets the second operator and moves focus to group
        // 3.
        click(R.id.key_times);
        assertTrue(calc.findViewById(R.id.text_feet3).hasFocus());
        type(R.id.text_feet3, "4");
        click(R.id.key_equal);
        // 2 × 3 × 4 = 24.
        assertEquals("24' 0\" ", result());
        // Tapping the feet result label opens the same unit dialog as the unit key.
        click(R.id.label_result_ft);
        assertEquals("24' 0\"  ft³", dialogTitle());

        // Divide as the second operator lowers the unit: 2 ft x 3 ft / 4 ft is a length.
        type(R.id.text_feet1, "2");
        calc.findViewById(R.id.text_feet2).requestFocus();
        // Divide is pressed with group 2 focused, so it sets the second operator, and group 2
        // keeps its 3.
        click(R.id.key_divide);
        type(R.id.text_feet3, "4");
        click(R.id.key_equal);
        // 2 × 3 / 4 = 1.5 ft, shown as 1' 6".
        assertEquals("1' 6\" ", result());
        click(R.id.key_unit);
        assertEquals("1' 6\"  ft", dialogTitle());
    }

    @Test
    public void divideByZeroGivesZero()
    {
        type(R.id.text_feet1, "10");
        click(R.id.key_divide);
        type(R.id.text_feet2, "4");
        click(R.id.key_equal);
        // 10 / 4 = 2.5 ft = 2' 6".
        assertEquals("2' 6\" ", result());

        type(R.id.text_feet1, "10");
        type(R.id.text_feet2, "0");
        click(R.id.key_equal);
        // A zero divisor is expected to give a result of zero rather than an error.
        assertEquals("0' 0\" ", result());
    }

    @Test
    public void squareAndRootOfFocusedGroup()
    {
        type(R.id.text_feet2, "2");
        type(R.id.text_inch2, "6");
        // 2' 6" is 2.5 ft. Squared that is 6.25, shown as 6' 3" because 0.25 × 12 = 3.
        click(R.id.key_square);
        assertEquals("6' 3\" ", result());
        // Square writes its result back into the group it read.
        assertEquals("6 3 0", group(2));
        click(R.id.key_unit);
        assertEquals("6' 3\"  ft²", dialogTitle());

        // Two clears empty the focused field and then its line, so feet2 starts empty.
        click(R.id.key_clear);
        click(R.id.key_clear);
        type(R.id.text_feet2, "9");
        click(R.id.key_radic);
        assertEquals("3' 0\" ", result());
        assertEquals("3 0 0", group(2));
        // Root reads and writes only the focused group, so group 1 stays empty.
        assertEquals("  ", group(1));

        click(R.id.key_clear);
        click(R.id.key_clear);
        type(R.id.text_feet2, "3/");
        // An unreadable field marks an error for both keys and leaves the previous result shown.
        for (int key : new int[]{ R.id.key_square, R.id.key_radic })
        {
            click(key);
            assertEquals("3' 0\" ", result());
            assertEquals("Invalid input", ((EditText) calc.findViewById(R.id.text_feet2)).getError().toString());
        }
    }

    @Test
    public void clearCountsItsPresses()
    {
        type(R.id.text_feet1, "1");
        type(R.id.text_feet2, "2");
        type(R.id.text_inch2, "3");
        // 1' + 2' 3" = 3' 3", which is copied into group 1.
        click(R.id.key_equal);
        calc.findViewById(R.id.text_inch2).requestFocus();

        // The first press clears only the focused inch field, and the key's label names the next
        // step.
        click(R.id.key_clear);
        assertEquals("2  ", group(2));
        assertEquals("CLEAR LINE", text(R.id.key_clear));
        // The second press clears the rest of group 2 but not group 1.
        click(R.id.key_clear);
        assertEquals("  ", group(2));
        assertEquals("3 3 0", group(1));
        assertEquals("RESET", text(R.id.key_clear));
        // The third press resets everything: results show 0, group 1 empties and focus returns to
        // feet 1.
        click(R.id.key_clear);
        assertEquals("  ", group(1));
        assertEquals("0 0 0", result());
        assertTrue(calc.findViewById(R.id.text_feet1).hasFocus());

        // Any other key starts the count again.
        type(R.id.text_feet1, "7");
        // The label returns to CLEAR once another key has been pressed.
        assertEquals("CLEAR", text(R.id.key_clear));
        click(R.id.key_clear);
        assertEquals("", text(R.id.text_feet1));
        assertEquals("CLEAR LINE", text(R.id.key_clear));
    }

    @Test
    public void unreadableFieldIsMarkedAndResultsStay()
    {
        type(R.id.text_feet1, "2");
        click(R.id.key_equal);
        type(R.id.text_inch2, "3/");
        calc.findViewById(R.id.text_feet1).requestFocus();
        // Equal is pressed from another field so that the test can check focus being moved to the
        // bad one.
        click(R.id.key_equal);

        EditText inch2 = (EditText) calc.findViewById(R.id.text_inch2);
        assertEquals("Invalid input", inch2.getError().toString());
        assertTrue(inch2.hasFocus());
        // The previous result is kept when a field can't be read.
        assertEquals("2' 0\" ", result());

        // A key press clears the error mark.
        click(R.id.key_4);
        assertNull(inch2.getError());
    }

    @Test
    public void stateIsKeptAcrossPauseAndResume() throws Exception
    {
        click(R.id.key_volume);
        type(R.id.text_feet1, "1");
        type(R.id.text_feet2, "2");
        // Minus pressed with group 2 focused becomes the second operator, while the first stays
        // the default ×.
        click(R.id.key_minus);
        type(R.id.text_frac3, "3");
        // 1 × 2 − 3/16 inch = 1' 11 13/16".
        click(R.id.key_equal);
        // The screen is stopped and a new one is opened from the launcher, so all the asserted
        // state has to come from what the screen kept.
        controller.pause().stop();

        openFromLauncher();
        assertEquals("Volume", text(R.id.label_calc_mode));
        assertEquals("×", text(R.id.label_operator));
        assertEquals("-", text(R.id.label_operator2));
        assertEquals("1' 11 13/16\"", result());
        assertEquals("1 11 13", group(1));
        assertEquals("2  ", group(2));
        assertEquals("  3", group(3));
    }

    @Test
    public void adBannerIsLoadedAndDestroyedWithTheScreen()
    {
        AdView ad = (AdView) calc.findViewById(R.id.adView);
        // The screen's banner request names the emulator as a test device.
        assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR), ad.loadedRequest.testDevices);
        assertFalse(ad.destroyed);
        // Destroying the screen is expected to destroy its banner.
        controller.pause().stop().destroy();
        assertTrue(ad.destroyed);
    }
}
