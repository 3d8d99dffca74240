package com.draritor.ownNgobrol2.module.udin.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric, because the keys library can be loaded by one class loader only. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @Test
    public void hmacSha1IsLowerCaseHexWithLeadingZerosKept() throws Exception {
        // RFC 2202 test cases 1 and 2
        assertEquals("b617318655057264e28bc0b6fb378c8ef146be00",
                Encrypter.hmacSha1("Hi There", new String(new char[20]).replace('\0', '\u000b')));
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", Encrypter.hmacSha1("what do ya want for nothing?", "Jefe"));
    }

    @Test
    public void bothWalletConfigsGiveTheSameTokenPerUser() {
        String token = Config.getToken("6281200000001");
        assertEquals(token, com.draritor.ownNgobrol2.module.udin.mvp.v3.Config.getToken("6281200000001"));
        assertNotEquals(token, Config.getToken("6281200000002"));
    }
}
