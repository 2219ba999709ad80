/*
 * Copies a folder of bundled files into a writable directory given by Unity, reporting the outcome
 * back through Unity messages. The files come either from the APK's assets or from an OBB
 * expansion zip. Reflection setup, getActivity and UnitySendMessage form the bridge to the Unity
 * player. Each public import method runs its copy on AsyncTask's background executor and returns
 * at once. The copy helpers record failures in the importFailed flag, which is reset when each
 * import starts and checked before the success message; a failed file is reported in its own
 * message and the remaining copies go on.
 */
package com.caldavio.rusher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("DefaultLocale")
public class StreamingAssetsImport extends Application {
	private static StreamingAssetsImport _instance;
	public Activity _activity;

	private Class<?> _unityPlayerClass;

	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;
	/**
	 * Set by any copy helper on failure; the success message is sent only while it is still false.
	 */
	private boolean importFailed;

	public void onCreate() {
		super.onCreate();
	}

	public static StreamingAssetsImport instance() {
		if (_instance == null) {
			_instance = new StreamingAssetsImport();
		}
		return _instance;

	}

	public StreamingAssetsImport()
	{
		// locate the unity player's current activity field and its UnitySendMessage method
		try {
            _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            // If the field is missing, the method lookup is skipped, so UnitySendMessage falls
            // back to logging.
            _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
            _unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage",
            		String.class,
            		String.class,
            		String.class);
        }
		catch (ClassNotFoundException e){
			Log.i("StreamingAssetsImportAndroidManager", "could not find UnityPlayer class: " + e.getMessage());
		}
		catch (NoSuchFieldException e){
			Log.i("StreamingAssetsImportAndroidManager", "could not find currentActivity field: " + e.getMessage());
		}
		catch(Exception e){
			Log.i("StreamingAssetsImportAndroidManager", "unkown exception occurred locating UnityPlayer.currentActivity: " + e.getMessage());
		}
    }

    private Activity getActivity()
    {
		// Reading a static field ignores the receiver; a null value is returned as is, and
		// _activity is used only when the field is missing or reading it throws.
		if(_unityPlayerActivityField != null)
		{
        	//Retrieves the currentActivity static field from UnityPlayer
			try { return (Activity) _unityPlayerActivityField.get(_unityPlayerClass); }
			catch (Exception e) { Log.i("StreamingAssetsImport", "error getting currentActivity: " + e.getMessage()); }
		}

		return _activity;
	}

    public void UnitySendMessage(String method, String className, String message)
    {
    	//Sends a message back to Unity
		if(_unitySendMessageMethod != null) {
			// The strings are forwarded unchanged and in order to the static method, hence the
			// null receiver.
			try { _unitySendMessageMethod.invoke(null, method, className, message); }
			catch (IllegalArgumentException e){ Log.i("StreamingAssetsImportAndroidManager", "could not find UnitySendMessage method: " + e.getMessage()); }
			catch (IllegalAccessException e){ Log.i("StreamingAssetsImportAndroidManager", "could not find UnitySendMessage method: " + e.getMessage()); }
			catch (InvocationTargetException e){ Log.i("StreamingAssetsImportAndroidManager", "could not find UnitySendMessage method: " + e.getMessage()); }
		}else{
            Log.i("StreamingAssetsImportAndroidManager", "UnitySendMessage: " + method + ", " + className + ", " + message);
        }
	}


	///////APK Methods///////

	public void importAssetsFromAPK(final String folderToCopy, final String persistentDataPath){
		// The copy runs off the caller's thread, so the method returns before any file is written
		// and the result arrives only as a Unity message.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try{
					importFailed = false;
					copyDirectoryOneLocationToAnotherLocation(folderToCopy, persistentDataPath);
					// Errors deeper down are caught there and only set importFailed, so this check
					// is what holds back the success message after a partial failure.
					if(!importFailed)
					_instance.UnitySendMessage("StreamingAssetsImportAndroidManager", "streamingAssetsImportSuccessful", "");
				}catch(Exception e){
					_instance.UnitySendMessage("StreamingAssetsImportAndroidManager", "streamingAssetsImportFailed", "Could not import StreamingAssets");
				}
			}
		});
	}

	private void copyDirectoryOneLocationToAnotherLocation(String folderToCopy, String persistentDataPath) throws IOException {
		AssetManager assets = getActivity().getAssets();
		try {
			// An empty listing is treated as a single file to copy; e.g. listing "Data" as
			// ["a.txt", "sub"] recurses into "Data/a.txt" and "Data/sub".
			String[] filesToCopy = assets.list(folderToCopy);
			if(filesToCopy.length == 0){

				copyFileFromAPK(folderToCopy, persistentDataPath);

			}else{

				// mkdir creates one level only, which works because the recursion creates each
				// parent folder before visiting its children.
				File newFolder = new File(persistentDataPath + "/" + folderToCopy);
				if (!newFolder.exists()) {
					if(!newFolder.mkdir())
					_instance.UnitySendMessage("StreamingAssetsImportAndroidManager", "streamingAssetsImportFailed", "Could not create the directory " + folderToCopy);
				}
				for (String filename : filesToCopy) {
					String pathOfFileToCopy;
					// At the assets root the children are addressed by bare name, so no leading
					// slash is added.
					if(folderToCopy.equals("")){
						pathOfFileToCopy = "";
					}else{
						pathOfFileToCopy = folderToCopy + "/";
					}
					copyDirectoryOneLocationToAnotherLocation(pathOfFileToCopy + filename, persistentDataPath);
				}
			}

		} catch (IOException e) {
			// A failed listing ends only this branch; sibling folders keep copying.
			importFailed = true;
			_instance.UnitySendMessage("StreamingAssetsImportAndroidManager", "streamingAssetsImportFailed", "Could not copy files");
		}
	}

	private void copyFileFromAPK(String fileToCopy, String persistentDataPath)
	{
		AssetManager assets = getActivity().getAssets();

		try {
			InputStream in = assets.open(fileToCopy);

			// The file lands at the same relative path as the asset, so its folder must already
			// exist from the recursion above.
			String newFileName = persistentDataPath + "/" + fileToCopy;
			OutputStream out = new FileOutputStream(newFileName);

			byte[] buffer = new byte[1024];
			int read;
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

			in.close();

			out.flush();
			out.close();

		} catch (Exception e) {
			importFailed = true;
			_instance.UnitySendMessage("StreamingAssetsImportAndroidManager", "streamingAssetsImportFailed", "Could not copy file: " + fileToCopy);
		}
	}

	///////OBB Methods///////

	public void importAssetsFromOBB(final String folderToCopy, final String persistentDataPath, final int mainVersion, final int patchVersion){
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try{
					importFailed = false;
					// Unlike the APK path, the success or failure message is sent inside the
					// directory method itself.
					copyDirectoryOneLocationToAnotherLocation(folderToCopy, persistentDataPath, mainVersion, patchVersion);
				}catch(Exception e){
					_instance.UnitySendMessage("StreamingAssetsImportAndroidManager", "streamingAssetsImportFailed", "Could not import StreamingAssets");
				}
			}
		});
	}

	private void copyDirectoryOneLocationToAnotherLocation(String folderToCopy, String persistentDataPath, int mainVersion, int patchVersion) throws IOException {

		// The main and patch version numbers select which expansion files are opened; null means
		// none was found and is reported as a failure.
		ZipResourceFile obb = APKExpansionSupport.getAPKExpansionZipFile(getActivity(), mainVersion, patchVersion);
		if(obb != null){
			ZipResourceFile.ZipEntryRO[] filesToCopy = obb.getAllEntries();

			for(ZipResourceFile.ZipEntryRO file:filesToCopy){

				// A substring match, so any entry whose name contains folderToCopy anywhere is
				// copied, not only entries under a folder of that name.
				if(file.mFileName.contains(folderToCopy)){
					String [] folders = file.mFileName.split("/");

					String subFolders = "/";

					for(String folder:folders){

							// The first and last segments are skipped and each middle one is
							// created as a folder; e.g. "assets/Data/sub/file.bin" creates Data,
							// then Data/sub, leaving subFolders "/Data/sub/" so the file goes to
							// persistentDataPath/Data/sub/file.bin.
							if((folder.equals(folders[folders.length-1] ) == false) && (folder.equals(folders[0]) == false)){
							File newFolder = new File(persistentDataPath + subFolders + folder);
							subFolders += folder + "/";
							if (!newFolder.exists()) {
								if(!newFolder.mkdir())
								_instance.UnitySendMessage("StreamingAssetsImportAndroidManager", "streamingAssetsImportFailed", "Could not create the directory " + folder);
							}
						}
					}

					String pathToCopyFile = persistentDataPath + subFolders;
					// The last path segment becomes the file name inside the folder built above.
					copyFileFromOBB(file, folders[folders.length-1], pathToCopyFile, mainVersion, patchVersion);
				}
			}

			if(!importFailed)
			_instance.UnitySendMessage("StreamingAssetsImportAndroidManager", "streamingAssetsImportSuccessful", "");
		}else{
			_instance.UnitySendMessage("StreamingAssetsImportAndroidManager", "streamingAssetsImportFailed", "Could not find the obb");
		}
	}

	private void copyFileFromOBB(ZipResourceFile.ZipEntryRO fileToCopy, String fileName, String persistentDataPath, int mainVersion, int patchVersion){
		// Declared outside the try so the failure message can name the target; it is still null if
		// the failure comes before the path is built.
		String newFileName = null;
		try {
			// The expansion zip is opened again for each file, using the same versions as the
			// listing in the caller.
			ZipResourceFile obb = APKExpansionSupport.getAPKExpansionZipFile(getActivity(), mainVersion, patchVersion);
			InputStream in = obb.getInputStream(fileToCopy.mFileName);

			newFileName = persistentDataPath + fileName;
			OutputStream out = new FileOutputStream(newFileName);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

			in.close();

			out.flush();
			out.close();

		} catch (Exception e) {
			importFailed = true;
			_instance.UnitySendMessage("StreamingAssetsImportAndroidManager", "streamingAssetsImportFailed", "Could not copy file: " + newFileName);
		}
	}
}
