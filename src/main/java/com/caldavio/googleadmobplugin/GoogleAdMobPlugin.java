/*
 * Bridges a Unity game to AdMob ads on Android. The constructor looks up Unity's player class by
 * reflection, and getActivity returns that class's current activity, or the public _activity field
 * when the lookup fails. Every ad action is posted to that activity's UI thread. initAds builds a
 * hidden bottom banner that showBanner and hideBanner toggle, so it must run before them.
 * showInterstitial requests a fresh interstitial on each call, shows it once loaded, and reports
 * open, close and load failure through UnitySendMessage.
 */
package com.caldavio.googleadmobplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;

public class GoogleAdMobPlugin extends Application {
	
	// Unity integration junk...
	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;
	public Activity _activity;
	private static GoogleAdMobPlugin _instance;
	
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
	
	/**
	 * Lazily creates the shared instance on first call. The interstitial listener reports through
	 * the instance stored here, so showInterstitial relies on this method having been called at
	 * least once.
	 */
	public static GoogleAdMobPlugin instance()
	{
		if(_instance == null)
		{
			_instance = new GoogleAdMobPlugin();
		}
		return _instance;
	}
	
	/**
	 * The lookups run in order, and the first failure skips the rest, leaving those fields null.
	 * For example, a missing UnityPlayer class leaves all three null, so getActivity falls back to
	 * _activity and messages are only logged.
	 */
	public GoogleAdMobPlugin()
    {
        // try to find UnitySendMessage and current activity
        try
        {
            _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
            _unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            
        }
        catch(ClassNotFoundException e)
        {
            Log.i("GoogleAdMobPluginManager", "could not find UnityPlayer class: " + e.getMessage());
        }
        catch(NoSuchFieldException e)
        {
        	Log.i("GoogleAdMobPluginManager", "could not find currentActivity field: " + e.getMessage());
        }
        catch(Exception e)
        {
        	Log.i("GoogleAdMobPluginManager", "unkown exception occurred locating UnityPlayer.currentActivity: " + e.getMessage());
        }
    }
	
