/*
 * These tests cover the channel grid and the per-channel audio list that MainActivity loads over
 * HTTP from the local server. One RecyclerView swaps between the channel adapter on a two-span
 * grid and the audio adapter on a linear list, and the tests check the adapter, layout manager and
 * row texts after taps. One test points the API at an unreachable URL and restores it in finally.
 * Another makes RxJava's io scheduler run inline, so a load finishes synchronously.
 */
package com.vallaria.babysong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallaria.babysong.data.network.api.client.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class ChannelsTest extends AppTestBase {

    /**
     * row is a child-view index of the RecyclerView, and id names a TextView inside that row.
     */
    static String rowText(MainActivity activity, int row, int id) {
        return ((TextView) activity.recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsTheChannelGridFromTheServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = launch();
        assertNotNull(activity.<DrawerLayout>findViewById(R.id.drawer_layout));
        assertNotNull(activity.getSupportActionBar());
        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        // Four channels come from the server data, and with nothing loaded the progress bar is
        // hidden.
        assertEquals(4, activity.channelAdapter.getItemCount());
        assertEquals(View.GONE, activity.mMainProgressBar.getVisibility());
        assertEquals("Lullabies", rowText(activity, 0, R.id.message_txt));
    }

    @Test
    public void tappingAChannelListsItsAudios() throws Exception {
        MainActivity activity = launch();
        clickRow(activity.recyclerView, 2);
        // The same RecyclerView is reused, so the test waits for the adapter swap and for three
        // laid-out rows.
        waitFor(() -> activity.recyclerView.getAdapter() == activity.audioAdapter && activity.recyclerView.getChildCount() == 3);
        assertTrue(activity.recyclerView.getLayoutManager() instanceof LinearLayoutManager);
        // GridLayoutManager extends LinearLayoutManager, so the previous assertion alone would
        // also pass on the grid; this one rules the grid out.
        assertTrue(!(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager));
        assertEquals(3, activity.getChannelId());
        for (int row = 0; row < 3; row++) {
            assertEquals(3, activity.audios.get(row).getChannelid());
            assertEquals(activity.audios.get(row).getTitle(), rowText(activity, row, R.id.message_txt));
            assertEquals("Songs About Animals", rowText(activity, row, R.id.channel_text));
        }
    }

    @Test
    public void randomOpensAChannelThenPlaysOneOfItsAudios() throws Exception {
        MainActivity activity = launch();
        // On the grid, the random button opens a random channel; the same button pressed again on
        // its audio list plays one of the audios.
        click(activity.mBtn_random);
        waitFor(() -> activity.recyclerView.getAdapter() == activity.audioAdapter);
        int channel = activity.getChannelId();
        assertEquals(channel, activity.audios.get(0).getChannelid());

        click(activity.mBtn_random);
        assertEquals(View.VISIBLE, activity.playing_container.getVisibility());
        assertEquals(View.VISIBLE, activity.mPlayerView.getVisibility());
        // currentIndex indexes the activity's audio list, and currentAudio is the very object
        // stored there.
        assertSame(MainActivity.currentAudio, activity.audios.get(MainActivity.currentIndex));
        assertEquals(MainActivity.currentAudio.getTitle(), activity.tv_audio_title.getText().toString());
    }

    @Test
    public void anUnreachableApiToastsAndRandomOnTheEmptyGridFails() throws Exception {
        // The property is set before ApiClient.init and before the activity is built, so the first
        // channel load goes to a URL that does not answer.
        System.setProperty("babysong.api.url", "http://localhost:1/");
        try {
            ApiClient.init();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            String unknownError = activity.getString(R.string.text_unknown_error);
            // No data arrives, so the failure toast is awaited and the progress bar stays up.
            waitFor(() -> unknownError.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, activity.mMainProgressBar.getVisibility());

            click(activity.mBtn_random);
            // With no channels loaded, random has nothing to pick and toasts text_failed.
            assertEquals(activity.getString(R.string.text_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            // The server is already running, so this call only puts the property back to the live
            // URL.
            startServer();
        }
    }

    @Test
    public void aCodeOtherThan200LeavesTheListAsItWas() throws Exception {
        MainActivity activity = launch();
        // io() work now runs on the calling thread, so loadAudios completes before the idle below.
        // The reset in finally keeps later tests on the real io scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // The test name states that the reply to this load carries a code other than 200.
            activity.loadAudios(99);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        // The channel adapter and its four items stay in place, and the progress bar stays
        // visible.
        assertSame(activity.channelAdapter, activity.recyclerView.getAdapter());
        assertEquals(4, activity.channelAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.mMainProgressBar.getVisibility());
    }
}
