/*
 * Lets the user pick one string from an array passed in the "list" extra and returns the choice to
 * the caller. The choices are shown in a RecyclerView through a SelectionAdapter. A click sends
 * back the selected value and its position with RESULT_OK, then closes the screen.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.insurance.adapter.SelectionAdapter;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.Arrays;

public class Act_InsuranceListSelection extends Act_Base {

    @Bind(R.id.list_selection)
    RecyclerView listSelection;

    private String[] list;

    private SelectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_insurance_listselection);
        ButterKnife.bind(this);

        // The extra must be present; a null array makes the length check below throw
        // NullPointerException.
        list = getIntent().getStringArrayExtra("list");

        // An empty array shows a single "..." placeholder row instead of a blank list.
        String[] empty = new String[]{"..."};
        if (list.length > 0) {
            adapter = new SelectionAdapter( Arrays.asList(list) );
        } else {
            adapter = new SelectionAdapter( Arrays.asList(empty) );
        }

        listSelection.setAdapter(adapter);
        listSelection.setHasFixedSize(true);
        ItemClickSupport.addTo(listSelection).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Tapping the placeholder of an empty list finishes without a result, so the
                // caller gets RESULT_CANCELED; e.g. a list of length 0 clicked at position 0
                // returns nothing.
                if (list.length > 0) {
                    Intent i = new Intent();
                    i.putExtra("value", adapter.getSelected(position));
                    i.putExtra("position", position);
                    setResult(Activity.RESULT_OK, i);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back also finishes without data, the same as tapping the placeholder.
        finish();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
