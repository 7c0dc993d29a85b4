// Stand-in for the analytics SDK's report server (part of stubserver): decrypts and stores the reports
// that com.miteto.sdk.ReportSender posts, and lists them on GET.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** POST appId=..&data=..：data 是 AES-256/CBC、零 IV、密钥 SHA-256(appId) 的 Base64 密文（与 AesCipher 相同）。 */
public class AnalyticsApi implements Handler {
    private final List<JsonObject> reports = new ArrayList<>();

    @Override
    public synchronized Object handle(Request r) throws Exception {
        if ("GET".equals(r.method)) return new ArrayList<>(reports);
        String appId = r.params.containsKey("appId") ? r.params.get("appId") : "";
        String text;
        try {
            text = decrypt(appId, r.get("data"));
        } catch (Exception e) {
            return Response.text(400, "cannot decrypt: " + e);
        }
        JsonObject report = new JsonParser().parse(text).getAsJsonObject();
        report.addProperty("appId", appId);
        reports.add(report);
        System.out.println("[stubserver] stored report " + report);
        return Response.text(200, "ok");
    }

    static String decrypt(String appId, String data) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(appId.getBytes(StandardCharsets.UTF_8));
        // JDK 里 AES 的 PKCS5Padding 就是 PKCS7 填充
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }
}
