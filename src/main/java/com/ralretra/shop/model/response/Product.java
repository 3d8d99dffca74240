/*
 * Holds a versioned product list: a version plus ProductItem entries read from the data array.
 * Each item carries the category, subcategory and provider ids and names it belongs to, along with
 * display texts, an icon URL, a long price and promo, status, an active flag, description text and
 * URL, and a selected flag.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {

    @SerializedName("version")
    public String version;

    @SerializedName("data")
    public List<ProductItem> products;

    public static class ProductItem implements Serializable {

        /**
         * The product id is a string, while the category, subcategory and provider ids are ints.
         */
        @SerializedName("id")
        public String id;

        @SerializedName("subcategory_id")
        public int subCatId;

        @SerializedName("subcategory_name")
        public String subCatName;

        @SerializedName("category_id")
        public int catId;

        @SerializedName("category_name")
        public String catName;

        @SerializedName("provider_id")
        public int provId;

        @SerializedName("provider_name")
        public String provName;

        @SerializedName("name")
        public String name;

        @SerializedName("title")
        public String title;

        @SerializedName("subtitle")
        public String subtitle;

        @SerializedName("icon_url")
        public String iconUrl;

        @SerializedName("price")
        public long price;

        /**
         * promo is a long read alongside price; this class doesn't combine the two.
         */
        @SerializedName("promo")
        public long promo;

        @SerializedName("is_active")
        public boolean isActive;

        @SerializedName("status")
        public String status;

        @SerializedName("description")
        public String desc;

        @SerializedName("description_url")
        public String descUrl;

        @SerializedName("is_selected")
        public boolean isSelected;

    }

}
