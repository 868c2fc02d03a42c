/*
 * Static settings read by the SDK's other classes: appId, debugMode and gpsMode (where 1 means
 * on), and the server base URL. init reads the context from PrefStore, so it must run after
 * PrefStore.init, and it must run before getUrl, which appends the request type to that base.
 * Payloads are Base64 encoded and decoded, and compress gzips bytes in memory.
 */
package com.mt.airad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * The SDK's settings: app id, debug and GPS modes (1 on, 2 off), and the server's base URL from
 * the AIRAD_SERVER meta-data. Requests and replies travel Base64 encoded (encrypt/decrypt).
 */
final class AppConfig {
    static String appId = null;
    static int debugMode = 2;
    static int gpsMode = 2;
    private static String server = null;

    static void init() {
        Context context = PrefStore.getInstance().context;
        try {
            // The base URL comes from the AIRAD_SERVER meta-data entry in the app manifest.
            server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("AIRAD_SERVER");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AIRAD_SERVER", e);
        }
    }

    static void setAppId(String id) {
        appId = id;
    }

    static void setDebugMode(int mode) {
        debugMode = mode;
    }

    static void setGpsMode(int mode) {
        gpsMode = mode;
    }

    /**
     * @return the URL of a request type ("online", "ad" or "upload"), encrypted
     */
    static String getUrl(String type) {
        // The type is appended directly, for example the base plus "ad", and the result is Base64
        // encoded.
        return encrypt(server + type);
    }

    static String encrypt(String text) {
        // NO_WRAP keeps the output on one line, with no newlines inside it.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    static String decrypt(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            Logger.error("compress", e);
        }
        // After a write error, whatever output was written is still returned.
        return out.toByteArray();
    }
}
