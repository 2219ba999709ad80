package com.caldavio.rusher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StreamingAssetsImportTest {
    private static final String SUCCESSFUL = "StreamingAssetsImportAndroidManager.streamingAssetsImportSuccessful: ";
    private static final String FAILED = "StreamingAssetsImportAndroidManager.streamingAssetsImportFailed: ";

    @Rule
    public TemporaryFolder destination = new TemporaryFolder();

    private File obbDir;

    @Before
    public void startUnity() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.messages.clear();
        obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.quavavex.rusher");
        obbDir.mkdirs();
    }

    @After
    public void removeObbs() {
        for (File obb : obbDir.listFiles()) {
            obb.delete();
        }
    }

    /** Writes an expansion file with these entries, given as name, text, name, text... */
    private void writeObb(String name, String... entries) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(obbDir, name)));
        for (int i = 0; i < entries.length; i += 2) {
            zip.putNextEntry(new ZipEntry(entries[i]));
            zip.write(entries[i + 1].getBytes("UTF-8"));
        }
        zip.close();
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(destination.getRoot(), path).toPath()), "UTF-8");
    }

    @Test
    public void copiesAFolderOfTheApk() throws IOException {
        StreamingAssetsImport.instance().importAssetsFromAPK("StreamingAssets", destination.getRoot().getPath());

        File[] samples = new File("src/main/assets/StreamingAssets").listFiles();
        for (File sample : samples) {
            assertArrayEquals(Files.readAllBytes(sample.toPath()),
                    Files.readAllBytes(new File(destination.getRoot(), "StreamingAssets/" + sample.getName()).toPath()));
        }
        assertEquals(samples.length, new File(destination.getRoot(), "StreamingAssets").list().length);
        assertEquals(Arrays.asList(SUCCESSFUL), UnityPlayer.messages);
    }

    @Test
    public void aFolderThatTheApkLacksFails() {
        StreamingAssetsImport.instance().importAssetsFromAPK("Missing", destination.getRoot().getPath());

        assertEquals(Arrays.asList(FAILED + "Could not copy file: Missing"), UnityPlayer.messages);
    }

    @Test
    public void copiesAFolderOfTheObbWithoutItsTopFolder() throws IOException {
        writeObb("main.1.com.quavavex.rusher.obb", "StreamingAssets/level.txt", "level",
                "StreamingAssets/sub/x.txt", "x", "Other/y.txt", "y");

        StreamingAssetsImport.instance().importAssetsFromOBB("StreamingAssets", destination.getRoot().getPath(), 1, 0);

        assertEquals("level", read("level.txt"));
        assertEquals("x", read("sub/x.txt"));
        assertFalse(new File(destination.getRoot(), "y.txt").exists());
        assertEquals(Arrays.asList(SUCCESSFUL), UnityPlayer.messages);
    }

    @Test
    public void thePatchObbReplacesAndAddsEntries() throws IOException {
        writeObb("main.1.com.quavavex.rusher.obb", "StreamingAssets/a.txt", "main a");
        writeObb("patch.2.com.quavavex.rusher.obb", "StreamingAssets/a.txt", "patch a", "StreamingAssets/b.txt", "patch b");

        StreamingAssetsImport.instance().importAssetsFromOBB("StreamingAssets", destination.getRoot().getPath(), 1, 2);

        assertEquals("patch a", read("a.txt"));
        assertEquals("patch b", read("b.txt"));
        assertEquals(Arrays.asList(SUCCESSFUL), UnityPlayer.messages);
    }

    @Test
    public void noObbFails() {
        StreamingAssetsImport.instance().importAssetsFromOBB("StreamingAssets", destination.getRoot().getPath(), 1, 0);

        assertEquals(Arrays.asList(FAILED + "Could not find the obb"), UnityPlayer.messages);
    }
}
