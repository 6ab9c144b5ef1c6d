// Stand-in for the app's settings server, not the real one. It answers the one endpoint the app
// calls, POST <server address>man_scrn, on 127.0.0.1 with the JDK's own HTTP server, and reads what it
// sends back from a settings file that a user can edit (settings.json beside this file).
package settingsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import syririo.appp.data.api.ApiClient;
import syririo.appp.data.api.AppConstants;
import syririo.appp.data.api.NetworkChecker;
import syririo.appp.data.othercls.EncryptionHelper;

public class SettingsServer {

    private final HttpServer server;
    private final Path settingsFile;
    // The key that wraps each request's own key: the value SplashScreen stores as the request key.
    private final String sharedKey = new EncryptionHelper().decodeBase64(ApiClient.encodedKeyTwo);
    private final String expectedSame = md5Hex(AppConstants.baseUrl);
    private volatile int requests;

    /** Listens on 127.0.0.1 at the given port, or at a free one for 0. */
    public SettingsServer(int port, Path settingsFile) throws IOException {
        this.settingsFile = settingsFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/" + AppConstants.manScreenPath, this::handle);
        server.start();
    }

    /** The server address the app is to use: this server's own address. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The app's encrypted configuration for an address, the way AesDecryptor.decrypt reads it: IV
     * the MD5 and key the SHA-256 of the seed that SplashScreen decodes from NetworkChecker.encodedIv.
     */
    public static String encryptConfig(String address) throws Exception {
        String seed = new EncryptionHelper().decodeBase64(NetworkChecker.encodedIv);
        byte[] iv = MessageDigest.getInstance("MD5").digest(seed.getBytes());
        byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return Base64.getEncoder().encodeToString(cipher.doFinal(address.getBytes(StandardCharsets.UTF_8)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests++;
        JSONObject answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new Exception("only POST is served");
            answer = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            answer = new JSONObject();
            try {
                answer.put("Success", "false");
                answer.put("busi_msg", "request refused: " + e.getMessage());
            } catch (Exception ignored) {
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String form) throws Exception {
        String anro = null;
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("anro")) anro = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
        }
        if (anro == null) throw new Exception("no anro field");
        JSONObject payload = new JSONObject(anro);
        String requestKey = decrypt(payload.getString(AppConstants.nnpKey), sharedKey);
        JSONObject request = new JSONObject(decrypt(payload.getString("ddp"), requestKey));
        if (!expectedSame.equals(request.getString(AppConstants.sameKey))) throw new Exception("same does not match");
        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConstants.dateFormat);
        dateFormat.setLenient(false);
        String iduu = request.getString(AppConstants.iduuKey);
        ParsePosition position = new ParsePosition(0);
        if (dateFormat.parse(iduu, position) == null || position.getIndex() != iduu.length()) {
            throw new Exception("iduu is not a date in " + AppConstants.dateFormat);
        }
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(settingsFile), StandardCharsets.UTF_8));
        settings.put("Success", "true");
        return settings;
    }

    /** Undoes EncryptionHelper.encrypt: AES/CBC/PKCS5 with the key's bytes as key and IV. */
    private static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.getBytes()));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static String md5Hex(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
