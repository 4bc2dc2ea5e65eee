/*
 * Checks the message layer in plain JVM tests. A map must survive encrypt then decrypt. Anything
 * that is not an intact message must open to an empty map. A request to a port with no listener
 * must return the timeout instance.
 */
package com.matajari.function.impl;

import com.matajari.function.MessageProcess;
import com.matajari.param.FieldParameter;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MessageLayerTest {
    private final MessageProcess messageProcess = new MessageProcessImpl();

    @Test
    public void mapComesBackWholeThroughEncryptAndDecrypt() {
        HashMap<String, String> map = new HashMap<>();
        map.put(FieldParameter.procCode, "010000");
        map.put(FieldParameter.title, "Debat capres ke-2");
        // A value holding '|', ';', '=', '&' and '%' shows that URL-encoding keeps the pair split
        // intact.
        map.put(FieldParameter.message, "a|b;c=d & e%f");
        // An empty value must come back as "" rather than being dropped.
        map.put(FieldParameter.img_info, "");

        String sealed = messageProcess.encryptMessage(map);

        // The plain text must not appear in the sealed form.
        assertFalse(sealed.contains("Debat"));
        assertEquals(map, messageProcess.decryptMessage(sealed));
    }

    @Test
    public void textThatIsNotAMessageDecryptsToAnEmptyMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put(FieldParameter.resp_code, "00");
        String sealed = messageProcess.encryptMessage(map);
        // Changes the Base64 character at index 20, past the 16 characters that carry the 12-byte
        // IV. That alters the ciphertext, so the GCM tag check must fail.
        String tampered = sealed.substring(0, 20) + (sealed.charAt(20) == 'A' ? 'B' : 'A') + sealed.substring(21);

        assertTrue(messageProcess.decryptMessage("<html>Not Found</html>").isEmpty());
        assertTrue(messageProcess.decryptMessage(tampered).isEmpty());
        // "" decodes to no bytes, too short for the IV, and must still give an empty map rather
        // than an exception.
        assertTrue(messageProcess.decryptMessage("").isEmpty());
    }

    @Test
    public void noAnswerGivesTheTimeoutInstance() throws Exception {
        int port;
        // Binding port 0 gets a free port from the OS. Closing the socket again leaves the request
        // below with no listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // assertSame rather than assertEquals, because callers test for this exact instance with
        // ==.
        assertSame(FieldParameter.timeout,
                new HTTPProcessImpl().sendHttpRequest("http://localhost:" + port + "/PILPRES/OnlineUser", "x"));
    }
}
