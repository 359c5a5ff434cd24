package valridor.akon;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Application named in the manifest: the shared playlist and current track, the prefs, the storage
 * permissions and the playback notification channel.
 */
public class MusicApplication extends Application {

    // Asset file names and display titles, matched by index; filled by MainActivity.mainList.
    public static ArrayList<String> fileNames = new ArrayList<String>();
    public static ArrayList<String> titles = new ArrayList<String>();

    // Current file name and current title.
    public static String currentFile;
    public static String currentTitle;

    public static final String REPEAT_ONE_SONG = "repeatOneSong";
    public static final String REPEAT_ALL_SONGS = "repeatAllSongs";

    // While false, MainActivity tries the interstitial ad.
    public static boolean AdsNumber = false;

    // Id of the playback notification.
    public static final int NOTIFICATION_ID = 1;

    /**
     * Shared by every pref helper below; MainActivityTest opens this same file by name, so
     * renaming it breaks the test and strands saved values.
     */
    private static final String PREFS_NAME = "MusicPrefs";
    // Text for a key never written: MainActivity reads it as "no earlier title".
    private static final String NO_TEXT = "yeni";
    /**
     * Request code handed back to the activity with the permission result.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // MusicAppPlay.playerNotification posts to this channel; without it nothing is shown on
        // Android 8 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id must match the channel the playback notification names; creating an existing
            // channel again only updates its name, so each start may repeat it.
            NotificationChannel channel = new NotificationChannel("media_playback_channel",
                    getString(R.string.My_App_Name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }


    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPref(String key, Context context) {
        // A key never written reads as false.
        return prefs(context).getBoolean(key, false);
    }

    public static void putPref(String key, boolean value, Context context) {
        // apply() writes to disk in the background; later reads in this process already see the
        // new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getPrefText(String key, Context context) {
        // A missing key gives NO_TEXT, never null.
        return prefs(context).getString(key, NO_TEXT);
    }

    public static void putPrefText(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putIntPref(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }


    // Asks for the storage permissions that the manifest declares when they are not granted.
    public static void verifyStoragePermissions(Activity activity) {
        for (String permission : PERMISSIONS_STORAGE) {
            // One request asks for both permissions; the return keeps it to one request even when
            // both are missing.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return;
            }
        }
    }
}
