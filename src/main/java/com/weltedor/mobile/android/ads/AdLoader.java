/*
 * Builds an ad request that marks the emulator and every id listed in the R.array.device_ids
 * resource as test devices, then loads it into the AdView found under a given root view.
 */
package com.weltedor.mobile.android.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.weltedor.mobile.android.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

/**
 * A AD Loader
 */
public class AdLoader {

	public static AdView loadAd(View adRootView, int adViewId) {
		// If no AdView is found, no request is made and null is returned.
		AdView ad = (AdView)adRootView.findViewById(R.id.adView);
		if(ad!=null){
			try {
				Context context = adRootView.getContext();
				String[] devices = context.getResources().getStringArray(R.array.device_ids);

				AdRequest.Builder ar = new AdRequest.Builder();
				ar.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
				for(String deviceId: devices){
					ar.addTestDevice(deviceId);
				}
				ad.loadAd(ar.build());
			} catch (Throwable e) {
				Log.e("DemoCo.FtInCalc", "Exception while display AD, error="+e.getMessage(),e);
			}
		}
		
		return ad;
	}
	
}
