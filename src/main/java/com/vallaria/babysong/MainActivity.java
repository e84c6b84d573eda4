/*
 * Runs an Android screen that lists channels of audio items, plays one item through a shared
 * MediaPlayer, and adds favorites, a sleep timer, banner ads and store prompts. A page state field
 * decides what the list shows and what the back button does: channel grid (1), audio list (2),
 * player (3) or favorites (4). Channel and audio lists come from ApiClient observables and go into
 * two adapters that take turns on one RecyclerView. Playback runs through playAudio, which records
 * the current and previous audio, then playCurrentAudio, which prepares the player asynchronously.
 * onPrepared starts the audio, and onCompletion picks what follows from the controller's play
 * mode. The player, current audio, playlist, index and sleep timer are static, so every instance
 * of the activity shares them.
 */
package com.vallaria.babysong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.vallaria.babysong.data.network.api.client.ApiClient;
import com.vallaria.babysong.entity.Audio;
import com.vallaria.babysong.entity.BaseListInfo;
import com.vallaria.babysong.entity.Channel;
import com.vallaria.babysong.util.ImageLoader;
import com.vallaria.babysong.util.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        VideoControllerView.VideoController {

    /**
     * Tag used for every Log call in this class.
     */
    private static String logTag = "MainActivity";
    /**
     * One player shared by every instance. initPlayers or playCurrentAudio creates it when it is
     * null. Only the exit dialog's yes button releases it and sets it back to null.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Created once per instance in initPlayers. It reads playback state back through the
     * VideoController methods that this class implements.
     */
    private VideoControllerView videoController;

    /**
     * Set by playAudio. playCurrentAudio compares it by reference with previousAudio to decide
     * whether a new source must be loaded.
     */
    public static Audio currentAudio;
    public static Audio previousAudio;
    /**
     * onCompletion reads this list to choose the next item. The next and previous buttons step
     * through audios instead.
     */
    public static List<Audio> playlist = new ArrayList<Audio>();
    /**
     * Position of the playing item, -1 before anything is chosen. The next, previous, random and
     * completion handlers move it.
     */
    public static int currentIndex = -1;
    /**
     * Replaced each time a sleep option is picked. sleepTimerActive is set true when a timer
     * starts and false on cancel or finish.
     */
    public static CountDownTimer sleepTimer;
    public static boolean sleepTimerActive = false;

    @BindView(R.id.btn_random)
    TextView mBtn_random;
    @BindView(R.id.main_progressBar)
    ProgressBar mMainProgressBar;
    @BindView(R.id.playingIcon)
    ImageView mPlayingIcon;
    @BindView(R.id.pause_button)
    ImageButton mPauseButton;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar_title)
    TextView mToolbar_title;
    @BindView(R.id.iv_timer)
    ImageView iv_timer;
    @BindView(R.id.tv_timer)
    TextView tv_timer;
    @BindView(R.id.playerView)
    ViewGroup mPlayerView;
    @BindView(R.id.videoSurfaceContainer)
    LinearLayout videoSurfaceContainer;
    @BindView(R.id.videoControllerContainer)
    LinearLayout videoControllerContainer;
    @BindView(R.id.tv_player_audio_title)
    TextView tv_player_audio_title;
    @BindView(R.id.playing_container)
    LinearLayout playing_container;
    @BindView(R.id.tv_audio_title)
    TextView tv_audio_title;
    @BindView(R.id.tv_channel_title)
    TextView tv_channel_title;
    @BindView(R.id.iv_audiobg)
    ImageView iv_audiobg;


    /**
     * The player callbacks notify this adapter. The favorites page builds its own adapter and does
     * not use this one.
     */
    AudioListAdapter audioAdapter;
    ChannelListAdapter channelAdapter;
    /**
     * Replaced by the list that loadChannels receives. getChannelTitle and the random button read
     * it.
     */
    List<Channel> channels = new ArrayList<Channel>();
    /**
     * Replaced by the list that loadAudios receives. The next, previous and random handlers index
     * into it with currentIndex.
     */
    List<Audio> audios = new ArrayList<Audio>();
    private int currentChannelId;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    View mEmptyLayout;

    /**
     * Returns the title of the last channel whose id matches. When none matches the lookup throws,
     * and the catch turns that into an empty string.
     */
    public String getChannelTitle(int channelid) {
        String result = "";
        int itemposition = -1;
        // The loop does not stop at the first match. With ids [5, 7, 5] and channelid 5,
        // itemposition ends at 2.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getChannelid() == channelid) {
                itemposition = i;

            }
        }
        try {
            result = channels.get(itemposition).getTitle();
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public void setCurrentChannelId(int channelid) {
        this.currentChannelId = channelid;
    }

    //Pages:
    //1-Channels
    //2-Audios
    //3-Player
    //4-Favorites
    private int pageState = 1;

    /**
     * Sends a text/plain share through a chooser with the subject, and a text made of the subject,
     * a newline and the link. The result comes back under request code 99.
     */
    public static void shareApp(Context context, String subject, String link) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, subject + "\n" + link);
        ((Activity) context).startActivityForResult(Intent.createChooser(shareIntent, ""), 99);
    }

    /**
     * First tries to open the store page with the intent limited to the store app's package. If
     * starting it throws, it retries with no package, so any handler of the market scheme can take
     * it. A second failure is ignored.
     */
    public static void openStore(Context context) {
        String url = "market://details?id=" + context.getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        i.setPackage("com.android.vending");
        try {
            context.startActivity(i);
        } catch (Exception e) {
            try {
                Intent iAlt = new Intent(Intent.ACTION_VIEW);
                iAlt.setData(Uri.parse(url));
                context.startActivity(iAlt);
            } catch (Exception e2) {
                // Ok - give up.
            }
        }
    }

    public void loadChannels() {
        mMainProgressBar.setVisibility(View.VISIBLE);
        // Asks ApiClient.getChannels with arguments 0, 200 and 2 and fills the channel adapter
        // from the reply.
        ApiClient.getChannels(0, 200, 2).subscribe(new DisposableObserver<BaseListInfo<Channel>>() {
            @Override
            public void onNext(BaseListInfo<Channel> channelBaseListInfo) {
                // Only the reply code string "200" hides the spinner and replaces the list. Any
                // other code leaves both as they were.
                if (channelBaseListInfo.getCode().equals("200")) {
                    mMainProgressBar.setVisibility(View.GONE);
                    channels = channelBaseListInfo.getData();
                    channelAdapter.setChannels(channels, 0);

                }

            }

            @Override
            public void onError(Throwable e) {
                // On error only a toast shows, and the spinner set visible above stays visible.
                ToastUtils.show(R.string.text_unknown_error);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    public void loadAudios(int channelId) {
        mMainProgressBar.setVisibility(View.VISIBLE);
        // Asks ApiClient.getAudios with arguments 0, 400 and the channel id. The switch to the
        // audio page happens only on a "200" reply.
        ApiClient.getAudios(0, 400, channelId).subscribe(new DisposableObserver<BaseListInfo<Audio>>() {
            @Override
            public void onNext(BaseListInfo<Audio> audioBaseListInfo) {
                if (audioBaseListInfo.getCode().equals("200")) {

                    mMainProgressBar.setVisibility(View.GONE);
                    audios = audioBaseListInfo.getData();
                    audioAdapter.setAudios(audios, 0);
                    // The RecyclerView changes to a vertical list with the audio adapter, and
                    // pageState becomes 2. A failed load therefore leaves the channel grid on
                    // screen.
                    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    recyclerView.setAdapter(audioAdapter);
                    pageState = 2;

                }


            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(R.string.text_unknown_error);
            }

            @Override
            public void onComplete() {
            }
        });

    }


    @Override
    public boolean isPlaying() {
        // The getters below return defaults (false, 0) when there is no player. The control
        // methods after them call the player directly.
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        else
            return false;
    }

    @Override
    public int getDuration() {
        if (mediaPlayer == null)
            return 0;
        else
            return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer == null)
            return 0;
        else
            return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    /**
     * Flips between playing and paused. The button shows the action that comes next: the play icon
     * while paused, the pause icon while playing. Resuming also brings the controller up.
     */
    public void togglePlayPause() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mPauseButton.setImageResource(R.drawable.ic_action_av_play);
        } else {
            mediaPlayer.start();
            videoController.show();
            mPauseButton.setImageResource(R.drawable.ic_action_av_pause);
        }
        // Refreshes the controller's own button, then redraws the audio list so its rows can
        // follow the new state.
        videoController.updatePausePlay();
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isFullScreen() {
        // Always reports full screen. onFullScreenToggle below does nothing.
        return true;
    }

    @Override
    public void onFullScreenToggle() {
    }

    public int getChannelId() {
        return currentChannelId;
    }

    /**
     * Reads the static currentAudio. Before playAudio has run it is null, and this call throws
     * NullPointerException.
     */
    public int getAudioChannelId() {
        return currentAudio.getChannelid();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    /**
     * Seeking forward is reported as unavailable while pause and backward seeking are allowed. The
     * buffer percentage is always 0.
     */
    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Both objects are created only once. The player is static, so it belongs to the class rather
     * than one activity instance, and outlives it: each new instance takes over its listeners.
     */
    public void initPlayers() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Stream type and the listeners below are set each time, so the activity instance that
            // calls last gets the player callbacks.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnErrorListener(this);

        if (videoController == null) {
            videoController = new VideoControllerView(this);

            // The first listener moves forward in audios and the second moves back. Both call
            // playAudio and then playCurrentAudio.
            videoController.setNextPreviousListeners(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Plays the item after currentIndex when there is one. With 5 items and index
                    // 4 it shows the last-item toast. With index -1 and a non-empty list it plays
                    // item 0.
                    if (currentIndex < audios.size() - 1) {
                        playAudio(audios.get(++currentIndex));
                        playCurrentAudio();
                    } else {
                       ToastUtils.show( R.string.text_last_audio_in_playlist);
                    }
                }

            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty list returns without a toast. Index 0 or -1 shows the first-item
                    // toast instead of stepping back.
                    if (audios.size() == 0) {
                        return;
                    }
                    if (currentIndex > 0) {
                        playAudio(audios.get(--currentIndex));
                        playCurrentAudio();
                    } else {
                        ToastUtils.show(R.string.text_first_audio_in_playlist);
                    }
                }
            });

        }
    }


    /**
     * Opens the player page and loads the title and artwork on every call. A new source is loaded
     * only when the audio changed.
     */
    public void playCurrentAudio() {

        this.pageState = 3; // set page state to player
        mToolbar_title.setText(getString(R.string.app_name));
        mPlayerView.setVisibility(View.VISIBLE);
        String newAudioPath = currentAudio.getVideourl();

        tv_player_audio_title.setText(currentAudio.getTitle());
        ImageLoader.loadImage(MainActivity.this, currentAudio.getImageurl(), mPlayingIcon, R.drawable.ic_video);
        ImageLoader.loadImage(this, currentAudio.getImageurl(), iv_audiobg, R.drawable.ic_video);

        // This is a reference comparison set up by playAudio. Picking the same Audio object twice
        // in a row makes both fields equal, so the player keeps going without a reload.
        if (currentAudio != previousAudio) {
            try {
                progressBar.setVisibility(View.VISIBLE);

                // A player created here gets the prepared and completion listeners. The error
                // listener is registered only in initPlayers.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                } else {
                    // reset returns the player to the idle state. setDataSource is allowed only
                    // there and throws IllegalStateException otherwise.
                    mediaPlayer.reset();
                }

                mediaPlayer.setDataSource(this, Uri.parse(currentAudio.getVideourl()));
                // Returns at once. onPrepared later starts playback and hides the progress bar.
                mediaPlayer.prepareAsync();

                // Anchors the controller under its container and shows it while the audio is still
                // loading.
                videoController.setAnchorView(videoControllerContainer);
                videoController.show();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                Log.e(logTag, "Can't play " + currentAudio.getVideourl(), e);
                showErrorDialog();
            }
        }

        //Check favorites
        videoController.setFavorListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Loads every stored favorite and tests membership with contains, which relies on
                // Audio's equals.
                List<Audio> audios = App.getDaoSession().getAudioDao().loadAll();

                // Toggles the favorite. Absent: insert it and show the full heart. Present: delete
                // it and show the empty heart.
                if (!audios.contains(currentAudio)) {
                    try {
                        App.getDaoSession().getAudioDao().insert(currentAudio);
                        videoController.getFavorButton().setImageResource(R.drawable.ic_heart);
                        Snackbar.make(view, getText(R.string.text_favorite_added), Snackbar.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    videoController.getFavorButton().setImageResource(R.drawable.ic_heart_empty);
                    App.getDaoSession().getAudioDao().delete(currentAudio);
                    Snackbar.make(view, getText(R.string.text_favorite_removed), Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // Makes the heart icon match the stored state each time the player page opens.
        if (!App.getDaoSession().getAudioDao().loadAll().contains(currentAudio)) {
            videoController.getFavorButton().setImageResource(R.drawable.ic_heart_empty);
        } else {
            videoController.getFavorButton().setImageResource(R.drawable.ic_heart);
        }

    }


    /**
     * An open drawer closes first. Otherwise the step depends on pageState: player to audio list,
     * audio list or favorites to channel grid, channel grid to the exit prompt.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        int gravity = Gravity.START;

        if (drawer.isDrawerOpen(gravity)) {
            drawer.closeDrawer(gravity);
        } else if (this.pageState == 3) {
            // Only the player view hides. The media player is not touched, so audio keeps playing
            // and the mini bar stays visible.
            mPlayerView.setVisibility(View.GONE);
            this.pageState = 2;
            // Shows an interstitial on leaving the player. Nothing runs when it closes.
            InterstitialAdManager.getInstance().show(new InterstitialAdManager.AdClosedListener() {
                @Override
                public void onAdClosed() {

                }
            });

        } else if (this.pageState == 2 || this.pageState == 4) {
            // return to channels
            mEmptyLayout.setVisibility(View.GONE);
            // Puts back the channel adapter and the two-column grid. The favorites page (4) goes
            // back to the channel grid too.
            recyclerView.setAdapter(channelAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            this.pageState = 1;
            mToolbar_title.setText(getString(R.string.app_name));
            // Runs on every return to the channel grid, so a promotion that was not accepted can
            // show again.
            showPromotion();


        } else {
            // Reached on the channel page. It asks before leaving the app.
            final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
            alertDialog.setIcon(R.drawable.ic_music);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(getString(R.string.text_exit_app_alert));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.text_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Yes pauses and releases the shared player and sets it to null, so the next
                    // instance creates a fresh one. It then detaches the controller and finishes.
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                    videoController.setMediaPlayer(null);
                    finish();
                }
            });
            alertDialog.show();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before ButterKnife.bind. This works because the dialog uses no bound views.
        checkForceUpdate();

        // Must come before any use of a bound field, such as recyclerView below.
        ButterKnife.bind(this);
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is cleared because the bound mToolbar_title view shows the page titles.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation icon. syncState makes the icon match the
        // drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Remove image icon color
        navigationView.setItemIconTintList(null);


        // The adapters must exist before loadChannels and initPlayers, because their callbacks
        // notify them.
        channelAdapter = new ChannelListAdapter(this);
        audioAdapter = new AudioListAdapter(this);


        // Setup recyclerview grid
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // channels is still empty here, so the grid starts blank until loadChannels answers.
        channelAdapter.setChannels(channels, 0);
        recyclerView.setAdapter(channelAdapter);

        loadChannels();

        initPlayers();

        // Each banner appears only when its AppSettings flag is set.
        if (AppSettings.showTopBanner) {
            showTopAd();
        }
        if (AppSettings.showBottomBanner) {
            showBottomAd();
        }

        // Runs on every create. promote counts these calls in preferences.
        promote("com.vallaria.babystory");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning true marks the error as handled, so the player does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // An error whose what code is -38 is only logged. Every other error also opens the error
        // dialog.
        if (what != -38)
            showErrorDialog();
        Log.e(logTag, "What:" + what + "extra:" + extra);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Shows every stored favorite in a vertical list and sets pageState to 4.
        if (id == R.id.nav_favorites) {
            mToolbar_title.setText(getString(R.string.text_favorite_audios));
            List<Audio> items = App.getDaoSession().getAudioDao().loadAll();

            // This local adapter hides the field of the same name. togglePlayPause and onPrepared
            // keep notifying the field's adapter, not this one.
            AudioListAdapter audioAdapter = new AudioListAdapter(MainActivity.this);


            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Passes 1 as the second argument, where the other audio and channel lists pass 0.
            audioAdapter.setAudios(items, 1);
            recyclerView.setAdapter(audioAdapter);

            // The empty view appears when there are no favorites. It is not hidden here when there
            // are some; going back from this page hides it.
            if (items.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);

            }
            mPlayerView.setVisibility(View.GONE);
            pageState = 4;

        } else if (id == R.id.nav_share) {
            // Builds the store web link from this app's package name and passes it to shareApp.
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareApp(MainActivity.this, getString(R.string.share_subject), url);
        } else if (id == R.id.nav_rate) {
            openStore(MainActivity.this);

        }


        // Every item closes the drawer. Returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hands this activity to the controller so it can query and drive playback, then starts
        // the prepared audio.
        videoController.setMediaPlayer(this);
        mediaPlayer.start();
        progressBar.setVisibility(View.GONE);
        videoController.show();
        // Redraws the audio list now that playback has started.
        audioAdapter.notifyDataSetChanged();

    }


    @OnClick({R.id.btn_random, R.id.pause_button, R.id.playing_container, R.id.iv_timer})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_random:
                // What the random button does depends on the page. Channel grid: pick a channel
                // and load its audios. Audio list: pick an item and play it. Any other page:
                // nothing.
                if (pageState == 1) {
                        /* Select Random Channel */
                    Random rand = new Random();
                    if (channels.size() == 0) {
                        ToastUtils.show(R.string.text_failed);
                        break;
                    }
                    // nextInt(n) returns 0 to n-1. With 3 channels, i is 0, 1 or 2.
                    int i = rand.nextInt(channels.size());
                    int channelid = channels.get(i).getChannelid();
                    loadAudios(channelid);
                    // Stored right away, while loadAudios is still waiting for its reply.
                    setCurrentChannelId(channelid);
                } else if (pageState == 2) {
                        /* Select Random Audio and Play */
                    Random rand = new Random();
                    if (audios.size() == 0) {
                        ToastUtils.show(R.string.text_failed);
                        break;
                    }
                    int i = rand.nextInt(audios.size());
                    Audio audio = audios.get(i);
                    playAudio(audio);
                    playCurrentAudio();
                    // The interstitial is requested after playback has been started. Nothing runs
                    // when it closes.
                    InterstitialAdManager.getInstance().show(new InterstitialAdManager.AdClosedListener() {
                        @Override
                        public void onAdClosed() {

                        }
                    });
                    // indexOf returns the first element equal to the chosen one. Next and previous
                    // step from that position.
                    currentIndex = audios.indexOf(audio);
                }


                break;
            case R.id.pause_button:
                togglePlayPause();
                break;
            case R.id.playing_container:
                // Reopens the player view over the current audio. It does not reload or restart
                // it.
                mPlayerView.setVisibility(View.VISIBLE);
                this.pageState = 3;
                break;

            case R.id.iv_timer:

                // The options come from a string array resource. The chosen index sets the timer
                // length.
                final String[] options = getResources().getStringArray(R.array.sleep_time_options);
                AlertDialog alert = new AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_sleep_timer_title)
                        .setIcon(R.drawable.ic_music).setItems(options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Index 6 of the sleep options is cancel. Any other index sets a
                                // timer that ticks once per second. Either way the running timer
                                // stops first; it is static, so this choice reaches it.
                                if (sleepTimer != null) {
                                    sleepTimer.cancel();
                                }
                                if (which == 6) {
                                    // cancel
                                    tv_timer.setVisibility(View.GONE);
                                    sleepTimerActive = false;
                                } else {
                                    sleepTimerActive = true;
                                    // Each index adds ten minutes. which = 0 gives 1*10*60*1000 =
                                    // 600,000 ms, and which = 5 gives 3,600,000 ms. The cast to
                                    // long makes the multiplication run in long.
                                    long millis = ((long) (which + 1)) * 10 * 60 * 1000;
                                    // The 1000 ms interval makes onTick update the countdown text
                                    // about once a second.
                                    sleepTimer = new CountDownTimer(millis, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            updateTimerText(millisUntilFinished);
                                        }

                                        @Override
                                        public void onFinish() {
                                            sleepTimerActive = false;
                                            // When the timer runs out, playing audio pauses; a
                                            // paused one stays paused.
                                            if (isPlaying()) {
                                                // togglePlayPause also switches the button icons to
                                                // the paused state.
                                                togglePlayPause();
                                            }
                                            ToastUtils.show(R.string.text_sleep_timer_finished);
                                        }
                                    }.start();
                                    tv_timer.setVisibility(View.VISIBLE);
                                    Toast.makeText(MainActivity.this, getText(R.string.text_timer_started), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).create();
                alert.show();
                break;

        }
    }

    /**
     * Formats the time left as mm:ss, each part padded to two digits. 754,000 ms gives 754 s,
     * which is 12 min 34 s, shown as "12:34". Minutes are taken modulo 60, so 3,600,000 ms shows
     * "00:00".
     */
    protected void updateTimerText(long millisUntilFinished) {
        long second = millisUntilFinished / 1000;
        long minute = second / 60;
        minute = minute % 60;
        second = second % 60;
        String temp = "";
        if (minute < 10) {
            temp += "0";
        }
        temp += minute + ":";

        if (second < 10) {
            temp += "0";
        }
        temp += second;
        tv_timer.setText(temp);
    }


    void promote(String packageName) {
        // The counter goes up and is saved on every call, even when the package is already
        // installed.
        int promoted = AppPreferences.getInstance().getInt("PROMOTE_TIMES",0) + 1;
        AppPreferences.getInstance().putInt("PROMOTE_TIMES",promoted);
        // The dialog appears only while the package is not installed and the new count is under
        // 10. That covers the calls that store 1 to 9.
        if(!isPackageInstalled(this,packageName) && promoted<10){
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setIcon(R.drawable.ic_star);

            alertDialog.setTitle(getString(R.string.text_try_our_new_app));
            alertDialog.setMessage(getString(R.string.text_try_our_new_app_alert_message));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.text_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Opens the store page for the given package in the store app only. A failure
                    // is ignored, with no fallback to another handler.
                    String url = "market://details?id=" + packageName;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    i.setPackage("com.android.vending");
                    try {
                        startActivity(i);
                    } catch (Exception e) {

                    }
                }
            });
            alertDialog.show();
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find. pInfo then stays
     * null and the method returns false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException  e) {
            e.printStackTrace();
        }

        if (pInfo != null)
            return true;

        return false;
    }

    public void checkForceUpdate(){
        // Shown only when AppSettings.forceUpdate is set and AppSettings.forceUpdateUrl, the URI to
        // open, is not empty.
        if(AppSettings.forceUpdate && !"".equals(AppSettings.forceUpdateUrl)){
            final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
            alertDialog.setIcon(R.drawable.ic_music);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(getString(R.string.text_force_update_alert_msg));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.text_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            // Yes tries the store app first, then any handler of the URI. It finishes the activity
            // even if both attempts fail. No only closes the dialog.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(AppSettings.forceUpdateUrl));
                    i.setPackage("com.android.vending");
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        try {
                            Intent iAlt = new Intent(Intent.ACTION_VIEW);
                            iAlt.setData(Uri.parse(AppSettings.forceUpdateUrl));
                            startActivity(iAlt);
                        } catch (Exception e2) {

                        }
                    }
                    finish();
                }
            });
            alertDialog.show();
        }
    }


    public void showPromotion() {
        // Shown only when AppSettings.promotionEnabled is set, AppSettings.promotionUrl is not
        // empty, and it differs from the value last stored under "PROMOTED_URL".
        if(AppSettings.promotionEnabled &&
                !"".equals(AppSettings.promotionUrl)){
            String promotedUrl = AppPreferences.getInstance().getString("PROMOTED_URL","");
            if(!AppSettings.promotionUrl.equals(promotedUrl)){
                final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setIcon(R.drawable.ic_music);
                alertDialog.setTitle(getString(R.string.app_name));
                // The message text comes from AppSettings.promotionMessage, not from a string
                // resource.
                alertDialog.setMessage(AppSettings.promotionMessage);
                // No does not store the URL. The dialog can therefore come back on the next return
                // to the channel grid.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.text_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the promoted URL so this dialog will not show again for it.
                        AppPreferences.getInstance().putString("PROMOTED_URL",AppSettings.promotionUrl);
                        // Opens the promoted URL.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(AppSettings.promotionUrl));
                        // Tries the store app first, then falls back to any handler of the URI. A
                        // second failure is ignored.
                        i.setPackage("com.android.vending");
                        try {
                            startActivity(i);
                        } catch (Exception e) {
                            try {
                                Intent iAlt = new Intent(Intent.ACTION_VIEW);
                                iAlt.setData(Uri.parse(AppSettings.promotionUrl));
                                startActivity(iAlt);
                            } catch (Exception e2) {

                            }
                        }
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * The dialog always shows. OK changes the layout only when the player page is open.
     */
    public void showErrorDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setIcon(R.drawable.ic_music);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(getString(R.string.text_cant_play_this_video));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // On the player page, OK hides the player view and the mini bar, clears the
                // full-screen window flag and goes back to the audio list state.
                if (pageState == 3) {
                    mPlayerView.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    playing_container.setVisibility(View.GONE);
                    pageState = 2;
                }

            }
        });
        alertDialog.show();
    }

    public void showTopAd() {

        // Fills the top container with one large banner. It removes whatever views the container
        // held first.
        LinearLayout adContainer = findViewById(R.id.top_ad_view);

        try {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(AdUnitIds.bannerAdUnitId);
            adContainer.removeAllViews();
            adContainer.setPadding(0, 0, 0, 0);
            adContainer.addView(adView);

            // The extras bundle is empty. It is attached under the AdMob adapter class.
            Bundle extras = new Bundle();
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            adView.loadAd(adRequest);


        } catch (Exception e) {
            Log.e(logTag, "showTopAd error", e);
        }
    }

    public void showBottomAd() {
        // Same steps as showTopAd, but into the bottom container, with its own log message.
        LinearLayout adContainer = findViewById(R.id.bottom_ad_view);

        try {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(AdUnitIds.bannerAdUnitId);
            adContainer.removeAllViews();
            adContainer.setPadding(0, 0, 0, 0);
            adContainer.addView(adView);

            Bundle extras = new Bundle();
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            adView.loadAd(adRequest);


        } catch (Exception e) {
            Log.e(logTag, "showBottomAd error", e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Play mode comes from the controller: 1 loops through playlist, 2 repeats the current
        // item, 3 picks a random item. Any other value stops after the current item.
        int playMode = videoController.getPlayMode();
        switch (playMode) {

            case 1: //Play All
                // Moves to the next item and wraps at the end. With 3 items and index 2, the index
                // becomes 0 and item 0 plays.
                if (currentIndex < playlist.size() - 1) {
                    playAudio(playlist.get(++currentIndex));
                    playCurrentAudio();
                } else {
                    currentIndex = 0;
                    playAudio(playlist.get(0));
                    playCurrentAudio();
                }

                break;
            case 2: // Play single
                // Replays the same item from the start without loading the source again.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                break;
            case 3: //Play random
                if (playlist.size() > 0) {
                    Random rand = new Random();
                    int i;
                    // Draws again whenever it lands on the current index. With a single item,
                    // index 0 is accepted so the loop can end.
                    do {
                        i = rand.nextInt(playlist.size());
                    } while (i == currentIndex && playlist.size() > 1);
                    playAudio(playlist.get(i));
                    playCurrentAudio();
                    // The index is updated only after playback of the chosen item has begun.
                    currentIndex = i;
                }
                break;

        }

    }

    /**
     * Only records the choice and updates the mini bar; it does not start playback. Callers follow
     * it with playCurrentAudio.
     */
    public void playAudio(Audio audio) {

        // Keeping the old value lets playCurrentAudio tell whether the audio changed.
        previousAudio = currentAudio;
        currentAudio = audio;
        tv_audio_title.setText(audio.getTitle());
        // The channel title comes from getChannelTitle, which returns an empty string when the
        // audio's channel is not in channels.
        tv_channel_title.setText(getChannelTitle(audio.getChannelid()));
        playing_container.setVisibility(View.VISIBLE);

        // Shows the pause icon in advance, since playback is about to start.
        mPauseButton.setImageResource(R.drawable.ic_action_av_pause);
    }

    @Override
    public void updatePlayPauseIcon() {
        // Sets the mini bar's button from the player's real state, then redraws the audio list.
        if (mediaPlayer.isPlaying()) {
            mPauseButton.setImageResource(R.drawable.ic_action_av_pause);
        } else {
            mPauseButton.setImageResource(R.drawable.ic_action_av_play);
        }

        audioAdapter.notifyDataSetChanged();
    }
}
