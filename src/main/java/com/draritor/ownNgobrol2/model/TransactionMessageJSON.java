/*
 * Parses a transaction status message from JSON with Gson into an id, a status code and name, a
 * description and a list type, and prints those fields back as a JSON-like string.
 */
package com.draritor.ownNgobrol2.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Since;

public class TransactionMessageJSON {
    @Since(1.0) public String trx_id;
    /**
     * Int fields missing from the JSON stay 0 after Gson parsing.
     */
    @Since(1.0) public int status_type;
    @Since(1.0) public String status_name;
    @Since(1.0) public String description;
    @Since(1.0) public int list_type;

    public static TransactionMessageJSON convertFromJSON(String jsonInString){
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonInString, TransactionMessageJSON.class);
        }catch (JsonSyntaxException e){
            return null;
        }
    }

    @Override
    public String toString() {
        // Null strings print as the word null inside the quotes, and list_type is quoted even
        // though it is an int.
        return "{" +
                "trx_id='" + trx_id + '\'' +
                ", status_type=" + status_type +
                ", status_name='" + status_name + '\'' +
                ", description='" + description + '\'' +
                ", list_type='" + list_type + '\'' +
                '}';
    }
}
