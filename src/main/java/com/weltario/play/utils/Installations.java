/*
 * Returns a stable id for this app install. The first call writes a random UUID to the file
 * INSTALLATION, and every call reads that whole file back. Clearing app data deletes the file, so
 * the next call makes a new id.
 */
package com.weltario.play.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Id of this installation: a UUID written once to a file in the app's files dir.
 */
public class Installations {
    private static final String INSTALLATION = "INSTALLATION";

    /**
     * Synchronized so two first calls cannot both write an id; I/O errors are rethrown as
     * RuntimeException.
     */
    public static synchronized String id(Context context) {
        File file = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!file.exists()) {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                return new String(bytes, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
