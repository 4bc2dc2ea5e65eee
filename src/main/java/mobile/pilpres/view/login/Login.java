/*
 * Runs the login screen: reads username and password, optionally remembers the username in private
 * preferences, sends a login message on a background task and, on success, stores the returned
 * user profile and opens MainActivity. onClick copies the fields into the activity, validate
 * checks them, saves or clears preferences, shows a progress dialog and starts UserLogin, which
 * reads those same fields. The reply is handled on the UI thread, where the dialog is dismissed
 * and either the main screen opens or a snackbar reports the error. Back must be pressed twice
 * within two seconds to leave.
 */
package mobile.pilpres.view.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.matajari.function.MessageProcess;
import com.matajari.function.impl.MessageProcessImpl;
import com.matajari.param.FieldParameter;
import com.matajari.param.ProcessingCode;
import com.matajari.param.RuleNameParameter;

import java.util.HashMap;

import mobile.pilpres.R;
import mobile.pilpres.function.FunctionStorage;
import mobile.pilpres.function.ResponseCodeSingleton;
import mobile.pilpres.function.SendMessage;
import mobile.pilpres.view.main.MainActivity;
import mobile.pilpres.view.register.Register;

public class Login extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private CheckBox showCheckBox, rememberCheckBox;
    private EditText usernameEditText, passwordEditText;
    private View coordinatorLayout;
    private UserLogin LoginmAuthTask = null;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private Boolean saveLogin;
    private String username, password;
    private ProgressDialog progressDialog;
    private MessageProcess mp;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Set up the login form.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        showCheckBox = findViewById(R.id.showCheckBox);
        rememberCheckBox = findViewById(R.id.rememberCheckBox);
        usernameEditText = findViewById(R.id.usernameEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        findViewById(R.id.loginButton).setOnClickListener(this);
        findViewById(R.id.registerButton).setOnClickListener(this);

        showCheckBox.setOnCheckedChangeListener(this);

        // Restore preferences

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        // Stored values only fill the form here; no automatic login happens. validate removes the
        // stored password key on every remembered login, so after that the password field gets the
        // empty default.
        saveLogin = loginPreferences.getBoolean(FieldParameter.saveLogin, false);
        if (saveLogin == true) {
            usernameEditText.setText(loginPreferences.getString(FieldParameter.username, ""));
            passwordEditText.setText(loginPreferences.getString(FieldParameter.password, ""));
            rememberCheckBox.setChecked(true);
        }
        mp = new MessageProcessImpl();
    }

    private void validate(){
        // matches("") is true only for an empty string; a username of only spaces passes here and
        // becomes empty once UserLogin strips spaces.
        if(username.matches("")){
            Toast.makeText(getBaseContext(), "Kolom username belum diisi", Toast.LENGTH_SHORT).show();
        }
        else if(password.matches("")){
            // An empty password is reported with the wrong-password message in a snackbar, while
            // an empty username gets a toast instead.
            ResponseCodeSingleton.showSnackBar(coordinatorLayout, getResources().getString(R.string.wrongpassword), getResources().getColor(R.color.colorError));
        }
        else {
            //Check box is selected
            if(rememberCheckBox.isChecked()){
                // commit writes synchronously before the task starts, so the remembered state is
                // saved even if the login later fails.
                loginPrefsEditor.putBoolean(FieldParameter.saveLogin, true);
                loginPrefsEditor.putString(FieldParameter.username, username);
                loginPrefsEditor.remove(FieldParameter.password);
                loginPrefsEditor.commit();
            }
            //Check box is not selected
            else {
                // An unchecked remember box clears every key in loginPrefs, including saveLogin,
                // so the next launch shows an empty form.
                loginPrefsEditor.clear();
                loginPrefsEditor.commit();
            }

            // The dialog is kept in a field so the UI-thread callback in UserLogin can dismiss it
            // on each reply path.
            progressDialog = ProgressDialog.show(this, "", "Sedang memproses ...");
            LoginmAuthTask = new UserLogin();
            LoginmAuthTask.execute((Void) null);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked sets the text class combined with the password variation, which masks input;
        // checked sets the password variation value alone, without the text class flag.
        if (!isChecked) {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // The flag opens a two-second window; a second press inside it runs the normal back
        // handling, and the delayed runnable resets the flag afterwards.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(Login.this, getResources().getString(R.string.presstwiceforexit), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.loginButton:
                // The values are copied into fields because UserLogin reads username and password
                // from the activity instead of receiving them as task parameters.
                username = usernameEditText.getText().toString();
                password = passwordEditText.getText().toString();
                validate();
                break;
            case R.id.registerButton:
                Intent registerIntent = new Intent(this, Register.class);
                startActivity(registerIntent);
                // Login is finished when Register opens, so it is not left underneath on the back
                // stack.
                finish();
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
        }
    }

    //Login
    public class UserLogin extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                HashMap bitMapData = new HashMap();
                bitMapData.put(FieldParameter.procCode, ProcessingCode.login);
                // Every space is removed from the username before sending, so "ab cd" goes out as
                // "abcd"; the password is sent unchanged.
                bitMapData.put(FieldParameter.userlogin, username.replace(" ", ""));
                bitMapData.put(FieldParameter.password, password);

                final String response = SendMessage.sendMessage(bitMapData);

                // All view work, including dismissing the dialog, runs on the UI thread;
                // decrypting the reply also happens there, after the network call returns.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(response != FieldParameter.timeout){
                            progressDialog.dismiss();

                            HashMap resp = mp.decryptMessage(response);

                            // A reply without resp_code is treated like a connection failure,
                            // while a present code other than success shows the server's
                            // resp_desc.
                            if(resp.get(FieldParameter.resp_code) != null){
                                if(resp.get(FieldParameter.resp_code).equals(RuleNameParameter.respcodeSuccess)){
                                    // Six profile values from the reply are saved through
                                    // FunctionStorage under the same keys they carry in the reply,
                                    // before MainActivity starts.
                                    FunctionStorage.saveToStorage(getBaseContext(), FieldParameter.userlogin, (String) resp.get(FieldParameter.userlogin));
                                    FunctionStorage.saveToStorage(getBaseContext(), FieldParameter.user_name, (String) resp.get(FieldParameter.user_name));
                                    FunctionStorage.saveToStorage(getBaseContext(), FieldParameter.address, (String) resp.get(FieldParameter.address));
                                    FunctionStorage.saveToStorage(getBaseContext(), FieldParameter.no_ktp, (String) resp.get(FieldParameter.no_ktp));
                                    FunctionStorage.saveToStorage(getBaseContext(), FieldParameter.serial_id, (String) resp.get(FieldParameter.serial_id));
                                    FunctionStorage.saveToStorage(getBaseContext(), FieldParameter.userlevel, (String) resp.get(FieldParameter.userlevel));
                                    Intent loginIntent = new Intent(getBaseContext(), MainActivity.class);
                                    startActivity(loginIntent);
                                    // As on the Register path, Login finishes so MainActivity is
                                    // left as the screen on top.
                                    finish();
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                }
                                else {
                                    ResponseCodeSingleton.showSnackBar(coordinatorLayout, (String) resp.get(FieldParameter.resp_desc), getResources().getColor(R.color.colorError));
                                }
                            } else {
                                progressDialog.dismiss();
                                ResponseCodeSingleton.showSnackBar(coordinatorLayout, getResources().getString(R.string.cannotconnecttoserver), getResources().getColor(R.color.colorError));
                            }
                        }else{
                            progressDialog.dismiss();
                            ResponseCodeSingleton.showSnackBar(coordinatorLayout, getResources().getString(R.string.cannotconnecttoserver), getResources().getColor(R.color.colorError));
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
            // The result is not used; clearing the task field is the only completion work.
            LoginmAuthTask = null;
        }

        @Override
        protected void onCancelled() {
            LoginmAuthTask = null;
        }
    }
    //End Checking Login
}
