/*
 * Checks whether a string begins with a readable JSON value, printing to standard output whether
 * that value is an object or an array.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class APIUtils {

    public APIUtils(){}
    public static boolean isJsonValid(String test) {
        boolean result;
        try {
            // nextValue reads one value, so strings, numbers and booleans also count as valid,
            // while a JSONException gives false.
            Object json2 = new JSONTokener(test).nextValue();
            if (json2 instanceof JSONObject)
                System.out.println("you have an object");
            else if (json2 instanceof JSONArray)
                System.out.println("you have an array");
            result = true;
        } catch (JSONException ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

}
