package pilpres.stub;

import com.matajari.function.MessageProcess;
import com.matajari.function.impl.MessageProcessImpl;
import com.matajari.param.FieldParameter;
import com.matajari.param.ProcessingCode;
import com.matajari.param.RuleNameParameter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobile.pilpres.function.FunctionStorage;

/**
 * Stand-in for the PILPRES server, which can't be had here. It answers the app's requests at
 * port 8080, /PILPRES/OnlineUser, through the app's own MessageProcessImpl, and keeps accounts,
 * info posts and messages in memory while it runs; its first accounts come from accounts.txt.
 */
public class PilpresServer {
    public static final int PORT = 8080;
    public static final String ACCOUNTS = "stubs/accounts.txt";
    private static final String FAILED = "05";
    private static final String NOT_FOUND = "14";
    private static final String PRESIDENT = "1";
    private static final String[] PROFILE = {FieldParameter.userlogin, FieldParameter.password,
            FieldParameter.user_name, FieldParameter.address, FieldParameter.no_ktp,
            FieldParameter.serial_id, FieldParameter.userlevel};

    private final MessageProcess messageProcess = new MessageProcessImpl();
    private final Map<String, HashMap<String, String>> accounts = new LinkedHashMap<>();
    /** img_info|title|message of each post. */
    private final List<String> infos = new ArrayList<>();
    /** The sender's level, and message|title. */
    private final List<String[]> messages = new ArrayList<>();
    private String lastSerial = "0";
    private HttpServer server;

    public PilpresServer(String accountsFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(accountsFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|", -1);
            HashMap<String, String> account = new HashMap<>();
            for (int i = 0; i < PROFILE.length; i++) {
                account.put(PROFILE[i], fields[i]);
            }
            accounts.put(account.get(FieldParameter.userlogin), account);
            if (Integer.parseInt(account.get(FieldParameter.serial_id)) > Integer.parseInt(lastSerial)) {
                lastSerial = account.get(FieldParameter.serial_id);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        new PilpresServer(args.length > 0 ? args[0] : ACCOUNTS).start();
        System.out.println("PILPRES server stand-in on port " + PORT + ", /PILPRES/OnlineUser");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(PORT), 0);
        server.createContext("/PILPRES/OnlineUser", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        HashMap<String, String> request = messageProcess.decryptMessage(body.toString("UTF-8"));
        byte[] answer = messageProcess.encryptMessage(answer(request)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private synchronized HashMap<String, String> answer(HashMap<String, String> request) {
        String procCode = request.get(FieldParameter.procCode);
        String userlogin = request.get(FieldParameter.userlogin);
        HashMap<String, String> account = accounts.get(userlogin);

        if (ProcessingCode.login.equals(procCode)) {
            if (account == null || !account.get(FieldParameter.password).equals(request.get(FieldParameter.password))) {
                return result(FAILED, "Username atau password salah");
            }
            HashMap<String, String> answer = result(RuleNameParameter.respcodeSuccess, "Login berhasil");
            answer.putAll(account);
            answer.remove(FieldParameter.password);
            return answer;
        }
        if (ProcessingCode.register.equals(procCode)) {
            if (account != null) {
                return result(FAILED, "Username sudah terdaftar");
            }
            account = new HashMap<>();
            for (String field : PROFILE) {
                account.put(field, request.get(field));
            }
            lastSerial = FunctionStorage.stan(lastSerial);
            account.put(FieldParameter.serial_id, lastSerial);
            account.put(FieldParameter.userlevel, "2");
            accounts.put(userlogin, account);
            return result(RuleNameParameter.respcodeSuccess, "Pendaftaran berhasil, silakan login");
        }
        if (ProcessingCode.requestTempinfo.equals(procCode)) {
            return list(infos, "Belum ada info");
        }
        if (account == null) {
            return result(FAILED, "Akun tidak ditemukan");
        }
        if (ProcessingCode.updateProfile.equals(procCode)) {
            HashMap<String, String> answer = result(RuleNameParameter.respcodeSuccess, "Profil berhasil diubah");
            for (String field : new String[]{FieldParameter.user_name, FieldParameter.address, FieldParameter.no_ktp}) {
                account.put(field, request.get(field));
                answer.put(field, request.get(field));
            }
            return answer;
        }
        if (ProcessingCode.insertTempinfo.equals(procCode)) {
            if (!PRESIDENT.equals(account.get(FieldParameter.userlevel))) {
                return result(FAILED, "Hanya presiden yang dapat menambah info");
            }
            infos.add(request.get(FieldParameter.img_info) + "|" + request.get(FieldParameter.title)
                    + "|" + request.get(FieldParameter.message));
            return result(RuleNameParameter.respcodeSuccess, "Info berhasil ditambahkan");
        }
        if (ProcessingCode.sentMessage.equals(procCode)) {
            messages.add(new String[]{account.get(FieldParameter.userlevel),
                    request.get(FieldParameter.message) + "|" + request.get(FieldParameter.title)});
            return result(RuleNameParameter.respcodeSuccess, "Pesan berhasil dikirim");
        }
        if (ProcessingCode.inboxMessage.equals(procCode)) {
            boolean readerIsPresident = PRESIDENT.equals(account.get(FieldParameter.userlevel));
            List<String> inbox = new ArrayList<>();
            for (String[] message : messages) {
                if (PRESIDENT.equals(message[0]) != readerIsPresident) {
                    inbox.add(message[1]);
                }
            }
            return list(inbox, "Belum ada pesan");
        }
        return result(FAILED, "Kode proses tidak dikenal");
    }

    private static HashMap<String, String> list(List<String> entries, String whenEmpty) {
        if (entries.isEmpty()) {
            return result(NOT_FOUND, whenEmpty);
        }
        HashMap<String, String> answer = result(RuleNameParameter.respcodeSuccess, "Berhasil");
        answer.put(FieldParameter.listTrx, String.join(";", entries));
        return answer;
    }

    private static HashMap<String, String> result(String respCode, String respDesc) {
        HashMap<String, String> answer = new HashMap<>();
        answer.put(FieldParameter.resp_code, respCode);
        answer.put(FieldParameter.resp_desc, respDesc);
        return answer;
    }
}
