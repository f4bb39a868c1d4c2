package com.norlaNo.iptvemagxtream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.norlaNo.iptvemag.UIitils.DownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import panel.PanelServer;

/** What a user does: start the app, log in to the panel replacement, open what the app starts. */
class UserFlow {
    static PanelServer panel;

    static PanelServer panel() throws Exception {
        if (panel == null) {
            panel = new PanelServer(0, new File("stubs/server/panel"));
        }
        return panel;
    }

    static ActivityController<MainActivity> main;

    static MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** Types the login, presses the login button and lets DownloadService and DownloadJson answer. */
    static void login(MainActivity main, String server, String user, String password) {
        ((EditText) main.findViewById(R.id.login_et_hostname)).setText(server);
        ((EditText) main.findViewById(R.id.login_et_username)).setText(user);
        ((EditText) main.findViewById(R.id.login_et_password)).setText(password);
        main.findViewById(R.id.login_button).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric's ResultReceiver answers on the thread that sends, not through its handler:
        // the download is handled here, on the main thread, where a device's receiver answers.
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(DownloadService.class, service).get(),
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, service));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity loggedIn() throws Exception {
        MainActivity main = start();
        login(main, "localhost:" + panel().port(), "demo", "demo123");
        return main;
    }

    /** Logs in and presses Live TV or Movies. */
    static ChannelActivity channels(boolean live) throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(live ? R.id.c_channels : R.id.c_vod).performClick();
        return next(main, ChannelActivity.class);
    }

    /** The grid of a category page. */
    static GridView grid(ChannelActivity channels, int page) {
        String tag = "android:switcher:" + R.id.container + ":" + page;
        return (GridView) channels.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.gridview);
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps a grid item and starts the player that it opens. */
    static NewVideoView play(ChannelActivity channels, int page, int position) {
        tap(grid(channels, page), position);
        return next(channels, NewVideoView.class);
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A server on this machine that answers every request with the given body. */
    static HttpServer serve(byte[] body, String type) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
