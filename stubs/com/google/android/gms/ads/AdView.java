/*
 * Stand-in for the ad service's banner view, which is neither used nor rebuilt here: it holds no ad
 * and reaches no server. It keeps the request it was asked to load and whether it was destroyed, so
 * that a test can see AdLoader and the calculator screen drive it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    public AdRequest loadedRequest = null;
    public boolean destroyed = false;

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request)
    {
        // This only records the request, while the real AdView fetches and shows an ad from the ad
        // service.
        loadedRequest = request;
    }

    /** Destroys the banner. */
    public void destroy()
    {
        destroyed = true;
    }
}
