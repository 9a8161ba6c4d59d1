/*
 * Checks what the first start of the app does with registration served by StandInServer. When
 * registration is open, the credentials the server last issued (uid, access key, token) end up in
 * the default preferences together with INSTALL set to true; when it is closed, nothing is issued
 * and nothing is stored. startApp launches the home screen through Launcher and returns the
 * application's default preferences.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launcher.Launcher;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @After
    public void tearDown() {
        // Reopens registration after each test so a closed state cannot leak into later tests that
        // use the same server.
        StandInServer.setRegistrationOpen(true);
    }

    private SharedPreferences startApp() throws InterruptedException {
        Launcher.show("nav_home");
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstStartStoresTheIssuedCredentials() throws InterruptedException {
        SharedPreferences preferences = startApp();
        List<String[]> registrations = StandInServer.registrations();
        // The newest issue is last and holds {uid, access key, access token} in that order.
        String[] issued = registrations.get(registrations.size() - 1);
        assertTrue(preferences.getBoolean("INSTALL", false));
        assertEquals(issued[0], preferences.getString("UID", null));
        assertEquals(issued[1], preferences.getString("ACCESS_KEY", null));
        assertEquals(issued[2], preferences.getString("ACCESS_TOKEN", null));
    }

    @Test
    public void refusedRegistrationStoresNothing() throws InterruptedException {
        StandInServer.setRegistrationOpen(false);
        // Counted before the start so an unchanged count proves the closed server issued nothing.
        int issued = StandInServer.registrations().size();
        SharedPreferences preferences = startApp();
        assertEquals(issued, StandInServer.registrations().size());
        assertFalse(preferences.getBoolean("INSTALL", false));
        assertNull(preferences.getString("UID", null));
        assertNull(preferences.getString("ACCESS_TOKEN", null));
    }
}
