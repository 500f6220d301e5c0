package com.weltedor.mobile.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.Selection;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltedor.mobile.android.ads.AdLoader;
import com.google.android.gms.ads.AdView;

public class FixedInputCalcActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Parallel to keyCodes: the button at index i sends keyCodes[i].
     */
    private static final int[] keyButtonIds = new int[]{ R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_del };

    private static final int[] keyCodes = new int[]{ KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_DEL };

    /**
     * Parallel to inputFieldPrefKeys. The order feet, inch, fraction per group also sets the
     * prev/next order in findAdjacentField.
     */
    private static final int[] inputFieldIds = new int[]{ R.id.text_feet1, R.id.text_inch1, R.id.text_frac1,
            R.id.text_feet2, R.id.text_inch2, R.id.text_frac2, R.id.text_feet3, R.id.text_inch3, R.id.text_frac3 };

    private static final String[] inputFieldPrefKeys = new String[]{ "text_feet1", "text_inch1", "text_frac1",
            "text_feet2", "text_inch2", "text_frac2", "text_feet3", "text_inch3", "text_frac3" };

    private static final String[] unitSuffixes = new String[]{ " ft", " in", " m", " yd", "/16\"" };

    /**
     * Parallel to unitSuffixes: index i converts feet into the unit named by unitSuffixes[i]. The
     * factors are 1 for ft, 12 for in, 0.3048 for m, 1/3 for yd, and 12 * 16 = 192 for sixteenths
     * of an inch. showConversions raises the factor to the power calcUnit, so 2 sq ft becomes 2 *
     * 0.3048^2 = 0.1858 square metres.
     */
    private static final double[] unitFactors = new double[]{ 1.0, 12.0, 0.3048, 1.0 / 3.0, 12.0 * 16.0 };

    private KeyListener digitsKeyListener = DigitsKeyListener.getInstance(true, true);

    private ViewGroup mainLayout = null;
    private TextView operator1View = null;
    private TextView operator2View = null;
    private TextView resultFeetView = null;
    private TextView resultInchView = null;
    private TextView resultFracView = null;

    /**
     * When set, onResume redisplays the result in the current format.
     */
    private boolean pendingRecalc = false;
    /**
     * Counts consecutive CLEAR presses, and any other button resets it.
     */
    private int clearPressCount = 0;
    /**
     * 0 is length, 1 is area, 2 is volume.
     */
    private int calcMode = 0;
    /**
     * Result dimension for conversions: 1 length, 2 area, 3 volume. 0 adds no square or cubic
     * suffix.
     */
    private int calcUnit = 0;
    protected AdView adView = null;
    /**
     * The field currently showing an input error, cleared on the next click.
     */
    protected EditText errorField = null;

    /**
     * Hide or show input fields depending on given calculation mode.
     * 
     * @param mode calculation mode
     */
    private void updateModeLabels(int mode)
    {
        int labelId = R.string.label_length;
        int operatorId = R.string.label_plus;
        int thirdGroupViews[] = new int[]{ R.id.label_operator2, R.id.text_feet3, R.id.text_inch3,
                R.id.text_frac3 };
        boolean showThirdGroup = false;

        // Mode 0 is length with plus, 1 is area with times, and 2 is volume with times plus a
        // third input group. Both operators are reset to the mode's default.
        if (mode == 1)
        {
            operatorId = R.string.label_times;
            labelId = R.string.label_area;
        }
        else if (mode == 2)
        {
            operatorId = R.string.label_times;
            labelId = R.string.label_volume;
            showThirdGroup = true;
        }

        ((TextView) findViewById(R.id.label_calc_mode)).setText(labelId);

        for (int i = 0; i < thirdGroupViews.length; i++)
        {
            View view = findViewById(thirdGroupViews[i]);
            if (view != null)
            {
                // INVISIBLE rather than GONE keeps the layout positions fixed. findAdjacentField
                // skips fields that are not VISIBLE.
                view.setVisibility((showThirdGroup) ? View.VISIBLE : View.INVISIBLE);
            }
        }

        operator1View.setText(operatorId);
        operator2View.setText(operatorId);
    }

    /**
     * Display application INFORMATION dialog box.
     */
    private void showAboutDialog()
    {
        // Get product name
        String title = getResources().getString(R.string.about_label) + " "
                + getResources().getString(R.string.app_name);

        // Get version name
        PackageInfo packageInfo = null;
        PackageManager manager = this.getPackageManager();
        try
        {
            packageInfo = manager.getPackageInfo("com.weltedor.mobile.android", PackageManager.GET_ACTIVITIES);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            Log.e("Example.FtInCalc", "Failed to get PackageInfo:" + e.getMessage(), e);
        }

        String version = getResources().getString(R.string.version_label);
        if(packageInfo != null)
        {
            // version_label carries a "?" placeholder for the version name. If the package lookup
            // fails, the placeholder stays.
            version = version.replace("?", packageInfo.versionName);
        }

        // Get support label
        String support = getResources().getString(R.string.support_label);

        // Get copyright
        String copyright = getResources().getString(R.string.copyright_label);

        // Combine message string
        String message = version + "\n\n" + support + "\n\n" + copyright;

        // Show dialog
        showMessageDialog(title, message);
    }

    /**
     * Apply current operator.
     * 
     * @param value1 first value
     * @param value2 second value
     * @param operator operator label
     * @return calculation result
     */
    protected double applyOperator(double value1, double value2, String operator)
    {
        double result = 0.0;

        // Operators are matched by their displayed label text. Changing the label strings changes
        // which branch is taken.
        if (operator.equals(getResources().getString(R.string.label_plus)))
        {
            // Add value
            result = value1 + value2;
        }
        else if (operator.equals(getResources().getString(R.string.label_minus)))
        {
            // Minus value
            result = value1 - value2;
        }
        else if (operator.equals(getResources().getString(R.string.label_times)))
        {
            // Multiply value
            result = value1 * value2;
        }
        else if (value2 != 0.0)
        {
            // Divide value
            result = value1 / value2;
        }

        return result;
    }

    /**
     * Show result feet/inch/fraction output fields.
     * 
     * @param value feet value
     */
    protected void showResult(double value)
    {
        int splited[] = this.splitFeetInches(value);

        int feet = splited[0];
        int inch = splited[1];
        int fraction = splited[2];

        if (this.getFormatPref() == 2)
        {
            resultFeetView.setText(Integer.toString(feet));
            resultInchView.setText(Integer.toString(inch));
            resultFracView.setText(Integer.toString(fraction));
        }
        else
        {
            resultFeetView.setText(Integer.toString(feet) + "'");
            if (fraction == 0)
            {
                resultInchView.setText(Integer.toString(inch) + "\"");
                resultFracView.setText("");
            }
            else
            {
                resultInchView.setText(Integer.toString(inch));
                String fractionText[] = this.toFraction(fraction);
                resultFracView.setText(fractionText[0] + "/" + fractionText[1] + "\"");
            }
        }
    }

    /**
     * Fill feet/inch/fraction input fields for one group.
     * 
     * @param fieldId identity of a field in the group
     * @param value value to convert
     */
    protected void fillFields(int fieldId, double value)
    {
        int splited[] = this.splitFeetInches(value);
        int fids[] = this.getFieldIdsForGroup(fieldId);

        // splitFeetInches and getFieldIdsForGroup both use the order feet, inch, fraction, so
        // index i pairs each part with its field.
        for (int i = 0; i < fids.length; i++)
        {
            String text = Integer.toString(splited[i]);

            setFieldText(fids[i], text);
            // Only the field that had focus gets its cursor moved to the end of its new text.
            if (fids[i] == fieldId)
            {
                EditText field = (EditText) findViewById(fieldId);
                if (field.getText().length() > 0)
                {
                    Selection.setSelection(field.getText(), text.length());
                }
            }
        }
    }

    /**
     * Handle clear operation depending on amount of consecutive times the
     * "CLEAR" button has been pressed. Three level of clearing are supported: -
     * First press : clear field with current input focus - Second press : clear
     * current set of inputs(determined by current input focus) - Third press :
     * clear all inputs
     * 
     * @param clearPressCount how many times has "CLEAR" been pressed
     * @param fieldId current field identity
     */
    protected void handleClearPress(int clearPressCount, int fieldId)
    {
        // The counts 1, 2 and 3 clear the field, the group and everything. Higher counts only
        // refresh the button label.
        if (clearPressCount == 1)
        {
            // Clear field with current input focus
            clearField(fieldId);
        }
        else if (clearPressCount == 2)
        {
            // Clear current set of inputs
            clearFieldGroup(fieldId);
        }
        else if (clearPressCount == 3)
        {
            // Clear all inputs
            clearAllFields(mainLayout);
        }

        // Update clear button label according to current pressed times
        updateClearButton(clearPressCount);
    }

    /**
     * Set field value.
     * 
     * @param fieldId field identity
     * @param text new text
     */
    protected void setFieldText(int fieldId, String text)
    {
        View view = findViewById(fieldId);
        if (view instanceof EditText)
        {
            // A null or empty text always clears the field.
            if (text == null || text.length() <= 0)
            {
                text = "";
            }
            ((EditText) view).setText(text);
        }
    }

    /**
     * Setup all edit text views in given layout.
     * 
     * @param layout parent layout
     */
    protected void setupEditTexts(ViewGroup layout)
    {
        View view;
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++)
        {
            view = layout.getChildAt(i);
            if (view instanceof EditText)
            {
                // Disable default virtual keyboard
                ((EditText) view).setKeyListener(this.digitsKeyListener);
                ((EditText) view).setInputType(InputType.TYPE_NULL);
                ((EditText) view).setCursorVisible(true);
                ((EditText) view).setSelectAllOnFocus(true);

                // Set long click listener for feet fields
                if (view.getId() == R.id.text_feet1 || view.getId() == R.id.text_feet2
                        || view.getId() == R.id.text_feet3)
                {
                    // A long press on a feet field toggles the sign of that field, the same as the
                    // sign key.
                    view.setOnLongClickListener(this);
                }
            }
            else if (view instanceof ViewGroup)
            {
                this.setupEditTexts((ViewGroup) view);
            }
        }
    }

    /**
     * Show MESSAGE dialog box with "Close" button.
     * 
     * @param title dialog title string
     * @param message message string
     */
    protected void showMessageDialog(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setCancelable(true);

        builder.setPositiveButton(R.string.label_close, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Verify if of given input fields has value.
     * 
     * @param fieldId1 identity of feet field
     * @param fieldId2 identity of inch field
     * @param fieldId3 identity of fraction field
     * @return true if one of the given fields has value, false otherwise
     */
    protected boolean hasAnyInput(int fieldId1, int fieldId2, int fieldId3)
    {
        boolean result = false;

        int fieldIds[] = new int[]{ fieldId1, fieldId2, fieldId3 };
        EditText field;

        for (int i = 0; i < fieldIds.length; i++)
        {
            field = (EditText) findViewById(fieldIds[i]);

            // A missing field counts as empty. Returns true as soon as one of the three fields has
            // text.
            if (field != null && field.getText() != null && field.getText().length() > 0)
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Convert feet/inch/fraction textbox value to decimal feet value.
     * 
     * @param feetFieldId identity of feet field
     * @param inchFieldId identity of inch field
     * @param fracFieldId identity of fraction field
     * @return decimal feet value
     */
    protected double readFeetInches(int feetFieldId, int inchFieldId, int fracFieldId)
    {
        double feetValue = this.parseField(feetFieldId, 1);
        double inchValue = this.parseField(inchFieldId, 2);
        // The fraction field is counted in sixteenths of an inch, so dividing by 16 and then 12
        // gives feet. For example, 8 becomes 8/192 = 0.0417 ft.
        double fractionValue = this.parseField(fracFieldId, 3) / 16.0 / 12.0;

        // Magnitudes are summed, and the sign comes from the first non-zero part in the order
        // feet, inches, fraction. Example: "-2", "6", "8" gives -(2 + 6/12 + 8/192) = -2.5417 ft.
        // This mirrors splitFeetInches.
        double convertedFeet = Math.abs(feetValue) + Math.abs(inchValue) / 12.0 + Math.abs(fractionValue);

        if(feetValue == 0.0)
        {
            if(inchValue == 0.0)
            {
                if(fractionValue < 0.0)
                {
                    convertedFeet = -convertedFeet;
                }
            }
            else
            {
                if(inchValue < 0.0)
                {
                    convertedFeet = -convertedFeet;
                }
            }
        }
        else
        {
            if(feetValue < 0.0)
            {
                convertedFeet = -convertedFeet;
            }
        }
        
        return convertedFeet;
    }

    /**
     * Find nearby input field depending on moving direction.
     * 
     * @param fid current field identity
     * @param direction moving direction. 0 means main input fields(first
     *            column to third column), -1 means previous visible field,
     *            1 means next visible field.
     * @return field view corresponding to direction parameter
     */
    protected View findAdjacentField(int fid, int direction)
    {
        View view;

        // Used after an operator key. Group 1 moves to group 2. Group 2 moves to group 3 only in
        // volume mode, otherwise it wraps back to group 1. Anything else returns to group 1.
        if (direction == 0)
        {
            // Move to next main field
            if (fid == R.id.text_feet1 || fid == R.id.text_inch1 || fid == R.id.text_frac1)
            {
                // Move to second column
                view = findViewById(R.id.text_feet2);
            }
            else if (fid == R.id.text_feet2 || fid == R.id.text_inch2 || fid == R.id.text_frac2)
            {
                // Move to third column
                view = (this.calcMode == 2) ? findViewById(R.id.text_feet3) : findViewById(R.id.text_feet1);
            }
            else
            {
                // Wrap to first line
                view = findViewById(R.id.text_feet1);
            }
        }
        else
        {
            // Find location of current field in neighboring fields
            int pos;
            for (pos = 0; pos < inputFieldIds.length; pos++)
            {
                if (inputFieldIds[pos] == fid)
                {
                    break;
                }
            }

            // Steps through inputFieldIds with wrap-around, skipping absent or non-VISIBLE fields,
            // so the hidden third group is never reached outside volume mode. The loop ends only
            // if at least one listed field is visible. An id not in the list starts at the end, so
            // "next" lands on text_feet1.
            do
            {
                if (direction == 1)
                {
                    pos++;
                }
                else
                {
                    pos--;
                }

                if (pos >= inputFieldIds.length)
                {
                    pos = 0;
                }
                else if (pos < 0)
                {
                    pos = inputFieldIds.length - 1;
                }

                view = findViewById(inputFieldIds[pos]);
            }
            while (view == null || view.getVisibility() != View.VISIBLE);
        }

        return view;
    }

    /**
     * Get operator view corresponding to current field.
     * 
     * @param fid current field identity
     */
    protected TextView getOperatorView(int fid)
    {
        TextView view = operator1View;

        // In volume mode a key pressed in group 2 or 3 sets the second operator, between groups 2
        // and 3. In every other case the first operator is set.
        if (this.calcMode == 2)
        {
            if (fid == R.id.text_feet2 || fid == R.id.text_inch2 || fid == R.id.text_frac2
                    || fid == R.id.text_feet3 || fid == R.id.text_inch3 || fid == R.id.text_frac3)
            {
                view = operator2View;
            }
        }

        return view;
    }

    /**
     * Initialize all buttons in given layout.
     * 
     * @param layout parent layout
     */
    protected void setupButtons(ViewGroup layout)
    {
        int count = layout.getChildCount();

        View view;
        for (int i = 0; i < count; i++)
        {
            view = layout.getChildAt(i);
            // Button is checked before TextView because Button is a subclass of TextView. Swapping
            // the branches would stop ordinary buttons from receiving click listeners.
            if (view instanceof Button)
            {
                view.setOnClickListener(this);
            }
            else if (view instanceof TextView)
            {
                if (view.getId() == R.id.label_result_ft ||
                    view.getId() == R.id.label_result_in ||
                    view.getId() == R.id.label_result_frac)
                {
                    view.setClickable(true);
                    view.setOnClickListener(this);
                }
            }
            else if (view instanceof ViewGroup)
            {
                this.setupButtons((ViewGroup) view);
            }
        }
    }

    /**
     * Split feet/inch/fraction from given feet value.
     * 
     * @param value feet value
     * @return feet/inch/fraction values stored in an integer array. For a
     *         negative value only the first non-zero part carries the sign.
     */
    protected int[] splitFeetInches(double value)
    {
        double data = Math.abs(value);

        double feet = Math.floor(data);
        double inch = Math.floor((data - feet) * 12.0);
        // Rounds the remainder to the nearest sixteenth of an inch. A result of 16 sixteenths
        // carries into the inch, and 12 inches carry into the feet. Example: 1.999 ft gives 1 ft,
        // 11 in, round(15.81 + 0.5) = 16 sixteenths, which becomes 2 ft 0 in 0.
        double frac = Math.floor((data - feet - inch / 12.0) * 12.0 * 16.0 + 0.5);
        if (frac == 16.0)
        {
            frac = 0.0;
            inch++;
            if (inch == 12.0)
            {
                inch = 0.0;
                feet++;
            }
        }

        int feetRound = (int) feet;
        int inchRound = (int) inch;
        int fractionRound = (int) frac;

        // Only the first non-zero part carries the minus sign, so -0.5 ft becomes {0, -6, 0}. If
        // every part rounds to zero, the sign is lost and the result is {0, 0, 0}.
        if (value < 0.0)
        {
            if (feetRound != 0)
            {
                feetRound = -feetRound;
            }
            else if (inchRound != 0)
            {
                inchRound = -inchRound;
            }
            else
            {
                fractionRound = -fractionRound;
            }
        }

        int result[] = new int[]{ feetRound, inchRound, fractionRound };
        return result;
    }

    /**
     * Convert text in given field to double.
     * 
     * @param fieldId field identity
     * @param fieldType field type. 1 means feet field, 2 means inch field and 3
     *            means fraction field
     * @return double value
     */
    protected double parseField(int fieldId, int fieldType)
    {
        double value = 0.0;
        EditText field = (EditText) findViewById(fieldId);
        try
        {
            if (field != null)
            {
                String text = field.getText().toString();
                if (text != null && text.length() > 0)
                {
                    // Support "1/8" kind of format
                    int slash = text.indexOf("/");
                    // Splits at the first slash. For the fraction field, "a/b" is scaled to
                    // sixteenths, so "3/8" becomes 6. In a feet or inch field, "1/2" means half of
                    // that unit. A leading or trailing slash reaches Double.parseDouble and
                    // throws.
                    if (slash > 0)
                    {
                        String leftStr = text.substring(0, slash);
                        String rightStr = text.substring(slash + 1);
                        value = Double.parseDouble(leftStr) / Double.parseDouble(rightStr);
                        if (fieldType == 3)
                        {
                            value *= 16.0;
                        }
                    }
                    else
                    {
                        value = Double.parseDouble(text);
                    }
                }
            }
        }
        catch (NumberFormatException e)
        {
            Log.e("Example.FtInCalc", "Number conversion error:" + e.getMessage(), e);
            // Moves the error marker to the failing field and focuses it. The exception is then
            // rethrown, so calculate, sqrtGroup and squareGroup abandon the whole operation and
            // leave the outputs unchanged.
            if (this.errorField != null)
            {
                this.errorField.setError(null);
            }
            this.errorField = field;
            this.errorField.requestFocus();
            String message = getResources().getString(R.string.msg_input_error);
            this.errorField.setError(message);
            throw e;
        }

        return value;
    }

    /**
     * Clear set of fields that is corresponding to given field.
     * 
     * @param fieldId field identity
     */
    protected void clearFieldGroup(int fieldId)
    {
        if (fieldId == R.id.text_feet1 || fieldId == R.id.text_inch1 || fieldId == R.id.text_frac1)
        {
            this.clearField(R.id.text_feet1);
            this.clearField(R.id.text_inch1);
            this.clearField(R.id.text_frac1);
        }
        else if (fieldId == R.id.text_feet2 || fieldId == R.id.text_inch2 || fieldId == R.id.text_frac2)
        {
            this.clearField(R.id.text_feet2);
            this.clearField(R.id.text_inch2);
            this.clearField(R.id.text_frac2);
        }
        else
        {
            this.clearField(R.id.text_feet3);
            this.clearField(R.id.text_inch3);
            this.clearField(R.id.text_frac3);
        }
    }

    /**
     *  Clear all input fields and out field in given layout.
     * 
     * @param layout parent layout
     */
    protected void clearAllFields(ViewGroup layout)
    {
        View view;
        int count = layout.getChildCount();

        for (int i = 0; i < count; i++)
        {
            view = layout.getChildAt(i);

            if (view instanceof EditText)
            {
                ((EditText) view).setText("");
            }
            else if (view instanceof ViewGroup)
            {
                this.clearAllFields((ViewGroup) view);
            }
        }

        resultFeetView.setText(R.string.label_0);
        resultInchView.setText(R.string.label_0);
        resultFracView.setText(R.string.label_0);

        // Set input focus on first field
        findViewById(R.id.text_feet1).requestFocus();
    }

    /**
     * Clear input field by identity.
     * 
     * @param fieldId field identity
     */
    protected void clearField(int fieldId)
    {
        EditText field = (EditText) findViewById(fieldId);
        if (field != null)
        {
            field.setText("");
        }
    }

    /**
     * Update "CLEAR" key button label according to given "CLEAR" pressed times.
     * 
     * @param pressCount how many times the "CLEAR" button has been pressed
     */
    protected void updateClearButton(int pressCount)
    {
        int labelId = R.string.label_clear;

        // The label names what the next press will do: after one press it clears the line, and
        // after two it resets everything.
        if (pressCount == 1)
        {
            labelId = R.string.label_clear_line;
        }
        else if (pressCount > 1)
        {
            labelId = R.string.label_reset;
        }

        Button clearButton = (Button) findViewById(R.id.key_clear);
        if (clearButton != null)
        {
            clearButton.setText(labelId);
        }
    }

    /**
     * Get input field identities by given current field identity.
     * 
     * @param fieldId field identity
     * @return field identities of current calculation unit
     */
    protected int[] getFieldIdsForGroup(int fieldId)
    {
        int fieldIds[] = new int[3];

        // Any id outside groups 1 and 2 falls through to group 3. The order is always feet, inch,
        // fraction.
        if (fieldId == R.id.text_feet1 || fieldId == R.id.text_inch1 || fieldId == R.id.text_frac1)
        {
            fieldIds[0] = R.id.text_feet1;
            fieldIds[1] = R.id.text_inch1;
            fieldIds[2] = R.id.text_frac1;
        }
        else if (fieldId == R.id.text_feet2 || fieldId == R.id.text_inch2 || fieldId == R.id.text_frac2)
        {
            fieldIds[0] = R.id.text_feet2;
            fieldIds[1] = R.id.text_inch2;
            fieldIds[2] = R.id.text_frac2;
        }
        else
        {
            fieldIds[0] = R.id.text_feet3;
            fieldIds[1] = R.id.text_inch3;
            fieldIds[2] = R.id.text_frac3;
        }

        return fieldIds;
    }

    /**
     * Get current field group value.
     * 
     * @param fieldId field identity
     * @return double value
     */
    protected double readGroupValue(int fieldId)
    {
        int fieldIds[] = this.getFieldIdsForGroup(fieldId);
        return this.readFeetInches(fieldIds[0], fieldIds[1], fieldIds[2]);
    }

    /**
     * Calculate square for value in given field set.
     * 
     * @param fieldId field identity
     */
    protected void squareGroup(int fieldId)
    {
        int fieldIds[] = this.getFieldIdsForGroup(fieldId);

        // Continue operation only if there is provided input
        if (this.hasAnyInput(fieldIds[0], fieldIds[1], fieldIds[2]))
        {
            try
            {
                double value = this.readGroupValue(fieldId);

                // Calculate square
                value *= value;

                // Output field values
                this.showResult(value);

                // Fill input field values
                this.fillFields(fieldId, value);

                // Update calculation unit
                calcUnit = 2;
            }
            catch(Exception e)
            {
                Log.e("Example.FtInCalc", "Exception while calculate square:" + e.getMessage(), e);
            }
        }
    }

    /**
     * Calculate square root for value in given field set.
     * 
     * @param fieldId field identity
     */
    protected void sqrtGroup(int fieldId)
    {
        int fieldIds[] = this.getFieldIdsForGroup(fieldId);

        // Continue operation only if there is provided input
        if (this.hasAnyInput(fieldIds[0], fieldIds[1], fieldIds[2]))
        {
            try
            {
                double value = this.readGroupValue(fieldId);

                // The absolute value is taken first, so a negative input gives the root of its
                // magnitude.
                value = Math.sqrt(Math.abs(value));

                // Output field values
                this.showResult(value);

                // Fill input field values
                this.fillFields(fieldId, value);

                // Update calculation unit
                calcUnit = 1;
            }
            catch(Exception e)
            {
                Log.e("Example.FtInCalc", "Exception while calculate sqrt:" + e.getMessage(), e);
            }
        }
    }

    /**
     * Convert numerator of fraction part to string array containing numerator
     * and denominator.
     * 
     * @param fraction numerator in sixteenths
     * @return a string array containing numerator and denominator
     */
    protected String[] toFraction(int fraction)
    {
        int numerator = fraction;
        int denominator = 16;

        if (numerator != 0)
        {
            // Reduces sixteenths by halving while both terms are even. 12 becomes 3/4, -4 becomes
            // -1/4 with the sign on the numerator, and 0 stays 0/16.
            while ((numerator % 2 == 0) && (denominator % 2 == 0))
            {
                numerator /= 2;
                denominator /= 2;
            }
        }

        return new String[]{ Integer.toString(numerator), Integer.toString(denominator) };
    }

    /**
     * Do arithmetic calculation according to displayed calculation mode and
     * current operator.
     */
    protected void calculate()
    {
        // Any parse error in any group aborts the whole calculation. Earlier results stay
        // displayed.
        try
        {
            double value1 = this.readFeetInches(R.id.text_feet1, R.id.text_inch1, R.id.text_frac1);
            boolean hasValue2 = this.hasAnyInput(R.id.text_feet2, R.id.text_inch2, R.id.text_frac2);
            // Reading an empty group yields 0, so the hasValue flags decide whether an operator
            // runs at all. If only group 1 has input, the result is that value unchanged.
            double value2 = this.readFeetInches(R.id.text_feet2, R.id.text_inch2, R.id.text_frac2);

            boolean hasValue3 = false;
            double value3 = 0.0;
            if (this.calcMode == 2)
            {
                hasValue3 = this.hasAnyInput(R.id.text_feet3, R.id.text_inch3, R.id.text_frac3);
                value3 = this.readFeetInches(R.id.text_feet3, R.id.text_inch3, R.id.text_frac3);
            }

            // Calculate first operator
            this.calcUnit = 1;
            if (hasValue2)
            {
                String operator1 = operator1View.getText().toString();
                value1 = this.applyOperator(value1, value2, operator1);

                if (operator1.equals(getResources().getString(R.string.label_times)))
                {
                    this.calcUnit++;
                }
            }

            // Calculate second operator
            if (hasValue3)
            {
                String operator2 = operator2View.getText().toString();
                value1 = this.applyOperator(value1, value3, operator2);

                if (operator2.equals(getResources().getString(R.string.label_times)))
                {
                    this.calcUnit++;
                }
                else if (operator2.equals(getResources().getString(R.string.label_divide)))
                {
                    this.calcUnit--;
                }
            }

            // Output field values
            this.showResult(value1);

            // Handle auto copy preference
            if (this.isAutoCopyEnabled())
            {
                // Fill input field values
                this.fillFields(R.id.text_feet1, value1);
            }
        }
        catch (Exception e)
        {
            Log.e("Example.FtInCalc", "Exception while doing calculation:" + e.getMessage(), e);
        }
    }

    /**
     * Read feet value from output fields.
     * 
     * @return feet value
     */
    protected double readOutputValue()
    {
        double result = 0.0;

        TextView views[] = new TextView[]{ resultFeetView, resultInchView, resultFracView };
        String text;
        boolean negative = false;

        // Rebuilds a feet value from the displayed output, which may be in either format. The
        // fraction label holds a count of sixteenths in format 2, or a reduced fraction such as
        // "3/8" otherwise. Example: 2', 6, 3/8" gives 2 + 0.5 + 0.375/12 = 2.53125. A part that
        // fails to parse is logged and skipped.
        for (int i = 0; i < views.length; i++)
        {
            if (views[i] == null || views[i].length() <= 0)
            {
                continue;
            }

            text = views[i].getText().toString();
            if (text.endsWith("\"") || text.endsWith("'"))
            {
                text = text.substring(0, text.length() - 1);
            }

            int slash = text.indexOf("/");

            try
            {
                if (i == 0)
                {
                    // Feet value
                    result += Double.parseDouble(text);
                    // The sign shows on only one part, so any negative part marks the whole value
                    // negative, and the magnitudes are summed.
                    if(result < 0.0)
                    {
                        negative = true;
                        result = Math.abs(result);
                    }
                }
                else if (i == 1)
                {
                    // Convert inch value to feet value
                    double value = Double.parseDouble(text);
                    if(value < 0.0)
                    {
                        negative = true;
                        value = Math.abs(value);
                    }
                    result += (value / 12.0);
                }
                else
                {
                    if (slash < 0)
                    {
                        // Convert fraction value to feet value
                        double value = Double.parseDouble(text) / 16.0;
                        if(value < 0.0)
                        {
                            negative = true;
                            value = Math.abs(value);
                        }
                        result += (value / 12.0);
                    }
                    else
                    {
                        // Convert fraction presentation to feet value
                        String numerator = text.substring(0, slash);
                        String denominator = text.substring(slash + 1);
                        double value = Double.parseDouble(numerator) / Double.parseDouble(denominator);
                        if(value < 0.0)
                        {
                            negative = true;
                            value = Math.abs(value);
                        }
                        result += (value / 12.0);
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("Example.FtInCalc", "Exception while getting output value:" + e.getMessage(), e);
            }
        }

        if(negative)
        {
            result = -result;
        }
        
        return result;
    }

    /**
     * Show unit conversion result dialog box.
     */
    protected void showConversions()
    {
        String[] tokens = new String[]{ resultFeetView.getText().toString(), resultInchView.getText().toString(),
                resultFracView.getText().toString() };

        String sq = getResources().getString(R.string.label_square_char);
        String qu = getResources().getString(R.string.label_cubic_char);

        boolean negative = false;
        for (int i = 0; i < tokens.length; i++)
        {
            // Each part loses its own minus sign, and a single minus is put back in front of the
            // whole title.
            if (tokens[i].startsWith("-"))
            {
                negative = true;
                tokens[i] = tokens[i].substring(1);
            }
        }

        // Format 2 shows the output as plain numbers, so the parts are joined with "-" instead of
        // spaces.
        String splitter = (this.getFormatPref() == 2) ? "-" : " ";

        // Build source foot/inch string
        String title = tokens[0] + splitter + tokens[1] + splitter + tokens[2];
        title += " ft";
        if (calcUnit == 2)
        {
            title += sq;
        }
        else if (calcUnit == 3)
        {
            title += qu;
        }

        if (negative)
        {
            title = "-" + title;
        }

        // Calculate feet value
        double feetValue = this.readOutputValue();

        // Build target multiple units string
        StringBuffer sb = new StringBuffer();

        int[] splited = this.splitFeetInches(feetValue);

        int feet = splited[0];
        int inch = splited[1];
        int fraction = splited[2];

        String[] fractionStr = this.toFraction(fraction);

        // Total inches; only one of feet/inch carries the sign
        int inches = Math.abs(feet) * 12 + Math.abs(inch);
        sb.append(String.format(" = %d", (feetValue < 0.0) ? -inches : inches));
        if (fraction != 0)
        {
            sb.append(String.format(" %s/%s", fractionStr[0], fractionStr[1]));
        }
        sb.append("\"");
        if (calcUnit == 2)
        {
            sb.append(sq);
        }
        else if (calcUnit == 3)
        {
            sb.append(qu);
        }
        for (int i = 0; i < unitSuffixes.length; i++)
        {
            sb.append("\n");
            double value = feetValue * unitFactors[i];
            // With calcUnit 0 or 1 the loop does not run, so the factor is applied once. Each
            // additional dimension multiplies by the factor again.
            for (int j = 1; j < calcUnit; j++)
            {
                value *= unitFactors[i];
            }

            // Resize value to 4 digits after dot
            sb.append(String.format(" = %.4f", value));

            sb.append(unitSuffixes[i]);
            if (calcUnit == 2)
            {
                sb.append(sq);
            }
            else if (calcUnit == 3)
            {
                sb.append(qu);
            }
        }

        // show dialog box
        this.showMessageDialog(title, sb.toString());
    }

    /**
     * Save fields and out field to SharedPreferences.
     */
    protected void savePreferences()
    {
        // Activity-private preferences hold the calculator state. Format and auto-copy are read
        // from the default shared preferences instead. The keys here must match loadPreferences.
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        String fieldValue;
        for (int i = 0; i < inputFieldIds.length; i++)
        {
            fieldValue = ((EditText) findViewById(inputFieldIds[i])).getText().toString();
            editor.putString(FixedInputCalcActivity.inputFieldPrefKeys[i], fieldValue);
        }

        editor.putString("pref_operator1", operator1View.getText().toString());
        editor.putString("pref_operator2", operator2View.getText().toString());

        editor.putString("pref_out_feet", resultFeetView.getText().toString());
        editor.putString("pref_out_inch", resultInchView.getText().toString());
        editor.putString("pref_out_frac", resultFracView.getText().toString());

        editor.putInt("pref_calc_mode", this.calcMode);
        editor.putInt("pref_calc_unit", this.calcUnit);

        // commit writes synchronously, so the state is stored before the activity can be stopped.
        editor.commit();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View view)
    {
        // Clear error text
        if (this.errorField != null)
        {
            this.errorField.setError(null);
            this.errorField = null;
        }

        // Result labels are handled before the focus check, so conversions open whatever field has
        // focus.
        if ((view.getId() == R.id.label_result_ft) || (view.getId() == R.id.label_result_in) || (view.getId() == R.id.label_result_frac))
        {
            this.showConversions();
            return;
        }

        // Get current input focus view
        View focusView = getCurrentFocus();
        // Keys act on the focused input field. Without one, only the result labels respond.
        if (focusView == null || !(focusView instanceof EditText))
        {
            return;
        }

        EditText field = (EditText) focusView;
        String text = field.getText().toString();
        if (text == null)
        {
            text = "";
        }

        // Determine if it is numeric key button
        int keyIndex = 0;
        for (keyIndex = 0; keyIndex < FixedInputCalcActivity.keyButtonIds.length; keyIndex++)
        {
            if (view.getId() == FixedInputCalcActivity.keyButtonIds[keyIndex])
            {
                break;
            }
        }

        // Reset click CLEAR times for any non-CLEAR button
        if (view.getId() != R.id.key_clear)
        {
            this.clearPressCount = 0;
            this.updateClearButton(this.clearPressCount);
        }

        boolean dispatch = true;
        View moveFocusToView = null;

        // keyIndex equals the array length when the clicked view is not a digit or delete key.
        if (keyIndex < FixedInputCalcActivity.keyButtonIds.length)
        {
            // Dispatch numeric keys to corresponding EditText view
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, FixedInputCalcActivity.keyCodes[keyIndex]));
            dispatch = false;
        }
        else
        {
            final int fieldId = focusView.getId();
            switch (view.getId())
            {
                case R.id.key_prev:
                    // Move focus to previous input field
                    moveFocusToView = this.findAdjacentField(fieldId, -1);
                    dispatch = false;
                    break;

                case R.id.key_next:
                    // Move Focus to next input field
                    moveFocusToView = this.findAdjacentField(fieldId, 1);
                    dispatch = false;
                    break;

                case R.id.key_length:
                case R.id.key_area:
                case R.id.key_volume:
                    // Change calculation mode
                    int mode = 0;
                    if (view.getId() == R.id.key_area)
                    {
                        mode = 1;
                    }
                    else if (view.getId() == R.id.key_volume)
                    {
                        mode = 2;
                    }

                    this.calcMode = mode;
                    this.updateModeLabels(this.calcMode);
                    break;

                case R.id.key_clear:
                    // Handle clearing operation depending on consecutive times the button has been pressed
                    this.clearPressCount++;
                    this.handleClearPress(this.clearPressCount, fieldId);
                    dispatch = false;
                    break;

                case R.id.key_radic:
                    // Calculate square root for current fields group
                    this.sqrtGroup(fieldId);
                    dispatch = false;
                    break;

                case R.id.key_square:
                    // Calculate square for current fields group
                    this.squareGroup(fieldId);
                    dispatch = false;
                    break;

                case R.id.key_plus:
                    this.getOperatorView(fieldId).setText(R.string.label_plus);
                    moveFocusToView = this.findAdjacentField(fieldId, 0);
                    dispatch = false;
                    break;

                case R.id.key_minus:
                    this.getOperatorView(fieldId).setText(R.string.label_minus);
                    moveFocusToView = this.findAdjacentField(fieldId, 0);
                    dispatch = false;
                    break;

                case R.id.key_times:
                    this.getOperatorView(fieldId).setText(R.string.label_times);
                    moveFocusToView = this.findAdjacentField(fieldId, 0);
                    dispatch = false;
                    break;

                case R.id.key_divide:
                    this.getOperatorView(fieldId).setText(R.string.label_divide);
                    moveFocusToView = this.findAdjacentField(fieldId, 0);
                    dispatch = false;
                    break;

                case R.id.key_sign:
                    // Change value positive/negative
                    if (text.startsWith("-"))
                    {
                        // A lone "-" becomes empty instead of toggling to "--".
                        if (text.length() == 1)
                        {
                            text = "";
                        }
                        else
                        {
                            text = text.substring(1);
                        }
                    }
                    else
                    {
                        text = "-" + text;
                    }
                    break;

                case R.id.key_slash:
                    // Insert slash symbol into field
                    if (text.length() > 0 && text.indexOf('/') < 0)
                    {
                        text = text + "/";
                    }
                    break;

                case R.id.key_dot:
                    // Insert dot symbol into field
                    if (text.indexOf(".") < 0)
                    {
                        text = text + ".";
                    }
                    break;

                case R.id.key_unit:
                    this.showConversions();
                    dispatch = false;
                    break;

                case R.id.key_equal:
                    // Do calculation
                    this.calculate();
                    dispatch = false;
                    break;
            }
        }

        // Update input field
        if (dispatch)
        {
            field.setText(text);

            if (field.getText().length() > 0)
            {
                Selection.setSelection(field.getText(), text.length());
            }
        }

        // Move focus from previous field to target one
        if (moveFocusToView != null)
        {
            moveFocusToView.requestFocus();
            if (moveFocusToView instanceof EditText)
            {
                ((EditText) moveFocusToView).selectAll();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_input_calc);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.btn_normal_border)));
        this.adView = AdLoader.loadAd(findViewById(android.R.id.content), R.id.adView);

        // Initialize views
        mainLayout = (ViewGroup) findViewById(R.id.layout_main);

        operator1View = (TextView) findViewById(R.id.label_operator);
        operator2View = (TextView) findViewById(R.id.label_operator2);

        resultFeetView = (TextView) findViewById(R.id.label_result_ft);
        resultInchView = (TextView) findViewById(R.id.label_result_in);
        resultFracView = (TextView) findViewById(R.id.label_result_frac);

        // Initialize run time variables
        clearPressCount = 0;

        // Configure all views
        setupEditTexts(mainLayout);
        setupButtons(mainLayout);

        // Load stored preferences
        this.loadPreferences();

        // Focus on first field
        ((EditText) findViewById(R.id.text_feet1)).selectAll();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        if (this.adView != null)
        {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnLongClickListener#onLongClick(android.view.View)
     */
    public boolean onLongClick(View view)
    {
        boolean result = true;

        if (view instanceof EditText)
        {
            String text = ((EditText) view).getText().toString();
            // Toggles the leading minus. A lone "-" becomes empty. Returning true consumes the
            // long click.
            if (text != null && text.startsWith("-"))
            {
                if (text.length() == 1)
                {
                    text = "";
                }
                else
                {
                    text = text.substring(1);
                }
            }
            else
            {
                text = "-" + text;
            }
            ((EditText) view).setText(text);
        }
        else
        {
            result = false;
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId())
        {
            case R.id.edit_prefs:
                // Start setting activity
                startActivity(new Intent(this, SettingActivity.class));
                // Tells onResume to redisplay the result in the current format when this activity
                // returns.
                this.pendingRecalc = true;
                break;

            case R.id.help_option:
                // Display help dialog box
                this.showMessageDialog(getResources().getString(R.string.label_help),
                        getResources().getString(R.string.help_text));
                break;

            case R.id.about_option:
                // Display application info box
                this.showAboutDialog();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        this.savePreferences();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Restores what onPause saved. This must run before readOutputValue, which parses the
        // restored result labels.
        this.loadPreferences();

        // Re-renders the result in the format chosen in settings, which may have changed while the
        // settings screen was open.
        if (this.pendingRecalc)
        {
            // Recalculate result according to current preferences
            showResult(this.readOutputValue());
        }
    }

    /**
     * Load stored preferences into views.
     */
    protected void loadPreferences()
    {
        // Handle input fields
        SharedPreferences settings = this.getPreferences(MODE_PRIVATE);
        for (int i = 0; i < FixedInputCalcActivity.inputFieldIds.length; i++)
        {
            ((EditText) findViewById(FixedInputCalcActivity.inputFieldIds[i])).setText(settings.getString(
                    FixedInputCalcActivity.inputFieldPrefKeys[i], ""));
        }

        this.calcMode = settings.getInt("pref_calc_mode", 0);
        this.calcUnit = settings.getInt("pref_calc_unit", 0);

        // The modes reset both operators, so the stored operators must be applied after
        // updateModeLabels or they would be overwritten.
        this.updateModeLabels(this.calcMode);
        operator1View.setText(settings.getString("pref_operator1",
                getResources().getString(R.string.label_plus)));
        operator2View.setText(settings.getString("pref_operator2",
                getResources().getString(R.string.label_plus)));

        resultFeetView.setText(settings.getString("pref_out_feet", "0"));
        resultInchView.setText(settings.getString("pref_out_inch", "0"));
        resultFracView.setText(settings.getString("pref_out_frac", "0"));
    }

    /**
     * Get format preference.
     * 
     * @return format value
     */
    protected int getFormatPref()
    {
        int result = 1;

        String key = getResources().getString(R.string.key_format);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing or non-numeric value falls back to format 1. Format 2 shows plain numbers.
        String format = preferences.getString(key, Integer.toString(1));

        try
        {
            result = Integer.parseInt(format);
        }
        catch (NumberFormatException e)
        {
            // Ignore exception
        }

        return result;
    }

    /**
     * Get auto copy preference.
     * 
     * @return auto copy value
     */
    protected boolean isAutoCopyEnabled()
    {
        String key = getResources().getString(R.string.key_auto_copy);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true when the setting has never been saved.
        return preferences.getBoolean(key, true);
    }
}
