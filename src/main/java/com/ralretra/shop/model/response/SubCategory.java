/*
 * Holds a versioned subcategory list: a version plus SubCategoryItem entries read from the data
 * array. Each item repeats most CategoryItem fields: names, status, active flag, product icon,
 * list, header and input types, header hint and default number. It adds an int category_id and a
 * use_period flag.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubCategory implements Serializable {

    @SerializedName("version")
    public String version;

    @SerializedName("data")
    public List<SubCategoryItem> subCategories;

    public static class SubCategoryItem implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("category_id")
        public int catId;

        @SerializedName("name")
        public String name;

        @SerializedName("title")
        public String title;

        @SerializedName("status")
        public String status;

        @SerializedName("is_active")
        public boolean isActive;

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

        /**
         * use_period is a primitive boolean, so it stays false when the key is absent.
         */
        @SerializedName("use_period")
        public boolean usePeriod;

    }

}