	private Activity getActivity()
    {
        if(_unityPlayerActivityField != null)
        {
            try
            {
                // Any reflection failure here is logged and falls through to the _activity field.
                return (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
            }
            catch(Exception e)
            {
                Log.i("GoogleAdMobPlugin", "error getting currentActivity: " + e.getMessage());
            }
        }
        // _activity is only set from outside this class. If it was never assigned, callers'
        // runOnUiThread calls will fail on null.
        return _activity;
        
    }
	
    /**
     * Forwards the game object name, method name and string parameter to Unity, invoking with a
     * null receiver as for a static method. Invocation errors are logged and swallowed, so callers
     * never see them.
     */
    public void UnitySendMessage(String go, String m, String p)
    {
        if(_unitySendMessageMethod != null)
        {
            try
            {
                _unitySendMessageMethod.invoke(null, go, m, p);
            }
            catch(IllegalArgumentException e)
            {
                Log.i("GoogleAdMobPluginManager", "could not find UnitySendMessage method: " + e.getMessage());
                
            } catch (IllegalAccessException e) {
            	Log.i("GoogleAdMobPluginManager", "could not find UnitySendMessage method: " + e.getMessage());
            } catch (InvocationTargetException e) {
            	Log.i("GoogleAdMobPluginManager", "could not find UnitySendMessage method: " + e.getMessage());
            }
        }
        else
        {
            // Unity is not available: only log the message
            Log.i("GoogleAdMobPluginManager", "UnitySendMessage: " + go + ", " + m + ", " + p);
        }
    }
	
	private InterstitialAd interstitialAd;
	private AdView adView;
	/**
	 * Added to both ad requests alongside the emulator id, so this device receives test ads.
	 */
	private static String NICO_DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	
	public void initAds()
	{
		// Views must be created and changed on the UI thread, so all work is posted there. This
		// method returns before the runnable runs.
		getActivity().runOnUiThread(new Runnable() 
		{ 
            public void run() 
            {
		 		AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice(NICO_DEVICE_ID)
						.build();
		 		
		 		adView = new AdView(getActivity());
		 		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		 		adView.setAdSize(AdSize.BANNER);
		 		// Starts hidden, so the banner loads in the background and appears only after
		 		// showBanner.
		 		adView.setVisibility(View.GONE);
		 		adView.loadAd(adRequest);
		 		
		 		LinearLayout bannerLayout = new LinearLayout(getActivity());
		 		// The wrapper spans the full width at its content height, and bottom gravity pins
		 		// it to the bottom of the content frame. addContentView layers it over the
		 		// existing content.
		 		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		 		params.gravity = Gravity.BOTTOM;
				getActivity().addContentView(bannerLayout, params);
		 		
				bannerLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)); 
            } 
		});
	}
	
	public void showBanner()
	{
 		getActivity().runOnUiThread(new Runnable() 
		{ 
            public void run() 
            {
		 		// Requires that initAds has already run on the UI thread; otherwise adView is
		 		// still null here.
		 		adView.setVisibility(View.VISIBLE);
            } 
		});
	}
	
	public void hideBanner()
	{
 		getActivity().runOnUiThread(new Runnable() 
		{ 
            public void run() 
            {
            	adView.setVisibility(View.GONE);
            } 
		});
	}
	
	public void showInterstitial()
	{
 		getActivity().runOnUiThread(new Runnable() 
		{ 
            public void run() 
            {
		 		AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice(NICO_DEVICE_ID)
						.build();
		 		
		 		// A new ad and request are built on every call, so each showInterstitial triggers
		 		// its own load.
		 		interstitialAd = new InterstitialAd(getActivity());
		 		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		 		interstitialAd.setAdListener(new AdListener() {
						
						/**
						 * Called when the ad is closed.
						 */
						@Override
						public void onAdClosed()
						{
							_instance.UnitySendMessage("GoogleAdMobPluginManager", "InterstitialAdClosed", "The interstitial ad was closed.");
						}
						
						/**
						 * Called when an ad request failed.
						 */
						@Override
						public void onAdFailedToLoad(int errorCode)
						{
							// The error code is not passed on; Unity always receives this fixed
							// message.
							_instance.UnitySendMessage("GoogleAdMobPluginManager", "InterstitialAdFailedToLoad", "The interstitial ad failed to load.");
						}
						
						/**
						 * Called when an ad left the application.
						 */
						@Override
						public void onAdLeftApplication()
						{
						
						}
						
						/**
						 * Called when an ad is loaded.
						 */
						@Override
						public void onAdLoaded()
						{
							// The ad is shown from the load callback because loadAd returns before
							// loading finishes. The listener reads the field, so it checks the
							// most recently created ad.
							if (interstitialAd.isLoaded())
							{
								interstitialAd.show();
							}
						}
						
						/**
						 * Called when an ad opens an overlay that covers the screen.
						 */
						@Override
						public void onAdOpened()
						{
							_instance.UnitySendMessage("GoogleAdMobPluginManager", "InterstitialAdOpened", "The interstitial ad was opened successfully.");
						}
					});
		 		interstitialAd.loadAd(adRequest);
            } 
		});
	}
	
	public void getDeviceID()
	{
 		getActivity().runOnUiThread(new Runnable() 
		{ 
            public void run() 
            {
		 		// ANDROID_ID is shown only as its uppercase MD5 hex, the form this dialog displays
		 		// for use as a test device id.
		 		String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID); 
				
		 		new AlertDialog.Builder(getActivity()).setTitle("Device ID")
						.setMessage(md5(android_id).toUpperCase(Locale.US))
						.setPositiveButton("Aceptar", null).show();
            } 
		});
	}
	
	/**
	 * Hashes the default-charset bytes of s and renders the 16 digest bytes as 32 lowercase hex
	 * digits. Any exception, such as a null s, is swallowed and the empty string is returned.
	 */
	private static final String md5(final String s) {
	    final String MD5 = "MD5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest
	                .getInstance(MD5);
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	 
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i = 0; i < messageDigest.length; i++) {
	            // The mask stops sign extension: byte -1 would otherwise print as "ffffffff", but
	            // masked it becomes 255, printed as "ff".
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            // Pads single-digit values, so byte 0x05 yields "05" and every byte contributes
	            // exactly two characters.
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();
	 
	    } catch (Exception e) {
	    	 
	    }
	    return "";
	}
}
