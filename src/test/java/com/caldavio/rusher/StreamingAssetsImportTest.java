/*
 * Tests importing a folder from the APK's assets and from expansion zips written into the app's
 * obb folder. Each import is queued on AsyncTask.SERIAL_EXECUTOR and sends Unity one message:
 * success with nothing after the colon, or failure with a reason. awaitImports queues a latch
 * behind the imports, so assertions run after every import asked so far. Obb files are deleted
 * after each test, and each destination is a fresh temporary folder.
 */
package com.caldavio.rusher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StreamingAssetsImportTest {
    /**
     * On success, nothing follows this prefix; on failure, FAILED is followed by the reason.
     */
    private static final String SUCCESSFUL = "StreamingAssetsImportAndroidManager.streamingAssetsImportSuccessful: ";
    private static final String FAILED = "StreamingAssetsImportAndroidManager.streamingAssetsImportFailed: ";

    @Rule
    public TemporaryFolder destination = new TemporaryFolder();

    private File obbDir;

    @Before
    public void startUnity() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.messages.clear();
        // The folder has to carry the package name of the app under test, because expansion files
        // are looked up under the context's package name.
        obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.quavavex.rusher");
        obbDir.mkdirs();
    }

    @After
    public void removeObbs() {
        // Removes main and patch files so none is found by a later test, such as noObbFails.
        for (File obb : obbDir.listFiles()) {
            obb.delete();
        }
    }

    /** Writes an expansion file with these entries, given as name, text, name, text... */
    private void writeObb(String name, String... entries) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(obbDir, name)));
        // The entries come in pairs, so an odd count would index past the end of the array.
        for (int i = 0; i < entries.length; i += 2) {
            zip.putNextEntry(new ZipEntry(entries[i]));
            zip.write(entries[i + 1].getBytes("UTF-8"));
        }
        // Closing writes the central directory, without which ZipFile cannot open the file.
        zip.close();
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(destination.getRoot(), path).toPath()), "UTF-8");
    }

    /** Waits for the imports asked so far, which run one after another off the UI thread. */
    private static void awaitImports() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The result of await is ignored, so after 10 seconds a hung import shows up as a failed
        // assertion, not a hang.
        done.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void copiesAFolderOfTheApkWithoutTheUiThread() throws Exception {
        // Unity asks from its own thread while this, the UI thread, is busy waiting
        Thread unity = new Thread(() -> StreamingAssetsImport.instance().importAssetsFromAPK("StreamingAssets", destination.getRoot().getPath()));
        unity.start();
        // Joining blocks this UI thread, so the test finishes only if importAssetsFromAPK returns
        // without needing the UI thread.
        unity.join();
        awaitImports();

        // The path is relative to the working directory, the project root, where the sample assets
        // live in source form.
        File[] samples = new File("src/main/assets/StreamingAssets").listFiles();
        for (File sample : samples) {
            assertArrayEquals(Files.readAllBytes(sample.toPath()),
                    Files.readAllBytes(new File(destination.getRoot(), "StreamingAssets/" + sample.getName()).toPath()));
        }
        // Matching the count as well as each file's bytes proves no extra files were copied.
        assertEquals(samples.length, new File(destination.getRoot(), "StreamingAssets").list().length);
        assertEquals(Arrays.asList(SUCCESSFUL), UnityPlayer.messages);
    }

    @Test
    public void aFolderThatTheApkLacksFails() throws InterruptedException {
        // For a folder the APK lacks, the failure message names the requested folder.
        StreamingAssetsImport.instance().importAssetsFromAPK("Missing", destination.getRoot().getPath());
        awaitImports();

        assertEquals(Arrays.asList(FAILED + "Could not copy file: Missing"), UnityPlayer.messages);
    }

    @Test
    public void aFileThatCannotBeCopiedIsNoSuccess() throws Exception {
        writeObb("main.1.com.quavavex.rusher.obb", "StreamingAssets/level1.txt", "level");
        // a folder stands where the file goes
        destination.newFolder("StreamingAssets", "level1.txt");

        StreamingAssetsImport.instance().importAssetsFromAPK("StreamingAssets", destination.getRoot().getPath());
        // The two imports run in the order asked, so their messages arrive in this order. The APK
        // failure names the asset path, while the OBB failure names the full destination file
        // path.
        StreamingAssetsImport.instance().importAssetsFromOBB("StreamingAssets", destination.getRoot().getPath() + "/StreamingAssets", 1, 0);
        awaitImports();

        assertEquals(Arrays.asList(FAILED + "Could not copy file: StreamingAssets/level1.txt",
                FAILED + "Could not copy file: " + destination.getRoot().getPath() + "/StreamingAssets/level1.txt"), UnityPlayer.messages);
    }

    @Test
    public void copiesAFolderOfTheObbWithoutItsTopFolder() throws Exception {
        // Only entries under the requested folder are copied, keeping their subfolders, so
        // Other/y.txt is left out.
        writeObb("main.1.com.quavavex.rusher.obb", "StreamingAssets/level.txt", "level",
                "StreamingAssets/sub/x.txt", "x", "Other/y.txt", "y");

        StreamingAssetsImport.instance().importAssetsFromOBB("StreamingAssets", destination.getRoot().getPath(), 1, 0);
        awaitImports();

        assertEquals("level", read("level.txt"));
        assertEquals("x", read("sub/x.txt"));
        assertFalse(new File(destination.getRoot(), "y.txt").exists());
        assertEquals(Arrays.asList(SUCCESSFUL), UnityPlayer.messages);
    }

    @Test
    public void thePatchObbReplacesAndAddsEntries() throws Exception {
        writeObb("main.1.com.quavavex.rusher.obb", "StreamingAssets/a.txt", "main a");
        // The patch's a.txt has the same name as the main's and replaces it, while b.txt comes
        // only from the patch.
        writeObb("patch.2.com.quavavex.rusher.obb", "StreamingAssets/a.txt", "patch a", "StreamingAssets/b.txt", "patch b");

        // Patch version 2 matches the patch file's name; with 0, only the main file would be read.
        StreamingAssetsImport.instance().importAssetsFromOBB("StreamingAssets", destination.getRoot().getPath(), 1, 2);
        awaitImports();

        assertEquals("patch a", read("a.txt"));
        assertEquals("patch b", read("b.txt"));
        assertEquals(Arrays.asList(SUCCESSFUL), UnityPlayer.messages);
    }

    @Test
    public void noObbFails() throws InterruptedException {
        // No main or patch file exists, so the import fails before copying anything.
        StreamingAssetsImport.instance().importAssetsFromOBB("StreamingAssets", destination.getRoot().getPath(), 1, 0);
        awaitImports();

        assertEquals(Arrays.asList(FAILED + "Could not find the obb"), UnityPlayer.messages);
    }
}
