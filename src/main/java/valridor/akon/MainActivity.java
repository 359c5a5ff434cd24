/*
 * Runs a single-screen player for a fixed list of bundled MP3 assets. mainList fills the shared
 * fileNames and titles lists in index-matched pairs. Each control picks an index, sets
 * MusicApplication.currentTitle and currentFile, and calls playNewFile; the controls are a list
 * tap, previous, next, play/pause and track completion. playNewFile hands the file to the one
 * static MediaPlayer in MusicAppPlay. Repeat mode lives in two preferences that the check boxes
 * keep mutually exclusive and the completion listener reads, and the last played file and title
 * are saved and restored on the next onCreate.
 */
package valridor.akon;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class MainActivity extends Activity implements AudioManager.OnAudioFocusChangeListener {

    ListView my_list;
    MusicPlayList play_list;
    ImageButton Button_Start;
    ImageButton Button_Next;
    ImageButton Button_Previous;
    CheckBox repeatOne;
    CheckBox repeatAll;

    /**
     * Carries the once-per-second progress updates; onDestroy removes everything still pending on
     * it.
     */
    private final static Handler handler = new Handler();
    /**
     * Static so the static updateMP3TimeBar can reach the views; each onCreate reassigns them to
     * the newest layout.
     */
    private static SeekBar seekBar;
    private static Chronometer elapsedTime;
    private static Chronometer totalTime;
    private AudioManager manager;


    /**
     * Tapping the entry that is currently playing stops it; any other tap switches to that entry.
     * fileNames and titles hold the asset file names and the display titles, matched by index.
     */
    AdapterView.OnItemClickListener listenerListView = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped file is compared case-insensitively, and the player must be actively
            // playing, so tapping a paused current entry takes the else branch and restarts it
            // from the beginning.
            if (MusicAppPlay.mp != null && MusicAppPlay.mp.isPlaying() && MusicApplication.currentFile != null && MusicApplication.currentFile.equalsIgnoreCase(MusicApplication.fileNames.get(position))) {
                stopMediaPlayer();
            } else {
                // Must run before currentFile changes, because stopPlayer saves the playback
                // position under the currentFile key.
                MusicAppPlay.stopPlayer(getApplicationContext());
                MusicApplication.currentTitle = parent.getItemAtPosition(position).toString();
                MusicApplication.currentFile = MusicApplication.fileNames.get(position);
                playNewFile();
            }
            // Counts list taps toward an interstitial ad; only this listener calls checkAdsCount.
            checkAdsCount();
        }
    };


    /**
     * On completion, repeat-one replays currentFile, repeat-all moves to the next title and wraps
     * to index 0, and with neither set a random entry plays.
     */
    MediaPlayer.OnCompletionListener listenerMP3Complete =
            new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Releasing the finished player sets it to null, so playNewFile below builds a
                    // fresh MediaPlayer through the null branch of startPlayer.
                    stopMediaPlayer();
                    if (MusicApplication.getPref(MusicApplication.REPEAT_ONE_SONG, getApplicationContext())) {
                        playNewFile();
                    } else if (MusicApplication.getPref(MusicApplication.REPEAT_ALL_SONGS, getApplicationContext())) {
                        // If the current title is not found, goNext stays 0 and the first
                        // entry plays.
                        int goNext = 0;
                        // Same lookup as listenerNext, but the wrap to index 0 is skipped when
                        // titles is empty.
                        for (int f = 0; f < MusicApplication.titles.size(); f++) {
                            if (MusicApplication.titles.get(f).equalsIgnoreCase(MusicApplication.currentTitle)) {
                                goNext = f + 1;
                                break;
                            }
                        }
                        if (goNext < MusicApplication.titles.size()) {
                            MusicApplication.currentTitle = MusicApplication.titles.get(goNext);
                            MusicApplication.currentFile = MusicApplication.fileNames.get(goNext);
                            playNewFile();
                        }else{
                            if (MusicApplication.titles.size() > 0) {
                                MusicApplication.currentTitle = MusicApplication.titles.get(0);
                                MusicApplication.currentFile = MusicApplication.fileNames.get(0);
                                playNewFile();
                            }
                        }
                    }else{
                        // The index is drawn over fileNames but also used on titles, so both
                        // lists must stay the same length.
                        int random = new Random().nextInt(MusicApplication.fileNames.size());

                        MusicApplication.currentTitle = MusicApplication.titles.get(random);
                        MusicApplication.currentFile = MusicApplication.fileNames.get(random);
                        playNewFile();
                    }
                }
            };


    /**
     * Steps back one title by searching titles for currentTitle. The first entry wraps to the
     * last: with 33 entries, index 0 gives goPrevious -1, so index 32 plays. A currentTitle not in
     * the list leaves goPrevious 0, so the first entry plays.
     */
    View.OnClickListener listenerPrevious = new View.OnClickListener() {
        public void onClick(View v) {
            int goPrevious = 0;
            for (int f = 0; f < MusicApplication.titles.size(); f++) {
                if (MusicApplication.titles.get(f).equalsIgnoreCase(MusicApplication.currentTitle)) {
                    goPrevious = f - 1;
                    break;
                }
            }
            if (goPrevious >= 0 && MusicApplication.titles.size() > goPrevious) {
                MusicApplication.currentTitle = MusicApplication.titles.get(goPrevious);
                MusicApplication.currentFile = MusicApplication.fileNames.get(goPrevious);
                playNewFile();
            } else {
                int x = MusicApplication.titles.size() - 1;
                MusicApplication.currentTitle = MusicApplication.titles.get(x);
                MusicApplication.currentFile = MusicApplication.fileNames.get(x);
                playNewFile();
            }
        }
    };


    /**
     * Steps forward one title, wrapping from the last entry to the first: with 33 entries, index
     * 32 gives goNext 33, which is not below the size, so index 0 plays. A currentTitle not in the
     * list leaves goNext 0 and the first entry plays.
     */
    View.OnClickListener listenerNext = new View.OnClickListener() {
        public void onClick(View v) {

            int goNext = 0;

            for (int f = 0; f < MusicApplication.titles.size(); f++) {
                if (MusicApplication.titles.get(f).equalsIgnoreCase(MusicApplication.currentTitle)) {
                    goNext = f + 1;
                    break;
                }
            }

            if (goNext < MusicApplication.titles.size()) {
                MusicApplication.currentTitle = MusicApplication.titles.get(goNext);
                MusicApplication.currentFile = MusicApplication.fileNames.get(goNext);
                playNewFile();
            } else {
                MusicApplication.currentTitle = MusicApplication.titles.get(0);
                MusicApplication.currentFile = MusicApplication.fileNames.get(0);
                playNewFile();
            }
        }
    };


    /**
     * A null player means nothing is loaded, so play starts currentFile from scratch. Resuming
     * re-registers the completion listener so auto-advance keeps working.
     */
    View.OnClickListener listenerStartPause = new View.OnClickListener() {
        public void onClick(View v) {
            if (MusicAppPlay.mp != null) {
                if (MusicAppPlay.mp.isPlaying()) {
                    MusicAppPlay.mp.pause();
                    Button_Start.setImageResource(R.drawable.icon_play);
                    close_notification();
                } else {
                    MusicAppPlay.mp.start();
                    Button_Start.setImageResource(R.drawable.icon_pause);
                    MusicAppPlay.playerNotification(getApplicationContext());
                    MusicAppPlay.mp.setOnCompletionListener(listenerMP3Complete);
                }
                // After resuming this restarts the once-per-second progress loop; after pausing it
                // refreshes the total time, and the loop ends by itself because nothing is
                // playing.
                updateMP3TimeBar();
                setHighlight();
            } else {
                playNewFile();
            }
        }
    };


    /**
     * Seeks to the bar's current progress on every touch event, but only while playing. Returning
     * false leaves the event to the SeekBar itself, so the thumb still moves.
     */
    View.OnTouchListener listenerTouchSeekBarProgress = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            if (MusicAppPlay.mp != null && MusicAppPlay.mp.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                MusicAppPlay.mp.seekTo(sb.getProgress());
            }
            return false;
        }
    };

    /**
     * Repeat-one and repeat-all exclude each other: checking this box unchecks repeatAll if it was
     * checked, and repeatAll's listener then stores REPEAT_ALL_SONGS as false and paints it black.
     * The preference written here is what the completion listener reads.
     */
    CompoundButton.OnCheckedChangeListener listenerCheckBoxReplay = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonview, boolean isChecked) {

            if (isChecked) {
                repeatAll.setChecked(false);
                MusicApplication.putPref(MusicApplication.REPEAT_ONE_SONG, true, getApplicationContext());
                repeatOne.setBackgroundResource(R.color.colorB);
            } else {
                MusicApplication.putPref(MusicApplication.REPEAT_ONE_SONG, false, getApplicationContext());
                repeatOne.setBackgroundResource(R.color.black);
            }
        }
    };

    /**
     * Mirrors listenerCheckBoxReplay: checking this box unchecks repeatOne, whose listener then
     * stores REPEAT_ONE_SONG as false if it had been checked.
     */
    CompoundButton.OnCheckedChangeListener listenerCheckBoxAutoplayNext = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonview, boolean isChecked) {

            if (isChecked) {
                repeatOne.setChecked(false);
                MusicApplication.putPref(MusicApplication.REPEAT_ALL_SONGS, true, getApplicationContext());
                repeatAll.setBackgroundResource(R.color.colorB);
            } else {
                MusicApplication.putPref(MusicApplication.REPEAT_ALL_SONGS, false, getApplicationContext());
                repeatAll.setBackgroundResource(R.color.black);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Fills both lists and restores currentFile and currentTitle before any view or listener
        // uses them; the adapter below is built on titles.
        mainList();

        Button_Start = findViewById(R.id.imageButtonStartPause);
        Button_Next = findViewById(R.id.imageButtonNext);
        Button_Previous = findViewById(R.id.imageButtonPrevious);
        seekBar = findViewById(R.id.seekBar1_music);
        elapsedTime = findViewById(R.id.chronometer1_start);
        totalTime = findViewById(R.id.chronometer2_finish);
        seekBar.setOnTouchListener(listenerTouchSeekBarProgress);
        repeatOne = findViewById(R.id.checkBoxReplay);
        // Listeners are attached before the saved preferences are applied below, so restoring a
        // box also runs its listener and sets its background colour.
        repeatOne.setOnCheckedChangeListener(listenerCheckBoxReplay);
        repeatAll = findViewById(R.id.checkBoxAutoplayNext);
        repeatAll.setOnCheckedChangeListener(listenerCheckBoxAutoplayNext);


        // When both preferences are stored as true, repeat-all wins. repeatOne is checked and then
        // unchecked, which writes REPEAT_ONE_SONG false. Checking repeatAll then runs its
        // listener, which unchecks repeatOne again.
        try {
            if (MusicApplication.getPref(MusicApplication.REPEAT_ONE_SONG, getApplicationContext())) {
                repeatOne.setChecked(true);
            }

            if (MusicApplication.getPref(MusicApplication.REPEAT_ALL_SONGS, getApplicationContext())) {
                repeatOne.setChecked(false);
                MusicApplication.putPref(MusicApplication.REPEAT_ONE_SONG, false, getApplicationContext());
                repeatAll.setChecked(true);
                MusicApplication.putPref(MusicApplication.REPEAT_ALL_SONGS, true, getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Button_Start.setOnClickListener(listenerStartPause);
        Button_Previous.setOnClickListener(listenerPrevious);
        Button_Next.setOnClickListener(listenerNext);

        my_list = findViewById(R.id.listViewMain);
        // The adapter shows the titles; list positions map to fileNames through the same
        // index.
        play_list = new MusicPlayList(this, MusicApplication.titles);
        my_list.setAdapter(play_list);
        my_list.setOnItemClickListener(listenerListView);

        // Keeps REPEAT_ONE_SONG false whenever REPEAT_ALL_SONGS is set, so the completion
        // listener, which tests repeat-one first, follows repeat-all.
        if (MusicApplication.getPref(MusicApplication.REPEAT_ALL_SONGS, getApplicationContext())) {
            MusicApplication.putPref(MusicApplication.REPEAT_ONE_SONG, false, getApplicationContext());
            MusicApplication.putPref(MusicApplication.REPEAT_ALL_SONGS, true, getApplicationContext());
        }

        initAdvertConfig();
        initAudioManager();


        // Reads the title that playNewFile saved under the package-name key.
        final String lastTitle = MusicApplication.getPrefText(getPackageName(), getApplicationContext());

        // Skipped when nothing is saved or the saved value equals the literal tested here.
        if (lastTitle != null && !lastTitle.equalsIgnoreCase("yeni")) {
            // Scrolls one row past the saved title: a title at index 4 scrolls to 5, and a title
            // no longer in titles gives indexOf -1, so position 0. Posting runs the scroll later
            // from the list's message queue, after onCreate has returned.
            final int scrollPosition = MusicApplication.titles.indexOf(lastTitle) + 1;
            my_list.post(new Runnable() {
                @Override
                public void run() {
                    my_list.smoothScrollToPosition(scrollPosition);
                }
            });

            Toast.makeText(getApplicationContext(), getString(R.string.last_listened) + " " + lastTitle, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the bar and labels from the static player, which can outlive this activity,
        // and restarts the progress loop if it is playing.
        updateMP3TimeBar();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The player is static and may have changed state while the activity was hidden, so the
        // button icon follows its actual state.
        if (MusicAppPlay.mp != null && MusicAppPlay.mp.isPlaying()) {
            Button_Start.setImageResource(R.drawable.icon_pause);
        } else {
            Button_Start.setImageResource(R.drawable.icon_play);
            close_notification();
        }
        setTitle(MusicApplication.currentTitle);
    }


    /**
     * Starts currentFile through MusicAppPlay and brings the UI in line with the outcome. On
     * success the notification is shown and this activity's completion listener is attached to the
     * player. The title and file are saved even when the start fails, so the next launch and
     * getPosition use them.
     */
    private void playNewFile() {
        boolean started = MusicAppPlay.startPlayer(getApplicationContext(), MusicApplication.currentFile);

        if (started) {
            Button_Start.setImageResource(R.drawable.icon_pause);
            MusicAppPlay.playerNotification(getApplicationContext());
            MusicAppPlay.mp.setOnCompletionListener(listenerMP3Complete);
            updateMP3TimeBar();

        } else {
            Button_Start.setImageResource(R.drawable.icon_play);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.fileNotFound), Toast.LENGTH_LONG).show();
        }

        setTitle(MusicApplication.currentTitle);


        // The title goes under the package-name key that onCreate reads for the scroll and toast;
        // the file name goes under the key that getPosition reads.
        MusicApplication.putPrefText(getPackageName(), MusicApplication.currentTitle, getApplicationContext());
        MusicApplication.putPrefText("lastListenedMediaName", MusicApplication.currentFile, getApplicationContext());
        // Must follow the saves above, because setHighlight finds its row through getPosition.
        setHighlight();
    }


    /**
     * Selects and focuses the row of the last saved file, taking focus even in touch mode so the
     * selector drawable shows on the list.
     */
    private void setHighlight() {
        my_list.requestFocusFromTouch();
        my_list.setSelection(getPosition());
        my_list.setSelector(R.drawable.selectore);
        my_list.requestFocus();
    }

    /**
     * stopPlayer sets the player to null, so updateMP3TimeBar takes its null branch and resets the
     * bar and both labels to 00:00.
     */
    private void stopMediaPlayer() {
        MusicAppPlay.stopPlayer(getApplicationContext());
        Button_Start.setImageResource(R.drawable.icon_play);
        close_notification();
        updateMP3TimeBar();
    }


    /**
     * Cancels the notification posted by MusicAppPlay.playerNotification; both use
     * MusicApplication.NOTIFICATION_ID.
     */
    private void close_notification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(MusicApplication.NOTIFICATION_ID);
    }


    /**
     * Sets the bar's maximum to the track duration in milliseconds, so progress and seekTo share
     * that unit, then starts the progress loop.
     */
    public static void updateMP3TimeBar() {
        if (MusicAppPlay.mp != null) {
            int myDuration = MusicAppPlay.mp.getDuration();
            seekBar.setMax(myDuration);
            totalTime.setText(MusicAppPlay.getTimeString(myDuration));
            startPlayerProgressUpdater();
        } else {
            seekBar.setProgress(0);
            totalTime.setText(MusicAppPlay.getTimeString(0));
            elapsedTime.setText(MusicAppPlay.getTimeString(0));
        }

    }


    /**
     * Moves the bar and elapsed label to the current position and posts itself again after 1000
     * ms, so it polls once a second while the player plays. Once playback pauses, stops or the
     * player is released, the next run finds nothing playing and posts no further update.
     */
    private static void startPlayerProgressUpdater() {
        if (MusicAppPlay.mp != null && MusicAppPlay.mp.isPlaying()) {
            int myCurrentPositionMillis = MusicAppPlay.mp.getCurrentPosition();
            seekBar.setProgress(myCurrentPositionMillis);
            elapsedTime.setText(MusicAppPlay.getTimeString(myCurrentPositionMillis));

            if (MusicAppPlay.mp.isPlaying()) {
                Runnable progressUpdate = new Runnable() {
                    public void run() {
                        startPlayerProgressUpdater();
                    }
                };
                handler.postDelayed(progressUpdate, 1000);

            } else {
                MusicAppPlay.mp.pause();
                seekBar.setProgress(0);
                elapsedTime.setText(MusicAppPlay.getTimeString(0));
                totalTime.setText(MusicAppPlay.getTimeString(0));
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Initializes the Google Mobile Ads SDK with the app id string, loads the banner and requests
     * the first interstitial.
     */
    private void initAdvertConfig() {
        MobileAds.initialize(this, getString(R.string.My_App_Number));
        AdView adViewBanner = findViewById(R.id.my_Ads_id);
        adViewBanner.loadAd(new AdRequest.Builder().build());
        loadInterstitialAd();
    }

    /**
     * List taps since the last interstitial was shown.
     */
    private int counter = 0;

    /**
     * Every third list tap tries to show an interstitial. If none is loaded yet the counter keeps
     * rising, so each later tap tries again until one shows and resets it. Nothing is counted
     * while MusicApplication.AdsNumber is true.
     */
    private void checkAdsCount() {
        if (!MusicApplication.AdsNumber) {
            if (++counter >= 3) {
                displayAdmobInterstitial();
            }
        }
    }

    private InterstitialAd admobInterstitialAd;

    private void loadInterstitialAd() {
        try {
            admobInterstitialAd = new InterstitialAd(this);
            admobInterstitialAd.setAdUnitId(getString(R.string.My_Ads_FullPage));
            admobInterstitialAd.loadAd(new AdRequest.Builder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A shown interstitial is replaced by a newly requested one for the next display.
     */
    public void displayAdmobInterstitial() {
        if (admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
            counter = 0;
            loadInterstitialAd();
        }
    }

    /**
     * Requests lasting focus for the music stream with this activity as the listener; onDestroy
     * gives it up.
     */
    private void initAudioManager() {
        manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        manager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.abandonAudioFocus(this);
        // The next onStart restarts the progress updates.
        handler.removeCallbacksAndMessages(null);
    }


    //main list
    private void mainList() {
        // The lists live on MusicApplication and survive activity re-creation, so without clearing
        // each onCreate would append a second copy. Each file name and its title are added
        // together, so one list position indexes both lists.
        MusicApplication.fileNames.clear();
        MusicApplication.titles.clear();

        MusicApplication.fileNames.add("a1.mp3");
        MusicApplication.titles.add(getString(R.string.a1));

        MusicApplication.fileNames.add("a2.mp3");
        MusicApplication.titles.add(getString(R.string.a2));

        MusicApplication.fileNames.add("a3.mp3");
        MusicApplication.titles.add(getString(R.string.a3));

        MusicApplication.fileNames.add("a4.mp3");
        MusicApplication.titles.add(getString(R.string.a4));

        MusicApplication.fileNames.add("a5.mp3");
        MusicApplication.titles.add(getString(R.string.a5));

        MusicApplication.fileNames.add("a6.mp3");
        MusicApplication.titles.add(getString(R.string.a6));

        MusicApplication.fileNames.add("a7.mp3");
        MusicApplication.titles.add(getString(R.string.a7));

        MusicApplication.fileNames.add("a8.mp3");
        MusicApplication.titles.add(getString(R.string.a8));

        MusicApplication.fileNames.add("a9.mp3");
        MusicApplication.titles.add(getString(R.string.a9));

        MusicApplication.fileNames.add("a10.mp3");
        MusicApplication.titles.add(getString(R.string.a10));

        MusicApplication.fileNames.add("a11.mp3");
        MusicApplication.titles.add(getString(R.string.a11));

        MusicApplication.fileNames.add("a12.mp3");
        MusicApplication.titles.add(getString(R.string.a12));

        MusicApplication.fileNames.add("a13.mp3");
        MusicApplication.titles.add(getString(R.string.a13));

        MusicApplication.fileNames.add("a14.mp3");
        MusicApplication.titles.add(getString(R.string.a14));

        MusicApplication.fileNames.add("a15.mp3");
        MusicApplication.titles.add(getString(R.string.a15));

        MusicApplication.fileNames.add("a16.mp3");
        MusicApplication.titles.add(getString(R.string.a16));

        MusicApplication.fileNames.add("a17.mp3");
        MusicApplication.titles.add(getString(R.string.a17));

        MusicApplication.fileNames.add("a18.mp3");
        MusicApplication.titles.add(getString(R.string.a18));

        MusicApplication.fileNames.add("a19.mp3");
        MusicApplication.titles.add(getString(R.string.a19));

        MusicApplication.fileNames.add("a20.mp3");
        MusicApplication.titles.add(getString(R.string.a20));

        MusicApplication.fileNames.add("a21.mp3");
        MusicApplication.titles.add(getString(R.string.a21));

        MusicApplication.fileNames.add("a22.mp3");
        MusicApplication.titles.add(getString(R.string.a22));

        MusicApplication.fileNames.add("a23.mp3");
        MusicApplication.titles.add(getString(R.string.a23));

        MusicApplication.fileNames.add("a24.mp3");
        MusicApplication.titles.add(getString(R.string.a24));

        MusicApplication.fileNames.add("a25.mp3");
        MusicApplication.titles.add(getString(R.string.a25));

        MusicApplication.fileNames.add("a26.mp3");
        MusicApplication.titles.add(getString(R.string.a26));

        MusicApplication.fileNames.add("a27.mp3");
        MusicApplication.titles.add(getString(R.string.a27));

        MusicApplication.fileNames.add("a28.mp3");
        MusicApplication.titles.add(getString(R.string.a28));

        MusicApplication.fileNames.add("a29.mp3");
        MusicApplication.titles.add(getString(R.string.a29));

        MusicApplication.fileNames.add("a30.mp3");
        MusicApplication.titles.add(getString(R.string.a30));

        MusicApplication.fileNames.add("a31.mp3");
        MusicApplication.titles.add(getString(R.string.a31));

        MusicApplication.fileNames.add("a32.mp3");
        MusicApplication.titles.add(getString(R.string.a32));

        MusicApplication.fileNames.add("a33.mp3");
        MusicApplication.titles.add(getString(R.string.a33));

        // Needs both lists filled, because it indexes them with the saved position.
        restoreLastTrack();


        MusicApplication.verifyStoragePermissions(this);
    }


    /**
     * Releases any player left by an earlier instance, then restores currentFile and the title from
     * the last saved file name.
     */
    private void restoreLastTrack() {
        MusicAppPlay.stopPlayer(getApplicationContext());
        int index = getPosition();
        MusicApplication.currentTitle = MusicApplication.titles.get(index);
        MusicApplication.currentFile = MusicApplication.fileNames.get(index);
    }


    /**
     * Falls back to 0 when the saved file name is absent or no longer in fileNames.
     */
    private int getPosition() {
        // Reads the key written by playNewFile; indexOf returns -1 for a null or unknown name.
        String lastFileName = MusicApplication.getPrefText("lastListenedMediaName", getApplicationContext());
        int index = MusicApplication.fileNames.indexOf(lastFileName);
        if (index < 0) index = 0;
        return index;
    }
}
