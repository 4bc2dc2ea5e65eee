/*
 * Encrypts a request map with MessageProcessImpl and posts it over HTTP to one fixed service
 * endpoint, returning the raw response string for the caller to decrypt. The shown caller runs it
 * inside an AsyncTask.
 */
package mobile.pilpres.function;

import com.matajari.function.MessageProcess;
import com.matajari.function.impl.HTTPProcessImpl;
import com.matajari.function.impl.MessageProcessImpl;

import java.util.HashMap;

public class SendMessage {

    public static String sendMessage(HashMap hashMapRequest) {
        MessageProcess messageProcess = new MessageProcessImpl();
        String url = "http://app.service.example:8080/PILPRES/OnlineUser";
        String keys = messageProcess.encryptMessage(hashMapRequest);
        return new HTTPProcessImpl().sendHttpRequest(url,keys);
    }
}
