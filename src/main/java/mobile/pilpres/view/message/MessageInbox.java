/*
 * Runs the inbox screen: it lays out a one-column list of message cards with spacing around each
 * card, then asks RequestMessageInbox to load the inbox from the server into that list. The
 * floating button opens a full-screen dialog where the user types a title and a message. Sending
 * runs UserInsertMessageInbox in the background, which posts the fields through SendMessage,
 * decrypts the reply and reports the outcome in a snackbar. The dialog, progress dialog, title and
 * message fields are shared between the dialog's click handler and that task. Back and the
 * toolbar's up button both return to MainActivity with a slide-out animation.
 */
package mobile.pilpres.view.message;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.matajari.function.MessageProcess;
import com.matajari.function.impl.MessageProcessImpl;
import com.matajari.param.FieldParameter;
import com.matajari.param.ProcessingCode;
import com.matajari.param.RuleNameParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobile.pilpres.R;
import mobile.pilpres.function.FunctionStorage;
import mobile.pilpres.function.ResponseCodeSingleton;
import mobile.pilpres.function.SendMessage;
import mobile.pilpres.view.main.MainActivity;

public class MessageInbox extends AppCompatActivity implements View.OnClickListener{

    private static RecyclerView message_recycler_view;
    private FloatingActionButton fab;
    private View coordinatorLayout;

    private static ListMessageAdapter adapter;

    /**
     * Static so RequestMessageInbox can hide this empty-inbox label once messages arrive; it is
     * only assigned in onCreate, so the inbox request has to start after that.
     */
    public static TextView noneTrx;

    private Dialog dialog;

