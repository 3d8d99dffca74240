/*
 * Holds a versioned category list: a version plus CategoryItem entries read from the data array.
 * Each item carries an id, name and title, a status string alongside an is_active boolean, two
 * icon URLs, list, header and input types, a header hint, a default number and a has_subcategory
 * flag.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    @SerializedName("version")
    public String version;

    @SerializedName("data")
    public List<CategoryItem> categories;

    public static class CategoryItem implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("title")
        public String title;

        @SerializedName("status")
        public String status;

        @SerializedName("is_active")
        public boolean isActive;

        @SerializedName("icon_category_url")
        public String iconCategoryUrl;

        @SerializedName("icon_product_url")
        public String iconProductUrl;

        @SerializedName("list_type")
        public int listType;

        @SerializedName("header_hint")
        public String headerHint;

        @SerializedName("header_type")
        public int headerType;

        @SerializedName("type")
        public String type;

        @SerializedName("input_type")
        public int inputType;

        @SerializedName("default_number")
        public String defaultNumber;

        @SerializedName("has_subcategory")
        public boolean hasSubcategory;

        /**
         * subCatId has no SerializedName, so Gson maps it by its field name. It stays 0 when the
         * JSON has no such key.
         */
        public int subCatId;
    }

}
