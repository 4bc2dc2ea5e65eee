/*
 * Pins Checker's rules and messages under Robolectric. Username and password checks report through
 * the given field's error. Full name, address and KTP checks report through a toast, so the tests
 * read the latest toast after each failure.
 */
package mobile.pilpres.function;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobile.pilpres.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckerTest {
    /**
     * The Robolectric application serves as the context for building fields and looking up
     * expected strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asserts the pass or fail result and returns the error set on a fresh field, or null when
     * none was set.
     */
    private String passwordError(String password, boolean passes) {
        EditText field = new EditText(context);
        assertEquals(passes, Checker.passwordChecker(context, password, field));
        return field.getError() == null ? null : field.getError().toString();
    }

    private String usernameError(String username, boolean passes) {
        EditText field = new EditText(context);
        assertEquals(passes, Checker.usernameChecker(context, username, field));
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void passwordRules() {
        // A ten-character mixed-case password of letters and digits passes with no error.
        assertNull(passwordError("Rahasia123", true));
        // "Ab1" has upper case, lower case and a digit, so only its length fails. The later cases
        // each break just one other rule: a hyphen, no digits, no letters, then a single case.
        assertEquals(context.getString(R.string.minimumpasswordmustbeeightdigit), passwordError("Ab1", false));
        assertEquals(context.getString(R.string.passwordcanonlycontainlettersandnumbers), passwordError("Rahasia-123", false));
        assertEquals(context.getString(R.string.passwordmustcontainacombinationoflettersandnumbers), passwordError("RahasiaSaja", false));
        assertEquals(context.getString(R.string.passwordmustcontainacombinationoflettersandnumbers), passwordError("12345678", false));
        // Letters and digits in one case fail the upper-and-lower-case rule, whichever case is
        // used.
        assertEquals(context.getString(R.string.minimumpasswordcontainuppercaseandlowercase), passwordError("rahasia123", false));
        assertEquals(context.getString(R.string.minimumpasswordcontainuppercaseandlowercase), passwordError("RAHASIA123", false));
    }

    @Test
    public void usernameRules() {
        // Eleven lower-case letters are enough for a username; no digit or upper case is required.
        assertNull(usernameError("budisantoso", true));
        assertEquals(context.getString(R.string.minimumusernamemustbeeightdigit), usernameError("budi", false));
        // An underscore counts as a disallowed character, even with the length met.
        assertEquals(context.getString(R.string.usernamecanonlycontainlettersandnumbers), usernameError("budi_santoso", false));
    }

    @Test
    public void fullNameAddressAndKtpRules() {
        // Each valid value passes with no spaces or symbols.
        assertTrue(Checker.fullNameChecker(context, "BudiSantoso"));
        assertTrue(Checker.addressChecker(context, "JalanSudirman5"));
        assertTrue(Checker.ktpChecker(context, "3171000000000003"));

        // A short full name fails and shows the string named minimumpinmustbesixdigit as its
        // toast.
        assertFalse(Checker.fullNameChecker(context, "Budi"));
        assertEquals(context.getString(R.string.minimumpinmustbesixdigit), ShadowToast.getTextOfLatestToast());
        // Spaces and a ';' fail the address check, which shows the letters-and-numbers message.
        assertFalse(Checker.addressChecker(context, "Jalan Sudirman; 5"));
        assertEquals(context.getString(R.string.passwordcanonlycontainlettersandnumbers), ShadowToast.getTextOfLatestToast());
        // A four-digit KTP fails on length.
        assertFalse(Checker.ktpChecker(context, "3171"));
        assertEquals(context.getString(R.string.minimumpinmustbesixdigit), ShadowToast.getTextOfLatestToast());
        // Hyphens in a KTP fail as disallowed characters rather than on length.
        assertFalse(Checker.ktpChecker(context, "3171-0000-0000"));
        assertEquals(context.getString(R.string.passwordcanonlycontainlettersandnumbers), ShadowToast.getTextOfLatestToast());
    }
}
