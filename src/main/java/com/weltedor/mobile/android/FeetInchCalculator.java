package com.weltedor.mobile.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The driver(start) of the application. It is used to redirect to existing
 * activity, base on what previous used calculator is like. Then it go away.
 *
 */
public class FeetInchCalculator extends AppCompatActivity {
	
	private int displayMode = 2; //default: variable input

	private boolean migrationNeeded = false;
	
	/**
	 * Returns 2 (variable input) if pref_calc_mode is absent, and 1 if it is present without
	 * pref_display_mode, which also sets migrationNeeded. The stored display mode is used only when
	 * both keys exist.
	 */
	protected int loadDisplayMode() {
		int mode = displayMode; //the default unless stored preferences say otherwise
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);

		if(preferences.contains("pref_calc_mode")){
			if(!preferences.contains("pref_display_mode")){ //display mode never stored
				migrationNeeded = true;
				mode = 1; //legacy fixed input
			}else {
				mode = preferences.getInt("pref_display_mode",2);
			}
		}
		return mode;
	}

	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        displayMode = loadDisplayMode();
        if (migrationNeeded) {
			
		}
        
        Intent i = null;
        
        // Only mode 1 opens the fixed calculator; any other value opens the variable one.
        if (displayMode == 1) {
			//Legacy fixed mode, go to fixed calc
        	i = new Intent(this, FixedInputCalcActivity.class);
		}else {
			//others, go to normal calc.
			i = new Intent(this, VariableInputCalcActivity.class);
		}
        
        startActivity(i);
        
        // Finished so Back does not return to this screen.
        finish(); //finish this driver activity
	}

	
}
