package util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import settings.Settings2;

/**
 * Keeps a (possibly large) string in a file of the app's cache folder and hands out a short key
 * for it, so arguments and saved state carry only the key.
 */
public final class CacheUtils {
    private static File file(String key) {
        File dir = new File(Settings2.context.getCacheDir(), "strings");
        dir.mkdirs();
        return new File(dir, key);
    }

    /** Stores value and returns its key. */
    public static String put(String value) {
        String key = UUID.randomUUID().toString();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return key;
    }

    /** The value stored under key; null for a null or unknown key. */
    public static String get(String key) {
        if (key == null) return null;
        try (FileInputStream in = new FileInputStream(file(key))) {
            return read(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The whole stream as UTF-8 text. */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
