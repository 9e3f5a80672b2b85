/*
 * Hashes a string with MD5 twice. The input's bytes are hashed and written as 32 uppercase hex
 * characters, and that hex text is hashed again and returned in the same form. md5 is only an
 * alias, and getInstance lazily creates a single instance.
 */
package app.drawable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static Md5Util instance = null;
    public static final char[] LOWER_HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final char[] UPPER_HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static Md5Util getInstance() {
        if (instance == null) {
            instance = new Md5Util();
        }
        return instance;
    }

    public static String md5Hex(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // under different charsets. A null password throws NullPointerException.
            digest.update(password.getBytes());
            byte[] md5Bytes = digest.digest();
            StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
            for (int i = 0; i < md5Bytes.length; i++) {
                // Each byte yields two characters, high nibble first and then low nibble; for
                // example, 0x3C gives '3' then 'C'.
                hexValue.append(UPPER_HEX_DIGITS[(md5Bytes[i] & 240) >>> 4]);
                hexValue.append(UPPER_HEX_DIGITS[md5Bytes[i] & 15]);
            }
            String encode = hexValue.toString();
            digest.reset();
            digest.update(encode.getBytes());
            byte[] md5Bytes2 = digest.digest();
            StringBuilder hexValue2 = new StringBuilder(md5Bytes2.length * 2);
            for (int i2 = 0; i2 < md5Bytes2.length; i2++) {
                hexValue2.append(UPPER_HEX_DIGITS[(md5Bytes2[i2] & 240) >>> 4]);
                hexValue2.append(UPPER_HEX_DIGITS[md5Bytes2[i2] & 15]);
            }
            return hexValue2.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns null only when the runtime provides no MD5 algorithm.
            return null;
        }
    }

    public static String md5(String password) {
        return md5Hex(password);
    }
}
