/*
 * Lists info items in a one-column RecyclerView that RequestTempinfo fills, and lets users whose
 * stored level is "1" post a new item. The floating button opens a fullscreen dialog. Its add
 * button stores the title and message in fields and starts UserInsertTempinfo, which sends them
 * through SendMessage in the background. On the UI thread it then decrypts the reply, shows a
 * Snackbar on MainActivity.coordinatorLayout and, on success, closes the dialog and reloads the
 * list. The adapter, recycler and noneTrx are static, so they point at the most recently created
 * view.
 */
package mobile.pilpres.view.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import mobile.pilpres.view.infofragment.ListInfo;
import mobile.pilpres.view.infofragment.ListInfoAdapter;
import mobile.pilpres.view.infofragment.RequestTempinfo;
import mobile.pilpres.view.main.MainActivity;

public class InfoFragment extends Fragment implements View.OnClickListener {
    private FloatingActionButton fab;
    private static ListInfoAdapter adapter;
    private static RecyclerView info_recycler_view;
    List<ListInfo> listInfoValue = new ArrayList<>();
    private MessageProcess messageProcess;
    private RequestTempinfo requestTempinfo;
    private ProgressDialog progressDialog;
    /**
     * Points at the running insert task and is cleared when that task finishes or is cancelled.
     */
    private UserInsertTempinfo InsertTempinfomAuthTask = null;
    public static TextView noneTrx;

    /**
     * Written by the add button just before the task starts and read in doInBackground, so they
     * carry the dialog input to the background thread.
     */
    private String title, message;
    private Dialog dialog;

    /**
     * Created once per fragment instance and reused when the view is re-created.
     */
    public InfoFragment() {
        messageProcess = new MessageProcessImpl();
        requestTempinfo = new RequestTempinfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        fab = view.findViewById(R.id.fab);

        // The button is shown and wired only when the stored level equals "1". Otherwise it keeps
        // its layout visibility and ignores taps, and a missing level reads as an empty string and
        // fails the test.
        if(FunctionStorage.readFromStorage(getActivity().getBaseContext(), FieldParameter.userlevel).equals("1")) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(this);
        }

        noneTrx = view.findViewById(R.id.noneTrx);
        info_recycler_view = view.findViewById(R.id.info_recycler_view);
        // Uses one column with dpToPx(10) spacing on every side, outer edges included.
        info_recycler_view.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        adapter = new ListInfoAdapter(getActivity(), listInfoValue);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        info_recycler_view.setLayoutManager(manager);
        info_recycler_view.setAdapter(adapter);
        info_recycler_view.setNestedScrollingEnabled(false);
        // The adapter and layout manager are attached before the list request is issued.
        requestTempinfo.request(getActivity(), info_recycler_view);

        return view;
    }

    private void addInfoDialog() {
        dialog  = new Dialog(getActivity());
        // requestFeature must run before setContentView, or Android throws because the window
        // content already exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.add_info_dialog);
        // Back presses and outside taps do not close the dialog; only the cancel button or a
        // successful add does.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText titleEditText = dialog.findViewById(R.id.titleEditText);
        final EditText messageEditText = dialog.findViewById(R.id.messageEditText);

        dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.addButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = titleEditText.getText().toString();
                message = messageEditText.getText().toString();
                // Every reply branch dismisses this progress dialog later, inside the UI-thread
                // callback.
                progressDialog = ProgressDialog.show(getActivity(), "", "Sedang memproses ...");
                InsertTempinfomAuthTask = new UserInsertTempinfo();
                InsertTempinfomAuthTask.execute((Void) null);
            }
        });

        dialog.show();
    }

    /**
     * Gives each item pixel offsets so that columns end up with equal gaps, with integer division
     * applied after the multiplication.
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
            int column = position % spanCount; // item column
            // With edges, spanCount 3 and spacing 30 give left/right pairs of 30/10, 20/20 and
            // 10/30 for columns 0 to 2, so every gap, inner or outer, adds up to 30. With
            // spanCount 1, as used here, every item gets the full spacing left, right and below,
            // and the first item also above.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get no space: spanCount 3 and spacing 30 give
                // pairs of 0/20, 10/10 and 20/0, so each inner gap is still 20+10 = 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts dp to pixels with the screen density and rounds, e.g. 10 dp at density 2.0 gives 20
     * px. It needs the fragment attached for getResources().
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                addInfoDialog();
                break;
        }
    }

    /**
     * Sends the insert request; onPostExecute only clears the fragment's reference, so the Boolean
     * result is not used.
     */
    public class UserInsertTempinfo extends AsyncTask<Void, Void, Boolean> {
        /**
         * Returns true once the reply handling has been posted, whatever the server answered. It
         * returns false only when an exception is thrown before that, such as getActivity() being
         * null after detaching.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                HashMap hashMapRequest = new HashMap<>();
                // The request carries the insert processing code, the stored user login, the
                // dialog's title and message, and an empty image field.
                hashMapRequest.put(FieldParameter.procCode, ProcessingCode.insertTempinfo);
                hashMapRequest.put(FieldParameter.userlogin, FunctionStorage.readFromStorage(getActivity().getBaseContext(), FieldParameter.userlogin));
                hashMapRequest.put(FieldParameter.title, title);
                hashMapRequest.put(FieldParameter.message, message);
                hashMapRequest.put(FieldParameter.img_info, "");
                final String response = SendMessage.sendMessage(hashMapRequest);
                // The send above runs on the worker thread, and the reply is handled on the UI
                // thread because it touches dialogs and views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A timeout reply and a decrypted map without resp_code both show the
                        // cannot-connect message.
                        if(response != FieldParameter.timeout) {
                            progressDialog.dismiss();

                            HashMap<String, String> map = messageProcess.decryptMessage(response);

                            if(map.get(FieldParameter.resp_code) != null) {
                                // On success the add dialog closes, the list is requested again
                                // and resp_desc shows in the success colour. Any other code keeps
                                // the dialog open with its text and shows resp_desc in the error
                                // colour.
                                if(map.get(FieldParameter.resp_code).equals(RuleNameParameter.respcodeSuccess)) {
                                    dialog.dismiss();
                                    requestTempinfo.request(getActivity(), info_recycler_view);
                                    ResponseCodeSingleton.showSnackBar(MainActivity.coordinatorLayout, map.get(FieldParameter.resp_desc), getResources().getColor(R.color.colorTransSuccess));
                                } else {
                                    ResponseCodeSingleton.showSnackBar(MainActivity.coordinatorLayout, map.get(FieldParameter.resp_desc), getResources().getColor(R.color.colorError));
                                }
                            } else {
                                progressDialog.dismiss();
                                ResponseCodeSingleton.showSnackBar(MainActivity.coordinatorLayout, getResources().getString(R.string.cannotconnecttoserver), getResources().getColor(R.color.colorError));
                            }
                        } else {
                            progressDialog.dismiss();
                            ResponseCodeSingleton.showSnackBar(MainActivity.coordinatorLayout, getResources().getString(R.string.cannotconnecttoserver), getResources().getColor(R.color.colorError));
                        }
                    }
                });
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            InsertTempinfomAuthTask = null;
        }

        @Override
        protected void onCancelled() {
            InsertTempinfomAuthTask = null;
        }
    }

}
