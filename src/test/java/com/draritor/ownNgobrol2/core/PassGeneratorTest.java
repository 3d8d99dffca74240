/*
 * Tests PassGenerator.getPass(salt, phone), the first two tests on their own and the last against
 * the live login API. For numbers of lengths 10 to 13, the last test requests an SMS code through
 * Onboarding.http and reads it back. It then validates the code, and the server's "unique" field
 * must equal the password derived from that code and number.
 */
package com.draritor.ownNgobrol2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.draritor.ownNgobrol2.activity.Onboarding;

import org.json.JSONObject;
import org.junit.Test;

public class PassGeneratorTest {

    private final PassGenerator generator = new PassGenerator();

    @Test
    public void passwordIsAHashPrefixAsLongAsThePhoneAndDependsOnBoth() {
        String pass = generator.getPass("123456", "628111222333");
        // A 12-digit phone gives 12 characters: the length follows the phone.
        assertEquals(12, pass.length());
        assertEquals(pass, generator.getPass("123456", "628111222333"));
        assertNotEquals(pass, generator.getPass("654321", "628111222333"));
        assertNotEquals(pass, generator.getPass("123456", "628111222334"));
    }

    @Test
    public void saltOtherThanSixDigitsGivesNoPassword() {
        // Five digits and null both yield null, not an exception.
        assertNull(generator.getPass("12345", "628111222333"));
        assertNull(generator.getPass(null, "628111222333"));
    }

    /** The chat password the phone derives is the one the validation hands the XMPP server. */
    @Test
    public void derivationMatchesTheServersForNumbersOfEveryLength() throws Exception {
        for (String phone : new String[]{"6281234567", "60123456789", "628123456789", "6281234567890"}) {
            // The last three digits are replaced by a random 100–999, so each run uses a new
            // number of the same length.
            phone = phone.substring(0, phone.length() - 3) + (100 + new java.util.Random().nextInt(900));
            Onboarding.http("POST", "https://api.service.example/api/v2/login/sms-api", "{\"userID\":\"" + phone + "\"}");
            String code = Onboarding.sms(phone).getString("code");
            JSONObject valid = Onboarding.http("POST", "https://api.service.example/api/v2/login/validate",
                    "{\"userID\":\"" + phone + "\",\"code\":\"" + code + "\"}").getJSONObject("response");
            // The phone is the failure message, naming the number whose password disagreed.
            assertEquals(phone, valid.getString("unique"), generator.getPass(code, phone));
        }
    }
}