    private MessageProcess mp = new MessageProcessImpl();
    /**
     * Starts empty and is handed to the first adapter, so the list shows nothing until a server
     * reply installs its own adapter.
     */
    List<ListMessage> listMessageValue = new ArrayList<>();
    private UserInsertMessageInbox insertMessageinfomAuthTask = null;
    private RequestMessageInbox requestMessageInbox = new RequestMessageInbox();
    private ProgressDialog progressDialog;
    /**
     * Filled from the dialog's text fields just before the send task starts; the background task
     * reads them from here.
     */
    private String title;
    private String message;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Starts MainActivity and finishes this screen instead of only finishing, then
                // plays the same slide-out animation as onBackPressed.
                startActivity(new Intent(this , MainActivity.class));
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_inbox);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);

        noneTrx = findViewById(R.id.noneTrx);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        message_recycler_view = findViewById(R.id.message_recycler_view);

        // With one span and edges included, each card gets the full spacing on both sides and
        // below, plus on top for the first card only.
        message_recycler_view.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        adapter = new ListMessageAdapter(MessageInbox.this, listMessageValue);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);

        message_recycler_view.setLayoutManager(mLayoutManager);
        message_recycler_view.setAdapter(adapter);
        message_recycler_view.setNestedScrollingEnabled(false);

        // Runs after the adapter and layout manager are attached and noneTrx is assigned, since
        // the reply handler hides that label and swaps in its own adapter.
        requestMessageInbox.request(this, message_recycler_view);

    }

    private void messageToPresidenDialog() {
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.message_presiden_dialog);
        // Not cancelable, so the dialog closes only through the cancel button or a successful
        // send.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView messageInboxTextView = dialog.findViewById(R.id.messageInboxTextView);
        String userType = FunctionStorage.readFromStorage(getBaseContext(), FieldParameter.userlevel);
        // A stored user level of "1" selects the first heading text; every other level gets the
        // second one.
        if (userType.equals("1")){
            messageInboxTextView.setText("Kirim pesan ke masyarakat");
        } else {
            messageInboxTextView.setText("Kirim pesan ke presiden");
        }

        final EditText titleEditText = dialog.findViewById(R.id.titleEditText);
        final EditText messageEditText = dialog.findViewById(R.id.messageEditText);

        View cancelButton = dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        View addButton = dialog.findViewById(R.id.addButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is captured here on the UI thread so the background task reads plain
                // strings instead of touching the views.
                title = titleEditText.getText().toString();
                message = messageEditText.getText().toString();

                // The progress dialog stays up until the task's reply handler dismisses it, which
                // each of its branches does.
                progressDialog = ProgressDialog.show(MessageInbox.this, "",
                        "Sedang memproses ...");

                // A new task is built on every tap because an AsyncTask instance can be executed
                // only once.
                insertMessageinfomAuthTask = new UserInsertMessageInbox();
                insertMessageinfomAuthTask.execute((Void) null);

            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this , MainActivity.class));
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fab:
                messageToPresidenDialog();
                break;
        }
    }
    /**
     * Converts density-independent pixels to whole pixels for this screen, rounding to the nearest
     * value; on a display with density 2.0, 10 dp gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Splits a fixed spacing between neighbouring cells of a grid so the gaps come out even;
     * includeEdge adds the same spacing around the outer border as well.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // With one span the column is always 0.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right of
                // 30/10, 20/20 and 10/30, so each gap between neighbours sums to 30 and both outer
                // edges get 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get nothing: with spanCount 3 and spacing 30,
                // columns 0, 1 and 2 get left/right of 0/20, 10/10 and 20/0, and each inner gap
                // still sums to 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Only rows after the first get top spacing, so no gap sits above the first row.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Sends the user's new message in the background and reports the result on the UI thread,
     * using the title and message fields set by the add button.
     */
    public class UserInsertMessageInbox extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... param) {
            try {

                HashMap<String, String> map = new HashMap<String, String>();

                map.put(FieldParameter.procCode, ProcessingCode.sentMessage);
                map.put(FieldParameter.userlogin, FunctionStorage.readFromStorage(getBaseContext(), FieldParameter.userlogin));
                map.put(FieldParameter.title, title);
                map.put(FieldParameter.message, message);
                // The image info is sent as an empty string, so this message carries no image.
                map.put(FieldParameter.img_info, "");

                final String response = SendMessage.sendMessage(map);

                // The snackbar and dialogs are touched only on the UI thread, so all reply
                // handling is posted there. doInBackground returns true as soon as this is posted,
                // before the handling runs.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (response != FieldParameter.timeout){
                            progressDialog.dismiss();

                            final HashMap<String, String> resp = mp.decryptMessage(response);
                            // A reply that decrypts without a response code is reported as a
                            // connection failure, the same as a timeout.
                            if (resp.get(FieldParameter.resp_code) != null){
                                if (resp.get(FieldParameter.resp_code).equals(RuleNameParameter.respcodeSuccess)){
                                    // The input dialog closes only on the success code; on any
                                    // other code it stays open with its text so the user can send
                                    // again.
                                    dialog.dismiss();

                                    ResponseCodeSingleton.showSnackBar(coordinatorLayout, resp.get(FieldParameter.resp_desc), getResources().getColor(R.color.colorTransSuccess));
                                } else {
                                    ResponseCodeSingleton.showSnackBar(coordinatorLayout, resp.get(FieldParameter.resp_desc), getResources().getColor(R.color.colorError));
                                }
                            } else {
                                progressDialog.dismiss();
                                ResponseCodeSingleton.showSnackBar(coordinatorLayout, getResources().getString(R.string.cannotconnecttoserver), getResources().getColor(R.color.colorError));
                            }

                        } else {
                            progressDialog.dismiss();
                            ResponseCodeSingleton.showSnackBar(coordinatorLayout, getResources().getString(R.string.cannotconnecttoserver), getResources().getColor(R.color.colorError));
                        }
                    }
                });
            } catch (final Exception e) {

                // An exception while building or sending the request makes the task return false,
                // and no message is shown in that case.
                return false;
            }


            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clearing the reference when the task ends or is cancelled leaves the next send to
            // create a fresh task.
            insertMessageinfomAuthTask = null;
        }

        @Override
        protected void onCancelled() {
            insertMessageinfomAuthTask = null;
        }
    }
}
