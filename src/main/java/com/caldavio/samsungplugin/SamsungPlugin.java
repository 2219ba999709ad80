/*
 * Bridges Samsung in-app purchasing to a Unity game. A lazily created singleton looks up Unity's
 * player class by reflection, so it can both borrow the current activity and send results back.
 * Without Unity, it falls back to the public _activity field and logs messages instead of sending
 * them. init() builds the IAP helper on the UI thread, and purchaseProduct() must come after it.
 * purchaseProduct() starts a payment whose outcome arrives in onPayment and is forwarded to the
 * Unity object SamsungInAppManager.
 */
package com.caldavio.samsungplugin;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.sec.android.iap.lib.helper.SamsungIapHelper;
import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.PurchaseVo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SamsungPlugin extends Application implements OnPaymentListener {
	public Activity _activity;
	
	/**
	 * Shared singleton; it is also passed as the payment listener, so payment callbacks reach this
	 * object.
	 */
	private static SamsungPlugin _instance;
	private SamsungIapHelper mIapHelper = null;
	
	
	
	private Class<?>      _unityPlayerClass;
	private Field         _unityPlayerActivityField;
	private Method        _unitySendMessageMethod;
	
	
	
	public SamsungPlugin() {
		try
		{
			// The lookups run in order, and the first failure leaves that field and the later ones
			// null, which the other methods treat as running outside Unity.
			_unityPlayerClass         = Class.forName( "com.unity3d.player.UnityPlayer" );
			_unityPlayerActivityField = _unityPlayerClass.getField( "currentActivity" );
			_unitySendMessageMethod   = _unityPlayerClass.getMethod( "UnitySendMessage", String.class, String.class, String.class );
		}
		catch( ClassNotFoundException e )
		{
			Log.i( "SamsungInAppManager", "could not find UnityPlayer class: " + e.getMessage() );
		}
		catch( NoSuchFieldException e )
		{
			Log.i( "SamsungInAppManager", "could not find currentActivity field: " + e.getMessage() );
		}
		catch( Exception e )
		{
			Log.i( "SamsungInAppManager", "unkown exception occurred locating UnityPlayer.currentActivity: " + e.getMessage() );
		}
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();						
	}
	
	
	
	public static SamsungPlugin instance()
	{
		// If we don't have an instance yet, create one
		if( _instance == null )
			_instance = new SamsungPlugin();
		
		return _instance;
	}
	
	
	private Activity getActivity()
	{
		// Try to get the currentActivity via reflection in case we've been bootstrapped in Unity
		if( _unityPlayerActivityField != null )
		{
			try
			{
				// currentActivity is static, so Field.get ignores the object argument; if it
				// fails, control falls through to _activity.
				return (Activity) _unityPlayerActivityField.get( _unityPlayerClass );
			}
			catch( Exception e )
			{
				Log.i( "Samsung", "error getting currentActivity: " + e.getMessage() );
			}
		}
		
		return _activity;
	}
	
	
	public void UnitySendMessage( String go, String m, String p )
	{
		if( _unitySendMessageMethod != null )
		{
			try
			{
				// The target is null because UnitySendMessage is static.
				_unitySendMessageMethod.invoke( null, go, m, p );
			}
			catch( IllegalArgumentException e )
			{
				Log.i( "SamsungInAppManager", "could not find UnitySendMessage method: " + e.getMessage() );
			}
			catch( IllegalAccessException e )
			{
				Log.i( "SamsungInAppManager", "could not find UnitySendMessage method: " + e.getMessage() );
			}
			catch( InvocationTargetException e )
			{
				Log.i( "SamsungInAppManager", "could not find UnitySendMessage method: " + e.getMessage() );
			}
		}
		else
		{
			Log.i( "SamsungInAppManager", "UnitySendMessage: " + go + ", " + m + ", " + p);
		}
	}
	
	
	public void init(){
		getActivity().runOnUiThread( new Runnable() {
			public void run(){
				// Assigned later on the UI thread, so mIapHelper stays null until this runnable
				// has run.
				mIapHelper = SamsungIapHelper.getInstance( getActivity(), 0 );				
			}			
		});
		
		
	}
	
	public void purchaseProduct( final  String itemGroupID, final String productIdentifier ){
		getActivity().runOnUiThread( new Runnable() {
			public void run(){
				//open the payment site				
				mIapHelper.startPayment( itemGroupID, productIdentifier, true, _instance );
			}			
		});		
	}
	
	
	@Override
	public void onPayment( ErrorVo errorVo, PurchaseVo purchaseVo ){
		// Error code 0 counts as success and any other code as failure; neither message carries a
		// payload.
		if( errorVo.getErrorCode() == 0 ) {
			_instance.UnitySendMessage( "SamsungInAppManager", "purchaseItemFinishedSuccessful", "" );
		}else {
			_instance.UnitySendMessage( "SamsungInAppManager", "purchaseItemFinishedFailed", "" );
		}		
	}
	
	
}
