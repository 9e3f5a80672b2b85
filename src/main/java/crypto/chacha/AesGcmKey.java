/*
 * Wraps raw AES key bytes for GCM use and refuses to be created unless a module check passes. It
 * also builds the cipher parameters for a nonce, with the kind of spec chosen by the Android
 * release it runs on.
 */
package crypto.chacha;

import android.os.Build;

import androidx.lifecycle.E_2;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Objects;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import platform.PlatformInfo;

import util.ThreadLocalHolder;

import validation.Validators;

/** AES-GCM key that can only be created when the BoringCrypto module is available. */
public final class AesGcmKey {

    public static final ThreadLocalHolder FACTORY = new ThreadLocalHolder(7);
    public final SecretKeySpec keySpec;
    public final boolean available;

    /**
     * Throws before touching the key when the check fails. Otherwise the key length must pass the
     * AES size validation, so available is set true only for a created key.
     */
    public AesGcmKey(final byte[] keyValue) throws GeneralSecurityException {
        if (!E_2.c(2)) {
            throw new GeneralSecurityException(
                    "Can not use AES-GCM in FIPS-mode, as BoringCrypto module is not available.");
        }
        Validators.validateAesKeySize(keyValue.length);
        this.keySpec = new SecretKeySpec(keyValue, "AES");
        this.available = true;
    }

    /**
     * Uses the whole nonce as the IV. For example, on Android at API level 19 a 12-byte nonce
     * gives an IvParameterSpec over all 12 bytes. On later levels or other runtimes it gives a
     * GCMParameterSpec with a 128-bit tag.
     */
    public static AlgorithmParameterSpec createParameterSpec(byte[] nonce) {
        int tLen = nonce.length;
        if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            int SDK_INT = PlatformInfo.sdkInt;
            Integer num = null;
            if (Objects.equals(System.getProperty("java.vendor"), "The Android Project")) {
                num = Build.VERSION.SDK_INT;
            }
            Integer min = num;
            // Old Android releases fall back to a plain IV spec.
            if (min == null || min.intValue() <= 19) {
                return new IvParameterSpec(nonce, 0, tLen);
            }
        }
        return new GCMParameterSpec(128, nonce, 0, tLen);
    }
}
