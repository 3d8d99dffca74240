/*
 * Pairs an item type with an item price, both kept as unparsed strings that the constructor and
 * setters store as given.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class IsiPulsaProduct
{
	private String _itemtype;
	private String _itemprice;
	
	public IsiPulsaProduct(String itemtype, String itemprice)
	{
		_itemtype = itemtype;
		_itemprice = itemprice;
	}
	
	public String getItemType()
	{
		return _itemtype;
	}
	
	public String getItemPrice()
	{
		return _itemprice;
	}
	
	public void setItemType(String itemType)
	{
		_itemtype = itemType;
	}
	
	public void setItemPrice(String itemPrice)
	{
		_itemprice = itemPrice;
	}

}
