/*
 * Builds item_nav_drawer rows from NavigationMenu entries, one row per entry, and sets the icon
 * and title on each bind.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.NavigationMenu;

import java.util.List;

//---------------------------------------
//Adapter NAVDRAWER
//---------------------------------------

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {

    /**
     * The caller's menu list, read directly, so changes show only after a notify call.
     */
    private List<NavigationMenu> dataListMenu;

    public NavigationAdapter(List<NavigationMenu> dataListMenu) {
        this.dataListMenu = dataListMenu;
    }

    @Override
    public int getItemCount() {
        return dataListMenu.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View parView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_nav_drawer, viewGroup, false);
        return new ViewHolder(parView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (dataListMenu != null) {
            // getIcon is passed to setImageResource, so it must be a drawable resource id.
            viewHolder.holder_icon.setImageResource(dataListMenu.get(i).getIcon());
            viewHolder.holder_title.setText(dataListMenu.get(i).getTitle());
        }
    }

    /**
     * Holder whose icon and title fields ButterKnife fills in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.nav_icon)
        ImageView holder_icon;
        @Bind(R.id.nav_title)
        TextView holder_title;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
