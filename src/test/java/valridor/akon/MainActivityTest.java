/*
 * Robolectric tests that start MainActivity through the manifest's launch intent and drive it with
 * row taps, button and checkbox clicks, touch events and looper time. They then check the static
 * state in MusicApplication and MusicAppPlay, the "MusicPrefs" file, the posted notification,
 * toasts and dialogs. The helpers below wrap view lookups and these checks. setUp makes every
 * media source report the same fixed length. tearDown drops the static player so each test starts
 * with none. A test may launch twice, and the second launch sees what the first one saved to
 * prefs.
 */
package valridor.akon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Each job of the player, run from MainActivity as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Robolectric has no decoder: every track is taken to last 65 s.
    private static final int DURATION = 65000;

    /**
     * This is the same Application instance the tests pass to the MusicApplication pref helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The provider answers for every data source, so any file name gets a 65000 ms duration
        // and a preparation delay of zero.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    @After
    public void tearDown() {
        // MusicAppPlay.mp is static and outlives the test. launchShowsTheTitlesAndFirstEntry
        // expects it to be null after a fresh launch.
        MusicAppPlay.mp = null;
    }

    // Starts the launcher activity that the manifest names, as Android does.
    private void launch() {
        // The intent is resolved from the manifest, and the assertion below checks that the
        // launcher component is MainActivity; setup() then runs create, start, resume and makes
        // the activity visible.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    private ListView list() {
        return activity.findViewById(R.id.listViewMain);
    }

    private void tapRow(int position) {
        // No row view is passed, and the row id is the position itself.
        list().performItemClick(null, position, position);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int icon() {
        ImageButton button = activity.findViewById(R.id.imageButtonStartPause);
        // getCreatedFromResId gives the drawable resource the button's image came from, so callers
        // compare it with R.drawable ids.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private Notification notification() {
        // This is null when no notification with that id is posted, for example after playback
        // stops or pauses.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MusicApplication.NOTIFICATION_ID);
    }

    private SharedPreferences prefs() {
        // These are the same name and mode MusicApplication uses, read directly so raw keys such
        // as file names can be checked.
        return app.getSharedPreferences("MusicPrefs", Context.MODE_PRIVATE);
    }

    private String lastToast() {
        // This is null if no toast has been shown during the current test.
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertPlaying(String title, String file) {
        // It throws if no player exists, so this assertion also requires a loaded track.
        assertTrue(MusicAppPlay.mp.isPlaying());
        assertEquals(file, MusicApplication.currentFile);
        assertEquals(title, activity.getTitle().toString());
    }

    private static void advance(long millis) {
        // The main looper's clock moves forward by millis and every task due by then runs,
        // including playback completion and progress updates.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private int background(int id) {
        // It throws unless the view's background is a ColorDrawable.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void launchShowsTheTitlesAndFirstEntry() {
        launch();
        // There are 33 titles, so the last row is index 32.
        assertEquals(33, list().getAdapter().getCount());
        assertEquals("Track 33", list().getItemAtPosition(32).toString());
        assertEquals("Track 1", activity.getTitle().toString());
        assertEquals("a1.mp3", MusicApplication.currentFile);
        // On a first launch no title is stored yet, so no "Last listened" toast is shown.
        assertNull(lastToast());
        // Audio focus is requested at launch even though, as checked below, no player exists yet.
        assertNotNull(shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.my_Ads_id)).getText().toString());
        assertNull(MusicAppPlay.mp);
        assertEquals(R.drawable.icon_play, icon());
    }

    @Test
    public void restartRestoresTheLastTitleRowAndRepeatBox() {
        launch();
        tapRow(5);
        click(R.id.checkBoxAutoplayNext);
        // The full teardown lets the second launch read the title and repeat box that this first
        // launch saved.
        controller.pause().stop().destroy();

        launch();
        assertEquals("Track 6", activity.getTitle().toString());
        assertEquals("a6.mp3", MusicApplication.currentFile);
        assertEquals("Last listened: Track 6", lastToast());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxAutoplayNext)).isChecked());
        click(R.id.imageButtonStartPause);
        // Pressing start after a restart selects the restored row: index 5, which is Track 6.
        assertEquals(5, list().getSelectedItemPosition());
    }

    @Test
    public void repeatAllWinsWhenBothWereStored() {
        // Both modes are stored as on; the launch must keep repeat-all and write repeat-one back
        // to false.
        MusicApplication.putPref(MusicApplication.REPEAT_ONE_SONG, true, app);
        MusicApplication.putPref(MusicApplication.REPEAT_ALL_SONGS, true, app);
        launch();
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBoxReplay)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxAutoplayNext)).isChecked());
        assertFalse(MusicApplication.getPref(MusicApplication.REPEAT_ONE_SONG, app));
    }

    @Test
    public void tapPlaysTheTitleAndTappingItAgainStops() {
        launch();
        tapRow(2);
        assertPlaying("Track 3", "a3.mp3");
        assertEquals(R.drawable.icon_pause, icon());
        // The title is stored under the package name key and the file under
        // "lastListenedMediaName".
        assertEquals("Track 3", prefs().getString(app.getPackageName(), null));
        assertEquals("a3.mp3", prefs().getString("lastListenedMediaName", null));
        assertEquals(2, list().getSelectedItemPosition());
        assertNotNull(notification());

        advance(3000);
        // Three seconds in, this position is what stopping must save under the file name key, as
        // checked at the end.
        int position = MusicAppPlay.mp.getCurrentPosition();
        // A call that the player's state does not allow fails the test, as it errs on a device.
        shadowOf(MusicAppPlay.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Tapping the playing row again releases the player, restores the play icon and cancels
        // the notification.
        tapRow(2);
        assertNull(MusicAppPlay.mp);
        assertEquals(R.drawable.icon_play, icon());
        assertNull(notification());
        assertEquals(position, prefs().getInt("a3.mp3", -1));
    }

    @Test
    public void startPauseButtonPausesResumesAndStartsTheSelectedTrack() {
        launch();
        // With no player loaded, the first press starts the current track, Track 1.
        click(R.id.imageButtonStartPause);
        assertPlaying("Track 1", "a1.mp3");

        click(R.id.imageButtonStartPause);
        assertFalse(MusicAppPlay.mp.isPlaying());
        assertEquals(R.drawable.icon_play, icon());
        assertNull(notification());

        click(R.id.imageButtonStartPause);
        assertPlaying("Track 1", "a1.mp3");
        assertEquals(R.drawable.icon_pause, icon());
        assertNotNull(notification());
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        launch();
        // Wrapping: next goes from index 0 to 1; previous twice goes 1 to 0 to 32; next from 32
        // returns to 0.
        click(R.id.imageButtonNext);
        assertPlaying("Track 2", "a2.mp3");
        click(R.id.imageButtonPrevious);
        click(R.id.imageButtonPrevious);
        assertPlaying("Track 33", "a33.mp3");
        click(R.id.imageButtonNext);
        assertPlaying("Track 1", "a1.mp3");
    }

    @Test
    public void endOfTrackFollowsTheRepeatMode() {
        launch();
        // With repeat-one checked, the end of Track 3 replays Track 3.
        click(R.id.checkBoxReplay);
        tapRow(2);
        advance(DURATION + 1000);
        assertPlaying("Track 3", "a3.mp3");

        // Checking repeat-all also unchecks repeat-one; from the last row, 32, the end of the
        // track moves to row 0.
        click(R.id.checkBoxAutoplayNext);
        tapRow(32);
        advance(DURATION + 1000);
        assertPlaying("Track 1", "a1.mp3");

        // This click unchecks repeat-all, leaving no box checked. The test only requires that some
        // track plays with the title that matches its file index.
        click(R.id.checkBoxAutoplayNext);
        advance(DURATION + 1000);
        assertTrue(MusicAppPlay.mp.isPlaying());
        int index = MusicApplication.fileNames.indexOf(MusicApplication.currentFile);
        assertEquals(MusicApplication.titles.get(index), activity.getTitle().toString());
    }

    @Test
    public void repeatBoxesExcludeEachOtherAndAreSaved() {
        launch();
        // colorB marks a checked repeat box and black an unchecked one.
        int on = app.getColor(R.color.colorB);
        int off = app.getColor(R.color.black);
        click(R.id.checkBoxReplay);
        assertTrue(MusicApplication.getPref(MusicApplication.REPEAT_ONE_SONG, app));
        assertEquals(on, background(R.id.checkBoxReplay));

        click(R.id.checkBoxAutoplayNext);
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBoxReplay)).isChecked());
        assertFalse(MusicApplication.getPref(MusicApplication.REPEAT_ONE_SONG, app));
        assertTrue(MusicApplication.getPref(MusicApplication.REPEAT_ALL_SONGS, app));
        assertEquals(off, background(R.id.checkBoxReplay));
        assertEquals(on, background(R.id.checkBoxAutoplayNext));
    }

    @Test
    public void touchingTheSeekBarSeeksWhilePlaying() {
        launch();
        tapRow(0);
        SeekBar seekBar = activity.findViewById(R.id.seekBar1_music);
        assertEquals(DURATION, seekBar.getMax());
        float middle = seekBar.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down/up pair at half the bar's width should put progress near 32500 ms, well over
        // DURATION / 3 (21666 ms), and the player must seek to the same value.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 5, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(seekBar.getProgress() > DURATION / 3);
        assertEquals(seekBar.getProgress(), MusicAppPlay.mp.getCurrentPosition());
    }

    @Test
    public void progressShowsElapsedAndTotalTimeEachSecond() {
        launch();
        tapRow(0);
        TextView elapsed = activity.findViewById(R.id.chronometer1_start);
        // 65000 ms is 65 s, shown as 01:05.
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.chronometer2_finish)).getText().toString());
        advance(3500);
        // 3500 ms shows 00:03 because partial seconds are dropped.
        assertEquals("00:03", elapsed.getText().toString());
        advance(1000);
        assertEquals("00:04", elapsed.getText().toString());
        // 3723000 ms is 62 min 3 s; hours are not shown, so the minutes come out as 62 mod 60,
        // which is 2.
        assertEquals("02:03", MusicAppPlay.getTimeString(3723000));
    }

    @Test
    public void notificationReturnsToTheActivityOnItsChannel() {
        launch();
        tapRow(2);
        Notification notification = notification();
        assertEquals("Track 3", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Music Player", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("media_playback_channel", notification.getChannelId());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("media_playback_channel"));
        // getSavedIntent returns the intent wrapped by the notification's PendingIntent, which
        // must reopen MainActivity.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void interstitialShowsFromTheThirdTapAndTheCountRestarts() {
        launch();
        // Taps one and two show no ad. The third shows one. Taps four and five leave the first
        // dialog as the latest. The sixth shows a new one, so the count restarts after each ad.
        tapRow(0);
        tapRow(1);
        assertNull(ShadowDialog.getLatestDialog());
        tapRow(2);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();
        tapRow(3);
        tapRow(4);
        assertEquals(first, ShadowDialog.getLatestDialog());
        tapRow(5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void missingTrackFileShowsFileNotFound() {
        launch();
        // This points the current track at an asset that does not exist, so pressing start must
        // only show a toast and keep the play icon.
        MusicApplication.currentFile = "missing.mp3";
        click(R.id.imageButtonStartPause);
        assertEquals("File not found", lastToast());
        assertEquals(R.drawable.icon_play, icon());
        assertFalse(MusicAppPlay.startPlayer(app, "missing.mp3"));

        // With a track loaded, the player that was reset for the missing file is left idle.
        tapRow(0);
        // Row 1's file is replaced so that Next, from row 0, targets the missing asset.
        MusicApplication.fileNames.set(1, "missing.mp3");
        click(R.id.imageButtonNext);
        assertEquals("File not found", lastToast());
        assertEquals(R.drawable.icon_play, icon());
    }
}
