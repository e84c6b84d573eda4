/*
 * These tests cover playback in MainActivity's full player and mini player, and in
 * VideoPlayerActivity. They check preparation, controller buttons, play modes on completion, the
 * sleep timer, error dialogs, back navigation and touch targets. ShadowMediaPlayer times
 * preparation and completion on the main looper's fake clock, so idleFor moves playback forward.
 * The static playlist, currentAudio and currentIndex of MainActivity are read directly, and
 * AppTestBase resets them after each test.
 */
package com.vallaria.babysong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.vallaria.babysong.entity.Audio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PlaybackTest extends AppTestBase {
    /**
     * One second past AUDIO_MS. A track started at time t ends at t+60 s, and the next one would
     * end at t+120 s, so each idleFor(PAST_END) crosses exactly one completion.
     */
    static final Duration PAST_END = Duration.ofSeconds(61);

    /** Opens the first channel (Lullabies) and taps audio row {@code row}. */
    static MainActivity play(int row) throws Exception {
        // Channel row 0 is Lullabies, whose three audios fill the list; row picks one of them.
        MainActivity a = launch();
        clickRow(a.recyclerView, 0);
        waitFor(() -> a.recyclerView.getAdapter() == a.audioAdapter && a.recyclerView.getChildCount() == 3);
        clickRow(a.recyclerView, row);
        return a;
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks the id up inside the controller container, which holds the full player's buttons such
     * as ctrl_pause, separate from the mini player's mPauseButton.
     */
    static View ctrl(MainActivity a, int id) {
        return a.videoControllerContainer.findViewById(id);
    }

    static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void tappingAnAudioShowsThePlayerAndPlaysOncePrepared() throws Exception {
        // A 500 ms preparation delay lets the test see the preparing state before playback starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(AUDIO_MS, 500));
        MainActivity a = play(1);
        assertEquals(View.VISIBLE, a.playing_container.getVisibility());
        assertEquals("Rock-a-bye Baby", a.tv_audio_title.getText().toString());
        assertEquals("Lullabies for Bedtime", a.tv_channel_title.getText().toString());
        assertEquals(R.drawable.ic_action_av_pause, icon(a.mPauseButton));
        assertEquals(View.VISIBLE, a.mPlayerView.getVisibility());
        assertEquals("Rock-a-bye Baby", a.tv_player_audio_title.getText().toString());
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        // Still preparing, so the spinner is shown and nothing plays.
        assertFalse(a.isPlaying());

        // One second passes the 500 ms delay; playback starts and the spinner hides.
        idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertTrue(a.isPlaying());
        // Only the playing row, row 1, shows the equalizer icon.
        assertEquals(View.VISIBLE, a.recyclerView.getChildAt(1).findViewById(R.id.iv_play_eq).getVisibility());
        assertEquals(View.GONE, a.recyclerView.getChildAt(0).findViewById(R.id.iv_play_eq).getVisibility());
        // ShadowLog collects Log calls by tag; the check needs an "Analytics" message beginning
        // ad_show_event.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith("ad_show_event")));
    }

    @Test
    public void controllerTogglesPlaybackStepsThroughTheChannelAndCyclesTheMode() throws Exception {
        MainActivity a = play(0);
        click(ctrl(a, R.id.ctrl_pause));
        assertFalse(a.isPlaying());
        assertEquals(R.drawable.ic_action_av_play, icon(a.mPauseButton));
        click(ctrl(a, R.id.ctrl_pause));
        assertTrue(a.isPlaying());
        assertEquals(R.drawable.ic_action_av_pause, icon(a.mPauseButton));

        // At index 0, previous does not move and only toasts.
        click(ctrl(a, R.id.ctrl_prev));
        assertEquals(text(R.string.text_first_audio_in_playlist), ShadowToast.getTextOfLatestToast());
        // Two nexts go from index 0 to 2, "Hush Little Baby", which keeps playing.
        click(ctrl(a, R.id.ctrl_next));
        click(ctrl(a, R.id.ctrl_next));
        assertEquals("Hush Little Baby", a.tv_player_audio_title.getText().toString());
        assertTrue(a.isPlaying());
        // At the last index, next only toasts.
        click(ctrl(a, R.id.ctrl_next));
        assertEquals(text(R.string.text_last_audio_in_playlist), ShadowToast.getTextOfLatestToast());
        // Back to index 1, checked on the mini player's title.
        click(ctrl(a, R.id.ctrl_prev));
        assertEquals("Rock-a-bye Baby", a.tv_audio_title.getText().toString());

        VideoControllerView controller = (VideoControllerView) a.videoControllerContainer.getChildAt(0);
        // The mode is asserted before each click, so the sequence 1, 2, 3, 1 proves that three
        // clicks wrap the mode back to 1.
        for (int mode : new int[] {1, 2, 3, 1}) {
            assertEquals(mode, controller.getPlayMode());
            click(ctrl(a, R.id.ctrl_mode));
        }
    }

    @Test
    public void completionFollowsThePlayMode() throws Exception {
        // In the starting mode 1, each completion moves to the next index: 1 goes to 2, then 2
        // wraps to 0, and playback continues.
        MainActivity a = play(1);
        idleFor(PAST_END);
        assertSame(MainActivity.playlist.get(2), MainActivity.currentAudio);
        idleFor(PAST_END);
        assertSame(MainActivity.playlist.get(0), MainActivity.currentAudio);
        assertEquals(0, MainActivity.currentIndex);
        assertTrue(a.isPlaying());

        // Mode 2 replays the same audio on completion.
        click(ctrl(a, R.id.ctrl_mode));
        Audio same = MainActivity.currentAudio;
        idleFor(PAST_END);
        assertSame(same, MainActivity.currentAudio);
        assertTrue(a.isPlaying());

        // Mode 3 moves to a different index on completion, and playlist and currentAudio stay in
        // step.
        click(ctrl(a, R.id.ctrl_mode));
        int before = MainActivity.currentIndex;
        idleFor(PAST_END);
        assertNotEquals(before, MainActivity.currentIndex);
        assertSame(MainActivity.playlist.get(MainActivity.currentIndex), MainActivity.currentAudio);
        assertTrue(a.isPlaying());

        // A new MainActivity, as after a rotation, takes over the player that outlives the old one.
        MainActivity b = launch();
        // The audio ends under b, which shows the new current audio in its mini player and keeps
        // playing.
        idleFor(PAST_END);
        assertEquals(View.VISIBLE, b.playing_container.getVisibility());
        assertEquals(MainActivity.currentAudio.getTitle(), b.tv_audio_title.getText().toString());
        assertTrue(b.isPlaying());
    }

    @Test
    public void miniPlayerTogglesPlaybackAndReopensThePlayer() throws Exception {
        MainActivity a = play(0);
        // Pausing from the mini player also switches the full controller's icon, so both buttons
        // show the same state.
        click(a.mPauseButton);
        assertFalse(a.isPlaying());
        assertEquals(R.drawable.ic_action_av_play, icon(a.mPauseButton));
        assertEquals(R.drawable.ic_action_av_play, icon((ImageView) ctrl(a, R.id.ctrl_pause)));
        click(a.mPauseButton);
        assertTrue(a.isPlaying());
        assertEquals(R.drawable.ic_action_av_pause, icon(a.mPauseButton));

        // Back with the player open hides it; tapping the mini player reopens it.
        a.onBackPressed();
        assertEquals(View.GONE, a.mPlayerView.getVisibility());
        click(a.playing_container);
        assertEquals(View.VISIBLE, a.mPlayerView.getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, a.mPlayerView.getVisibility());
    }

    @Test
    public void sleepTimerCountsDownCancelsAndPausesPlaybackAtTheEnd() throws Exception {
        // A two-hour duration keeps the audio from ending during the 20-minute timer waits below,
        // where a 60 s track would keep completing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(7_200_000, 0));
        MainActivity a = play(0);
        click(a.iv_timer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(7, dialog.getListView().getCount());
        // After 1 s, item 0 shows a countdown of 09:5x, a ten-minute timer.
        shadowOf(dialog).clickOnItem(0);
        idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, a.tv_timer.getVisibility());
        assertTrue(a.tv_timer.getText().toString().matches("09:5\\d"));

        // Item 6 hides the countdown, and playing on past ten minutes shows the timer was
        // cancelled.
        timer(a.iv_timer, 6);
        assertEquals(View.GONE, a.tv_timer.getVisibility());
        idleFor(Duration.ofMinutes(10));
        assertTrue(a.isPlaying());

        // Item 1 replaces item 0. After 10 min 1 s the audio still plays and shows 09:5x, so item
        // 1 runs 20 minutes. Ten more minutes pause playback and toast.
        timer(a.iv_timer, 0);
        timer(a.iv_timer, 1);
        idleFor(Duration.ofMinutes(10).plusSeconds(1));
        assertTrue(a.isPlaying());
        assertTrue(a.tv_timer.getText().toString().matches("09:5\\d"));
        idleFor(Duration.ofMinutes(10));
        assertFalse(a.isPlaying());
        assertEquals(text(R.string.text_sleep_timer_finished), ShadowToast.getTextOfLatestToast());

        // A timer ending while playback is paused leaves it paused.
        timer(a.iv_timer, 0);
        idleFor(Duration.ofMinutes(10).plusSeconds(1));
        assertFalse(a.isPlaying());
    }

    /** Taps the timer button, then item {@code item} of its dialog. */
    static void timer(View button, int item) {
        // Taps the timer button, then picks the item from the dialog it opened.
        click(button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void backLeavesThePlayerThenTheAudioList() throws Exception {
        MainActivity a = play(0);
        // First back closes only the player, leaving the linear audio list; the second back
        // returns to the grid.
        a.onBackPressed();
        assertEquals(View.GONE, a.mPlayerView.getVisibility());
        assertSame(a.audioAdapter, a.recyclerView.getAdapter());
        assertFalse(a.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        a.onBackPressed();
        assertSame(a.channelAdapter, a.recyclerView.getAdapter());
        assertTrue(a.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void playerErrorShowsTheDialogExceptForCodeMinus38() throws Exception {
        int[] code = {-38};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            MediaInfo info = new MediaInfo(AUDIO_MS, 0);
            info.scheduleErrorAtOffset(1000, code[0], 0);
            return info;
        });
        MainActivity a = play(0);
        // Whatever dialog is latest once playback starts is kept. After the -38 error at 1 s, it
        // is still the latest, so no error dialog appeared.
        AlertDialog promote = ShadowAlertDialog.getLatestAlertDialog();
        idleFor(Duration.ofSeconds(2));
        assertSame(promote, ShadowAlertDialog.getLatestAlertDialog());

        code[0] = 1;
        // Next sets a new data source, and its scheduled error 1 shows text_cant_play_this_video.
        click(ctrl(a, R.id.ctrl_next));
        idleFor(Duration.ofSeconds(2));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.text_cant_play_this_video), shadowOf(error).getMessage().toString());
        // The positive button closes the full player and the mini player; idleFor(ZERO) runs the
        // tasks already due.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(Duration.ZERO);
        assertEquals(View.GONE, a.mPlayerView.getVisibility());
        assertEquals(View.GONE, a.playing_container.getVisibility());
    }

    @Test
    public void videoPlayerActivityPlaysReusesThePlayerAndRunsItsSleepTimer() throws Exception {
        // A one-hour duration outlasts the 20-minute timer test; the 500 ms delay shows the
        // spinner first.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(3_600_000, 500));
        VideoPlayerActivity.audio = new Audio(1L, "Twinkle Twinkle Little Star", 1,
                "http://localhost:8080/img/1.png", "http://localhost:8080/media/1.mp3",
                "A soft lullaby about a shining star.");
        VideoPlayerActivity first = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        assertEquals("Twinkle Twinkle Little Star", first.tv_channel_title.getText().toString());
        assertEquals("A soft lullaby about a shining star.", first.tv_audio_title.getText().toString());
        assertEquals(View.VISIBLE, first.progressBar.getVisibility());
        idleFor(Duration.ofSeconds(1));
        assertTrue(first.isPlaying());
        assertEquals(View.GONE, first.progressBar.getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(VideoPlayerActivity.EXTRA_FROM_MUSICBOX, true);
        // With EXTRA_FROM_MUSICBOX set, the second activity finds the audio already playing: no
        // spinner, and it plays at once.
        ActivityController<VideoPlayerActivity> reopened = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity again = reopened.get();
        assertEquals(View.GONE, again.progressBar.getVisibility());
        assertTrue(again.isPlaying());

        // Item 0 shows the countdown; item 1 replaces it with the 20-minute timer before this
        // activity is destroyed.
        timer(again.iv_timer, 0);
        assertEquals(View.VISIBLE, again.tv_timer.getVisibility());
        timer(again.iv_timer, 1);
        reopened.destroy();
        // A third activity still shows the countdown, so the timer outlived the destroyed one.
        // After 10 min 1 s it still plays; ten more minutes pause it.
        VideoPlayerActivity third = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, third.tv_timer.getVisibility());
        idleFor(Duration.ofMinutes(10).plusSeconds(1));
        assertTrue(third.isPlaying());
        assertTrue(third.tv_timer.getText().toString().matches("09:5\\d"));
        idleFor(Duration.ofMinutes(10));
        assertFalse(third.isPlaying());

        // As in MainActivity, a timer that ends while paused leaves playback paused.
        timer(third.iv_timer, 0);
        idleFor(Duration.ofMinutes(10).plusSeconds(1));
        assertFalse(third.isPlaying());
    }

    /** Taps the middle of the word that the layout sets beside {@code button} in its parent. */
    static void tapOnWord(View button) {
        // The label is the next sibling of the button in the same parent, so a button that is its
        // parent's last child gets null here. The tap is a DOWN and an UP 50 ms apart at the
        // label's centre, sent to the root view, so the test passes only if touching the label
        // clicks the button.
        ViewGroup parent = (ViewGroup) button.getParent();
        View word = parent.getChildAt(parent.indexOfChild(button) + 1);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view's bounds in window coordinates, matching the points tapOnWord uses.
     */
    static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void tapsOnTheButtonsWordsReachThemAndTheFabCoversNoControl() throws Exception {
        MainActivity a = play(0);
        // One second of fake time passes before the taps.
        idleFor(Duration.ofSeconds(1));
        tapOnWord(a.mPauseButton);
        assertFalse(a.isPlaying());
        tapOnWord(ctrl(a, R.id.ctrl_pause));
        assertTrue(a.isPlaying());
        tapOnWord(a.iv_timer);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        View fab = a.findViewById(R.id.fab);
        // Rect.intersects needs a real overlap, so a control that only shares an edge with the fab
        // passes.
        for (int id : new int[] {R.id.playing_container, R.id.top_ad_view, R.id.bottom_ad_view, R.id.iv_timer,
                R.id.btn_random, R.id.ctrl_seekbar, R.id.ctrl_favor, R.id.ctrl_prev, R.id.ctrl_pause,
                R.id.ctrl_next, R.id.ctrl_mode}) {
            // The resource entry name is the assertion message, naming the control the fab covers.
            assertFalse(a.getResources().getResourceEntryName(id),
                    Rect.intersects(onScreen(fab), onScreen(a.findViewById(id))));
        }
        // The fab's click shows a snackbar, which is read back below.
        tapOnWord(fab);
        TextView text = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Replace with your own action", text.getText().toString());
    }
}
