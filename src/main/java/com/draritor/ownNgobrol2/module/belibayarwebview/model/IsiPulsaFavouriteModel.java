/*
 * Holds one saved favourite entry as plain strings (MSISDN, operator, nominal, product code,
 * price) plus an int type id, together with constants that name a table and its columns. Values
 * come in through the six-argument constructor or the setters, and none of them is checked or
 * converted. The nested BayarFavouriteInterface declares two callbacks that each receive a whole
 * IsiPulsaFavouriteModel, one to start checkout and one to delete it from favourites.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class IsiPulsaFavouriteModel
{
	/**
	 * The table and column names are only string constants; no code in this class links them to
	 * the fields, so renaming a field leaves them unchanged, and editing one changes the name that
	 * any query built from it uses.
	 */
	public static final String tableName = "tblIsiPulsaFavourite";
	public static final String col_operator = "operator";
	public static final String col_msisdn = "msisdn";
	public static final String col_nominal = "nominal";
    public static final String col_productcode = "productcode";
	public static final String col_price = "price";
	public static final String col_datecreated = "datecreated";
    public static final String col_type_id = "typeid";

    private String _msisdn;
	private String _operator;
	private String _nominal;
    private String _productcode;
	private String _price;
	/**
	 * Plain int, so an instance made with the no-argument constructor reports type id 0 until
	 * setTypeId is called.
	 */
	private int typeId;


	public IsiPulsaFavouriteModel(String msisdn, String operator, String nominal, String productcode, String price, int typeId)
	{
		_msisdn = msisdn;
		_operator = operator;
		_nominal = nominal;
        _productcode = productcode;
		_price = price;
        this.typeId = typeId;
	}

	/**
	 * Leaves every String field null and typeId at 0; callers must fill the fields through the
	 * setters before reading them.
	 */
	public IsiPulsaFavouriteModel()
	{

	}
	
	public String getMSISDN()
	{
		return _msisdn;
	}
	
	public String getOperator()
	{
		return _operator;
	}
	
	public String getNominal()
	{
		return _nominal;
	}

    public String getProductCode() { return _productcode; }

	public String getPrice()
	{
		return _price;
	}
	
	public void setMSISDN(String msisdn)
	{
		_msisdn = msisdn;
	}
	
	public void setOperator(String operator)
	{
		_operator = operator;
	}
	
	public void setNominal(String nominal)
	{
		_nominal = nominal;
	}

    public void setProductCode(String productCode) { _productcode = productCode; }

	public void setPrice(String price)
	{
		_price = price;
	}

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * A listener declares both methods, and each receives the model instance whose action was
     * chosen rather than separate field values.
     */
    public interface BayarFavouriteInterface
    {
        void startCheckOut(IsiPulsaFavouriteModel model);
        void deleteFromFavourite(IsiPulsaFavouriteModel model);
    }

}
