/*
 * Robolectric tests share this base: it starts one local HTTP server for the whole run, serving
 * the JSON data file, and points the app's API URL at it before each class. Before each test every
 * MediaPlayer source gets a 60 s duration, and the preferences singleton is rebound to the current
 * App. After each test, reflection resets the static fields of the activities and the ad manager.
 * The helpers drive the paused main looper, so tests advance fake time with idleFor and wait on
 * background HTTP replies with waitFor.
 */
package com.vallaria.babysong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Starts the stub API server once and points the app at it, registers every audio URL with the
 * shadow MediaPlayer (60 s long), and clears the static state the app keeps between launches.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Duration every MediaPlayer source reports; PlaybackTest's 61 s step runs just past it.
     */
    static final int AUDIO_MS = 60_000;
    /**
     * Static, so every test class in the JVM shares it and it is started only once.
     */
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The URL below reads the bound port back from the server, so it matches whatever port was
        // chosen.
        if (server == null) server = ApiServer.start(0, "stubs/server/data.json");
        // Set on every class start, even when the server is reused, because ChannelsTest points
        // the property at an unreachable URL and calls this method to restore it.
        System.setProperty("babysong.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @Before
    public void setUp() throws Exception {
        // MediaInfo(AUDIO_MS, 0) means no preparation delay, so prepare completes at once. Tests
        // that need another duration or delay set their own provider, which replaces this one
        // because @Before has already run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(AUDIO_MS, 0));
        // AppPreferences keeps the preferences of the first App it saw; each test has a new App.
        Field prefs = AppPreferences.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(AppPreferences.getInstance(), App.getContext().getSharedPreferences("my_pref", Context.MODE_PRIVATE));
    }

    /** The next test's App starts from the state a new process has. */
    @After
    public void resetState() throws Exception {
        InterstitialAd.failedLoads = 0;
        setStatic(MainActivity.class, "mediaPlayer", null);
        setStatic(MainActivity.class, "currentAudio", null);
        setStatic(MainActivity.class, "previousAudio", null);
        setStatic(MainActivity.class, "currentIndex", -1);
        setStatic(MainActivity.class, "playlist", new ArrayList<>());
        setStatic(VideoPlayerActivity.class, "mediaPlayer", null);
        setStatic(InterstitialAdManager.class, "instance", null);
        // A click that threw leaves ButterKnife's shared click gate shut.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds; HTTP answers come from another thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of wall time. Each round advances the fake clock 20 ms, checks the
        // condition, then sleeps 20 ms of real time so the HTTP thread can post its result. A
        // condition that already holds still costs one 20 ms idle.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(20);
        }
    }

    /**
     * Runs every main-looper task due within the duration, including MediaPlayer preparation and
     * completion callbacks.
     */
    static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** MainActivity from the manifest, with the channel grid loaded from the stub server. */
    static MainActivity launch() throws InterruptedException {
        // setup() drives create, start and resume. The wait needs both adapter items and laid-out
        // child views, because clickRow reaches rows through child views.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.channelAdapter.getItemCount() > 0 && activity.recyclerView.getChildCount() > 0);
        return activity;
    }

    /** Taps row {@code index} of the list on screen. */
    static void clickRow(RecyclerView list, int index) throws InterruptedException {
        // index counts laid-out child views, not adapter positions. The tap goes to the row's
        // card_view, and the idle runs work the click posted.
        waitFor(() -> list.getChildCount() > index);
        list.getChildAt(index).findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        // Idling after the click runs the handlers it posted before the caller asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
