package com.weltedor.mobile.android;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.v4.b.b;
import android.support.v7.a.f;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Setting Activity
 *
 */
public class SettingActivity extends PreferenceActivity {
	
	SettingsFragment settingsFragment = null;
	
	private f delegate;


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
    	getDelegate().g();
    	getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
        
        // Display the fragment as the main content.
        settingsFragment = new SettingsFragment();
        // replace, not add, so when onCreate runs again after recreation the new fragment takes
        // the place of any fragment already in the content root.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, settingsFragment)
                .commit();
        
        getSupportActionBar().a(true);
		getSupportActionBar().b(true);
		getSupportActionBar().c(true);
		getSupportActionBar().a(R.string.label_settings);
		
		getSupportActionBar().a(new ColorDrawable(b.c(this, R.color.btn_normal_border)));
    }
    
    /**
     * Created on first call and reused after that. Every override below shares this instance, so
     * the first call from onCreate creates it.
     */
    private f getDelegate() {
		if(delegate==null){
			delegate = f.a(this, null);
		}
		return delegate;
	}

	public android.support.v7.a.a getSupportActionBar() {
		return getDelegate().a();
	}

	
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().b(view, params);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().b();
	}

	@Override
	public void invalidateOptionsMenu() {
		getDelegate().e();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().a(newConfig);
	}

	/**
	 * These lifecycle hooks call super first, then pass the same event to the delegate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().f();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Up/home closes the screen. Returning true marks the item handled, so super never sees
	    // it.
	    switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; close settings
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().b(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().d();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().c();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		getDelegate().a(title);
	}

	/**
	 * The content-view overrides hand views to the delegate and never call super, so the framework
	 * versions are bypassed.
	 */
	@Override
	public void setContentView(int layoutResID) {
		getDelegate().b(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		getDelegate().a(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().a(view, params);
	}
	 
	

}
