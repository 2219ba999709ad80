package com.caldavio.googleplusplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 
 * GooglePlus Plugin
 * 
 * 
 */
public class GooglePlusPlugin extends Application 
		implements GoogleApiClient.ConnectionCallbacks,
					GoogleApiClient.OnConnectionFailedListener{

	/** Static instance of the class.*/
	private static GooglePlusPlugin _instance = null;
	
	/** 
	 * Variables used to bind with the UnityPlayer 
	 * 
	 */
	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;    
	public Activity _activity;
	
	/** Declare a private API Google Client var */
	private GoogleApiClient googleApiClient;
	
	/**
	 * Enumerator which will be use to indicate which API request you want to make
	 * 
	 */
	enum APIRequests {
		/**
		 * onConnectionFailed relies on this declaration order, mapping each constant's ordinal to
		 * a failure message name, so reorder or extend both together.
		 */
		ME,
		FRIEND,
		FRIENDS,
		GAME_FRIENDS,
		INCREMENT_LEADERBOARD
	}
	
	/** Queue of the API requests you want to make, in the order they were asked */
	private Queue<APIRequests> apiRequests = new LinkedList<APIRequests>();
	
	/** Queue which acts like a container to hold the friend IDs of the FRIEND requests */
	private Queue<String> friendID = new LinkedList<String>();
	
	/** Hashtable which acts like a container to hold the leaderboard ID and the leaderboard value */
	private Hashtable<String, Long> leaderboard = new Hashtable<String, Long>();
	
	
	@Override 
	public void onCreate(){
		super.onCreate();
	}
	
	/**
	 * Resolves UnityPlayer by reflection so the class has no compile-time dependency on Unity. If
	 * it is absent, the fields stay null, getActivity falls back to _activity, and
	 * UnitySendMessage only logs.
	 */
	public GooglePlusPlugin (){
		try {
			_unityPlayerClass = Class.forName ("com.unity3d.player.UnityPlayer");
			_unityPlayerActivityField = _unityPlayerClass.getField ("currentActivity");
			_unitySendMessageMethod = _unityPlayerClass.getMethod ("UnitySendMessage", String.class, String.class, String.class);
		}
		catch (ClassNotFoundException e)     {
			Log.i ("GooglePlusPluginManager", "could not find UnityPlayer class: " + e.getMessage ());
		}
		catch (NoSuchFieldException e)     {
			Log.i ("GooglePlusPluginManager", "could not find currentActivity field: " + e.getMessage ());
		}
		catch (Exception e)     {
			Log.i ("GooglePlusPluginManager", "unkown exception occurred locating UnityPlayer.currentActivity: " + e.getMessage ());
		}
		
	}
	
	/**
	 * Instance of the GooglePlusPlugin class
	 */
	public static GooglePlusPlugin instance () {
		// Lazily creates the shared instance. The client registers this same object as its
		// listener, so requests should go through it.
		if (_instance == null)     {
			_instance = new GooglePlusPlugin ();
		}
		
		return _instance;
	}
	
	/**
	 * Returns the current activity.
	 */
	private Activity getActivity (){
		// Reads the static UnityPlayer.currentActivity on every call, so the activity current now
		// is used. The _activity field is only a fallback when the reflection lookup failed or
		// threw.
		if (_unityPlayerActivityField != null)     {
			try        {
				return (Activity)_unityPlayerActivityField.get (_unityPlayerClass);
			}
			catch (Exception e)        {
				Log.i ("GooglePlusPlugin", "error getting currentActivity: " + e.getMessage ());
			}
		}
		
		return _activity;
	}
    
	/**
    * Invokes the Unity UnitySendMessage method if it is available
    *
    * @params go
    *      string, will be the Unity script object name
    * @params m
    *      string, will be the Unity script function/method
    * @params p
    *      string, will be a JSON string
   */
	public void UnitySendMessage (String go, String m, String p) {
		if (_unitySendMessageMethod != null)     
		{
			try        
			{
				// The receiver is null because UnitySendMessage is a static method on UnityPlayer.
				_unitySendMessageMethod.invoke (null, go, m, p);
			}
			catch (IllegalArgumentException e)        
			{
				Log.i ("GooglePlusPluginManager", "could not find UnitySendMessage method: " + e.getMessage ());
			}
			catch (IllegalAccessException e)        
			{
				Log.i ("GooglePlusPluginManager", "could not find UnitySendMessage method: " + e.getMessage ());
			}
			catch (InvocationTargetException e)        
			{
				Log.i ("GooglePlusPluginManager", "could not find UnitySendMessage method: " + e.getMessage ());
			}
			
		}
		else     
		{
			Log.i ("GooglePlusPluginManager", "UnitySendMessage: " + go + ", " + m + ", " + p);
		}
	}
	 
    /* API Request Logic */
	
	 /**
     * Method which will wrap around the connectClient method, setting the
     * flag to get the informatino for the logged in player(In this case your self).
     */
	public void getMe(){
		// The queues and the client are only touched inside Runnables posted to the UI thread, so
		// requests from the Unity side are queued one at a time.
		getActivity ().runOnUiThread (new Runnable (){
			@Override
			public void run () {
				apiRequests.add(APIRequests.ME);
				ConnectClient();	
			}
		});
	}
	
	 /**
     * Method which will wrap around the connectClient method, setting the
     * flag to get the information for a given  friend and set the 
     * global variable friendsID to the given one.
     */
	public void getFriend(final String friendID){
		getActivity ().runOnUiThread (new Runnable (){
			@Override
			public void run () {
				apiRequests.add(APIRequests.FRIEND);
				_instance.friendID.add(friendID);
				ConnectClient();	
			}
		});
	}
	
	 /**
     * Method which will wrap around the connectClient method, setting the
     * flag to get the information for all the visible people.
     */
	public void getFriends(){
		getActivity ().runOnUiThread (new Runnable (){
			@Override
			public void run () {
				apiRequests.add(APIRequests.FRIENDS);
				ConnectClient();	
			}
		});
	}
	
	 /**
     * Method which will wrap around the connectClient method, setting the
     * flag to get the information for the friend also playing the game(and are connected to 
     * the given Google +1 account).
     */
	public void getGameFriends(){
		getActivity ().runOnUiThread (new Runnable (){
			@Override
			public void run () {
				apiRequests.add(APIRequests.GAME_FRIENDS);
				ConnectClient();	
			}
		});
	}
	
	
	/**
     * Method to wrap the settings for connect the APIClient, once,
     * and kick start the process of connecting to the given Google +1,
     * or make the requests at once when it is already connected
     */
	private void ConnectClient (){
		// The client is built only once, with the activity current at the first request and this
		// object as both connection and failure listener.
		if (googleApiClient == null)
			googleApiClient = new GoogleApiClient.Builder(getActivity(), _instance, _instance)
										.addApi(Plus.API)
										.addScope(Plus.SCOPE_PLUS_LOGIN)
										.addScope(Plus.SCOPE_PLUS_PROFILE)
										.addApi(Games.API).addScope(Games.SCOPE_GAMES)
										.build();
		// When already connected, the queue is drained right away on this thread. Otherwise
		// onConnected drains it once the connection is made, including every request queued while
		// connecting.
		if (googleApiClient.isConnected())
			onConnected(null);
		else
			googleApiClient.connect();
	}
	
	
	/**
	 * Once the GooglePlay client is ready, take each request from the queue above
	 * in order to know to which API call to relate the following code.
	 */
	@Override
	public void onConnected (Bundle connectionHint) {
		
		// Drains every waiting request in queue order; poll never returns null here because
		// emptiness is checked first. FRIEND, FRIENDS, GAME_FRIENDS and INCREMENT_LEADERBOARD only
		// start an asynchronous load, so their results can reach Unity in any order.
		while(!apiRequests.isEmpty()) switch(apiRequests.poll()){
			
			case ME:
				try{
					// Get the "Me" information from the API
					Person currentUser = Plus.PeopleApi.getCurrentPerson(googleApiClient);
					// The single person is sent as a one-element array so it has the same shape as
					// the friend results. Every field before Email ends with a comma and Email is
					// always written last, so the object is well formed whichever optional fields
					// are absent.
					String currentPerson = "[";
					currentPerson += "{";
		        	// Retrieve the Id from the current user and add it the String currentPerson		
		        	if(currentUser.hasId()){ 
		        		currentPerson += "\"Id\" : \"" + currentUser.getId() + "\",";

		        	}
		        	// Retrieve the UserName/DisplayName from the current user and add it the String currentPerson		
		        	if(currentUser.hasDisplayName()){ 
		        		currentPerson += "\"UserName\" : \"" +  currentUser.getDisplayName() + "\",";
		        	}
		        	// Retrieve the FirstName and LastName, from the current user and add it the String currentPerson		
		        	if(currentUser.hasName()){ 
		        		currentPerson += "\"FirstName\" : \"" + currentUser.getName().getGivenName() + "\",";
		        		currentPerson += "\"LastName\" : \"" + currentUser.getName().getFamilyName() + "\",";
		        	}
		        	// Retrieve the ProfilePicture from the current user and add it the String currentPerson
		        	if(currentUser.hasImage()){ 
		        		currentPerson += "\"ProfilePicture\" : \"" + currentUser.getImage().getUrl() + "\",";
		        	}
		        	// The Email is always sent empty
		        	currentPerson += "\"Email\" : \"" + "" + "\"";
		        	currentPerson += "}";
		        	currentPerson += "]";

		    		_instance.UnitySendMessage("GooglePlusPluginManager", "GetMeResultSucessful", currentPerson);
					
				} catch (Exception e){
					_instance.UnitySendMessage("GooglePlusPluginManager", "GetMeResultFailed", "Could not perform the request, try again later.");
				}
				
				break;
				
			case FRIEND:
				// friendID is polled in step with the FRIEND entries, because getFriend adds to
				// both queues together. Each FRIEND request consumes exactly one ID, in the order
				// they were asked.
				try{
					// Get a given friend information from the API
			        PendingResult<People.LoadPeopleResult> peopleForFriend = Plus.PeopleApi.load(googleApiClient, friendID.poll());
			        peopleForFriend.setResultCallback(new ResultCallback<People.LoadPeopleResult>(){
		
			        @Override
			        public void onResult(People.LoadPeopleResult peopleForFriend) {
			        	
			        PersonBuffer personBufferForFriend = peopleForFriend.getPersonBuffer();
			        String currentPerson = "[";
			        for(int i = 0; i < personBufferForFriend.getCount(); i++){
			        	
			        	Person friend = personBufferForFriend.get(i);
			        	currentPerson += "{";
			        	// Retrieve the Id from the current friend and add it the String currentPerson		
			        	if(friend.hasId()){ 
			        		currentPerson += "\"Id\" : \"" + friend.getId() + "\",";

			        	}
			        	// Retrieve the UserName/DisplayName from the current friend and add it the String currentPerson		
			        	if(friend.hasDisplayName()){ 
			        		currentPerson += "\"UserName\" : \"" +  friend.getDisplayName() + "\",";
			        	}
			        	// Retrieve the FirstName and LastName, from the current friend and add it the String currentPerson		
			        	if(friend.hasName()){ 
			        		currentPerson += "\"FirstName\" : \"" + friend.getName().getGivenName() + "\",";
			        		currentPerson += "\"LastName\" : \"" + friend.getName().getFamilyName() + "\",";
			        	}
			        	// Retrieve the ProfilePicture from the current friend and add it the String currentPerson
			        	if(friend.hasImage()){ 
			        		currentPerson += "\"ProfilePicture\" : \"" + friend.getImage().getUrl() + "\",";
			        	}
			        	// The Email is always sent empty
			        	currentPerson += "\"Email\" : \"" + "" + "\"";
			        	currentPerson += "}";
			        	currentPerson += ",";
			        }
			        // Since The Person Buffer. implements "Closeable", explicitly call the close() method to release the resources.
			        personBufferForFriend.close();

			    	// Just a simple fix to remove the last comma from the loop above
			        if(currentPerson.length() > 1)
			        	currentPerson = currentPerson.substring(0, currentPerson.length()-1);
		        	// A buffer with no people leaves just "[", so the comma trim is skipped and
		        	// the result is "[]".
		        	currentPerson += "]";
			        
		        	// Send the message to the given Game Object, with a method and a string(friend information) given.
		    		_instance.UnitySendMessage("GooglePlusPluginManager", "GetFriendResultSucessful", currentPerson);
			        }
			    });
				} catch (Exception e){
					_instance.UnitySendMessage("GooglePlusPluginManager", "GetFriendResultFailed", "Could not perform the request, try again later.");
				}
		        break;
		        
			case FRIENDS:
				try{
					// Get the friends information from the API
			        PendingResult<People.LoadPeopleResult> peopleForFriends = Plus.PeopleApi.loadVisible(googleApiClient, 0, null);
			        peopleForFriends.setResultCallback(new ResultCallback<People.LoadPeopleResult>(){
		
			        @Override
			        public void onResult(People.LoadPeopleResult peopleForFriends) {
			        	
			        PersonBuffer personBufferForFriends = peopleForFriends.getPersonBuffer();
			        String friends = "[";
			        for(int i = 0; i < personBufferForFriends.getCount(); i++){
			        	
			        	Person friend = personBufferForFriends.get(i);
			        	friends += "{";
			        	// Retrieve the Id from the current friend and add it the String friends		
			        	if(friend.hasId()){ 
			        		friends += "\"Id\" : \"" + friend.getId() + "\",";

			        	}
			        	// Retrieve the UserName/DisplayName from the current friend and add it the String friends		
			        	if(friend.hasDisplayName()){ 
			        		friends += "\"UserName\" : \"" +  friend.getDisplayName() + "\",";
			        	}
			        	// Retrieve the FirstName and LastName, from the current friend and add it the String friends		
			        	if(friend.hasName()){ 
			        		friends += "\"FirstName\" : \"" + friend.getName().getGivenName() + "\",";
			        		friends += "\"LastName\" : \"" + friend.getName().getFamilyName() + "\",";
			        	}
			        	// Retrieve the ProfilePicture from the current friend and add it the String friends
			        	if(friend.hasImage()){ 
			        		friends += "\"ProfilePicture\" : \"" + friend.getImage().getUrl() + "\",";
			        	}
			        	// The Email is always sent empty
			        	friends += "\"Email\" : \"" + "" + "\"";
			        	friends += "}";
			        	friends += ",";
			        }
			        // Since The Person Buffer. implements "Closeable", explicitly call the close() method to release the resources.
			        personBufferForFriends.close();

			    	// Just a simple fix to remove the last comma from the loop above
			        if(friends.length() > 1)
			        	friends = friends.substring(0, friends.length()-1);
		        	friends += "]";
			        
		        	// Send the message to the given Game Object, with a method and a string(friends information) given.
		    		_instance.UnitySendMessage("GooglePlusPluginManager", "GetFriendsResultSucessful", friends);
			        }
			    });
				} catch (Exception e){
		    		_instance.UnitySendMessage("GooglePlusPluginManager", "GetFriendsResultFailed", "Could not perform the request, try again later.");
				}
		        break;
		        
			case GAME_FRIENDS:
				try{
					// Get the Game friends information from the API
					PendingResult<Players.LoadPlayersResult> playersForGameFriends = Games.Players.loadConnectedPlayers(googleApiClient, false);
					playersForGameFriends.setResultCallback(new ResultCallback<Players.LoadPlayersResult>(){
			
					@Override
					public void onResult(Players.LoadPlayersResult playersForGameFriends) {
					
					PlayerBuffer playerBufferForGameFriends = playersForGameFriends.getPlayers();
					String gameFriends = "[";
					for(int i = 0; i < playerBufferForGameFriends.getCount(); i++){
						
					Player gameFriend = playerBufferForGameFriends.get(i);
		
					gameFriends += "{";
					// Games players carry no given or family name, so those fields are always sent
					// empty, while ProfilePicture is left out when there is no icon.
					gameFriends += "\"Id\" : \"" + gameFriend.getPlayerId() + "\",";
					gameFriends += "\"UserName\" : \"" + gameFriend.getDisplayName() + "\",";
					gameFriends += "\"FirstName\" : \"" + "" + "\",";
					gameFriends += "\"LastName\" : \"" + "" + "\",";
					// Retrieve the ProfilePicture from the current friend and add it the String gameFriends
					if(gameFriend.hasIconImage()){
					gameFriends += "\"ProfilePicture\" : \"" + gameFriend.getIconImageUrl() + "\",";
					}
					gameFriends += "\"Email\" : \"" + "" + "\"";
					gameFriends += "}";
					gameFriends += ",";
					
					}
					// Since The Player Buffer. implements "Closeable", explicitly call the close() method to release the resources.
					playerBufferForGameFriends.close();
		        	// Just a simple fix to remove the last comma from the loop above
					if(gameFriends.length() > 1)
					gameFriends = gameFriends.substring(0, gameFriends.length()-1);
					gameFriends += "]";
					
					// Send the message to the given Game Object, with a method and a string(friends information) given.
					_instance.UnitySendMessage("GooglePlusPluginManager", "GetGameFriendsResultSucessful", gameFriends);
					}
					});
				} catch (Exception e){
					_instance.UnitySendMessage("GooglePlusPluginManager", "GetGameFriendsResultFailed", "Could not perform the request, try again later.");
				}
				break;
				
			case INCREMENT_LEADERBOARD:
				// Each queued INCREMENT_LEADERBOARD consumes one key, whichever the Hashtable
				// yields first, which is not necessarily the oldest. Since there is one queue
				// entry per key, the counts stay equal. The key is removed before the score is
				// loaded, so an increment for it arriving meanwhile queues a fresh request instead
				// of merging into this one. An empty table throws here and is reported as
				// IncrementLeaderboardResultFailed.
				try{	
					// Obtain the top leaderboard key from our leaderboard hashtable.
			        final String leaderboardID = leaderboard.keySet().iterator().next();
			        // Get the leaderboard value to increment from our leaderboard hashtable, by the obtaining the above key.
			        final long leaderboardValue = leaderboard.get(leaderboardID);
			        // Removed the selected leadearboard from the hashtable.
			        leaderboard.remove(leaderboardID);
			        // Lets call the LoadCurrentPlayerLeaderboardScore method from the LeaderBoard class.
			        PendingResult<Leaderboards.LoadPlayerScoreResult> pendingLoadPlayerScoreResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, leaderboardID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_SOCIAL);
			        // Lets add the callback for the above result.
			        pendingLoadPlayerScoreResult.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
			        //Overridde the result.
					@Override
					public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
						// Get the score result from the loadPlayerScoreResult
						LeaderboardScore leaderboardScore = loadPlayerScoreResult.getScore();
						// By default set the current score to 0, in case there wasn't a score, if so, let's
						// try to get the current raw score to properly increment it.
						long currentScore = 0;
						
						// With no score yet on the player's all-time social variant, the increment
						// starts from 0. Otherwise it adds to the raw score, e.g. 120 stored plus
						// 30 requested submits 150.
						if(leaderboardScore != null) 
				        	currentScore = leaderboardScore.getRawScore();
		
						try{
							Games.Leaderboards.submitScoreImmediate(googleApiClient, leaderboardID, currentScore + leaderboardValue);
						} catch (Exception e){
							_instance.UnitySendMessage("GooglePlusPluginManager", "IncrementLeaderboardResultCastingError", "The leadearboard: " + leaderboardID + " could not be updated.");
							return;
						} 
			    		// This runs once submitScoreImmediate has returned; its own pending result
			    		// is not waited for here.
			    		_instance.UnitySendMessage("GooglePlusPluginManager", "IncrementLeaderboardResultSucessful", "The leadearboard: " + leaderboardID + " it's been successfully updated.");
			        }
			        });
				} catch (Exception e){
					_instance.UnitySendMessage("GooglePlusPluginManager", "IncrementLeaderboardResultFailed", "Could not perform the request, try again later.");
				}
				break;
				
		}
		
	}
	
	/**
	 * Does nothing; requests queued meanwhile stay in the queue until onConnected runs again.
	 */
	@Override
	public void onConnectionSuspended (int cause) {}

	/**
	 * The resolution is started with request code 0 and its outcome is not handled here. The
	 * waiting requests are failed at once, so Unity has to ask again after signing in.
	 */
	@Override
	public void onConnectionFailed (ConnectionResult result) {
		// Let the player sign in when that resolves it, so that the requests asked again can connect
		if (result.hasResolution())
			try { result.startResolutionForResult(getActivity(), 0); } catch (IntentSender.SendIntentException e) {}
		// Answer each waiting request with its failure
		String[] failed = {"GetMeResultFailed", "GetFriendResultFailed", "GetFriendsResultFailed", "GetGameFriendsResultFailed", "IncrementLeaderboardResultFailed"};
		// The failure names are picked by ordinal, so this array must list them in the same order
		// as the APIRequests constants. A constant added to the enum without a name here makes
		// this lookup throw.
		while (!apiRequests.isEmpty())
			_instance.UnitySendMessage("GooglePlusPluginManager", failed[apiRequests.poll().ordinal()], "Could not perform the request, try again later.");
		// The request queue has just been emptied, so the waiting IDs and increments are dropped
		// too. Otherwise later requests would be paired with stale entries.
		friendID.clear();
		leaderboard.clear();
	}
	
	
	
	
   public void postText(final String message){
	   getActivity ().runOnUiThread (new Runnable (){
			@Override
			public void run () {
				// Launch the Google+ share dialog with attribution to your app.
				Intent shareIntent = new PlusShare.Builder(getActivity())
				        .setType("text/plain")
						.setText(message).setStream(null)
				        .getIntent();
				
				// Request code 0; the share activity's result is not handled here.
				getActivity().startActivityForResult(shareIntent, 0);
			}
		});
   
   }
   
   /**
    * 
    * @param message
    * @param imagePath
    */
   public void postImage(final String message, final String imagePath){
	   // imagePath is parsed as a Uri and sent as the stream with type image/png.
	   getActivity ().runOnUiThread (new Runnable (){
			@Override
			public void run () {
				// Launch the Google+ share dialog with attribution to your app.
				Intent shareIntent = new PlusShare.Builder(getActivity())
				        .setType("image/png")
						.setText(message).setStream(Uri.parse(imagePath))
				        .getIntent();
				
				getActivity().startActivityForResult(shareIntent, 0);
			}
		});
   }
   
   /**
    * 
    * @param message
    * @param link
    */
   public void postLink(final String message, final String link){
	   getActivity ().runOnUiThread (new Runnable (){
			@Override
			public void run () {
				// Launch the Google+ share dialog with attribution to your app.
				Intent shareIntent = new PlusShare.Builder(getActivity())
			        .setType("text/plain")
					.setText(message).setContentUrl(Uri.parse(link)).setStream(null)
			        .getIntent();
				
				getActivity().startActivityForResult(shareIntent, 0);
			}
		});
   }
   
   /**
    * leaderboardValue is added to the player's current score, not submitted as the score itself.
    */
   public void incrementLeaderboard(final String leaderboardID, final long leaderboardValue){
	   
	   getActivity ().runOnUiThread (new Runnable (){
			@Override
			public void run () {
				// Adds the given leadearboardID and leaderboardValue to our Leaderboard Hashtable variable,
				// or to the value of that leaderboard's request still waiting there
				Long waitingValue = _instance.leaderboard.put(leaderboardID, leaderboardValue);
				// put returned the value of a request for this leaderboard that is still waiting
				// to be sent, so the two are summed and no second request is queued. This keeps
				// exactly one INCREMENT_LEADERBOARD entry per key in the table. For example, 5
				// then 3 for the same ID before connecting leaves one request worth 8.
				if (waitingValue != null)
					_instance.leaderboard.put(leaderboardID, waitingValue + leaderboardValue);
				else
					apiRequests.add(APIRequests.INCREMENT_LEADERBOARD);
				// Calls the conect client method
				ConnectClient();
			}
		});
   }
   
}
