/*
 * Produces a device identifier that stays stable across calls by storing it in system settings and
 * in an encrypted file on external storage. getDeviceId checks three permissions, then uses
 * DeviceIdResult.load to get a hardware id from a settings entry or the telephony IMEI. With
 * settings usable it tries a shared key, then a key derived from the hardware id and ANDROID_ID,
 * then the file, and only then creates a random id. Each value it finds is copied to the places
 * that lacked it. Any exception falls back to InstallationId.
 */
package com.ralbemex.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.crypto.lib.util.ByteCodec;
import com.crypto.lib.util.CipherUtil;
import com.ralbemex.device2.InstallationId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public final class DeviceIds {
    public static String getDeviceId(Context context) {
        String id;
        try {
            // A missing permission throws SecurityException, which the catch below turns into the
            // InstallationId fallback.
            requirePermission(context, "android.permission.WRITE_SETTINGS");
            requirePermission(context, "android.permission.READ_PHONE_STATE");
            requirePermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            DeviceIdResult loaded = DeviceIdResult.load(context);
            String deviceId = loaded.deviceId;
            boolean emptySettings = !loaded.settingsAvailable;
            String androidId = getAndroidId(context);
            // When settings access failed, the id is a digest of ANDROID_ID alone: repeatable, but
            // nothing is stored.
            if (emptySettings) {
                id = DigestEncoder.encode(("com.caiyi" + androidId).getBytes(), true);
            } else {
                id = Settings.System.getString(context.getContentResolver(), "com.caiyi.deviceid");
                String settingsKey = null;
                // settingsKey is only computed here; it stays null when the shared key already
                // held an id, and the later blocks then skip because id is non-empty.
                if (TextUtils.isEmpty(id)) {
                    settingsKey = DigestEncoder.encode(("com.caiyi" + deviceId + androidId).getBytes(), true);
                    id = Settings.System.getString(context.getContentResolver(), settingsKey);
                    if (!TextUtils.isEmpty(id)) {
                        Settings.System.putString(context.getContentResolver(), "com.caiyi.deviceid", id);

                        // Rewrites the file so it matches the id just found in settings.
                        writeDeviceIdToFile(deviceId, id);
                    }
                }

                if (TextUtils.isEmpty(id)) {
                    // Empty when the hardware id is empty, the file is missing, or its entry
                    // belongs to another hardware id.
                    id = readDeviceIdFromFile(deviceId);
                    if (!TextUtils.isEmpty(id)) {
                        Settings.System.putString(context.getContentResolver(), settingsKey, id);
                        Settings.System.putString(context.getContentResolver(), "com.caiyi.deviceid", id);
                    }
                }

                if (TextUtils.isEmpty(id)) {
                    // The random UUID makes the new id unique; storing it under both keys and in
                    // the file lets later calls find it earlier in the chain.
                    id = DigestEncoder.encode((deviceId + androidId + UUID.randomUUID().toString()).getBytes(), true);
                    Settings.System.putString(context.getContentResolver(), settingsKey, id);
                    Settings.System.putString(context.getContentResolver(), "com.caiyi.deviceid", id);

                    writeDeviceIdToFile(deviceId, id);
                }
            }
        } catch (  Exception e) {
            id = InstallationId.getInstallationId(context);
        }
        return id;
    }
    /**
     * Empty string instead of null, so concatenations never contain the text null.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        return TextUtils.isEmpty(androidId)?"":androidId;
    }
    private static void requirePermission(Context context, String permission) {
        boolean granted = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        if(!granted) {
            throw new SecurityException("Permission Denial: requires permission " + permission);
        }
    }
    private static String readDeviceIdFromFile(String deviceId) {
        String result = "";
        if(!TextUtils.isEmpty(deviceId)) {
            File file = new File(Environment.getExternalStorageDirectory(), "caiyi/" + ".cuid");

            // Any failure in reading, decoding or decrypting is swallowed by the catches below,
            // leaving result empty.
            try {
                FileReader fileReader = new FileReader(file);
                BufferedReader reader = new BufferedReader(fileReader);
                StringBuilder content = new StringBuilder();

                String line;
                while((line = reader.readLine()) != null) {
                    content.append(line);
                    content.append("\r\n");
                }

                reader.close();
                byte[] encoded = content.toString().getBytes();

                byte[] encrypted = ByteCodec.decode(encoded);
                byte[] decrypted = CipherUtil.decrypt("CUID_KEY_PLACEHOLDER", "CUID_KEY_PLACEHOLDER", encrypted);
                line = new String(decrypted);
                // stored as "<deviceId>=<id>"
                String[] parts = line.split("=");
                // The entry must split into exactly two parts naming the same hardware id, so an
                // id containing an equals sign cannot be read back.
                if(parts != null && parts.length == 2 && deviceId.equals(parts[0])) {
                    result = parts[1];
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } catch (Exception e) {
            }
        }

        return result;
    }
    private static void writeDeviceIdToFile(String deviceId, String id) {
        // An empty hardware id writes nothing, matching readDeviceIdFromFile, which would ignore
        // such an entry.
        if(!TextUtils.isEmpty(deviceId)) {
            StringBuilder entry = new StringBuilder();
            entry.append(deviceId);
            entry.append("=");
            entry.append(id);
            File file = new File(Environment.getExternalStorageDirectory(), "caiyi/" + ".cuid");
            FileWriter writer = null;

            // Creates the parent folder first so the FileWriter does not fail on a missing
            // directory.
            try {
                (new File(file.getParent())).mkdirs();
                // Append is false, so the file holds only the latest entry.
                writer = new FileWriter(file, false);
                String encoded = ByteCodec.encode(CipherUtil.encrypt("CUID_KEY_PLACEHOLDER",
                        "CUID_KEY_PLACEHOLDER", entry.toString().getBytes()), "utf-8");
                writer.write(encoded);
            } catch (IOException e) {
                // Write failures are ignored; the finally block still flushes and closes the
                // writer.
                return;
            } catch (Exception e) {
                return;
            } finally {
                if(writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        ;
                    }
                }

            }

        }
    }
    /**
     * getDeviceId uses settingsAvailable to choose between storing ids and the ANDROID_ID-only
     * digest.
     */
    static final class DeviceIdResult {
        public final String deviceId;
        public final boolean settingsAvailable;

        private DeviceIdResult(String deviceId, boolean settingsAvailable) {
            this.deviceId = deviceId;
            this.settingsAvailable = settingsAvailable;
        }
        /**
         * Returns defaultId when the telephony service is absent, throws, or reports an empty id.
         */
        private static String readImei(Context context,String defaultId) {
            String imei;
            try {
                TelephonyManager telephony = (TelephonyManager)context.getSystemService("phone");
                imei = telephony != null?telephony.getDeviceId():null;
            } catch(Exception e) {
                imei = null;
                Log.e("DeviceId", "Read IMEI failed", e);
            }

            if(TextUtils.isEmpty(imei)) {
                imei = defaultId;
            }
            return imei;
        }
        /**
         * Writes the value back, even an empty one, so the next call finds it in settings. If a
         * settings call throws, settingsAvailable is false and the IMEI is read unless getString
         * had already returned an id.
         */
        static DeviceIdResult load( Context context) {
            String deviceId = "";
            boolean failureOccur=false;
            try {
                deviceId = Settings.System.getString(context.getContentResolver(), "bd_setting_i");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = readImei(context, "");
                }
                Settings.System.putString(context.getContentResolver(), "bd_setting_i", deviceId);
                failureOccur = false;
            } catch (Exception e) {
                failureOccur = true;
                Log.e("DeviceId", "Settings.System.getString or putString failed", e);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = readImei(context, "");
                }
            }
            return new DeviceIdResult(deviceId, !failureOccur);
        }
    }
}
