/*
 * Drives each plug-in in the order a game might, on one Robolectric activity: the tablet check, a
 * StreamingAssets import from the APK and then from an expansion zip written on the spot, the ad
 * banner and interstitial, the device-ID dialog, the social requests against seeded people,
 * players and scores, and then a store purchase. Imports run on AsyncTask's serial executor, so
 * each one is awaited before its output folder is listed. Ad and social results arrive through the
 * main looper, so the looper is idled before their effects are read. What a call puts on screen is
 * read back through Robolectric shadows.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.caldavio.googleadmobplugin.GoogleAdMobPlugin;
import com.caldavio.googleplusplugin.GooglePlusPlugin;
import com.caldavio.mobileutils.IsAndroidTablet;
import com.caldavio.rusher.StreamingAssetsImport;
import com.caldavio.samsungplugin.SamsungPlugin;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Does Unity's part under Robolectric: starts an activity, sets UnityPlayer.currentActivity and calls every public
 * method of the five plug-ins through instance(), as a Unity C# script does through AndroidJavaObject. UnityPlayer
 * prints each message that comes back; what a call shows on the screen instead is printed here. It asserts nothing.
 * Run it with: mvn test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /**
     * Prints in the form "(call shows) value", so on-screen results stand apart from the messages
     * UnityPlayer prints.
     */
    private static void print(String call, Object shown) {
        System.out.println("(" + call + " shows) " + shown);
    }

    /**
     * Pops the most recent activity started for result and sums up its intent as action, MIME type
     * and extras. Each post call below is followed by exactly one call here, so every post prints
     * its own intent.
     */
    private static String shared(Activity activity) {
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        return share.getAction() + " " + share.getType() + " " + share.getExtras();
    }

    /** Waits for the StreamingAssets imports, which run one after another off the UI thread. */
    private static void awaitImports() throws InterruptedException {
        // The latch is counted down by a task queued behind the imports on the same serial
        // executor. That executor runs tasks one at a time in order, so await returns only after
        // every earlier import has finished. There is no time limit here, so an import that never
        // ends blocks the run.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
    }

    @Test
    public void run() throws Exception {
        // setupActivity takes the activity through create, start and resume, so its content view
        // exists when the banner is looked up below.
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The plug-in calls take no context argument, so this static field is set before the first
        // of them, as each test's setup does.
        UnityPlayer.currentActivity = activity;
        // Imports land under the app's files directory, which serves as Unity's
        // persistentDataPath.
        String persistentDataPath = activity.getFilesDir().getPath();

        // The returned boolean is not used; the answer is seen in the message UnityPlayer prints.
        IsAndroidTablet.instance().isTablet();

        // The APK folder is copied with its own name, so the listing below is of
        // persistentDataPath/StreamingAssets.
        StreamingAssetsImport.instance().importAssetsFromAPK("StreamingAssets", persistentDataPath);
        awaitImports();
        print("importAssetsFromAPK", Arrays.toString(new File(persistentDataPath, "StreamingAssets").list()));
        // a sample expansion file where Google Play puts it
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + activity.getPackageName());
        // The return value of mkdirs is ignored; the folder only has to exist before the zip is
        // written into it.
        obbDir.mkdirs();
        // The file name carries main version 1, matching the 1 passed to importAssetsFromOBB
        // below. Any other number would make that import report that no obb was found.
        ZipOutputStream obb = new ZipOutputStream(new FileOutputStream(new File(obbDir, "main.1." + activity.getPackageName() + ".obb")));
        obb.putNextEntry(new ZipEntry("StreamingAssets/Levels/level3.txt"));
        obb.write("Rusher level 3\n".getBytes("UTF-8"));
        // Closing writes the zip's central directory; without it, the file could not be opened as
        // a zip for the import.
        obb.close();
        // A patch version of 0 means only the main file is read.
        StreamingAssetsImport.instance().importAssetsFromOBB("StreamingAssets", persistentDataPath, 1, 0);
        awaitImports();
        print("importAssetsFromOBB", Arrays.toString(new File(persistentDataPath, "Levels").list()));

        GoogleAdMobPlugin adMob = GoogleAdMobPlugin.instance();
        adMob.initAds();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // initAds appends a container as the last child of the content frame, with the banner as
        // that container's first child.
        View banner = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        // The banner starts GONE, so this prints false; showBanner and hideBanner then print true
        // and false.
        print("initAds", "banner visible: " + (banner.getVisibility() == View.VISIBLE));
        adMob.showBanner();
        print("showBanner", "banner visible: " + (banner.getVisibility() == View.VISIBLE));
        adMob.hideBanner();
        print("hideBanner", "banner visible: " + (banner.getVisibility() == View.VISIBLE));
        adMob.showInterstitial();
        // loadAd posts its result to the main looper. Idling runs it, and once the ad is loaded
        // the plug-in opens it as a full-screen dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss(); // the player closes the ad
        // Dialog delivers its dismiss listener through a posted message, so the closed notice
        // reaches Unity only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // getDeviceID needs an ANDROID_ID to hash; GoogleAdMobPluginTest expects the dialog to
        // show the upper-case hex MD5 of that string.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        adMob.getDeviceID();
        print("getDeviceID", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // a sample player signed in to Google Play services
        Plus.PeopleApi.currentPerson = new Person("101", "Ana Ruiz", "Ana", "Ruiz", "https://example.com/ana.png");
        // People in circles feed getFriends and getFriend. The id "102" is the one looked up by
        // getFriend below.
        Plus.PeopleApi.circles.add(new Person("102", "Ben Ortiz", "Ben", "Ortiz", null));
        Plus.PeopleApi.circles.add(new Person("103", "Carla Gil", "Carla", "Gil", null));
        Games.Players.connectedPlayers.add(new Player("g102", "Ben Ortiz", null));
        Games.Leaderboards.scores.put("leaderboard_distance", 1200L);
        GooglePlusPlugin googlePlus = GooglePlusPlugin.instance();
        googlePlus.getMe();
        googlePlus.getFriend("102");
        googlePlus.getFriends();
        googlePlus.getGameFriends();
        googlePlus.incrementLeaderboard("leaderboard_distance", 300);
        shadowOf(Looper.getMainLooper()).idle(); // the client connects, then answers each request
        print("incrementLeaderboard", "leaderboard_distance: " + Games.Leaderboards.scores.get("leaderboard_distance"));
        // Unlike the requests above, posts need no idle: each starts its share activity at once,
        // so shared can read it right away.
        googlePlus.postText("I ran 1500 m in Rusher");
        print("postText", shared(activity));
        googlePlus.postImage("My best run", "file:///sdcard/rusher.png");
        print("postImage", shared(activity));
        googlePlus.postLink("Play Rusher", "https://example.com/rusher");
        print("postLink", shared(activity));

        SamsungPlugin.instance().init();
        // The helper's paid flag is not set here, so, as in SamsungPluginTest, this purchase is
        // expected to come back as failed.
        SamsungPlugin.instance().purchaseProduct("100000100001", "000001000001");
    }
}
