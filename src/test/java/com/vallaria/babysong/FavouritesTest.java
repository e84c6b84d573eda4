/*
 * These tests toggle a favourite from the main player and from VideoPlayerActivity, and check the
 * row stored through the app's greenDAO AudioDao. They also check the two favourites listings: the
 * drawer page in MainActivity and FavorAudioActivity. A and B are fixed Audio entities inserted
 * straight through the dao to fill those listings. Each snackbar read also advances the clock past
 * the snackbar's display time, so the next toggle's message is read fresh.
 */
package com.vallaria.babysong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.vallaria.babysong.entity.Audio;
import com.vallaria.babysong.greendao.AudioDao;
import com.vallaria.babysong.greendao.DaoMaster;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

public class FavouritesTest extends AppTestBase {
    static final Audio A = new Audio(5L, "Old MacDonald", 2, "http://localhost/5.png", "http://localhost/5.mp3", "Farm");
    static final Audio B = new Audio(9L, "Five Little Ducks", 3, "http://localhost/9.png", "http://localhost/9.mp3", "Ducks");

    /**
     * The same DAO session the app writes through, so inserts here are what the screens read.
     */
    static AudioDao dao() {
        return App.getDaoSession().getAudioDao();
    }

    /**
     * The text is taken first. The 3 s idle then exceeds Snackbar's short and long durations, so
     * the next call does not find this message.
     */
    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        String shown = text.getText().toString();
        idleFor(Duration.ofSeconds(3));
        return shown;
    }

    /**
     * getCreatedFromResId returns the drawable resource the button's image was created from, so it
     * compares directly with R.drawable ids.
     */
    static int icon(Activity activity) {
        return shadowOf(activity.<ImageButton>findViewById(R.id.ctrl_favor).getDrawable()).getCreatedFromResId();
    }

    static String title(RecyclerView list, int row) {
        return list.getChildAt(row).<TextView>findViewById(R.id.message_txt).getText().toString();
    }

    @Test
    public void favouriteButtonInMainPlayerTogglesTheStoredAudio() throws Exception {
        MainActivity activity = launch();
        // Channel row 0, then audio row 1, which is "Rock-a-bye Baby".
        clickRow(activity.recyclerView, 0);
        waitFor(() -> activity.recyclerView.getAdapter() == activity.audioAdapter && activity.recyclerView.getChildCount() == 3);
        clickRow(activity.recyclerView, 1);
        Audio playing = MainActivity.currentAudio;
        assertEquals("Rock-a-bye Baby", playing.getTitle());
        assertEquals(R.drawable.ic_heart_empty, icon(activity));

        // First tap stores the playing audio, shows text_favorite_added and fills the heart.
        click(activity.findViewById(R.id.ctrl_favor));
        assertTrue(dao().loadAll().contains(playing));
        assertEquals(activity.getString(R.string.text_favorite_added), snackbar(activity));
        assertEquals(R.drawable.ic_heart, icon(activity));
        // A second helper on the same "tv-db" database and a fresh session read the table
        // directly, not the first session's cached entities, so this proves the row was written.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "tv-db", null);
        List<Audio> reopened = new DaoMaster(helper.getWritableDatabase()).newSession().getAudioDao().loadAll();
        // indexOf and contains rely on Audio.equals to match the reloaded entity.
        assertEquals("Rock-a-bye Baby", reopened.get(reopened.indexOf(playing)).getTitle());

        // Second tap deletes it, leaving the table empty, and shows text_favorite_removed.
        click(activity.findViewById(R.id.ctrl_favor));
        assertTrue(dao().loadAll().isEmpty());
        assertEquals(activity.getString(R.string.text_favorite_removed), snackbar(activity));
        assertEquals(R.drawable.ic_heart_empty, icon(activity));
    }

    @Test
    public void favouriteButtonInVideoPlayerTogglesTheStoredAudio() {
        // The activity takes its audio from this static field, so it must be set before the
        // activity is built.
        VideoPlayerActivity.audio = A;
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        click(activity.findViewById(R.id.ctrl_favor));
        assertTrue(dao().loadAll().contains(A));
        // This screen uses its own strings, added_to_favorites and deleted_from_favorites, not the
        // main player's.
        assertEquals(activity.getString(R.string.added_to_favorites), snackbar(activity));
        click(activity.findViewById(R.id.ctrl_favor));
        assertTrue(dao().loadAll().isEmpty());
        assertEquals(activity.getString(R.string.deleted_from_favorites), snackbar(activity));
    }

    @Test
    public void favouritesPageShowsStoredAudiosOrTheEmptyLayout() throws Exception {
        MainActivity activity = launch();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so no frames need to run before the menu action is invoked
        // directly.
        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        // The table is empty, so no rows are laid out and the empty layout shows.
        waitFor(() -> activity.recyclerView.getChildCount() == 0);
        assertEquals(View.VISIBLE, activity.mEmptyLayout.getVisibility());

        // The drawer is closed and back pressed before two rows are inserted; then the same menu
        // action runs again.
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        dao().insert(A);
        dao().insert(B);
        nav.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        waitFor(() -> activity.recyclerView.getChildCount() == 2);
        // The rows are listed in insertion order, A then B.
        assertEquals("Old MacDonald", title(activity.recyclerView, 0));
        assertEquals("Five Little Ducks", title(activity.recyclerView, 1));
        assertEquals(View.GONE, activity.mEmptyLayout.getVisibility());
    }

    @Test
    public void favorAudioActivityListsFavouritesAndOpensThePlayer() throws Exception {
        // Built over an empty table, so it shows its empty layout.
        FavorAudioActivity empty = Robolectric.buildActivity(FavorAudioActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.mEmptyLayout.getVisibility());

        dao().insert(A);
        dao().insert(B);
        // A new activity is built after the inserts, and it lists both rows.
        FavorAudioActivity activity = Robolectric.buildActivity(FavorAudioActivity.class).setup().get();
        waitFor(() -> activity.recyclerView.getChildCount() == 2);
        assertEquals(View.GONE, activity.mEmptyLayout.getVisibility());
        assertEquals("Old MacDonald", title(activity.recyclerView, 0));
        assertEquals("Five Little Ducks", title(activity.recyclerView, 1));

        // Tapping B stores it in VideoPlayerActivity.audio. getNextStartedActivity reads the
        // intent Robolectric recorded, which names VideoPlayerActivity.
        clickRow(activity.recyclerView, 1);
        assertEquals(B, VideoPlayerActivity.audio);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
    }
}
