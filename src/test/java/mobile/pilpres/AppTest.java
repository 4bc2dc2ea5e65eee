/*
 * Base for app-level Robolectric tests. Each test gets a freshly started PilpresServer, which is
 * stopped afterwards. The helpers drive screens by typing into fields, clicking and polling the
 * main looper until an asynchronous answer lands.
 */
package mobile.pilpres;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.matajari.param.FieldParameter;
import com.matajari.param.ProcessingCode;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import mobile.pilpres.function.SendMessage;
import mobile.pilpres.view.login.Login;
import mobile.pilpres.view.main.MainActivity;
import pilpres.stub.PilpresServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh PILPRES server stand-in, and drives the app's screens. */
public abstract class AppTest {
    /**
     * Credentials the tests use for this account. InfoFragmentTest shows that it may add info.
     */
    protected static final String PRESIDENT = "presiden01", PRESIDENT_PASSWORD = "Presiden01";
    protected PilpresServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, so nothing one test adds is seen by the next.
        server = new PilpresServer(PilpresServer.ACCOUNTS);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void waitFor(BooleanSupplier done) {
        // Polls up to 200 times with 25 ms sleeps, about 5 s, before failing.
        for (int i = 0; i < 200; i++) {
            // Runs pending main-thread work before each check, so callbacks posted by AsyncTasks
            // with runOnUiThread get to execute.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static Intent nextActivity(Activity activity, Class<?> expected) {
        Intent[] next = new Intent[1];
        // The intent is kept in a one-element array because lambdas can only capture effectively
        // final locals. getNextStartedActivity consumes the intent, so the first non-null read
        // must be kept.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        // Null when no snackbar has been shown in this activity's view tree.
        return text == null ? null : text.getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static Login clickLogin(String username, String password) {
        // setup takes the activity through create, start and resume, so its click listeners are
        // set before the click.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.usernameEditText, username);
        type(login, R.id.passwordEditText, password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /** Logs in through Login and opens the MainActivity that it starts. */
    protected static MainActivity login(String username, String password) {
        // Waits for the intent Login starts and builds MainActivity from it, so the new screen
        // gets whatever extras Login put there.
        Intent main = nextActivity(clickLogin(username, password), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Registers a level "2" account on the server through SendMessage. */
    protected static void registerCitizen(String userlogin, String password) {
        HashMap<String, String> request = new HashMap<>();
        request.put(FieldParameter.procCode, ProcessingCode.register);
        request.put(FieldParameter.userlogin, userlogin);
        request.put(FieldParameter.password, password);
        request.put(FieldParameter.user_name, "WargaBiasa");
        request.put(FieldParameter.address, "JalanMerdeka1");
        request.put(FieldParameter.no_ktp, "3171000000000002");
        // Runs on the test thread and ignores the answer, so a failed registration shows up only
        // when the later login fails.
        SendMessage.sendMessage(request);
    }
}
