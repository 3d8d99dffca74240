package com.draritor.ownNgobrol2.model;

import java.util.ArrayList;

/**
 * Gson model of the country list: {"phoneCodes": [{"name", "dial_code", "code"}, ...]}.
 */
public class PhoneCodes {

    public ArrayList<PhoneCode> phoneCodes;

    public static class PhoneCode {
        public String name;
        public String dial_code;
        public String code;
    }
}
