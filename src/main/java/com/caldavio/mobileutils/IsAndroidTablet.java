/*
 * Reports to a Unity game whether the device screen is at least six inches across its diagonal,
 * reaching Unity's player class through reflection. The constructor looks up the player's current
 * activity field and its message method once. getActivity and UnitySendMessage reuse those
 * handles, falling back to the public _activity or to logging when a lookup failed. isTablet posts
 * the measurement to the activity's UI thread, sends the verdict to Unity from there, and blocks
 * the caller on a latch until that runnable has run.
 */
package com.caldavio.mobileutils;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class IsAndroidTablet extends Application {
    /**
     * Shared singleton; the runnable in isTablet sends its messages through it, so it must already
     * have been set by instance().
     */
    private static IsAndroidTablet _instance;
    /**
     * Written on the UI thread and read by isTablet after the latch wait; it keeps its last value,
     * false at first, when measuring throws.
     */
    private boolean returnValue;
    /**
     * Fallback activity, used only when the Unity field was not found or reading it throws.
     */
    public Activity _activity;

    private Class<?> _unityPlayerClass;

    private Field _unityPlayerActivityField;
    private Method _unitySendMessageMethod;

    public void onCreate() {
        super.onCreate();
    }

    public static IsAndroidTablet instance() {
        if (_instance == null) {
            _instance = new IsAndroidTablet();
        }
        return _instance;

    }

    public IsAndroidTablet()
    {
        // locate the unity player's current activity field and its UnitySendMessage method
        try {
            _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            // The lookups run in order, so a missing field skips the method lookup too; the method
            // handle then stays null and UnitySendMessage only logs.
            _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
            _unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage",
                    String.class,
                    String.class,
                    String.class);
        }
        catch (ClassNotFoundException e){
            Log.i("IsAndroidTabletManager", "could not find UnityPlayer class: " + e.getMessage());
        }
        catch (NoSuchFieldException e){
            Log.i("IsAndroidTabletManager", "could not find currentActivity field: " + e.getMessage());
        }
        catch(Exception e){
            Log.i("IsAndroidTabletManager", "unkown exception occurred locating UnityPlayer.currentActivity: " + e.getMessage());
        }
    }

    private Activity getActivity()
    {
        // The static field is read with the class as receiver, which Java ignores for statics; a
        // null field value is returned as is rather than replaced by _activity.
        if(_unityPlayerActivityField != null)
        {
            //Retrieves the currentActivity static field from UnityPlayer
            try { return (Activity) _unityPlayerActivityField.get(_unityPlayerClass); }
            catch (Exception e) { Log.i("IsAndroidTablet", "error getting currentActivity: " + e.getMessage()); }
        }

        return _activity;
    }

    public void UnitySendMessage(String method, String className, String message)
    {
        //Sends a message back to Unity
        if(_unitySendMessageMethod != null) {
            // The three strings go to the static method unchanged and in order, hence the null
            // receiver.
            try { _unitySendMessageMethod.invoke(null, method, className, message); }
            catch (IllegalArgumentException e){ Log.i("IsAndroidTabletManager", "could not find UnitySendMessage method: " + e.getMessage()); }
            catch (IllegalAccessException e){ Log.i("IsAndroidTabletManager", "could not find UnitySendMessage method: " + e.getMessage()); }
            catch (InvocationTargetException e){ Log.i("IsAndroidTabletManager", "could not find UnitySendMessage method: " + e.getMessage()); }
        }else{
            Log.i("IsAndroidTabletManager", "UnitySendMessage: " + method + ", " + className + ", " + message);
        }
    }

    public boolean isTablet() { //Computes the size of the screen and returns the result

        // A single count, released after the try and catch, so the waiting caller wakes whether
        // measuring succeeds or throws.
        final CountDownLatch computed = new CountDownLatch(1);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            try{
                DisplayMetrics dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();

                float screenWidth  = dm.widthPixels / dm.xdpi;
                float screenHeight = dm.heightPixels / dm.ydpi;
                // Physical inches come from pixels divided by dots per inch; e.g. 1080 px at 400
                // xdpi is 2.7 in and 1920 px at 400 ydpi is 4.8 in, giving a diagonal of about
                // 5.51 in, below 6, so false is sent.
                double size = Math.sqrt(Math.pow(screenWidth, 2) +
                        Math.pow(screenHeight, 2));

                if(size >= 6){
                    returnValue = true;
                    _instance.UnitySendMessage("IsAndroidTabletManager", "IsAndroidTabletSuccessful", "true");
                }else{
                    returnValue = false;
                    _instance.UnitySendMessage("IsAndroidTabletManager", "IsAndroidTabletSuccessful", "false");
                }
            }catch(Throwable e){
                _instance.UnitySendMessage("IsAndroidTabletManager", "IsAndroidTabletFailed", "Failed to compute screen size");
            }
            computed.countDown();
            }
        });

        // Unity calls from its own thread: wait for the UI thread to compute the result
        try { computed.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        // Called on the UI thread itself, runOnUiThread runs the runnable at once and the wait
        // ends immediately; an interrupt restores the flag and may return before the result is
        // set.
        return returnValue;
    }
}
