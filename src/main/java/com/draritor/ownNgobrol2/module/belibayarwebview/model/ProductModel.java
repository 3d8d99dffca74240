/*
 * Describes a product entry by id, invoice, group id, group name, code and name, and defines the
 * category and subcategory label strings used as those values. The nested BayarProductTypeList
 * builds a fixed default list from the subcategory labels and offers lookup by id or by invoice
 * over that list. Lookups scan the list in insertion order and return null when nothing matches.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductModel
{
    //categories
	public static final String TOKENLISTRIK = "Token/Pulsa Listrik";
	public static final String TAGIHAN = "Tagihan";
	public static final String TOP_UP_WALLET = "Top Up Wallet";
	
	//invoice BELI dan BAYAR
	public static final String CS1 = "CS1";
	public static final String CS2 = "CS2";
	
	//subcategory
	public static final String LISTRIKPASCABAYAR = "PLN Pascabayar";
	public static final String POSTPAID = "Postpaid";
	public static final String LISTRIKPRABAYAR = "PLN Prepaid";	
	public static final String AIRPAM = "Air/PDAM";
	public static final String TVBERLANGGANAN = "TV Berbayar";
	public static final String ASURANSI = "Asuransi";
	public static final String TELEPON = "Telepon";
	public static final String ANGSURAN = "Angsuran";
	
	public static final String PAKET_DATA = "Paket Data";
	
	private String _invoice;
	private String _productGroup;
	private String _productCode;
	private String _productName;
	private int _productID;
	private int _productGroupID;
	
	/**
	 * Leaves the strings null and both ids 0; a model built this way makes
	 * getProductInfoByInvoice-style comparisons fail on a null invoice.
	 */
	public ProductModel()
	{
		
	}
	/**
	 * The argument order is productID, invoice, productGroupID, productGroup, code, name, which
	 * differs from the field order above.
	 */
	public ProductModel(int productID, String invoice, int productGroupID, String productGroup, String productCode, String productName)
	{
		_productID = productID;
		_invoice = invoice;
		_productGroupID = productGroupID;
		_productGroup = productGroup;
		_productCode = productCode;
		_productName = productName;
	}
	
	public String getInvoice()
	{
		return _invoice;
	}
	
	public int getProductGroupID()
	{
		return _productGroupID;
	}
	
	public String getProductGroup()
	{
		return _productGroup;
	}
	
	public int getProductID()
	{
		return _productID;
	}
	
	public String getProductCode()
	{
		return _productCode;
	}
	
	public String getProductName()
	{
		return _productName;
	}
	
	public void setProductGroupID(int _productGroupID) {
		this._productGroupID = _productGroupID;
	}
	
	public void setInvoice(String _invoice) {
		this._invoice = _invoice;
	}
	
	public void setProductGroup(String _productGroup) {
		this._productGroup = _productGroup;
	}
	
	public void setProductID(int productID)
	{
		_productID = productID;
	}
	
	public void setProductCode(String productCode)
	{
		_productCode = productCode;
	}
	
	public void setProductName(String productName)
	{
		_productName = productName;
	}

    /**
     * Builds nine entries in its constructor, each new list instance getting its own copy, and
     * both lookups scan this same list.
     */
    public static class BayarProductTypeList
    {
        private List<ProductModel> _listofbayarproduct;

        public BayarProductTypeList()
        {
            // Each entry repeats its number as product id and group id and its label as invoice
            // and group, leaving code and name null; the ids 6, 5, 3, 7, 8, 10, 9, 2, 15 are all
            // distinct, so lookup by id finds at most one entry.
            _listofbayarproduct = new ArrayList<ProductModel>();

            _listofbayarproduct.add(new ProductModel(6, LISTRIKPASCABAYAR, 6, LISTRIKPASCABAYAR, null, null));
            _listofbayarproduct.add(new ProductModel(5, TELEPON, 5, TELEPON, null, null));
            _listofbayarproduct.add(new ProductModel(3, LISTRIKPRABAYAR, 3, LISTRIKPRABAYAR, null, null));
            _listofbayarproduct.add(new ProductModel(7, AIRPAM, 7, AIRPAM, null, null));
            _listofbayarproduct.add(new ProductModel(8, TVBERLANGGANAN, 8, TVBERLANGGANAN, null, null));
            _listofbayarproduct.add(new ProductModel(10, ASURANSI, 10, ASURANSI, null, null));
            _listofbayarproduct.add(new ProductModel(9, ANGSURAN, 9, ANGSURAN, null, null));
            _listofbayarproduct.add(new ProductModel(2, PAKET_DATA, 2, PAKET_DATA, null, null));
            _listofbayarproduct.add(new ProductModel(15, TOP_UP_WALLET, 15, TOP_UP_WALLET, null, null));
        }

        /**
         * Returns the internal list itself, so adding or removing through the result changes what
         * later lookups in this instance can find.
         */
        public List<ProductModel> getAllDefaultProductList()
        {
            return _listofbayarproduct;
        }

        /**
         * Linear scan that stops at the first entry whose id matches; for example 9 returns the
         * ANGSURAN entry and 4 returns null.
         */
        public ProductModel getProductInfoByID(int productID)
        {
            ProductModel temp = null;
            Iterator<ProductModel> iter = _listofbayarproduct.iterator();
            Boolean found = false;

            while(iter.hasNext())
            {
                temp = iter.next();
                if(temp.getProductID() == productID)
                {
                    found = true;
                    break;
                }
            }

            // Without this reset, a failed search would return the last element the loop visited,
            // which is the TOP_UP_WALLET entry, instead of null.
            if(!found)
            {
                temp = null;
            }

            return temp;
        }
		
        /**
         * Compares after trimming and upper-casing both sides, so " paket data " matches the
         * "Paket Data" entry; a null argument throws NullPointerException at the first trim call.
         */
        public ProductModel getProductInfoByInvoice(String invoice)
        {
            ProductModel temp = null;
            Iterator<ProductModel> iter = _listofbayarproduct.iterator();
            Boolean found = false;

            while(iter.hasNext())
            {
                temp = iter.next();
                if(temp.getInvoice().trim().toUpperCase().equals(invoice.trim().toUpperCase()))
                {
                    found = true;
					break;
                }
            }

            if(!found)
            {
                temp = null;
            }

            return temp;
        }
    }
}
