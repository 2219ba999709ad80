// Replacement of Google's APK expansion zip library (com.android.vending.expansion.zipfile), which no
// registry here serves: it finds the app's expansion files where Google Play puts them.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {

    /** The main and, when patchVersion > 0, the patch expansion file as one ZipResourceFile; null when neither exists. */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        String packageName = ctx.getPackageName();
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        ZipResourceFile zipFile = null;
        File main = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
        if (main.isFile()) {
            zipFile = new ZipResourceFile(main);
        }
        File patch = new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb");
        if (patchVersion > 0 && patch.isFile()) {
            if (zipFile == null) {
                zipFile = new ZipResourceFile(patch);
            } else {
                zipFile.addPatchFile(patch);
            }
        }
        return zipFile;
    }
}
