/*
 * Static helpers for an app's account and notes code, grouped by purpose. Note-open counters are
 * kept in AppPrefs: recordNoteOpened increments them and resetCheckInCounters zeroes them. Parcel
 * field writers share one header protocol, where beginObjectHeader reserves a length slot that
 * finishObjectHeader fills once the payload is written. Other helpers hash and encrypt strings,
 * pick the installed account package, store and find portrait bitmaps under one hidden folder of
 * the external files directory, and resolve theme colors. The static fields cache a device id, a
 * uuid, a user agent and a source string, and many one-line methods at the end are aliases that
 * delegate to these helpers.
 */
package app.drawable;

import androidx.core.graphics.ColorUtils;

import app.actions.AppScope;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import app.boot.AppPrefs;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;

import com.motorola.journal.note.NoteType;
import com.motorola.journal.note.text.JournalNotePayAttnActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;

public abstract class AccountTypeUtils {
    /**
     * Cache for getDeviceId; volatile so a value written under the class lock is seen by
     * unsynchronized readers of the field.
     */
    public static volatile String deviceId = null;
    /**
     * Cache for getUuid, filled on its first call.
     */
    public static volatile String uuid = null;

    /**
     * Lowercase nibble-to-character table used by sha256Hex.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Counts note openings in AppPrefs: text and journal notes increment "nct", and every type,
     * those included, increments "lf".
     */
    public static void recordNoteOpened(Context context, NoteType noteType) {
        switch (noteType) {
            case TEXT:
            case JOURNALNOTE:
                // putInt takes the value first and the key second; the read-then-write pair is not
                // synchronized here.
                AppPrefs.putInt(AppPrefs.preferences.getInt("nct", 0) + 1, "nct");
                // "naip" is counted only when the caller is that activity and it was started with
                // the auto record/transcribe/summarize action, so a plain open leaves it
                // unchanged.
                if ((context instanceof JournalNotePayAttnActivity)
                        && "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE".equals(((JournalNotePayAttnActivity) context).getIntent().getAction())) {
                    AppPrefs.putInt(AppPrefs.preferences.getInt("naip", 0) + 1, "naip");
                    break;
                }
                break;
        }
        // Runs after the switch, so this counter grows for any note type.
        AppPrefs.putInt(AppPrefs.preferences.getInt("lf", 0) + 1, "lf");
    }

