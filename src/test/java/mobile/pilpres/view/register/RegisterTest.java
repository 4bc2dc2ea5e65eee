/*
 * Runs the registration screen reached from Login's register button. fillForm enters one fixed set
 * of details under the given username and presses register without waiting for the answer. The
 * tests cover a sign-up followed by a login, a username the server already holds, and a username
 * refused before anything is sent.
 */
package mobile.pilpres.view.register;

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
import mobile.pilpres.view.login.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    private static Register fillForm(String username) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.registerButton).performClick();
        Register register = Robolectric.buildActivity(Register.class, nextActivity(login, Register.class)).setup().get();
        type(register, R.id.usernameEditText, username);
        type(register, R.id.passwordEditText, "Rahasia123");
        type(register, R.id.fullNameEditText, "Budi Santoso");
        type(register, R.id.addressEditText, "Jl. Sudirman No. 5, RT 01/02");
        type(register, R.id.ktpEditText, "3171000000000003");
        register.findViewById(R.id.registerButton).performClick();
        return register;
    }

    @Test
    public void registeredAccountCanLogIn() {
        Register register = fillForm("budisantoso");
        nextActivity(register, Login.class);
        assertEquals("Pendaftaran berhasil, silakan login", ShadowToast.getTextOfLatestToast());

        // The new account logs in like any other. Its stored level is "2", against "1" for the
        // president in LoginTest, and it is given serial id "2".
        login("budisantoso", "Rahasia123");
        assertEquals("Budi Santoso", FunctionStorage.readFromStorage(RuntimeEnvironment.getApplication(), FieldParameter.user_name));
        assertEquals("2", FunctionStorage.readFromStorage(RuntimeEnvironment.getApplication(), FieldParameter.userlevel));
        assertEquals("2", FunctionStorage.readFromStorage(RuntimeEnvironment.getApplication(), FieldParameter.serial_id));
    }

    @Test
    public void takenUsernameShowsServerRefusal() {
        Register register = fillForm(PRESIDENT);
        // Reusing PRESIDENT's username is refused with a snackbar, and no screen is started.
        waitFor(() -> snackbarText(register) != null);
        assertEquals("Username sudah terdaftar", snackbarText(register));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void badInputIsNotSent() {
        // "pendek" has six characters, short of the eight the error string names. The username
        // field therefore carries that error, and nothing is started.
        Register register = fillForm("pendek");
        assertEquals(register.getString(R.string.minimumusernamemustbeeightdigit),
                ((EditText) register.findViewById(R.id.usernameEditText)).getError().toString());
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
