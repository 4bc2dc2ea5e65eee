/*
 * Lets a logged-in user edit their full name, address and KTP number, prefilled from local
 * storage. Pressing save reads the fields, checks them with Checker, shows a progress dialog and
 * starts UserUpdateProfile. Its background step sends an updateProfile request, and the posted
 * UI-thread callback handles the answer. A success stores the returned values and returns to
 * MainActivity. Leaving by the up button or back always starts a new MainActivity and finishes
 * this one.
 */
package mobile.pilpres.view.homefragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.matajari.function.MessageProcess;
import com.matajari.function.impl.MessageProcessImpl;
import com.matajari.param.FieldParameter;
import com.matajari.param.ProcessingCode;
import com.matajari.param.RuleNameParameter;

import java.util.HashMap;

import mobile.pilpres.R;
import mobile.pilpres.function.Checker;
import mobile.pilpres.function.FunctionStorage;
import mobile.pilpres.function.ResponseCodeSingleton;
import mobile.pilpres.function.SendMessage;
import mobile.pilpres.view.main.MainActivity;

public class UpdateProfile extends AppCompatActivity implements View.OnClickListener {

    private EditText fullNameEditText, addressEditText, ktpEditText;
    private View coordinatorLayout;
    /**
     * Holds the running task and is cleared when it ends. Nothing here reads it to block a second
     * save while one is running.
     */
    private UserUpdateProfile UpdateProfilemAuthTask = null;
    /**
     * Set by onClick just before the task starts and read by doInBackground on another thread, so
     * they must be assigned before execute.
     */
    private String fullName, address, ktp;
    private ProgressDialog progressDialog;
    private MessageProcess mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        fullNameEditText = findViewById(R.id.fullNameEditText);
        // Prefills from values saved under the same FieldParameter names that a successful update
        // writes back, so the form shows the last answer's data.
        fullNameEditText.setText(FunctionStorage.readFromStorage(getBaseContext(), FieldParameter.user_name));
        addressEditText = findViewById(R.id.addressEditText);
        addressEditText.setText(FunctionStorage.readFromStorage(getBaseContext(), FieldParameter.address));
        ktpEditText = findViewById(R.id.ktpEditText);
        ktpEditText.setText(FunctionStorage.readFromStorage(getBaseContext(), FieldParameter.no_ktp));
        findViewById(R.id.saveButton).setOnClickListener(this);

        // The callback posted by UserUpdateProfile uses this to open the answer.
        mp = new MessageProcessImpl();
    }

    private void backToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        // Called after finish so the slide transition replaces the default one.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                backToMain();
                break;
        }
        // For home, MainActivity has already been started and this screen finished. The super call
        // still runs and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                fullName = fullNameEditText.getText().toString();
                address = addressEditText.getText().toString();
                ktp = ktpEditText.getText().toString();
                // && stops at the first failing check, so later checks don't run. Nothing is sent
                // unless all three pass.
                if (Checker.fullNameChecker(this, fullName)
                        && Checker.addressChecker(this, address)
                        && Checker.ktpChecker(this, ktp)) {
                    // The dialog stays up until the runnable posted by doInBackground dismisses
                    // it.
                    progressDialog = ProgressDialog.show(this, "", "Sedang memproses ...");
                    UpdateProfilemAuthTask = new UserUpdateProfile();
                    // Passes one null Void, since doInBackground takes no input.
                    UpdateProfilemAuthTask.execute((Void) null);
                }
                break;
        }
    }

    /**
     * Runs the request off the main thread. All view work is posted back to the UI thread from
     * doInBackground, so the Boolean result drives nothing.
     */
    public class UserUpdateProfile extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                HashMap bitMapData = new HashMap();
                bitMapData.put(FieldParameter.procCode, ProcessingCode.updateProfile);
                // userlogin is read from storage rather than from a field, so the request names
                // the stored account, not anything typed here.
                bitMapData.put(FieldParameter.userlogin, FunctionStorage.readFromStorage(getBaseContext(), FieldParameter.userlogin));
                bitMapData.put(FieldParameter.user_name, fullName);
                bitMapData.put(FieldParameter.address, address);
                bitMapData.put(FieldParameter.no_ktp, ktp);

                // A blocking network call, which is allowed here because doInBackground runs off
                // the main thread.
                final String response = SendMessage.sendMessage(bitMapData);

                // Views and the dialog are touched only inside this runnable, since they belong to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // == matches only the FieldParameter.timeout instance itself, which
                        // HTTPProcessImpl returns on failure. Only other answers are decrypted.
                        if (response != FieldParameter.timeout) {
                            HashMap<String, String> resp = mp.decryptMessage(response);

                            // decryptMessage gives an empty map for anything it cannot open. A
                            // missing resp_code therefore covers unreadable answers, which fall
                            // through to the cannot-connect snackbar.
                            if (resp.get(FieldParameter.resp_code) != null) {
                                if (resp.get(FieldParameter.resp_code).equals(RuleNameParameter.respcodeSuccess)) {
                                    // Saves the values the answer carries, not the typed ones, so
                                    // the next prefill shows what came back. A field missing from
                                    // the answer passes null to saveToStorage.
                                    FunctionStorage.saveToStorage(getBaseContext(), FieldParameter.user_name, resp.get(FieldParameter.user_name));
                                    FunctionStorage.saveToStorage(getBaseContext(), FieldParameter.address, resp.get(FieldParameter.address));
                                    FunctionStorage.saveToStorage(getBaseContext(), FieldParameter.no_ktp, resp.get(FieldParameter.no_ktp));
                                    Toast.makeText(getBaseContext(), resp.get(FieldParameter.resp_desc), Toast.LENGTH_LONG).show();
                                    // Leaves only after the three values are stored, so the next
                                    // screen reads the new data.
                                    backToMain();
                                } else {
                                    ResponseCodeSingleton.showSnackBar(coordinatorLayout, resp.get(FieldParameter.resp_desc), getResources().getColor(R.color.colorError));
                                }
                                // Any answer with a resp_code ends here. The snackbar below is
                                // reached only when there is no answer or it cannot be read.
                                return;
                            }
                        }
                        ResponseCodeSingleton.showSnackBar(coordinatorLayout, getResources().getString(R.string.cannotconnecttoserver), getResources().getColor(R.color.colorError));
                    }
                });
            } catch (Exception e) {
                // An exception while building or sending returns false, and onPostExecute ignores
                // the result.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The task reference is cleared both on completion and on cancel. The Boolean is not
            // read.
            UpdateProfilemAuthTask = null;
        }

        @Override
        protected void onCancelled() {
            UpdateProfilemAuthTask = null;
        }
    }
}
