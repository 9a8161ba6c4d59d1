/*
 * Drives the feedback form of MainActivity under Robolectric against StandInServer and checks
 * three outcomes: invalid input shows a toast and stores nothing, a valid form is stored with the
 * server's reply shown, and a refused request shows the server's text. setUp lets the first-start
 * registration finish before it opens the form through the drawer and keeps that screen's root
 * view in form. submit fills both fields, clicks send, waits for the SuggestTask threads and
 * returns the latest toast text.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.fragment.NavHostFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.download.RegisterThread;
import app.download.SuggestTask;
import kuaishou.video.downloader.saver.MainActivity;
import kuaishou.video.downloader.saver.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private MainActivity activity;
    private View form;

    @Before
    public void setUp() throws InterruptedException {
        // the first start registers, so the feedback request can be signed
        StandInServer.start();
        MainActivity.installPromptShown = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registration runs on a RegisterThread; joining it and draining the looper applies
        // whatever it posted before the form is opened.
        finish(RegisterThread.class);
        activity.binding.navView.getMenu().performIdentifierAction(R.id.nav_suggest, 0);
        // Drawer navigation commits its fragment change through the main looper, so without this
        // idle the primary navigation fragment below would not yet be the feedback screen.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main);
        form = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    /**
     * Joins each live thread that is an instance of task, waiting up to 10 s for each, then idles
     * the main looper so callbacks those threads posted run too; if no such thread is alive, only
     * the idle happens.
     */
    private static void finish(Class<?> task) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (task.isInstance(thread)) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String submit(String content, String email) throws InterruptedException {
        ((EditText) form.findViewById(R.id.content)).setText(content);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        form.findViewById(R.id.submit).performClick();
        finish(SuggestTask.class);
        // After every submit, valid or refused, the progress indicator must be hidden again and
        // the button re-enabled.
        assertEquals(View.GONE, form.findViewById(R.id.submit_progress).getVisibility());
        assertTrue(form.findViewById(R.id.submit).isEnabled());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachFormErrorShowsItsMessageAndSendsNothing() throws InterruptedException {
        // Counted first so the last assertion proves none of the four invalid forms reached the
        // server.
        int stored = StandInServer.feedback().size();
        assertEquals(activity.getString(R.string.submit_empty), submit("   ", ""));
        // A fresh char array holds 257 NUL characters, which replace turns into 257 'x'
        // characters.
        assertEquals(activity.getString(R.string.submit_content_too_long), submit(new String(new char[257]).replace('\0', 'x'), ""));
        // 60 'a' characters plus "@mail.com" make a 69-character address, with content that
        // passes.
        assertEquals(activity.getString(R.string.submit_email_too_long), submit("Works", new String(new char[60]).replace('\0', 'a') + "@mail.com"));
        assertEquals(activity.getString(R.string.email_empty), submit("Works", "not an address"));
        assertEquals(stored, StandInServer.feedback().size());
    }

    @Test
    public void aValidFormIsStoredAndTheReplyShown() throws InterruptedException {
        // The expected text is a literal, not a resource, because it is the server's reply.
        assertEquals("Thank you for your feedback!", submit("Works well", "me@mail.example.com"));
        List<String[]> feedback = StandInServer.feedback();
        // Each stored entry is {email, content}, with the newest last.
        assertEquals("me@mail.example.com", feedback.get(feedback.size() - 1)[0]);
        assertEquals("Works well", feedback.get(feedback.size() - 1)[1]);
    }

    @Test
    public void aRefusedRequestShowsTheServerText() throws InterruptedException {
        // commit writes synchronously, so the forged key is in place before the request is built;
        // the server then refuses it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ACCESS_KEY", "forged").commit();
        int stored = StandInServer.feedback().size();
        assertEquals("Signature mismatch", submit("Works well", ""));
        assertEquals(stored, StandInServer.feedback().size());
    }
}
