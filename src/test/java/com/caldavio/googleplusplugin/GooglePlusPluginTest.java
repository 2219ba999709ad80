/*
 * Checks what GooglePlusPlugin sends Unity for each request. People come back as a JSON array in a
 * "…ResultSucessful" message, and a failure comes back as "…ResultFailed" with a reason. Requests
 * made before the client connects are held and answered once the main looper is idled; later ones
 * are answered at once. The setup seeds static Plus.PeopleApi and Games fields, which persist
 * across tests, and drops the plug-in singleton so that each test begins unconnected. The tests
 * also cover leaderboard increments and the share intents started by posts.
 */
package com.caldavio.googleplusplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusPluginTest {
    /**
     * JSON is built by hand with " : " separators and field order Id, UserName, FirstName,
     * LastName, ProfilePicture, Email; Email is expected empty in every case here.
     */
    private static final String ANA_JSON = "{\"Id\" : \"1\",\"UserName\" : \"Ana Ruiz\",\"FirstName\" : \"Ana\","
            + "\"LastName\" : \"Ruiz\",\"ProfilePicture\" : \"http://img/ana.png\",\"Email\" : \"\"}";
    /**
     * Ben's Person has null first name, last name and picture, and those fields are expected to be
     * left out entirely, not sent empty.
     */
    private static final String BEN_JSON = "{\"Id\" : \"2\",\"UserName\" : \"Ben\",\"Email\" : \"\"}";
    private static final String CARLA_JSON = "{\"Id\" : \"3\",\"UserName\" : \"Carla Gil\",\"FirstName\" : \"Carla\","
            + "\"LastName\" : \"Gil\",\"Email\" : \"\"}";

    private Activity activity;

    @Before
    public void signIn() throws Exception {
        // each test starts the game afresh, with no client connected yet
        Field instance = GooglePlusPlugin.class.getDeclaredField("_instance");
        // _instance is a private static field, so it is reached by reflection; setting it to null
        // clears the singleton held from an earlier test.
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
        Plus.PeopleApi.currentPerson = new Person("1", "Ana Ruiz", "Ana", "Ruiz", "http://img/ana.png");
        // These static lists outlive each test, so they are cleared before being seeded.
        Plus.PeopleApi.circles.clear();
        Plus.PeopleApi.circles.add(new Person("2", "Ben", null, null, null));
        Plus.PeopleApi.circles.add(new Person("3", "Carla Gil", "Carla", "Gil", null));
        Games.Players.connectedPlayers.clear();
        Games.Players.connectedPlayers.add(new Player("p2", "Ben", "http://img/ben.png"));
        Games.Players.connectedPlayers.add(new Player("p3", "Carla", null));
        // Leaderboard scores are static too; a test that needs a starting score puts it in itself.
        Games.Leaderboards.scores.clear();
    }

    /** Lets the UI thread run what waits for it, such as the client's connection. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getMeSendsTheSignedInPlayer() {
        GooglePlusPlugin.instance().getMe();
        // The request waits for the connection, which happens only when the main looper runs.
        idle();

        assertEquals(Arrays.asList("GooglePlusPluginManager.GetMeResultSucessful: [" + ANA_JSON + "]"), UnityPlayer.messages);
    }

    @Test
    public void requestsBeforeTheConnectionAreEachAnsweredAndLaterOnesAtOnce() {
        GooglePlusPlugin.instance().getMe();
        GooglePlusPlugin.instance().getFriends();
        idle();
        // The client connected during the idle above, so this request is answered with no further
        // idle, making it the third message.
        GooglePlusPlugin.instance().getMe();

        assertEquals(Arrays.asList("GooglePlusPluginManager.GetMeResultSucessful: [" + ANA_JSON + "]",
                "GooglePlusPluginManager.GetFriendsResultSucessful: [" + BEN_JSON + "," + CARLA_JSON + "]",
                "GooglePlusPluginManager.GetMeResultSucessful: [" + ANA_JSON + "]"), UnityPlayer.messages);
    }

    @Test
    public void withNobodySignedInTheSignInStartsAndTheRequestFails() {
        // With no current person, the request triggers sign-in; the test checks that an activity
        // was started for result and that the request is reported as failed.
        Plus.PeopleApi.currentPerson = null;

        GooglePlusPlugin.instance().getMe();
        idle();

        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("GooglePlusPluginManager.GetMeResultFailed: Could not perform the request, try again later."),
                UnityPlayer.messages);
    }

    @Test
    public void getFriendSendsThatPersonOrNobody() {
        GooglePlusPlugin.instance().getFriend("3");
        // An id found in no circle still yields a successful message, with an empty array.
        GooglePlusPlugin.instance().getFriend("9");
        idle();

        assertEquals(Arrays.asList("GooglePlusPluginManager.GetFriendResultSucessful: [" + CARLA_JSON + "]",
                "GooglePlusPluginManager.GetFriendResultSucessful: []"), UnityPlayer.messages);
    }

    @Test
    public void getFriendsSendsThePeopleInCircles() {
        GooglePlusPlugin.instance().getFriends();
        idle();

        assertEquals(Arrays.asList("GooglePlusPluginManager.GetFriendsResultSucessful: [" + BEN_JSON + "," + CARLA_JSON + "]"),
                UnityPlayer.messages);
    }

    @Test
    public void getGameFriendsSendsTheConnectedPlayers() {
        GooglePlusPlugin.instance().getGameFriends();
        idle();

        // For game players, FirstName and LastName are expected as empty strings, while a null
        // picture URL drops ProfilePicture.
        assertEquals(Arrays.asList("GooglePlusPluginManager.GetGameFriendsResultSucessful: ["
                + "{\"Id\" : \"p2\",\"UserName\" : \"Ben\",\"FirstName\" : \"\",\"LastName\" : \"\","
                + "\"ProfilePicture\" : \"http://img/ben.png\",\"Email\" : \"\"},"
                + "{\"Id\" : \"p3\",\"UserName\" : \"Carla\",\"FirstName\" : \"\",\"LastName\" : \"\",\"Email\" : \"\"}]"),
                UnityPlayer.messages);
    }

    @Test
    public void incrementLeaderboardAddsToTheScoreOrToNone() {
        // Traced: level1 starts at 10, plus 5 and 2 gives 17; level2 has no score, so 3 is its
        // first.
        Games.Leaderboards.scores.put("level1", 10L);

        GooglePlusPlugin.instance().incrementLeaderboard("level1", 5);
        GooglePlusPlugin.instance().incrementLeaderboard("level1", 2);
        GooglePlusPlugin.instance().incrementLeaderboard("level2", 3);
        idle();

        assertEquals(Long.valueOf(17), Games.Leaderboards.scores.get("level1"));
        assertEquals(Long.valueOf(3), Games.Leaderboards.scores.get("level2"));
        Collections.sort(UnityPlayer.messages); // answered a leaderboard each, in no set order
        assertEquals(Arrays.asList(
                "GooglePlusPluginManager.IncrementLeaderboardResultSucessful: The leadearboard: level1 it's been successfully updated.",
                "GooglePlusPluginManager.IncrementLeaderboardResultSucessful: The leadearboard: level2 it's been successfully updated."),
                UnityPlayer.messages);
    }

    @Test
    public void postsStartTheShareIntent() {
        GooglePlusPlugin.instance().postText("Hello");
        GooglePlusPlugin.instance().postImage("My run", "file:///sdcard/run.png");
        // No idle is needed: each post starts its share activity at once.
        GooglePlusPlugin.instance().postLink("Play it", "http://rusher.example/");

        // the latest started intent comes first
        Intent link = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A link post carries its text in EXTRA_TEXT and its URL as a Uri in
        // PlusShare.EXTRA_CONTENT_URL.
        assertEquals("Play it", link.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("http://rusher.example/"), link.getParcelableExtra(PlusShare.EXTRA_CONTENT_URL));
        Intent image = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/png", image.getType());
        assertEquals("My run", image.getStringExtra(Intent.EXTRA_TEXT));
        // An image post is typed image/png and carries the file as a Uri in EXTRA_STREAM.
        assertEquals(Uri.parse("file:///sdcard/run.png"), image.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent text = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A text post is a plain ACTION_SEND typed text/plain.
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("Hello", text.getStringExtra(Intent.EXTRA_TEXT));
    }
}
