package com.draritor.ownNgobrol2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PassGeneratorTest {

    private final PassGenerator generator = new PassGenerator();

    @Test
    public void passwordIsAHashPrefixAsLongAsThePhoneAndDependsOnBoth() {
        String pass = generator.getPass("123456", "628111222333");
        assertEquals(12, pass.length());
        assertEquals(pass, generator.getPass("123456", "628111222333"));
        assertNotEquals(pass, generator.getPass("654321", "628111222333"));
        assertNotEquals(pass, generator.getPass("123456", "628111222334"));
    }

    @Test
    public void saltOtherThanSixDigitsGivesNoPassword() {
        assertNull(generator.getPass("12345", "628111222333"));
        assertNull(generator.getPass(null, "628111222333"));
    }
}
