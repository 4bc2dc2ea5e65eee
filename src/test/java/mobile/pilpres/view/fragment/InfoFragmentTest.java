/*
 * Drives the Info tab end to end against the test server. A president account sees the add button,
 * adds info through its dialog and finds it listed as a card that expands and collapses on tap. A
 * registered ordinary user gets no add button.
 */
package mobile.pilpres.view.fragment;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobile.pilpres.AppTest;
import mobile.pilpres.R;
import mobile.pilpres.view.main.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest extends AppTest {

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.info_recycler_view);
    }

    @Test
    public void presidentAddsInfoThatListsAsExpandableCard() {
        // Logging in as this account is what makes the add button visible later in the test.
        MainActivity main = login(PRESIDENT, PRESIDENT_PASSWORD);
        // A fresh server has no info, so the first load toasts the empty message and shows the
        // noneTrx view.
        waitFor(() -> "Belum ada info".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.noneTrx).getVisibility());

        View fab = main.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.titleEditText)).setText("Debat capres");
        ((EditText) dialog.findViewById(R.id.messageEditText)).setText("Debat kedua digelar malam ini di Jakarta, disiarkan langsung.");
        // The add request runs asynchronously, so the assertions that follow wait for it.
        dialog.findViewById(R.id.addButton).performClick();

        // Waits for both the adapter count and a laid-out child, since the card's views are read
        // next.
        waitFor(() -> list(main).getAdapter().getItemCount() == 1 && list(main).getChildCount() == 1);
        assertEquals("Info berhasil ditambahkan", snackbarText(main));
        assertEquals(View.GONE, main.findViewById(R.id.noneTrx).getVisibility());
        // After the first add, the noneTrx view is hidden and the card shows the title and full
        // detail text.
        View card = list(main).getChildAt(0);
        assertEquals("Debat capres", ((TextView) card.findViewById(R.id.title)).getText().toString());
        TextView detail = card.findViewById(R.id.detailInfo);
        assertEquals("Debat kedua digelar malam ini di Jakarta, disiarkan langsung.", detail.getText().toString());

        // A collapsed card shows one line of detail. Each tap toggles between one line and
        // Integer.MAX_VALUE lines.
        assertEquals(1, detail.getMaxLines());
        card.performClick();
        assertEquals(Integer.MAX_VALUE, detail.getMaxLines());
        card.performClick();
        assertEquals(1, detail.getMaxLines());

        // A second add with only a title must still be accepted and listed.
        fab.performClick();
        Dialog titleOnly = ShadowDialog.getLatestDialog();
        ((EditText) titleOnly.findViewById(R.id.titleEditText)).setText("Libur nasional");
        titleOnly.findViewById(R.id.addButton).performClick();
        waitFor(() -> list(main).getAdapter().getItemCount() == 2);
    }

    @Test
    public void citizenGetsNoAddButton() {
        // Registers the account first, since each test starts a new server.
        registerCitizen("wargabiasa", "Warga1234");
        MainActivity main = login("wargabiasa", "Warga1234");
        // An account registered by registerCitizen gets the button as GONE.
        assertEquals(View.GONE, main.findViewById(R.id.fab).getVisibility());
    }
}
