/*
 * Drives Login under Robolectric against the server held by AppTest: the launcher check, a valid
 * login that saves the profile and opens MainActivity, and the refusals for a wrong password, a
 * stopped server and empty fields. Later tests cover the remember-me and show-password boxes and
 * the double back press. Each test builds its own activities, so from one Login instance to the
 * next only stored values carry state.
 */
package mobile.pilpres.view.login;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.matajari.param.FieldParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobile.pilpres.AppTest;
import mobile.pilpres.R;
import mobile.pilpres.function.FunctionStorage;
import mobile.pilpres.view.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void launcherOpensLogin() throws Exception {
        // Robolectric fills the package manager from the manifest, so this resolves the declared
        // launcher. The cast below fails unless that launcher is Login.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("mobile.pilpres");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Login login = (Login) Robolectric.buildActivity(launcher, launch).setup().get();

        assertNotNull(login.findViewById(R.id.usernameEditText));
        assertNotNull(login.findViewById(R.id.passwordEditText));
        assertNotNull(login.findViewById(R.id.rememberCheckBox));
        assertNotNull(login.findViewById(R.id.loginButton));
        assertNotNull(login.findViewById(R.id.registerButton));
    }

    @Test
    public void goodLoginKeepsProfileAndOpensMain() {
        nextActivity(clickLogin(PRESIDENT, PRESIDENT_PASSWORD), MainActivity.class);

        // The login saves the profile to FunctionStorage: the login name, the display name and
        // level "1", the president's level. RegisterTest expects "2" for a citizen.
        assertEquals(PRESIDENT, FunctionStorage.readFromStorage(RuntimeEnvironment.getApplication(), FieldParameter.userlogin));
        assertEquals("PresidenRI", FunctionStorage.readFromStorage(RuntimeEnvironment.getApplication(), FieldParameter.user_name));
        assertEquals("1", FunctionStorage.readFromStorage(RuntimeEnvironment.getApplication(), FieldParameter.userlevel));
    }

    @Test
    public void wrongPasswordShowsServerRefusal() {
        Login login = clickLogin(PRESIDENT, "Salah1234");
        // The refusal is not shown on the click itself, so the test waits for the snackbar before
        // reading it.
        waitFor(() -> snackbarText(login) != null);
        assertEquals("Username atau password salah", snackbarText(login));
        // Robolectric records started activities without running them, so null means the failed
        // login started none.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noServerShowsCannotConnect() throws Exception {
        // With the server down the request cannot connect, and Login must show the
        // cannotconnecttoserver string. The start call at the end brings the server back for later
        // tests.
        server.stop();
        Login login = clickLogin(PRESIDENT, PRESIDENT_PASSWORD);
        waitFor(() -> snackbarText(login) != null);
        assertEquals(login.getString(R.string.cannotconnecttoserver), snackbarText(login));
        server.start();
    }

    @Test
    public void emptyFieldsAreRefusedBeforeTheServer() {
        Login login = clickLogin("", PRESIDENT_PASSWORD);
        // No wait is needed here: an empty username is caught locally, and the toast exists as
        // soon as performClick returns.
        assertEquals("Kolom username belum diisi", ShadowToast.getTextOfLatestToast());

        type(login, R.id.usernameEditText, PRESIDENT);
        // An empty password is reported by a snackbar with the wrongpassword string instead of a
        // toast, so this half waits.
        type(login, R.id.passwordEditText, "");
        login.findViewById(R.id.loginButton).performClick();
        waitFor(() -> snackbarText(login) != null);
        assertEquals(login.getString(R.string.wrongpassword), snackbarText(login));
    }

    @Test
    public void rememberMeRefillsTheNextStartAndShowPasswordSwitches() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText password = login.findViewById(R.id.passwordEditText);
        ((CheckBox) login.findViewById(R.id.showCheckBox)).setChecked(true);
        // Checking the box leaves the bare password variation, and unchecking restores
        // TYPE_CLASS_TEXT with it. Both comparisons are on the whole input type, so any extra flag
        // fails them.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        ((CheckBox) login.findViewById(R.id.showCheckBox)).setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        type(login, R.id.usernameEditText, PRESIDENT);
        type(login, R.id.passwordEditText, PRESIDENT_PASSWORD);
        ((CheckBox) login.findViewById(R.id.rememberCheckBox)).setChecked(true);
        login.findViewById(R.id.loginButton).performClick();
        nextActivity(login, MainActivity.class);

        // A fresh Login restores the remembered username and the checked box from storage but
        // leaves the password field empty.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(PRESIDENT, ((EditText) again.findViewById(R.id.usernameEditText)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.passwordEditText)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.rememberCheckBox)).isChecked());

        ((CheckBox) again.findViewById(R.id.rememberCheckBox)).setChecked(false);
        type(again, R.id.passwordEditText, PRESIDENT_PASSWORD);
        again.findViewById(R.id.loginButton).performClick();
        nextActivity(again, MainActivity.class);
        Login third = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("", ((EditText) third.findViewById(R.id.usernameEditText)).getText().toString());
    }

    @Test
    public void backTwiceExits() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The first back press only warns with the presstwiceforexit toast and keeps the activity
        // open; the second finishes it.
        login.onBackPressed();
        assertEquals(login.getString(R.string.presstwiceforexit), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
