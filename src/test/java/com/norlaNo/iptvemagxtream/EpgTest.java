/*
 * Robolectric tests of a channel's details: ChanelStructure built from the local panel's login
 * answer, its stream URLs and Epg fields, the EpgChannel dialog and its image loader, the
 * VideoViewer that Play starts, and EpgLivech's reading of guide times. Cover images come from a
 * short-lived HttpServer made by cover(), which each test stops once the image has been fetched.
 */
package com.norlaNo.iptvemagxtream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaNo.iptvemag.entity.Server_Info;
import com.norlaNo.iptvemag.entity.User_Info;
import com.sun.net.httpserver.HttpServer;

import io.vov.vitamio.widget.VideoView;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EpgTest {
    /**
     * Every value is distinct, so each assertion checks exactly one Epg field.
     */
    private static final String EPG = "{\"plot\":\"A chase.\",\"cast\":\"Ann, Bo\",\"rating\":\"7.5\",\"director\":\"Cy\","
            + "\"releasedate\":\"2020-01-02\",\"genre\":\"Action\"}";

    /**
     * Logs in to the local panel over HTTP and wraps the available_channels entry with the given
     * stream id, together with the answer's server and user info. The last argument, 4, is the
     * node that Play later puts into the intent. A null context serves when no dialog is shown.
     */
    private static ChanelStructure channel(Activity context, String streamId) throws Exception {
        String login = "http://localhost:" + UserFlow.panel().port() + "/panel_api.php?mode=auth&username=demo&password=demo123";
        JSONObject answer = new JSONObject(new String(new URL(login).openStream().readAllBytes(), "UTF-8"));
        return new ChanelStructure(context, answer.getJSONObject("available_channels").getJSONObject(streamId),
                new Server_Info(answer.getJSONObject("server_info")), new User_Info(answer.getJSONObject("user_info")), 4);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void channelJsonGivesStreamUrlsAndMovieEpg() throws Exception {
        String server = "http://localhost:" + UserFlow.panel().port();
        // Live channel 201 is expected to stream as .m3u8, while movie 302 keeps its own
        // extension, mp4. In BrowseTest, live streams play as .ts.
        assertEquals(server + "/live/demo/demo123/201.m3u8", channel(null, "201").getUrl());
        ChanelStructure movie = channel(null, "302");
        assertEquals(server + "/movie/demo/demo123/302.mp4", movie.getUrl());
        assertEquals("Iron Run", movie.getName());
        // Epg is an inner class, so it is created through an existing ChanelStructure with
        // movie.new.
        ChanelStructure.Epg epg = movie.new Epg(new JSONObject(EPG));
        assertEquals("A chase.", epg.getPlot());
        assertEquals("Ann, Bo", epg.getCast());
        assertEquals("7.5", epg.getRating());
        assertEquals("Cy", epg.getDirector());
        assertEquals("2020-01-02", epg.getReleasedate());
        assertEquals("Action", epg.getGenre());
    }

    @Test
    public void epgDialogShowsTheMovieAndPlaysIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChanelStructure movie = channel(activity, "301");
        // The Epg and the icon are set before EpgChannel is built, because building it shows the
        // dialog at once.
        movie.setEpg(movie.new Epg(new JSONObject(EPG)));
        HttpServer images = cover();
        movie.setStream_icon("http://localhost:" + images.getAddress().getPort() + "/cover.png");
        EpgChannel epg = new EpgChannel(activity, movie, Configuration.ORIENTATION_PORTRAIT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Cy", text(dialog, R.id.directorText));
        assertEquals("A chase.", text(dialog, R.id.plottext));
        assertEquals("Ann, Bo", text(dialog, R.id.casttest));
        assertEquals("7.5", text(dialog, R.id.ratingtext));
        assertEquals("2020-01-02", text(dialog, R.id.dateText));
        assertEquals("Action", text(dialog, R.id.genreText));
        ImageView icon = (ImageView) dialog.findViewById(R.id.imageIcon);
        // The cover loads later, and waiting for a 7-pixel-wide drawable tells the real image
        // apart from any placeholder.
        UserFlow.waitFor(() -> icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() == 7);
        // The server is stopped only after the image has arrived.
        images.stop(0);
        LinearLayout root = (LinearLayout) dialog.findViewById(R.id.imageIcon).getParent();
        assertEquals(LinearLayout.VERTICAL, root.getOrientation());
        // ConfigurationChanged relays the new orientation: landscape lays the icon's row out
        // horizontally, portrait vertically, and the texts stay the same.
        epg.ConfigurationChanged(Configuration.ORIENTATION_LANDSCAPE);
        root = (LinearLayout) dialog.findViewById(R.id.imageIcon).getParent();
        assertEquals(LinearLayout.HORIZONTAL, root.getOrientation());
        assertEquals("Action", text(dialog, R.id.genreText));

        // back in portrait on Robolectric's default screen, Genre and Play show whole
        epg.ConfigurationChanged(Configuration.ORIENTATION_PORTRAIT);
        View decor = dialog.getWindow().getDecorView();
        // Waits for the layout pass, so sizes and visible rectangles reflect the portrait layout.
        UserFlow.waitFor(() -> !decor.isLayoutRequested());
        TextView genre = (TextView) dialog.findViewById(R.id.genreText);
        // Genre must show at least one full line, and Play at least its minimum height, both
        // entirely on screen.
        assertShownWhole(genre, genre.getLineHeight());
        View play = dialog.findViewById(R.id.play);
        assertShownWhole(play, play.getMinimumHeight());
        // Play dismisses the dialog and starts an activity for a result, carrying the channel name
        // as nombre, the stream URL and node 4.
        play.performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Night Chase", intent.getStringExtra("nombre"));
        assertEquals(movie.getUrl(), intent.getStringExtra("url"));
        assertEquals(4, intent.getIntExtra("node", -1));
        VideoViewer viewer = Robolectric.buildActivity(VideoViewer.class, intent).setup().get();
        // VideoViewer makes its VideoView the content view, so it is the first child of
        // android.R.id.content.
        VideoView video = (VideoView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(movie.getUrl(), video.path);
        assertTrue(video.isPlaying());
        assertEquals("Night Chase", viewer.getTitle().toString());
    }

    /**
     * A view is whole on screen when its visible rectangle is as tall as the view, and it must
     * also reach the given height.
     */
    private static void assertShownWhole(View view, int height) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getHeight(), shown.height());
        assertTrue(view.getHeight() >= height);
    }

    /** A server on this machine that sends a 7 x 5 image as a plain stream of bytes. */
    private static HttpServer cover() throws Exception {
        // A blank 7 x 5 ARGB bitmap compressed to PNG at quality 100. The octet-stream type means
        // the loader has to recognise the image from its bytes alone.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return UserFlow.serve(png.toByteArray(), "application/octet-stream");
    }

    @Test
    public void imageLoadsFromAUrl() throws Exception {
        HttpServer server = cover();
        // The static loader returns the decoded drawable, or null when the string is not a URL.
        Drawable image = EpgChannel.LoadImageFromWebOperations("http://localhost:" + server.getAddress().getPort() + "/cover.png");
        server.stop(0);
        assertEquals(7, image.getIntrinsicWidth());
        assertNull(EpgChannel.LoadImageFromWebOperations("not a url"));
    }

    @Test
    public void programmeStartTimeGivesDateAndTime() {
        // The default zone is switched to GMT+01:00 and always restored in finally, so other tests
        // keep the device's zone.
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        try {
            programmeTimes();
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    private static void programmeTimes() {
        // Guide times are a digit string of year, month, day, hours, minutes and seconds plus an
        // offset. At +0100 on a +01:00 device, 20:30 stays 20:30 on the same day, and getDate
        // writes month-day-year.
        EpgLivech programme = new EpgLivech("news1", "20261216203000 +0100", "20261216213000 +0100", "News", "Daily news");
        assertEquals("12-16-2026", programme.getDate());
        assertEquals("20:30", programme.getTime());
        Calendar start = programme.getCalendar();
        assertEquals(2026, start.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, start.get(Calendar.MONTH));
        assertEquals(16, start.get(Calendar.DATE));
        assertEquals(20, start.get(Calendar.HOUR_OF_DAY));
        // getTimformat is expected to match Date.toLocaleString for the same instant.
        assertEquals(start.getTime().toLocaleString(), programme.getTimformat());

        // a guide in another zone shows in the device's time
        programme = new EpgLivech("news2", "20261216203000 -0530", "20261216213000 -0530", "News", "Late news");
        // 20:30 at -0530 is 02:00 UTC the next day, which is 03:00 at +01:00. getDate and getTime
        // therefore move to the next day, while getCalendar keeps the guide's own hour, 20.
        assertEquals("12-17-2026", programme.getDate());
        assertEquals("03:00", programme.getTime());
        assertEquals(20, programme.getCalendar().get(Calendar.HOUR_OF_DAY));
    }
}
