/*
 * Fetches info entries from the server and loads them into a RecyclerView. request starts an
 * AsyncTask that sends a message carrying only the requestTempinfo processing code and decrypts
 * the reply in the background. It then hops to the UI thread either to build the list through
 * setList or to show a toast with the server's description or a connection error. mAuthTask holds
 * the running task and is cleared when it finishes or is cancelled.
 */
package mobile.pilpres.view.infofragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.matajari.function.MessageProcess;
import com.matajari.function.impl.MessageProcessImpl;
import com.matajari.param.FieldParameter;
import com.matajari.param.ProcessingCode;
import com.matajari.param.RuleNameParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobile.pilpres.R;
import mobile.pilpres.function.SendMessage;
import mobile.pilpres.view.fragment.InfoFragment;

public class RequestTempinfo {
    private UserTempinfo mAuthTask = null;
    private MessageProcess mp;
    private List<ListInfo> listInfoValue;
    public RequestTempinfo() {
        mp = new MessageProcessImpl();
    }

    public void request(Activity activity, RecyclerView info_recycler_view) {
        // Each call makes a new task and replaces mAuthTask; an earlier task still running is not
        // stopped.
        mAuthTask = new UserTempinfo(activity, info_recycler_view);
        mAuthTask.execute((Void) null);
    }

    public class UserTempinfo extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;
        private final RecyclerView info_recycler_view;

        UserTempinfo(Activity activity, RecyclerView info_recycler_view){
            this.activity = activity;
            this.info_recycler_view = info_recycler_view;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                HashMap bitMapData = new HashMap();
                bitMapData.put(FieldParameter.procCode, ProcessingCode.requestTempinfo);
                final String response = SendMessage.sendMessage(bitMapData);
                // A reply equal to FieldParameter.timeout means the server gave no answer, handled
                // in the else branch with the connection-error toast.
                if(response != FieldParameter.timeout){
                    final HashMap resp = mp.decryptMessage(response);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        try {
                            // Failures here, such as a missing resp_code or a malformed list
                            // inside setList, are printed and swallowed on the UI thread and never
                            // reach doInBackground's result.
                            if(resp.get(FieldParameter.resp_code).equals(RuleNameParameter.respcodeSuccess)){
                                setList(resp, UserTempinfo.this.activity, info_recycler_view);
                            }
                            else {
                                Toast.makeText(activity.getBaseContext(), (CharSequence) resp.get(FieldParameter.resp_desc), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        }
                    });
                }
                else {
                    // Toasts must be shown from the UI thread
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.cannotconnecttoserver), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                } catch (Exception e) {
                    // Exceptions from sending or decrypting end the task with false, but
                    // onPostExecute ignores the value.
                    return false;
                }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mAuthTask = null;
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
        }
    }

    private void setList(HashMap resp, Activity activity, RecyclerView info_recycler_view) {

        listInfoValue = new ArrayList<>();
        // listTrx holds records separated by ";" and fields by "|"; "a|b|c;d||f" gives two
        // entries, the second with an empty middle field, because the -1 limit keeps empty fields.
        // Each record needs at least three fields: an empty listTrx yields one record with one
        // field, and reading listValue[1] throws.
        String listTrx[] = ((String) resp.get(FieldParameter.listTrx)).split(";");
        for(int i = 0; i < listTrx.length; i++){
            String listValue[] = listTrx[i].split("\\|", -1);
            listInfoValue.add(new ListInfo(listValue[0], listValue[1], listValue[2]));
        }
        // Hides the view held in InfoFragment.noneTrx before the new adapter is attached.
        InfoFragment.noneTrx.setVisibility(View.GONE);
        ListInfoAdapter mAdapter = new ListInfoAdapter(activity, listInfoValue);
        // A fresh adapter over a fresh list replaces any previous one, so earlier entries are
        // dropped, not merged.
        info_recycler_view.setAdapter(mAdapter);
    }
}
