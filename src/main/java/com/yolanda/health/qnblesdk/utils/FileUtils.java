package com.yolanda.health.qnblesdk.utils;

import android.content.Context;

import com.yolanda.health.qnblesdk.listen.FileReadListener;
import com.yolanda.health.qnblesdk.listen.FileWriteListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The SDK init file: a path on disk, or "assets://name" for a file in the app's assets. The copy
 * fetched online is kept in the app's files directory.
 */
public class FileUtils {

    private static final String ASSETS_PREFIX = "assets://";
    private static final String LOCAL_FILE_NAME = "qn_sdk_init.qn";

    public static boolean isFileValid(Context context, String path) {
        if (path == null || path.isEmpty()) return false;
        if (path.startsWith(ASSETS_PREFIX)) {
            try (InputStream in = context.getAssets().open(path.substring(ASSETS_PREFIX.length()))) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        final File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** Reads the whole file; the listener gets null when it cannot be read. */
    public static void readFile(Context context, String path, FileReadListener listener) {
        try (InputStream in = path.startsWith(ASSETS_PREFIX)
                ? context.getAssets().open(path.substring(ASSETS_PREFIX.length()))
                : new FileInputStream(path)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            listener.readSuc(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            listener.readSuc(null);
        }
    }

    public static String getLocalFilePath(Context context) {
        return new File(context.getFilesDir(), LOCAL_FILE_NAME).getAbsolutePath();
    }

    public static boolean hasLocalFile(Context context) {
        return isFileValid(context, getLocalFilePath(context));
    }

    public static void writeFile(Context context, String data, FileWriteListener listener) {
        try (FileOutputStream out = new FileOutputStream(getLocalFilePath(context))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            listener.writeSuc(true);
        } catch (IOException e) {
            listener.writeSuc(false);
        }
    }
}
