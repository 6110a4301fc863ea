/*
 * Stores string key/value pairs in a Properties file under the app's files directory. Every get
 * and put reads the whole file again, and put writes the whole set back, so there is no cache and
 * no locking between threads.
 */
package com.common.sdk.framework.model;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * description：应用files目录下的Properties文件，与SpUtils分开保存
 */
public class LocalStore {

    private final File file;

    public LocalStore(Context context) {
        file = new File(context.getFilesDir(), "msdk_store.properties");
    }

    private Properties load() {
        Properties properties = new Properties();
        // A missing file, or one that fails to read, gives an empty set; the read error is only
        // printed.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    public String get(String key) {
        return load().getProperty(key);
    }

    public void put(String key, String value) {
        Properties properties = load();
        // Properties rejects null keys and values, so a null here throws.
        properties.setProperty(key, value);
        // The file is truncated on open and rewritten; a write error is only printed and can leave
        // it partly written.
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
