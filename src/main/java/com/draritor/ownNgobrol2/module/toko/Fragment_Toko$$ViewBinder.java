/*
 * Copies the four views that Fragment_Toko marks with @Bind out of an inflated layout into its
 * fields, and clears them again. bind looks up each id with findRequiredView, which throws if the
 * view is missing instead of leaving the field null, then casts the view to the field's declared
 * type.
 */
package com.draritor.ownNgobrol2.module.toko;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.newtoko.view.ShopHeaderView;
import com.draritor.ownNgobrol2.ui.SnapRecyclerView;

public class Fragment_Toko$$ViewBinder<T extends Fragment_Toko> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.official_store_view, "field 'officialStoreView'");
        target.officialStoreView = finder.castView(view, R.id.official_store_view, "field 'officialStoreView'");
        view = finder.findRequiredView(source, R.id.shop_header, "field 'shopHeaderView'");
        target.shopHeaderView = finder.castView(view, R.id.shop_header, "field 'shopHeaderView'");
        view = finder.findRequiredView(source, R.id.list_shop_categories, "field 'listShopCategories'");
        target.listShopCategories = finder.castView(view, R.id.list_shop_categories, "field 'listShopCategories'");
        view = finder.findRequiredView(source, R.id.list_horizontal, "field 'listHorizontal'");
        target.listHorizontal = finder.castView(view, R.id.list_horizontal, "field 'listHorizontal'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is nulled here, so a field added to one method must also be
        // added to the other.
        target.officialStoreView = null;
        target.shopHeaderView = null;
        target.listShopCategories = null;
        target.listHorizontal = null;
    }
}
