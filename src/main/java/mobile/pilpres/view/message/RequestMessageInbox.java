/*
 * Loads the signed-in user's inbox: request starts UserMessageInbox, which posts the inbox
 * processing code and user login through SendMessage and decrypts the reply. On the UI thread it
 * then either fills the message list or shows the server's description in a toast. A successful
 * reply carries all messages in one field. setList splits that field into records, builds a fresh
 * adapter from them and hides MessageInbox's empty-inbox label.
 */
package mobile.pilpres.view.message;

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
import mobile.pilpres.function.FunctionStorage;
import mobile.pilpres.function.SendMessage;

public class RequestMessageInbox {

    private UserMessageInbox mAuthTask = null;
    private MessageProcess mp = new MessageProcessImpl();
    private List<ListMessage> listMessageValue;

    /**
     * Each call starts a new task; the activity and RecyclerView are passed along because the
     * reply is handled after this method returns.
     */
    public void request(Activity activity, RecyclerView message_recycler_view){
        mAuthTask = new UserMessageInbox(activity, message_recycler_view);
        mAuthTask.execute((Void) null);
    }

    private void setList(HashMap<String, String> map, Activity activity, RecyclerView message_recycler_view) {
        listMessageValue = new ArrayList<>();
        // The field holds records separated by ";" with fields inside each record separated by
        // "|", so "a|b;c|d" gives two records.
        String listTrx[] = map.get(FieldParameter.listTrx).split(";");
        for (int i = 0; i < listTrx.length; i++ ){
            // The -1 limit keeps trailing empty fields, so "a|" still yields two parts; a record
            // with no "|" has no second part, and the index below throws.
            String listValue[] = listTrx[i].split("\\|", -1);

            // The second part is passed to ListMessage first and the first part second, in that
            // order.
            listMessageValue.add(new ListMessage(listValue[1], listValue[0]));
        }

        // Relies on MessageInbox.onCreate having assigned this static label before the reply
        // arrives.
        MessageInbox.noneTrx.setVisibility(View.GONE);

        // A new adapter replaces whatever the RecyclerView held, so each successful load redraws
        // the whole list.
        ListMessageAdapter adapter = new ListMessageAdapter(activity, listMessageValue);
        message_recycler_view.setAdapter(adapter);

    }
    public class UserMessageInbox extends AsyncTask<Void, Void, Boolean> {

        private final Activity activity;
        private final RecyclerView message_recycler_view;

        UserMessageInbox(Activity activity, RecyclerView message_recycler_view) {
            this.activity = activity;
            this.message_recycler_view = message_recycler_view;

        }

        @Override
        protected Boolean doInBackground(Void... param) {
            try {

                HashMap<String, String> map = new HashMap<String, String>();


                map.put(FieldParameter.procCode, ProcessingCode.inboxMessage);
                map.put(FieldParameter.userlogin, FunctionStorage.readFromStorage(activity.getBaseContext(), FieldParameter.userlogin));

                String response = SendMessage.sendMessage(map);

                // A timeout reply skips decryption and shows a cannot-connect toast instead.
                if (response != FieldParameter.timeout){
                    final HashMap<String, String> resp = mp.decryptMessage(response);

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // If the reply has no response code, this equals call throws and
                                // the catch only prints the trace, so the user sees neither a list
                                // nor a toast.
                                if (resp.get(FieldParameter.resp_code).equals(RuleNameParameter.respcodeSuccess)) {
                                    setList(resp, UserMessageInbox.this.activity, message_recycler_view);

                                } else {
                                    Toast.makeText(UserMessageInbox.this.activity.getBaseContext(), resp.get(FieldParameter.resp_desc), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });

                } else {
                    // Toasts must be shown from the UI thread
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.cannotconnecttoserver), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (final Exception e) {

                // Any exception from storage, sending or decrypting makes the task return false
                // without a message to the user.
                return false;
            }


            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared on finish or cancel so the field refers only to a task that is still
            // running.
            mAuthTask = null;
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
        }
    }
}
