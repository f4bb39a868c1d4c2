package com.norlaNo.iptvemagxtream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static String text(MainActivity main, int id) {
        return ((EditText) main.findViewById(id)).getText().toString();
    }

    private static String alertAfterLogin(String server, String user, String password) {
        UserFlow.login(UserFlow.start(), server, user, password);
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void startShowsLoginFormAdStripAndMenu() {
        MainActivity main = UserFlow.start();
        assertEquals("", text(main, R.id.login_et_hostname));
        assertNotNull(main.findViewById(R.id.login_et_username));
        assertNotNull(main.findViewById(R.id.login_et_password));
        assertNotNull(main.findViewById(R.id.login_button));
        LinearLayout ads = (LinearLayout) main.findViewById(R.id.main_fragads);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(2 * AdSize.SMART_BANNER.getHeightInPixels(main), ads.getLayoutParams().height);
        Menu menu = new RoboMenu(main);
        assertTrue(main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        assertNotNull(menu.findItem(R.id.action_settings));
    }

    @Test
    public void loginShowsCategoriesAndNextStartFillsItIn() throws Exception {
        MainActivity main = UserFlow.start();
        String server = "localhost:" + UserFlow.panel().port();
        EditText host = (EditText) main.findViewById(R.id.login_et_hostname);
        UserFlow.login(main, "  " + server + " ", "demo", "demo123");
        assertEquals("http://" + server, host.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof CategoryFragment);
        assertNotNull(main.findViewById(R.id.c_channels));
        assertTrue(new File(main.getFilesDir(), "server.obj").exists());

        MainActivity again = UserFlow.start();
        assertEquals("http://" + server, text(again, R.id.login_et_hostname));
        assertEquals("demo", text(again, R.id.login_et_username));
        assertEquals("demo123", text(again, R.id.login_et_password));
    }

    @Test
    public void refusedLoginsAndBadServersAlert() throws Exception {
        String port = "" + UserFlow.panel().port();
        assertTrue(alertAfterLogin("localhost:" + port, "demo", "wrong").startsWith("You aren't allowed"));
        assertTrue(alertAfterLogin("", "demo", "demo123").startsWith("The server host is wrong"));
        HttpServer other = UserFlow.serve("{\"error\":\"unknown mode\"}".getBytes(), "application/json");
        String otherAnswer = alertAfterLogin("localhost:" + other.getAddress().getPort(), "demo", "demo123");
        other.stop(0);
        assertTrue(otherAnswer.startsWith("You aren't allowed"));
        HttpServer page = UserFlow.serve("<html>panel</html>".getBytes(), "text/html");
        String pageServer = "http://localhost:" + page.getAddress().getPort();
        page.stop(0);
        assertTrue(alertAfterLogin(pageServer, "demo", "demo123").startsWith("The server host is wrong"));
        page = UserFlow.serve("<html>panel</html>".getBytes(), "text/html");
        String answer = alertAfterLogin("localhost:" + page.getAddress().getPort(), "demo", "demo123");
        page.stop(0);
        assertEquals("The server isn't allowed to display IPTV Json", answer);
    }
}
