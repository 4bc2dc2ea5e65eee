/*
 * Checks the message flow between a newly registered citizen and the president: the citizen's
 * empty inbox, sending through the compose dialog, the message reaching the president's inbox, and
 * the dialog heading that changes with the reader's level. openInbox logs in, taps the inbox
 * button on MainActivity and rebuilds MessageInbox from the Intent that the click started.
 */
package mobile.pilpres.view.message;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobile.pilpres.AppTest;
import mobile.pilpres.R;
import mobile.pilpres.view.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MessageInboxTest extends AppTest {

    private static MessageInbox openInbox(String username, String password) {
        MainActivity main = login(username, password);
        main.findViewById(R.id.inboxButton).performClick();
        return Robolectric.buildActivity(MessageInbox.class, nextActivity(main, MessageInbox.class)).setup().get();
    }

    @Test
    public void sentMessageReachesTheOtherSidesInbox() {
        registerCitizen("wargabiasa", "Warga1234");
        MessageInbox citizen = openInbox("wargabiasa", "Warga1234");
        // An empty inbox is reported by the "Belum ada pesan" toast, and the noneTrx view is shown
        // in place of the list.
        waitFor(() -> "Belum ada pesan".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, citizen.findViewById(R.id.noneTrx).getVisibility());

        citizen.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Kirim pesan ke presiden", ((TextView) dialog.findViewById(R.id.messageInboxTextView)).getText().toString());
        ((EditText) dialog.findViewById(R.id.titleEditText)).setText("Jalan rusak");
        ((EditText) dialog.findViewById(R.id.messageEditText)).setText("Mohon jalan desa kami diperbaiki.");
        // Sending must close the dialog and confirm with a snackbar.
        dialog.findViewById(R.id.addButton).performClick();
        waitFor(() -> snackbarText(citizen) != null);
        assertEquals("Pesan berhasil dikirim", snackbarText(citizen));
        assertFalse(dialog.isShowing());

        MessageInbox president = openInbox(PRESIDENT, PRESIDENT_PASSWORD);
        RecyclerView list = president.findViewById(R.id.message_recycler_view);
        // Both counts are awaited because the adapter can hold the item before the RecyclerView
        // has laid out a child, and getChildAt(0) needs that laid-out card.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals(View.GONE, president.findViewById(R.id.noneTrx).getVisibility());
        View card = list.getChildAt(0);
        assertEquals("Jalan rusak", ((TextView) card.findViewById(R.id.title)).getText().toString());
        TextView detail = card.findViewById(R.id.detailInfo);
        assertEquals("Mohon jalan desa kami diperbaiki.", detail.getText().toString());
        // Tapping the card raises the line limit of the detail text to Integer.MAX_VALUE, which
        // means no limit.
        card.performClick();
        assertEquals(Integer.MAX_VALUE, detail.getMaxLines());

        president.findViewById(R.id.fab).performClick();
        // When the president opens the same compose dialog, it is headed for the public instead.
        assertEquals("Kirim pesan ke masyarakat",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageInboxTextView)).getText().toString());
    }

    @Test
    public void backReturnsToMainScreen() {
        MessageInbox inbox = openInbox(PRESIDENT, PRESIDENT_PASSWORD);
        inbox.onBackPressed();
        nextActivity(inbox, MainActivity.class);
    }
}
