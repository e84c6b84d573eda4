/*
 * A bar of playback controls that reads position, duration and buffer from a
 * VideoControllerListener and sends pause, start and seek back to it. show() refreshes the bar and
 * starts a refresh loop on the main thread that runs once a second and stops by itself when
 * playback stops. doPauseResume and the seek bar route user input to the player and then refresh
 * the bar again. The seek bar works in thousandths of the duration. The owner wires next, previous
 * and favourite clicks through the setters, while the play mode only cycles here and is read back
 * with getPlayMode.
 */
package com.vallaria.babysong;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Media controller shown under the player: play/pause, seek bar with times, previous/next,
 * favourite and play-mode buttons. It drives whatever player is set with setMediaPlayer, which
 * may be null (then every control does nothing).
 */
public class VideoControllerView extends FrameLayout {

    /** The player the controller drives (VideoPlayerActivity implements this). */
    public interface VideoControllerListener {
        boolean isPlaying();
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
        int getDuration();
        int getCurrentPosition();
        int getBufferPercentage();
        boolean isFullScreen();
        void toggleFullScreen();
        void pause();
        void start();
        void seekTo(int pos);
        void onControllerShown();
    }

    /** MainActivity's form: it is told when the controller toggles playback. */
    public interface VideoController extends VideoControllerListener {
        void onFullScreenToggle();
        void updatePlayPauseIcon();

        /**
         * Full-screen requests from the controller reach the implementer through
         * onFullScreenToggle; the shown callback does nothing unless it is overridden.
         */
        @Override
        default void toggleFullScreen() {
            onFullScreenToggle();
        }

        @Override
        default void onControllerShown() {
        }
    }

    /** Play modes: 1 play all, 2 repeat one, 3 random. */
    private static final int[] MODE_ICONS = {
            R.drawable.ic_ctrl_mode_all, R.drawable.ic_ctrl_mode_one, R.drawable.ic_ctrl_mode_random};

    private VideoControllerListener player;
    private int playMode = 1;

    private final ImageButton pauseButton;
    private final ImageButton prevButton;
    private final ImageButton nextButton;
    private final ImageButton favorButton;
    private final ImageButton modeButton;
    private final SeekBar seekBar;
    private final TextView currentTime;
    private final TextView endTime;

    /**
     * Bound to the main looper, so the progress loop touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Refreshes the progress once a second, and reschedules itself only while playing. */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_controller, this, true);
        pauseButton = findViewById(R.id.ctrl_pause);
        prevButton = findViewById(R.id.ctrl_prev);
        nextButton = findViewById(R.id.ctrl_next);
        favorButton = findViewById(R.id.ctrl_favor);
        modeButton = findViewById(R.id.ctrl_mode);
        seekBar = findViewById(R.id.ctrl_seekbar);
        currentTime = findViewById(R.id.ctrl_time_current);
        endTime = findViewById(R.id.ctrl_time_end);

        // Progress is kept in thousandths of the duration: with a 120000 ms track, progress 250
        // means 30000 ms.
        seekBar.setMax(1000);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        modeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1, 2, 3 and back to 1; the icon index is the mode minus one.
                playMode = playMode % 3 + 1;
                modeButton.setImageResource(MODE_ICONS[playMode - 1]);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // setProgress moves the bar too, and those programmatic changes arrive with
                // fromUser false. Without this check, every refresh would seek the player to where
                // it already is.
                if (!fromUser || player == null) return;
                // The duration is widened to long before multiplying, because a 3000000 ms track
                // times progress 1000 would pass the int range. Progress 500 on a 200000 ms track
                // seeks to 100000 ms.
                long position = (long) player.getDuration() * progress / 1000L;
                player.seekTo((int) position);
                currentTime.setText(formatTime((int) position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** Serves both activities; null unlinks the player (MainActivity does so on exit). */
    public void setMediaPlayer(VideoControllerListener player) {
        this.player = player;
        // A pending refresh is dropped at once rather than running one last time.
        if (player == null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    /** Puts the controller into the anchor, replacing what was there; may be called repeatedly. */
    public void setAnchorView(ViewGroup anchor) {
        // A view may have only one parent, so the controller leaves its old anchor first. The
        // anchor's own children are then cleared, so the controller ends up as its only child.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        anchor.removeAllViews();
        anchor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        setVisibility(View.VISIBLE);
        setProgress();
        updatePausePlay();
        // Any pending refresh is removed before a new one is posted, so repeated show() calls keep
        // a single loop running.
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.onControllerShown();
            if (player.isPlaying()) {
                handler.postDelayed(progressUpdater, 1000);
            }
        }
    }

    public void updatePausePlay() {
        boolean playing = player != null && player.isPlaying();
        pauseButton.setImageResource(playing ? R.drawable.ic_action_av_pause : R.drawable.ic_action_av_play);
    }

    public ImageButton getFavorButton() {
        return favorButton;
    }

    public void setFavorListener(View.OnClickListener listener) {
        favorButton.setOnClickListener(listener);
    }

    public void setNextPreviousListeners(View.OnClickListener next, View.OnClickListener prev) {
        nextButton.setOnClickListener(next);
        prevButton.setOnClickListener(prev);
    }

    /** 1 play all, 2 repeat one, 3 random. */
    public int getPlayMode() {
        return playMode;
    }

    private void doPauseResume() {
        if (player == null) return;
        if (player.isPlaying()) {
            // If the player is playing but cannot pause, nothing changes, though the bar is still
            // refreshed.
            if (player.canPause()) player.pause();
        } else {
            player.start();
        }
        show();
        // Only the VideoController form is also told to update its own play/pause icon.
        if (player instanceof VideoController) {
            ((VideoController) player).updatePlayPauseIcon();
        }
    }

    private void setProgress() {
        if (player == null) return;
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // With a duration of zero or less the bar keeps its old position and no division happens,
        // but the times are still written. Example: 30000 of 120000 ms gives 1000 * 30000 / 120000
        // = 250.
        if (duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
        }
        // Buffer percent, 0 to 100, is scaled by 10 onto the bar's 0 to 1000 range.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        currentTime.setText(formatTime(position));
        endTime.setText(formatTime(duration));
    }

    /** mm:ss, or h:mm:ss from one hour on. */
    private static String formatTime(int millis) {
        // Negative positions show as 00:00. Example: 3725000 ms is 3725 s, which gives 1 h, 2 min,
        // 5 s and the text 1:02:05; 65000 ms gives 01:05.
        int totalSeconds = Math.max(millis, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
