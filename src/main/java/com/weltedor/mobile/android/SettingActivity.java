/*
 * Shows the app's settings screen by hosting a PreferenceFragment filled from R.xml.settings
 * inside a PreferenceActivity, while an AppCompatDelegate supplies a support action bar that
 * PreferenceActivity lacks on its own. Lifecycle callbacks and content-view calls are forwarded to
 * one lazily created delegate, so it sees the same events as the activity. Pressing the action
 * bar's home button closes the screen.
 */
package com.weltedor.mobile.android;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Setting Activity
 *
 */
public class SettingActivity extends PreferenceActivity {
	
	/**
	 * Set in onCreate to the fragment placed as the screen's whole content.
	 */
	SettingsFragment settingsFragment = null;
	
	/**
	 * Created on first use by getDelegate and then reused, so every forwarded call reaches the
	 * same delegate.
	 */
	private AppCompatDelegate delegate;


	/**
	 * Implementing settings fragment.
	 */
	public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Load the settings preferences from an XML resource
            addPreferencesFromResource(R.xml.settings);
        }
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The view factory and the delegate's onCreate run before super.onCreate so AppCompat is
    	// ready before any view is created.
    	getDelegate().installViewFactory();
    	getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        
        // Display the fragment as the main content.
        settingsFragment = new SettingsFragment();
        // Replacing android.R.id.content puts the preference list in place of any content view.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, settingsFragment)
                .commit();
        
        // Home-as-up makes the icon send android.R.id.home, which onOptionsItemSelected turns into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(R.string.label_settings);
		
		// The bar's colour comes from a colour resource shared with buttons.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.btn_normal_border)));
    }
    
    /**
     * The null callback means the delegate has no extra AppCompat callback to notify.
     */
    private AppCompatDelegate getDelegate() {
		if(delegate==null){
			delegate = AppCompatDelegate.create(this, null);
		}
		return delegate;
	}

	/**
	 * Returns the delegate's bar, not the platform one from getActionBar.
	 */
	public ActionBar getSupportActionBar() {
		return getDelegate().getSupportActionBar();
	}

	
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().addContentView(view, params);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	@Override
	public void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The activity handles the change first, then the delegate updates its own state.
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		// Home closes the screen and consumes the event, so nothing else handles it.
		case android.R.id.home:
			// app icon in action bar clicked; close settings
			finish();
			return true;
		}
		// Any other item falls back to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		getDelegate().setTitle(title);
	}

	/**
	 * All three setContentView forms go to the delegate so it can wrap the layout with its action
	 * bar decor.
	 */
	@Override
	public void setContentView(int layoutResID) {
		getDelegate().setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		getDelegate().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);
	}
	 
	

}
