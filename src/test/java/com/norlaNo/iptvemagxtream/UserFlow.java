package com.norlaNo.iptvemagxtream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norlaNo.iptvemag.UIitils.DownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the login, presses the login button and lets DownloadService and DownloadJson answer. */
    static void login(MainActivity main, String server, String user, String password) {
        ((EditText) main.findViewById(R.id.login_et_hostname)).setText(server);
        ((EditText) main.findViewById(R.id.login_et_username)).setText(user);
        ((EditText) main.findViewById(R.id.login_et_password)).setText(password);
        main.findViewById(R.id.login_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        waitFor(() -> !progress.isShowing());
    }

    static MainActivity loggedIn() throws Exception {
        MainActivity main = start();
        login(main, "localhost:" + panel().port(), "demo", "demo123");
        return main;
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
