/*
 * Bundles an int id with a product name and product type in public fields that callers set and
 * read directly.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class ProductBeliBayar
{
    public int id;
    public String productName;
    public String productType;
}
