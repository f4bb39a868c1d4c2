/*
 * Robolectric tests of browsing, from the logged-in main screen through the channel pager and the
 * series list to the NewVideoView player. The statically imported UserFlow helpers supply the
 * logged-in activity, channel screens, grid taps, the next started activity and a local panel on
 * panel().port(). Stream addresses there follow /kind/demo/demo123/file, as url() builds them.
 * Each test drives views with clicks, key events and touches, then checks adapter contents,
 * titles, the VideoView's path and state, and Ads log lines.
 */
package com.norlaNo.iptvemagxtream;

import static com.norlaNo.iptvemagxtream.UserFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norlaNo.iptvemag.entity.Channel_Structure;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Reads every adapter item as a Channel_Structure name, in position order; items of any other
     * type throw ClassCastException.
     */
    private static List<String> names(android.widget.Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Channel_Structure) adapter.getItem(i)).getName());
        }
        return names;
    }

    private static String url(String kind, String file) throws Exception {
        return "http://localhost:" + panel().port() + "/" + kind + "/demo/demo123/" + file;
    }

    /**
     * The tests read this VideoView's public fields, such as path, directly to see what the player
     * asked it to do.
     */
    private static VideoView video(NewVideoView player) {
        return (VideoView) player.findViewById(R.id.surface_view);
    }

    private static String title(NewVideoView player) {
        return ((TextView) player.findViewById(R.id.video_title)).getText().toString();
    }

    /**
     * Only ACTION_UP is sent, so the player must act on key release to pass these tests.
     */
    private static void key(NewVideoView player, int code) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * Sets landscape qualifiers, then pushes the change through the controller, so the activity
     * either handles it in place or is recreated.
     */
    private static void rotate(ActivityController<?> controller) {
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
    }

    /**
     * Counts the lines under the Ads tag that begin with Interstitial; Robolectric starts each
     * test with an empty log.
     */
    private static long interstitials() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("Interstitial")).count();
    }

    @Test
    public void liveTvAndMoviesOpenTheirChannelsAlsoAfterRotation() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.c_channels).performClick();
        // With false as the default, a missing extra would fail this check, so the extra must be
        // present and true.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("live", false));
        rotate(UserFlow.main);
        View movies = main.findViewById(R.id.c_vod);
        // In landscape, the row two levels above the movie entry must lay out horizontally.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) movies.getParent().getParent()).getOrientation());
        movies.performClick();
        // With true as the default, this passes only if the extra is present and false.
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("live", true));
        main.findViewById(R.id.c_channels).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("live", false));

        // recreated with its saved state, the screen keeps its one category fragment and its answer
        UserFlow.main.recreate();
        // recreate replaces the activity instance, so main has to be fetched again from the
        // controller.
        main = UserFlow.main.get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof CategoryFragment);
        // A single child shows the fragment was restored without being added a second time.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.main_fragment)).getChildCount());
        main.findViewById(R.id.c_vod).performClick();
        ViewPager pager = (ViewPager) next(main, ChannelActivity.class).findViewById(R.id.container);
        // Movies opened after recreation still start on Action, so the saved answer survived.
        assertEquals("Action", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void categoryPagesShowTheirChannels() throws Exception {
        // The live panel has two categories, and page 0 lists three news channels in order.
        ChannelActivity live = channels(true);
        ViewPager pager = (ViewPager) live.findViewById(R.id.container);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Sports", pager.getAdapter().getPageTitle(1));
        assertEquals(List.of("News One", "News Two", "World News"), names(grid(live, 0).getAdapter()));
        // A null convertView forces a freshly inflated cell for the second channel on the Sports
        // page.
        View cell = grid(live, 1).getAdapter().getView(1, null, grid(live, 1));
        assertEquals("Sport Two", ((TextView) cell.findViewById(R.id.channel_name)).getText().toString());
        // Picasso sets the placeholder or the loaded icon, so the icon view is not left empty.
        assertNotNull(((ImageView) cell.findViewById(R.id.channel_icon)).getDrawable());

        ChannelActivity movies = channels(false);
        pager = (ViewPager) movies.findViewById(R.id.container);
        assertEquals("Action", pager.getAdapter().getPageTitle(0));
        assertEquals("Series", pager.getAdapter().getPageTitle(1));
        // The Series page shows a single entry, Space Crew 3; tapping it opens the series detail,
        // as the series test shows.
        assertEquals(List.of("Space Crew 3"), names(grid(movies, 1).getAdapter()));
    }

    @Test
    public void tappingAChannelOrMoviePlaysIt() throws Exception {
        // Page 0, position 1 of live is News Two, so the player must open 102.ts with that title.
        NewVideoView player = play(channels(true), 0, 1);
        assertEquals(url("live", "102.ts"), video(player).path);
        assertEquals("News Two", title(player));
        player = play(channels(false), 0, 1);
        assertEquals(url("movie", "302.mp4"), video(player).path);
        assertEquals("Iron Run", title(player));

        // a recreated channel screen's restored grids still answer a tap
        MainActivity main = loggedIn();
        main.findViewById(R.id.c_channels).performClick();
        // recreate rebuilds the screen from saved state, so grids restored by the fragment manager
        // must still carry their tap handling.
        ActivityController<ChannelActivity> recreated =
                Robolectric.buildActivity(ChannelActivity.class, shadowOf(main).getNextStartedActivity()).setup().recreate();
        // Page 1, position 1 of live is stream 202.
        assertEquals(url("live", "202.ts"), video(play(recreated.get(), 1, 1)).path);
    }

    @Test
    public void seriesListsItsEpisodesInOrderAndPlaysTheTappedOne() throws Exception {
        // Tapping the one Series entry opens SerieDetailActivity, whose list must hold the
        // episodes in order 1, 2, 3.
        ChannelActivity movies = channels(false);
        tap(grid(movies, 1), 0);
        SerieDetailActivity serie = next(movies, SerieDetailActivity.class);
        ListView list = (ListView) serie.findViewById(R.id.channel_list);
        assertEquals(List.of("Space Crew 1", "Space Crew 2", "Space Crew 3"), names(list.getAdapter()));
        Channel_Structure episode = (Channel_Structure) list.getAdapter().getItem(0);
        // An episode compared with itself must give 0, as any consistent ordering requires.
        assertEquals(0, serie.compare(episode, episode));
        tap(list, 1);
        NewVideoView player = next(serie, NewVideoView.class);
        // Each episode keeps its own extension: the second plays 402.avi and the first 401.mkv.
        assertEquals(url("movie", "402.avi"), video(player).path);
        assertEquals("Space Crew 2", title(player));
        tap(list, 0);
        assertEquals(url("movie", "401.mkv"), video(next(serie, NewVideoView.class)).path);
        // Playing two episodes leaves the list at three entries.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void playerControls() throws Exception {
        // Starts on News One, stream 101.
        NewVideoView player = play(channels(true), 0, 0);
        VideoView video = video(player);
        // channel_down at the first channel stays on 101 rather than wrapping to the last.
        player.findViewById(R.id.channel_down).performClick();
        assertEquals(url("live", "101.ts"), video.path);
        player.findViewById(R.id.channel_up).performClick();
        assertEquals("News Two", title(player));
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        // From 102, two presses of right stop at the last channel, 103, so moving past either end
        // does nothing.
        assertEquals(url("live", "103.ts"), video.path);
        assertEquals("World News", title(player));
        // Each key also shows a toast with its code; 22 is KEYCODE_DPAD_RIGHT.
        assertEquals("keycode: 22", ShadowToast.getTextOfLatestToast());
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(url("live", "102.ts"), video.path);

        Button track = (Button) player.findViewById(R.id.audiotrack);
        // The first click is expected to show Track 1. After a second track is added, the next
        // click moves to Track 2 and selects it, and DPAD_UP then switches back to track 1.
        track.performClick();
        assertEquals("Track 1", track.getText().toString());
        video.audioTrackMap.put(2, "Track 2");
        track.performClick();
        assertEquals("Track 2", track.getText().toString());
        assertEquals(2, video.getAudioTrack());
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, video.getAudioTrack());

        video.start();
        // DPAD_CENTER pauses a playing video and ENTER resumes it.
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(video.isPlaying());
        key(player, KeyEvent.KEYCODE_ENTER);
        assertTrue(video.isPlaying());

        View controls = player.findViewById(R.id.fullscreen_content_controls);
        // The controls hide after 3 idle seconds. A touch on the video shows them again and
        // restarts the same timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, controls.getVisibility());
        long now = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, controls.getVisibility());

        // BACK stops playback and finishes the player.
        key(player, KeyEvent.KEYCODE_BACK);
        assertFalse(video.isPlaying());
        assertTrue(player.isFinishing());
    }

    @Test
    public void movieSubtitlesAreDownloadedAndShown() throws Exception {
        // The first movie has subtitles. The player should save them as subtitle.srt on external
        // storage and give that file to the VideoView.
        NewVideoView player = play(channels(false), 0, 0);
        VideoView video = video(player);
        File srt = new File(Environment.getExternalStorageDirectory(), "subtitle.srt");
        // Polls because the subtitle source is set some time after the player is created.
        waitFor(() -> video.timedTextSource != null);
        assertEquals(srt.getAbsolutePath(), new File(video.timedTextSource).getAbsolutePath());
        assertTrue(new String(Files.readAllBytes(srt.toPath())).contains("The chase begins."));

        // A text cue goes straight into subtitle_text.
        video.onTimedTextListener.onTimedText("Keep running!");
        assertEquals("Keep running!", ((TextView) player.findViewById(R.id.subtitle_text)).getText().toString());
        ImageView subtitle = (ImageView) player.findViewById(R.id.subtitle);
        // A 2 x 1 image. The first pixel is opaque red; the second, green with alpha 0, is the
        // clear one.
        video.onTimedTextListener.onTimedTextUpdate(new byte[]{(byte) 255, 0, 0, (byte) 255, 0, (byte) 255, 0, 0}, 2, 1);
        // the bytes as Android lays out an ARGB_8888 bitmap: red, green, blue, alpha; a clear pixel stays 0
        ByteBuffer shown = ByteBuffer.allocate(8);
        ((BitmapDrawable) subtitle.getDrawable()).getBitmap().copyPixelsToBuffer(shown);
        assertArrayEquals(new byte[]{(byte) 255, 0, 0, (byte) 255, 0, 0, 0, 0}, shown.array());
        // After 3 seconds, the 2-pixel-wide picture is expected to be replaced by one only 1 pixel
        // wide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ((BitmapDrawable) subtitle.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void bannerStripAndInterstitials() throws Exception {
        ChannelActivity live = channels(true);
        LinearLayout ads = (LinearLayout) live.findViewById(R.id.fragads);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The channel screen's ad strip holds an AdView and is two smart-banner heights tall.
        assertEquals(2 * AdSize.SMART_BANNER.getHeightInPixels(live), ads.getLayoutParams().height);
        LinearLayout mainAds = (LinearLayout) UserFlow.main.get().findViewById(R.id.main_fragads);
        View banner = mainAds.getChildAt(0);
        // Rotating the main screen must put in a new AdView rather than keep the portrait one.
        rotate(UserFlow.main);
        assertNotSame(banner, mainAds.getChildAt(0));
        assertTrue(mainAds.getChildAt(0) instanceof AdView);
        GridView grid = grid(live, 0);
        // Three taps log no interstitial; the fourth logs the first.
        for (int i = 0; i < 3; i++) {
            tap(grid, 0);
        }
        assertEquals(0, interstitials());
        tap(grid, 0);
        assertEquals(1, interstitials());

        NewVideoView player = next(live, NewVideoView.class);
        // In the player, channel switches by key count too: right, right and left add none, and
        // the next left brings the second, which fits one interstitial for every four channel
        // changes.
        for (int code : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT}) {
            key(player, code);
        }
        assertEquals(1, interstitials());
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(2, interstitials());
    }
}
