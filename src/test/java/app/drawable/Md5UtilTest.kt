package app.drawable

import org.junit.Assert.assertEquals
import org.junit.Test

class Md5UtilTest {
    @Test
    fun passwordDigestIsTheUpperCaseMd5OfTheUpperCaseMd5() {
        // MD5("abc") = 900150983CD24FB0D6963F7D28E17F72; its MD5, in upper-case hex:
        assertEquals("1CEB3E00BFA610E1C55453734A5C6B7E", Md5Util.md5Hex("abc"))
    }
}
