/*
 * Gives the app installation a stable random id. On the first call it writes a random UUID to a
 * file in the app's files directory if no such file exists, reads the file back and keeps the text
 * in a static cache; later calls return the cached value. Any failure is rethrown as a
 * RuntimeException.
 */
package com.ralbemex.device2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Description:产生手机唯一标识码
 */
public class InstallationId {

    /**
     * 存储的唯一标识文件的文件名
     */
    private static final String INSTALLATION = "INSTALLATION";
    private static String cachedId = null;

    /**
     * 获取本机唯一标识码
     * @param context application的context
     * @return ID
     */
    public static synchronized String getInstallationId(Context context) {
        // The method is synchronized on the class, so concurrent first calls in one process write
        // the file only once.
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                cachedId = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        // Uses the platform default charset, which matches getBytes() in writeInstallationFile.
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        try {
            out.write(id.getBytes());
        } catch (IOException e) {
            // A partial id must not be read back later.
            installation.delete();
            throw e;
        } finally {
            out.close();
        }
    }
}
