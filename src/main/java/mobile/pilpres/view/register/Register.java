/*
 * Creates a new account. A tap reads the form's five fields and checks them in order with Checker.
 * Only if all pass does the UserRegister task send a register request. The answer is decrypted on
 * the UI thread: success toasts the server's description and returns to Login, any other code
 * shows it in a snackbar, and no answer or an unreadable one shows a cannot-connect snackbar. Back
 * always goes to a new Login screen.
 */
package mobile.pilpres.view.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import mobile.pilpres.function.ResponseCodeSingleton;
import mobile.pilpres.function.SendMessage;
import mobile.pilpres.view.login.Login;

public class Register extends AppCompatActivity implements View.OnClickListener {

    private EditText usernameEditText, passwordEditText, fullNameEditText, addressEditText, ktpEditText;
    private View coordinatorLayout;
    /**
     * Holds the running task and is cleared when it ends. Nothing here reads it to block a second
     * tap.
     */
    private UserRegister RegistermAuthTask = null;
    /**
     * Set on the UI thread in onClick and read by doInBackground, so they hold the values as typed
     * when the button was pressed.
     */
    private String username, password, fullName, address, ktp;
    private ProgressDialog progressDialog;
    private MessageProcess mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        usernameEditText = findViewById(R.id.usernameEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        fullNameEditText = findViewById(R.id.fullNameEditText);
        addressEditText = findViewById(R.id.addressEditText);
        ktpEditText = findViewById(R.id.ktpEditText);
        findViewById(R.id.registerButton).setOnClickListener(this);

        mp = new MessageProcessImpl();
    }

    private void validate() {
        // Checks stop at the first failure. Username and password get their EditText, so their
        // errors can show on the field, while the other three get only the value.
        if (Checker.usernameChecker(this, username, usernameEditText)
                && Checker.passwordChecker(this, password, passwordEditText)
                && Checker.fullNameChecker(this, fullName)
                && Checker.addressChecker(this, address)
                && Checker.ktpChecker(this, ktp)) {
            // The task starts only after every check passes. The runnable posted by doInBackground
            // dismisses the dialog.
            progressDialog = ProgressDialog.show(this, "", "Sedang memproses ...");
            RegistermAuthTask = new UserRegister();
            RegistermAuthTask.execute((Void) null);
        }
    }

    private void backToLogin() {
        startActivity(new Intent(this, Login.class));
        finish();
        // Runs after finish so the Login screen slides in with this transition instead of the
        // default one.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onBackPressed() {
        backToLogin();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.registerButton:
                // Reads all five fields before validate, which checks the stored strings rather
                // than the views.
                username = usernameEditText.getText().toString();
                password = passwordEditText.getText().toString();
                fullName = fullNameEditText.getText().toString();
                address = addressEditText.getText().toString();
                ktp = ktpEditText.getText().toString();
                validate();
                break;
        }
    }

    /**
     * doInBackground makes the network call off the main thread and posts all UI work back. The
     * Boolean result is not used for the UI.
     */
    public class UserRegister extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                HashMap bitMapData = new HashMap();
                bitMapData.put(FieldParameter.procCode, ProcessingCode.register);
                bitMapData.put(FieldParameter.userlogin, username);
                bitMapData.put(FieldParameter.password, password);
                bitMapData.put(FieldParameter.user_name, fullName);
                bitMapData.put(FieldParameter.address, address);
                bitMapData.put(FieldParameter.no_ktp, ktp);

                // Blocks until an answer arrives or the call fails.
                final String response = SendMessage.sendMessage(bitMapData);

                // The dialog, toasts and snackbars belong to the UI thread, so the answer is
                // handled in this runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // == against the shared timeout instance, the value HTTPProcessImpl
                        // returns on any failure.
                        if (response != FieldParameter.timeout) {
                            HashMap<String, String> resp = mp.decryptMessage(response);

                            // An empty map from decryptMessage has no resp_code, so unreadable
                            // answers fall through to the cannot-connect snackbar.
                            if (resp.get(FieldParameter.resp_code) != null) {
                                // Success means resp_code equals "00". Unlike a profile update,
                                // nothing is stored locally on registration.
                                if (resp.get(FieldParameter.resp_code).equals(RuleNameParameter.respcodeSuccess)) {
                                    Toast.makeText(getBaseContext(), resp.get(FieldParameter.resp_desc), Toast.LENGTH_LONG).show();
                                    backToLogin();
                                } else {
                                    // The server's resp_desc is shown as the error text, so the
                                    // message comes from the answer rather than from local
                                    // strings.
                                    ResponseCodeSingleton.showSnackBar(coordinatorLayout, resp.get(FieldParameter.resp_desc), getResources().getColor(R.color.colorError));
                                }
                                // Returns here for every answer that carries a resp_code, so the
                                // snackbar below is skipped.
                                return;
                            }
                        }
                        ResponseCodeSingleton.showSnackBar(coordinatorLayout, getResources().getString(R.string.cannotconnecttoserver), getResources().getColor(R.color.colorError));
                    }
                });
            } catch (Exception e) {
                // A failure before the runnable is posted returns false, and onPostExecute ignores
                // the result.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The reference is cleared both on completion and on cancel.
            RegistermAuthTask = null;
        }

        @Override
        protected void onCancelled() {
            RegistermAuthTask = null;
        }
    }
}