    /**
     * Composites color i2, with its alpha scaled by f, over color i; for example f = 0.5 and an i2
     * alpha of 200 gives an overlay alpha of 100.
     */
    public static int fadeColor(float f, int i, int i2) {
        int round = Math.round(((float) Color.alpha(i2)) * f);
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(i2, round), i);
    }

    /**
     * Writes nothing at all for a null bundle, so the field is simply absent from the parcel; the
     * other field writers below follow the same rule.
     */
    public static void writeBundleField(Parcel parcel, int i, Bundle bundle) {
        if (bundle != null) {
            int beginObjectHeader = beginObjectHeader(parcel, i);
            parcel.writeBundle(bundle);
            finishObjectHeader(parcel, beginObjectHeader);
        }
    }

    public static void writeParcelableField(Parcel parcel, int i, Parcelable parcelable, int i2) {
        if (parcelable != null) {
            int beginObjectHeader = beginObjectHeader(parcel, i);
            parcelable.writeToParcel(parcel, i2);
            finishObjectHeader(parcel, beginObjectHeader);
        }
    }

    public static void writeStringField(Parcel parcel, int i, String str) {
        if (str != null) {
            int beginObjectHeader = beginObjectHeader(parcel, i);
            parcel.writeString(str);
            finishObjectHeader(parcel, beginObjectHeader);
        }
    }

    /**
     * Writes the element count, then each element as a length-prefixed payload, with 0 standing
     * for a null element.
     */
    public static void writeParcelableArrayField(Parcel parcel, int i, Parcelable[] parcelableArr, int i2) {
        if (parcelableArr != null) {
            int beginObjectHeader = beginObjectHeader(parcel, i);
            int length = parcelableArr.length;
            parcel.writeInt(length);
            for (int i3 = 0; i3 < length; i3++) {
                Parcelable parcelable = parcelableArr[i3];
                if (parcelable == null) {
                    parcel.writeInt(0);
                } else {
                    int dataPosition = parcel.dataPosition();
                    // Placeholder length; after the element is written the code seeks back here
                    // and overwrites it with the element's real byte length.
                    parcel.writeInt(1);
                    int dataPosition2 = parcel.dataPosition();
                    parcelable.writeToParcel(parcel, i2);
                    int dataPosition3 = parcel.dataPosition();
                    // Seek back, patch the length, then restore the end position so the next
                    // element is appended after this one.
                    parcel.setDataPosition(dataPosition);
                    parcel.writeInt(dataPosition3 - dataPosition2);
                    parcel.setDataPosition(dataPosition3);
                }
            }
            finishObjectHeader(parcel, beginObjectHeader);
        }
    }

    /**
     * Same layout as writeParcelableArrayField, but every element is written with flags 0 and a
     * non-Parcelable element fails the cast.
     */
    public static void writeParcelableListField(Parcel parcel, int i, List list) {
        if (list != null) {
            int beginObjectHeader = beginObjectHeader(parcel, i);
            int size = list.size();
            parcel.writeInt(size);
            for (int i2 = 0; i2 < size; i2++) {
                Parcelable parcelable = (Parcelable) list.get(i2);
                if (parcelable == null) {
                    parcel.writeInt(0);
                } else {
                    int dataPosition = parcel.dataPosition();
                    parcel.writeInt(1);
                    int dataPosition2 = parcel.dataPosition();
                    parcelable.writeToParcel(parcel, 0);
                    int dataPosition3 = parcel.dataPosition();
                    parcel.setDataPosition(dataPosition);
                    parcel.writeInt(dataPosition3 - dataPosition2);
                    parcel.setDataPosition(dataPosition3);
                }
            }
            finishObjectHeader(parcel, beginObjectHeader);
        }
    }

    /* Writes a field header with a placeholder length and returns where the payload starts. */
    public static int beginObjectHeader(Parcel parcel, int i) {
        // The upper 16 bits are all set (0xFFFF0000 | id), which marks a header whose length
        // follows as a separate int; the field id must fit in 16 bits.
        parcel.writeInt(i | -65536);
        // For a header started at 100, the id word sits at 100, this placeholder at 104, and the
        // returned payload start is 108.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /* Fills in the payload length of the header written by beginObjectHeader. */
    public static void finishObjectHeader(Parcel parcel, int i) {
        int dataPosition = parcel.dataPosition();
        // The placeholder is the int just before the payload start; with a payload from 108 to 140
        // this writes 32 at position 104.
        parcel.setDataPosition(i - 4);
        parcel.writeInt(dataPosition - i);
        parcel.setDataPosition(dataPosition);
    }

    /**
     * Packs a short header into one int, with the size in the upper 16 bits and the field id in
     * the lower 16 bits.
     */
    public static void writeSmallHeader(Parcel parcel, int i, int i2) {
        parcel.writeInt((i2 << 16) | i);
    }

    /**
     * Reads back a file written by saveBitmapAsPng, returning null when there is no context, no
     * external files directory or no decodable file.
     */
    public static Bitmap loadLocalBitmap(Context context, String str) {
        File externalFilesDir;
        if (context == null || (externalFilesDir = context.getExternalFilesDir(null)) == null) {
            return null;
        }
        // BitmapFactory detects the format from the content, so a PNG saved under this ".jpg" name
        // still decodes.
        return BitmapFactory.decodeFile(externalFilesDir.getPath() + "/.lenovo/" + str + ".jpg");
    }

    /**
     * Picks the account package to use: this app itself when it is the account package, else the
     * account package when it is installed and enabled, else the fallback package when that one is
     * enabled, and otherwise the account package name anyway.
     */
    public static String getAccountPackageName(Context context) {
        if ("com.motorola.account".equals(context.getPackageName())) {
            return "com.motorola.account";
        }
        if (isAccountPackageEnabled(context)) {
            return "com.motorola.account";
        }
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; a missing package throws
            // NameNotFoundException, which drops through to the default.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.lenovo.lsf", 64);
            if (packageInfo != null && packageInfo.applicationInfo.enabled) {
                return "com.lenovo.lsf.account";
            }
        } catch (PackageManager.NameNotFoundException unused) {
        }
        return "com.motorola.account";
    }

    /**
     * Returns null for a null bitmap and also null if an IOException is caught.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String str = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 100; Base64 flag 0 is DEFAULT, so the output contains line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            // ByteArrayOutputStream keeps its bytes after close, so reading them here and closing
            // again in finally has no effect on the result.
            str = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return str;
    }

    /**
     * Returns the middle 16 hex characters of the 32-character MD5 digest of the UTF-8 bytes; a
     * null input throws rather than returning null.
     */
    public static String md5Truncated(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            if (messageDigest == null) {
                return null;
            }
            try {
                messageDigest.update(str.getBytes("UTF-8"));
                byte[] digest = messageDigest.digest();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    if ((digest[i] & 255) < 16) {
                        sb.append("0");
                    }
                    // Each byte becomes two hex digits, with the zero added first for values below
                    // 16 (for example 0x0a becomes "0a").
                    sb.append(Long.toString((long) (digest[i] & 255), 16));
                }
                // Keeps characters 8 to 23, dropping the first and last four digest bytes.
                return sb.toString().substring(8, 24);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        } catch (NoSuchAlgorithmException e2) {
            Log.d("Utility", e2.getMessage());
            return null;
        }
    }

    /**
     * RSA-encrypts str2 with a public key given as URL-safe Base64 X.509 bytes, returning URL-safe
     * Base64 with no line wrap, or "" on any failure.
     */
    public static String rsaEncrypt(String str, String str2) {
        try {
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Base64 flag 8 is URL_SAFE, so the key must use '-' and '_' in place of '+' and '/'.
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(str.getBytes("UTF-8"), 8));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            instance.init(1, KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec), new SecureRandom());
            byte[] bytes = str2.getBytes();
            // Encrypts in 245-byte chunks, each producing a 256-byte block.
            int length = bytes.length / 245;
            int length2 = bytes.length % 245;
            // For 500 input bytes this gives 2 full chunks and a 10-byte tail, so 3 blocks and a
            // 768-byte output buffer.
            int i = length2 == 0 ? length : length + 1;
            byte[] bArr = new byte[(i * 256)];
            int i2 = 0;
            while (i2 < length) {
                instance.doFinal(bytes, i2 * 245, 245, bArr, i2 * 256);
                i2++;
            }
            if (length2 != 0) {
                // The tail chunk goes to the block right after the full ones; in the 500-byte
                // example it reads from 490 and writes at 512.
                instance.doFinal(bytes, length * 245, length2, bArr, length * 256);
            }
            // Flag 10 is URL_SAFE | NO_WRAP.
            return Base64.encodeToString(bArr, 10);
        } catch (Exception e) {
            Log.d("Utility", e.getMessage());
            return "";
        }
    }

    /**
     * Parses an X.509 certificate, cuts the modulus text out of its public key's toString, and
     * returns md5Truncated of that text; it returns null on CertificateException.
     */
    public static String certificateModulusHash(byte[] bArr) {
        try {
            PublicKey publicKey = ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bArr))).getPublicKey();
            String str2 = "modulus: ";
            int length = str2.length();
            String obj = publicKey.toString();
            String str = obj;
            int indexOf = obj.indexOf(str2);
            // Two toString formats are handled, "modulus: " ending at a newline and "modulus="
            // ending at a comma; a match at index 0, or no match, hashes the whole key string
            // instead.
            if (indexOf > 0) {
                str = obj.substring(indexOf + length, obj.indexOf("\n", obj.indexOf("modulus:")));
            } else {
                String str3 = "modulus=";
                int length2 = str3.length();
                int indexOf2 = obj.indexOf(str3);
                if (indexOf2 > 0) {
                    str = obj.substring(indexOf2 + length2, obj.indexOf(",", obj.indexOf("modulus=")));
                }
            }
            // Hashes the modulus as its printed text, not as bytes.
            return md5Truncated(str);
        } catch (CertificateException e) {
            Log.d("Utility", e.getMessage());
            return null;
        }
    }

    /**
     * Writes the bitmap as PNG to the same path that getLocalBitmapPath and loadLocalBitmap use,
     * creating the folder when needed; write errors are swallowed.
     */
    public static void saveBitmapAsPng(Context context, Bitmap bitmap, String str) {
        File externalFilesDir;
        if (bitmap != null && context != null && (externalFilesDir = context.getExternalFilesDir(null)) != null) {
            File file = new File(externalFilesDir.getPath() + "/.lenovo/");
            File file2 = new File(externalFilesDir.getPath() + "/.lenovo/" + str + ".jpg");
            FileOutputStream outputStream = null;
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Any existing file is deleted and recreated, so an earlier portrait is replaced
                // rather than appended to.
                if (file2.exists()) {
                    file2.delete();
                }
                file2.createNewFile();
                outputStream = new FileOutputStream(file2);
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            } catch (IOException unused) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException unused2) {
                    }
                }
                return;
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException unused3) {
                    }
                }
                throw th;
            }
            try {
                outputStream.close();
            } catch (IOException unused4) {
            }
        }
    }

    /**
     * Reports Play services only inside the account package; any other caller gets false without a
     * check.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        if (!"com.motorola.account".equals(context.getPackageName())) {
            return false;
        }
        try {
            // Status 0 is ConnectionResult.SUCCESS; the error string is logged either way.
            int status = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            if (status != 0) {
                Log.e("DeviceInfoUtil", GoogleApiAvailability.getInstance().getErrorString(status));
                return false;
            }
            Log.i("DeviceInfoUtil", GoogleApiAvailability.getInstance().getErrorString(status));
            return true;
        } catch (NoClassDefFoundError unused) {
            return false;
        }
    }

    /**
     * Maps a sign-in provider name to its numeric id (for example "facebook" gives 6), with 0 for
     * any unknown name; a null name throws.
     */
    public static int getLoginPlatformId(String str) {
        if (str.equals("google")) {
            return 5;
        }
        if (str.equals("facebook")) {
            return 6;
        }
        if (str.equals("sina")) {
            return 3;
        }
        return str.equals("qqsns") ? 4 : 0;
    }

    /**
     * Synchronized lazy cache; the first call stores the literal string "uuid", and later calls
     * return that cached value.
     */
    public static synchronized String getUuid() {
        if (uuid != null) {
            return uuid;
        }
        uuid = "uuid";
        return "uuid";
    }

    /**
     * Returns a process-wide device id, reading it from the "pay_default" preferences once and
     * caching it in the static field.
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("pay_default", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // A missing key reads as "", which the next check treats the same as no id.
        deviceId = sharedPreferences.getString("deviceid", "");
        if (TextUtils.isEmpty(deviceId)) {
            // A new id is 32 lowercase hex characters (a random UUID with its dashes removed) and
            // is committed synchronously, so the same id is read back after a restart.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            edit.putString("deviceid", deviceId);
            edit.commit();
        }
        return deviceId;
    }

    /**
     * Builds the portrait path without creating or checking the file; unlike loadLocalBitmap it
     * does not accept a null context.
     */
    public static String getLocalBitmapPath(Context context, String str) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            return null;
        }
        return externalFilesDir.getPath() + "/.lenovo/" + str + ".jpg";
    }

    /**
     * Appends a short identity such as "Foo{1a2b3c", using the simple class name and the hex
     * identity hash, and leaves the brace open.
     */
    public static void appendObjectIdentity(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the text after the last '.' of the full
        // name is used instead (for example "Outer$1").
        if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf(46);
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        sb.append(simpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    /**
     * Turns the configured locale into a dash-separated tag and drops any script suffix.
     */
    public static String getLocaleTag(Context context) {
        String replace = context.getResources().getConfiguration().locale.toString().replace('_', '-');
        // For "en_US_#Latn", the dash form is "en-US-#Latn"; '#' is at index 6, so the cut at 5
        // also removes the dash before it and leaves "en-US".
        return replace.contains("#") ? replace.substring(0, replace.indexOf("#") - 1) : replace;
    }

    /**
     * Returns the SHA-256 of the UTF-8 bytes as 64 lowercase hex characters, or null if any
     * exception is caught, including a null input.
     */
    public static String sha256Hex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("sha256");
            instance.update(str.getBytes("UTF-8"));
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (int i = 0; i < digest.length; i++) {
                // The high nibble is masked after the shift so a negative byte still maps to 0 to
                // 15.
                char[] cArr = HEX_DIGITS;
                sb.append(cArr[(digest[i] >> 4) & 15]);
                sb.append(cArr[digest[i] & 15]);
            }
            return sb.toString();
        } catch (Exception e) {
            Log.d("Utility", e.getMessage());
            return null;
        }
    }

    /**
     * True only when the account package is installed and its application is enabled.
     */
    public static boolean isAccountPackageEnabled(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.motorola.account", 64);
            if (packageInfo != null && packageInfo.applicationInfo.enabled) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException unused) {
        }
        return false;
    }

    /**
     * Returns 0 when the permission and its app op both allow this process, -1 when the permission
     * itself is denied or no package can be found, and -2 when the permission is granted but its
     * app op is not allowed.
     */
    public static int checkAppOpPermission(Context context, String str) {
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        int checkPermission = context.checkPermission(str, myPid, myUid);
        // -1 is PackageManager.PERMISSION_DENIED.
        if (checkPermission == -1) {
            return -1;
        }
        // A permission with no matching app op skips the app op check and counts as granted.
        String op = AppOpsManagerCompat.permissionToOp(str);
        if (op != null) {
            // With no package name from the context, the first package sharing this uid is used.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            int myUid2 = Process.myUid();
            String packageName2 = context.getPackageName();
            int i;
            // When the package name came straight from the context, both values match and the app
            // ops are checked directly; a name taken from the uid's package list goes to the proxy
            // path instead.
            if (myUid2 == myUid && ObjectsCompat.equals(packageName2, packageName)) {
                AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                // Mode 0 is MODE_ALLOWED; only an allowed result is checked again under this app's
                // own uid and op package name.
                int mode = appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                if (mode == 0) {
                    mode = appOpsManager.checkOpNoThrow(op, myUid, context.getOpPackageName());
                }
                i = mode;
            } else {
                // Records the op as a proxy call for the package instead of only querying it.
                i = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
            }
            // Any mode other than allowed, such as ignored or errored, gives -2.
            if (i != 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Zeroes the counters that recordNoteOpened and related code increment, stamps the time of
     * this check-in, and clears the shortcuts counter string.
     */
    public static void resetCheckInCounters() {
        AppPrefs.preferences.edit().putInt("lf", 0).putInt("la", 0).putLong("last_check_in_time", System.currentTimeMillis()).putInt("nct", 0).putInt("naip", 0).putInt("naipr", 0).apply();
        AppPrefs.putString("shortcuts_app_counter", "");
    }

    /**
     * Scales the color's alpha by i2 / 255; for example an alpha of 200 and i2 = 128 gives 25600 /
     * 255 = 100.
     */
    public static int scaleAlpha(int i, int i2) {
        return ColorUtils.setAlphaComponent(i, (Color.alpha(i) * i2) / 255);
    }

    /**
     * Read by getUserAgent, which returns it when set but never assigns it.
     */
    public static String userAgent = null;

    /**
     * Builds "android:<package>-<versionName>", such as "android:com.example-1.2", with "unknown"
     * as the version if the lookup throws.
     */
    public static String getUserAgent(Context context) {
        String str = userAgent;
        if (str == null) {
            String packageName = context.getPackageName();
            String str2 = "unknown";
            try {
                return "android:" + packageName + "-" + context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (Exception unused) {
                return "android:" + packageName + "-" + str2;
            }
        }
        return str;
    }

    /**
     * Any string containing '@' counts, with no further format check; null gives false.
     */
    public static boolean isEmailAddress(String str) {
        return str != null && str.contains("@");
    }

    /**
     * True for a null or empty string, or for one that starts with "USS" in any case (for example
     * "uss123").
     */
    public static boolean isUssId(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        return str.regionMatches(true, 0, "USS", 0, 3);
    }

    /**
     * Resolves a theme attribute to a color, using the referenced color resource when there is one
     * or the raw data value otherwise, and returns the default i2 when the attribute does not
     * resolve.
     */
    public static int resolveThemeColor(Context context, int i, int i2) {
        TypedValue typedValue = AppScope.resolveAttribute(context, i);
        Integer num = null;
        if (typedValue != null) {
            int i3 = typedValue.resourceId;
            int color;
            if (i3 != 0) {
                color = ContextCompat.getColor(context, i3);
            } else {
                color = typedValue.data;
            }
            num = color;
        }
        return num != null ? num.intValue() : i2;
    }

    /**
     * Same resolution as resolveThemeColor but with no default; the view's class name is passed to
     * the resolver.
     */
    public static int resolveViewThemeColor(View view, int i) {
        Context context = view.getContext();
        TypedValue typedValue = AppScope.resolveAttributeOrThrow(i, view.getContext(), view.getClass().getCanonicalName());
        int i2 = typedValue.resourceId;
        if (i2 != 0) {
            return ContextCompat.getColor(context, i2);
        }
        return typedValue.data;
    }

    public static boolean isLightColor(int i) {
        // A luminance above one half is light; a value of 0 (transparent) never counts as light.
        return i != 0 && ((double) ColorUtils.calculateLuminance(i)) > 0.5d;
    }

    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /** The "source" the Lenovo ID requests carry: the one a caller passed in, else this app's. */
    public static String source = null;

    /**
     * A source stored in the field takes priority; otherwise the user agent string is used.
     */
    public static String getSource(Context context) {
        return source != null ? source : getUserAgent(context);
    }

    /** The device's Lenovo/Motorola account type. */
    public static String getAccountType(Context context) {
        return getAccountPackageName(context);
    }

    /** The sign-in type of a third-party provider ("google" 5, ...). */
    public static int getAccountType(String thirdPartyName) {
        return getLoginPlatformId(thirdPartyName);
    }

    public static int decodeNickname(String thirdPartyName) {
        return getLoginPlatformId(thirdPartyName);
    }

    /**
     * getLang, getLanguage and getRegion all return the same full tag, such as "en-US", not
     * separate parts.
     */
    public static String getLang(Context context) {
        return getLocaleTag(context);
    }

    public static String getLanguage(Context context) {
        return getLocaleTag(context);
    }

    public static String getRegion(Context context) {
        return getLocaleTag(context);
    }

    /** The kind of device id getDeviceId makes: a random uuid. */
    public static String getDeviceIdType() {
        // Returns whatever getUuid caches, which is the literal "uuid".
        return getUuid();
    }

    /**
     * Empty results count as true here, because isUssId treats null and "" as matches.
     */
    public static boolean isErrorCode(String result) {
        return isUssId(result);
    }

    /** A name without '@' is a phone number. */
    public static boolean isPhoneAccount(String name) {
        // A null name has no '@', so it is treated as a phone account.
        return !isEmailAddress(name);
    }

    public static boolean isPhoneNumber(String name) {
        return isPhoneAccount(name);
    }

    public static boolean isRegionOverseas(String name) {
        return isPhoneAccount(name);
    }

    /** The sign-in ended with an error code (the second step's code included). */
    public static boolean isMfaRequired(String result) {
        return isUssId(result);
    }

    /**
     * sign and computeSign both return the 64-character SHA-256 hex string, or null on failure.
     */
    public static String sign(String text) {
        return sha256Hex(text);
    }

    public static String computeSign(String text) {
        return sha256Hex(text);
    }

    /**
     * The Base64 public key comes first and the payload second; any failure yields "".
     */
    public static String buildAuthorization(String publicKey, String payload) {
        return rsaEncrypt(publicKey, payload);
    }

    public static String hashSignature(byte[] certificate) {
        return certificateModulusHash(certificate);
    }

    public static String encodeBitmap(Bitmap bitmap) {
        return encodeBitmapToBase64(bitmap);
    }

    public static void savePortrait(Context context, Bitmap bitmap, String account) {
        saveBitmapAsPng(context, bitmap, account);
    }

    public static Bitmap loadPortrait(Context context, String account) {
        return loadLocalBitmap(context, account);
    }

    public static String getPortraitPath(Context context, String account) {
        return getLocalBitmapPath(context, account);
    }

    public static boolean hasGoogleAccountSupport(Context context) {
        return isPlayServicesAvailable(context);
    }

    /**
     * Whether the Google sign-in screen is started: always, in any package (isPlayServicesAvailable
     * reports false outside the account package); that screen answers whether Google can sign in.
     */
    public static boolean isGoogleLoginEnabled(Context context) {
        // The context is not used.
        return true;
    }

    /** Tells the note lists that notes of a type changed (the note metadata provider's observers). */
    public static void update(Context context, com.motorola.journal.note.NoteType type) {
        // The type argument is ignored; every call notifies observers of the whole note metadata
        // URI, with no observer excluded.
        context.getContentResolver().notifyChange(android.net.Uri.parse("content://com.motorola.journal.noteprovider/note_metadata"), null);
    }
}
