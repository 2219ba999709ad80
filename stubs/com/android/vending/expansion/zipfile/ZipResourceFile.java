// Replacement of Google's APK expansion zip library (com.android.vending.expansion.zipfile), which no
// registry here serves: the entries of one or more expansion zip files, read with java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    public static final class ZipEntryRO {
        public final String mFileName;
        private final ZipFile mZipFile;
        private final ZipEntry mZipEntry;

        ZipEntryRO(ZipFile zipFile, ZipEntry zipEntry) {
            mFileName = zipEntry.getName();
            mZipFile = zipFile;
            mZipEntry = zipEntry;
        }
    }

    private final Map<String, ZipEntryRO> mEntries = new LinkedHashMap<String, ZipEntryRO>();

    public ZipResourceFile(File zipFile) throws IOException {
        addPatchFile(zipFile);
    }

    /** Adds the entries of another zip file; an entry of the same name replaces the one there was. */
    public void addPatchFile(File zipFile) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntryRO entry = new ZipEntryRO(zip, entries.nextElement());
            mEntries.put(entry.mFileName, entry);
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return mEntries.values().toArray(new ZipEntryRO[0]);
    }

    /** The bytes of the named entry; null when no file holds it. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntryRO entry = mEntries.get(assetPath);
        return entry == null ? null : entry.mZipFile.getInputStream(entry.mZipEntry);
    }
}
