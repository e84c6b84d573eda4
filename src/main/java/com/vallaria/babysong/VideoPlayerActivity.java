/*
 * Shows a playback screen for the static audio item: it plays the item's URL through a static
 * MediaPlayer, binds a playback controller, lets the user add the item to favorites or remove it,
 * and runs a sleep timer. The player, the item and the timer are static, so they outlive each
 * activity instance. Leaving the screen does not release the player, and a launch with
 * EXTRA_FROM_MUSICBOX true reuses it instead of preparing a new one. audio must be set before the
 * activity starts, since onCreate reads it at once.
 */
package com.vallaria.babysong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.vallaria.babysong.entity.Audio;
import com.vallaria.babysong.util.ImageLoader;

import java.io.IOException;

public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, VideoControllerView.VideoControllerListener   {
    private static String TAG = "VideoPlayerActivity";

    @BindView(R.id.videoSurfaceContainer)
    LinearLayout videoSurfaceContainer;
    @BindView(R.id.videoController)
    LinearLayout videoControllerContainer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_timer)
    ImageView iv_timer;
    @BindView(R.id.tv_timer)
    TextView tv_timer;
    @BindView(R.id.tv_channel_title)
    TextView tv_channel_title;
    @BindView(R.id.tv_audio_title)
    TextView tv_audio_title;
    @BindView(R.id.iv_audiobg)
    ImageView iv_audiobg;
    private String videoUrl;

    private VideoControllerView controllerView;

    /**
     * Shared by all instances and by togglePlayback(); onCreate replaces it unless the launch is
     * flagged with EXTRA_FROM_MUSICBOX.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Read in onCreate for the URLs, titles and favorite state, so it must be set before launch.
     */
    public static Audio audio;
    /**
     * Static so a later instance can cancel it; only one timer runs, because each new choice
     * cancels the last.
     */
    public static CountDownTimer countDownTimer;
    public static boolean timerEnabled = false;
    /** The instance on screen, whose label the static timer updates; null once it is destroyed. */
    private static VideoPlayerActivity shown;


    public static String EXTRA_FROM_MUSICBOX = "from_musicbox";
    /**
     * Read from the launch extras; stays false when there are no extras or the key is absent.
     */
    boolean isFromMusicBox = false;

    /**
     * Lets other code pause or resume without an instance; does nothing when no player exists.
     */
    public static void togglePlayback() {
        if(mediaPlayer == null) {
            return;
        }
        if(mediaPlayer.isPlaying())
            mediaPlayer.pause();
        else
            mediaPlayer.start();
    }


    // Implement VideoControllerView.VideoControllerListener
    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * Duration and position come straight from the shared player, in milliseconds.
     */
    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * The controller always gets zero for buffering.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        // Claims the timer label for this instance; a later instance takes it over.
        shown = this;
        if(getIntent().getExtras() != null)
            isFromMusicBox = getIntent().getExtras()
                .getBoolean(EXTRA_FROM_MUSICBOX);

        String imageUrl = audio.getImageurl();
        videoUrl = audio.getVideourl();

        tv_channel_title.setText(audio.getTitle());
        tv_audio_title.setText(audio.getIntroduction());

        ImageLoader.loadImage(this, imageUrl, iv_audiobg, R.drawable.background);

        controllerView = new VideoControllerView(this);

        // A timer started on an earlier instance is still running, so its label shows here too.
        if(timerEnabled) {
            tv_timer.setVisibility(View.VISIBLE);
        }

        if(!isFromMusicBox) {

            // Stops and releases the previous static player so its playback and resources end
            // before the new one is made.
            if(mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            // The new MediaPlayer is in the Idle state, ready for a data source.
            try {
                // setAudioStreamType() is allowed only before the player is prepared.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(this, Uri.parse(videoUrl));

                // The MediaPlayer has moved to the Initialized state.
                mediaPlayer.setOnPreparedListener(this);
                // Preparation runs in the background; onPrepared binds the controller and starts
                // playback when it ends.
                mediaPlayer.prepareAsync();

                controllerView.setAnchorView(videoControllerContainer);
                controllerView.show();

            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                // On a bad URL or player state the spinner is hidden and a toast shown; the
                // controller is never shown on this path.
                Log.e(TAG, "Can't play " + videoUrl, e);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, R.string.text_cant_play_this_video, Toast.LENGTH_SHORT).show();
            }
        } else {

            // The existing player is reused without preparing, so the controller binds to it at
            // once and the spinner hides.
            controllerView.setAnchorView(videoControllerContainer);
            controllerView.show();

            controllerView.setMediaPlayer(this);
            controllerView.show();
            progressBar.setVisibility(View.GONE);

        }

        // Membership uses List.contains, so it relies on Audio's equals and loads every saved row
        // on each check.
        if(!App.getDaoSession().getAudioDao().loadAll().contains(audio)) {
            controllerView.getFavorButton().setImageResource(R.drawable.ic_favorite_border_black_24dp);
        } else {
            controllerView.getFavorButton().setImageResource(R.drawable.ic_favorite_white_24dp);
        }

        // Each click toggles the item: it is inserted if missing and deleted otherwise, then the
        // icon changes and a snackbar confirms.
        controllerView.setFavorListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!App.getDaoSession().getAudioDao().loadAll().contains(audio)) {
                    App.getDaoSession().getAudioDao().insert(audio);
                    controllerView.getFavorButton().setImageResource(R.drawable.ic_favorite_black_24dp);
                    Snackbar.make(view, getText(R.string.added_to_favorites), Snackbar.LENGTH_SHORT).show();

                } else {
                    controllerView.getFavorButton().setImageResource(R.drawable.ic_favorite_border_white_24dp);
                    App.getDaoSession().getAudioDao().delete(audio);
                    Snackbar.make(view, getText(R.string.deleted_from_favorites), Snackbar.LENGTH_SHORT).show();

                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older instance destroyed after a newer one's onCreate must not clear the newer
        // reference; the player is not released here.
        if (shown == this) shown = null;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so touches on the activity itself are not consumed.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "(" + what + ", " + extra + ")");
        // Returning false reports the error to the player as unhandled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only the path without EXTRA_FROM_MUSICBOX sets this listener; here the controller binds,
        // playback starts and the spinner hides.
        if(!isFromMusicBox) {
            controllerView.setMediaPlayer(this);
            mediaPlayer.start();
            progressBar.setVisibility(View.GONE);
            controllerView.show();
        }
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public void onControllerShown() {

    }

    // Implement SurfaceHolder.Callback
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(!isFromMusicBox) {
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @OnClick(R.id.iv_timer)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_timer:
                // Dialog labels; the handler below gives each choice its meaning by position, not
                // by text.
                final String[] mins = getResources().getStringArray(R.array.mins);

                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.select_minutes)
                .setIcon(R.drawable.ic_watch_later_black_24dp)
                .setItems(mins, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Item 6 cancels the timer. Items 0 to 5 set (i + 1) * 10 minutes, so i =
                        // 2 gives 1,800,000 ms. Either way the timer in the static field stops
                        // first, so this choice reaches it from any instance.
                        if (countDownTimer != null) countDownTimer.cancel();
                        if (i == 6) {
                            // Hides the label only on this instance.
                            tv_timer.setVisibility(View.GONE);

                            timerEnabled = false;
                        } else {
                            timerEnabled = true;
                            // Ticks once a second to refresh the label of the instance on screen.
                            countDownTimer = new CountDownTimer((i + 1) * 10 * 60 * 1000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    if (shown != null) shown.updateTimerText(millisUntilFinished);
                                }

                                // Pauses a playing player; a paused one stays paused.
                                public void onFinish() {
                                    // Marks the timer as done but leaves the label showing its
                                    // last value.
                                    timerEnabled = false;
                                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                                        mediaPlayer.pause();
                                }
                            }.start();

                            tv_timer.setVisibility(View.VISIBLE);

                            Toast.makeText(VideoPlayerActivity.this,
                                    getText(R.string.timer_set), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                break;
        }
    }

    /**
     * Formats the remaining time as mm:ss. For example, 1,805,000 ms is 1,805 s, which gives 30
     * minutes and 5 seconds, shown as 30:05. Minutes are taken modulo 60, so exactly one hour
     * would read 00:00.
     */
    protected void updateTimerText(long millis) {

        long seconds = (millis / 1000) % 60;
        long minutes = ((millis / 1000) / 60) % 60;

        String minuteStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secondStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);

        tv_timer.setText(minuteStr + ":" + secondStr);
    }
}
