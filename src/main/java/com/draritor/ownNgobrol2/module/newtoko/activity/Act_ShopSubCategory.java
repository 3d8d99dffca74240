/*
 * Shows the subcategories of one shop category, read from the local shop database, and sends the
 * user to the next screen when one is picked. onCreate reads the category from the launching
 * intent, sets up the toolbar and the list adapter, and then calls loadSubcategory.
 * loadSubcategory reads the rows off the main thread and hands them to the adapter. selectProduct
 * is public and is not called within this class. It logs an analytic row, copies the chosen
 * subcategory's fields onto the shared categoryItem, and opens a screen chosen by the
 * subcategory's type.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.insurance.activity.Act_InsuranceHelp;
import com.draritor.ownNgobrol2.module.insurance.activity.Act_InsurancePolisInfo;
import com.draritor.ownNgobrol2.module.newtoko.adapter.SubCategoryAdapter;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopSubCategory extends Act_Base {

    /**
     * onCreate sets this field and onDestroy clears it, but only while it still points at that
     * same instance. If a newer instance is created before an older one is destroyed, the newer
     * one stays registered.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_ShopSubCategory instance;
    /**
     * Returns the instance set most recently in onCreate, or null once it is destroyed.
     */
    public static Act_ShopSubCategory getInstance(){
        return instance;
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list_subcat)
    RecyclerView listSubcategory;

    /**
     * Holds the category from the "catItem" extra, or an empty category with a blank title.
     * selectProduct overwrites its subcategory fields and forwards it to the next screen.
     */
    private Category.CategoryItem categoryItem;
    /**
     * Keeps the category's own icon URL from before selectProduct overwrites iconCategoryUrl, so a
     * subcategory with header type 5 can fall back to it.
     */
    private String parentIconUrl;
    private SubCategoryAdapter subCategoryAdapter;
    private ShopDatabase shopDatabase;

    @SuppressLint("StaticFieldLeak")
    public void loadSubcategory(){

        // forceLoad starts the load without a LoaderManager. Each call runs loadInBackground on a
        // worker thread and then runs deliverResult on the main thread.
        new AsyncTaskLoader<List<SubCategory.SubCategoryItem>>(this){

            @Override
            public List<SubCategory.SubCategoryItem> loadInBackground() {

                List<SubCategory.SubCategoryItem> subCategoryItemList = new ArrayList<>();
                // Fetches rows by the parent category's id. A null cursor gives an empty list.
                Cursor c = shopDatabase.getShopSubCategories(categoryItem.id);
                if (c != null){
                    while (c.moveToNext()){
                        int subCatId = c.getInt(c.getColumnIndex("subcid"));
                        String catName = c.getString(c.getColumnIndex("subcname"));
                        String catTitle = c.getString(c.getColumnIndex("subctitle"));
                        String catIconUrl = c.getString(c.getColumnIndex("prodicon"));
                        String catType = c.getString(c.getColumnIndex("ctype"));
                        int catIsActive = c.getInt(c.getColumnIndex("cisactive"));
                        String catStatus = c.getString(c.getColumnIndex("cstatus"));
                        String catHeaderHint = c.getString(c.getColumnIndex("hhint"));
                        int catHeadType = c.getInt(c.getColumnIndex("htype"));
                        int catListType = c.getInt(c.getColumnIndex("ltype"));
                        int catInputType = c.getInt(c.getColumnIndex("itype"));
                        String catDefNumber = c.getString(c.getColumnIndex("defnumber"));

                        SubCategory.SubCategoryItem subCategory = new SubCategory.SubCategoryItem();
                        // The catId comes from the parent category, not from the row.
                        subCategory.catId = categoryItem.id;
                        subCategory.id = subCatId;
                        subCategory.name = catName;
                        subCategory.title = catTitle;
                        subCategory.iconProductUrl = catIconUrl;
                        subCategory.type = catType;
                        // The column holds an integer flag. Only 1 counts as active, so 0 or any
                        // other value means inactive.
                        subCategory.isActive = (catIsActive == 1);
                        subCategory.status = catStatus;
                        subCategory.headerHint = catHeaderHint;
                        subCategory.headerType = catHeadType;
                        subCategory.listType = catListType;
                        subCategory.inputType = catInputType;
                        subCategory.defaultNumber = catDefNumber;
                        subCategoryItemList.add(subCategory);
                    }

                    // The cursor is closed only after every row has been read.
                    c.close();
                }

                return subCategoryItemList;
            }

            @Override
            public void deliverResult(List<SubCategory.SubCategoryItem> result) {
                super.deliverResult(result);

                // An empty result leaves the adapter's current data as it was instead of clearing
                // it.
                if (result.size() > 0){
                    subCategoryAdapter.setData(result);
                }
            }
        }.forceLoad();
    }
    /**
     * Logs a "checkout" analytic row named after the parent category. It then rewrites
     * categoryItem with the picked subcategory's id, title, type, and header, list and input
     * settings. Last, it starts the screen chosen by type.
     */
    public void selectProduct(SubCategory.SubCategoryItem subCategoryItem) {
        long timestamp = System.currentTimeMillis();
        Analytic analytic = new Analytic();
        analytic.pageName = "checkout";
        analytic.itemName = categoryItem.name;
        analytic.dateAndTIme = Key.DATE_AND_TIME.format(timestamp);
        analytic.timestamp = timestamp;
        shopDatabase.saveAnalytic(analytic);

        categoryItem.subCatId = subCategoryItem.id;
        // Header type 5 keeps the parent category's icon. Any other type, for example 2, takes the
        // subcategory's product icon.
        if (subCategoryItem.headerType != 5){
            categoryItem.iconCategoryUrl = subCategoryItem.iconProductUrl;
        } else {
            categoryItem.iconCategoryUrl = parentIconUrl;
        }
        categoryItem.title = subCategoryItem.title;
        categoryItem.type = subCategoryItem.type;
        categoryItem.headerHint = subCategoryItem.headerHint;
        categoryItem.headerType = subCategoryItem.headerType;
        categoryItem.listType = subCategoryItem.listType;
        categoryItem.inputType = subCategoryItem.inputType;
        categoryItem.defaultNumber = subCategoryItem.defaultNumber;

        Intent i;
        // "postpaid", "prepaid" and any unknown type all open the product screen with the whole
        // updated category. "list" and "help" open insurance screens and pass only the id and/or
        // title. The type must not be null, because a switch on a String throws on null.
        switch (subCategoryItem.type) {
            case "postpaid":
            case "prepaid":
            default:
                i = new Intent(this, Act_ShopProduct.class);
                i.putExtra("catItem", categoryItem);
                break;
            case "list":
                i = new Intent(this, Act_InsurancePolisInfo.class);
                i.putExtra("catId", categoryItem.id);
                i.putExtra("title", categoryItem.title);
                break;
            case "help":
                i = new Intent(this, Act_InsuranceHelp.class);
                i.putExtra("title", categoryItem.title);
                break;
        }
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b;
        switch (item.getItemId()){
            // The toolbar's up arrow is handled here as a back press, which finishes the screen.
            case android.R.id.home:
                onBackPressed();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_subcategory);
        ButterKnife.bind(this);
        // This is set only after the views are bound.
        instance = this;

        categoryItem = (Category.CategoryItem) getIntent().getSerializableExtra("catItem");
        // A missing extra gives an empty category whose title is "", so setTitle still receives a
        // string.
        if (categoryItem == null){
            categoryItem = new Category.CategoryItem();
            categoryItem.title = "";
        }
        // This is saved before any selectProduct call can change iconCategoryUrl.
        parentIconUrl = categoryItem.iconCategoryUrl;
        toolbar.setTitle(categoryItem.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shopDatabase = ShopDatabase.getInstance(this);

        subCategoryAdapter = new SubCategoryAdapter(this);
        listSubcategory.setHasFixedSize(true);
        listSubcategory.setAdapter(subCategoryAdapter);

        loadSubcategory();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        // Clears the bound toolbar and list fields.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
