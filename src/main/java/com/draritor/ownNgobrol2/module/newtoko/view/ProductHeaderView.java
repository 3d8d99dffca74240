/*
 * Header panel for product listing screens. It inflates its layout into itself and holds
 * references to the parts inside it: an icon, a title and subtitle, an input field with a
 * notification image and an add-number button, and a period spinner inside its own layout. It
 * fills no content itself. Callers get the child views through the getters and set text,
 * listeners, visibility and spinner items on them directly. The one- and two-argument constructors
 * pass on to the three-argument one, so code inflation and XML inflation set up the view the same
 * way.
 */
package com.draritor.ownNgobrol2.module.newtoko.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Listing header view
 */
public class ProductHeaderView extends FrameLayout {

    private Context context;

    private CircleImageView headerIcon;
    private TextView headerTitle, headerSubtitle;

    private AppCompatEditText headerInput;
    private ImageView headerInputNotif;
    private CircleImageView headerAddNumber;

    private Spinner headerPeriodeList;
    private LinearLayout headerPeriodeLayout;

    public ProductHeaderView(Context context) {
        this(context, null);
    }

    public ProductHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating first is required: the findViewById calls below return views only once the
        // layout has been added as children of this frame.
        inflate(context, R.layout.panel_product_header, this);

        this.context = context;
        headerIcon = (CircleImageView) findViewById(R.id.headerIcon);
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        headerSubtitle = (TextView) findViewById(R.id.headerSubtitle);
        headerInput = (AppCompatEditText) findViewById(R.id.headerInputText);
        headerInputNotif = (ImageView) findViewById(R.id.headerInputNotif);
        headerAddNumber = (CircleImageView) findViewById(R.id.headerAddNumber);
        headerPeriodeLayout = (LinearLayout) findViewById(R.id.headerPeriodeLayout);
        headerPeriodeList = (Spinner) findViewById(R.id.periodeList);
    }

    /**
     * The field is a CircleImageView but is returned as an ImageView, so callers only see
     * ImageView methods unless they cast it.
     */
    public ImageView getHeaderAddNumber() {
        return headerAddNumber;
    }

    public CircleImageView getHeaderIcon() {
        return headerIcon;
    }

    public TextView getHeaderTitle() {
        return headerTitle;
    }

    public TextView getHeaderSubtitle() {
        return headerSubtitle;
    }

    public AppCompatEditText getHeaderInput() {
        return headerInput;
    }

    public ImageView getHeaderInputNotif() {
        return headerInputNotif;
    }

    /**
     * Returns the layout that holds the period spinner, so callers can show or hide the spinner
     * and its surrounding layout together.
     */
    public LinearLayout getHeaderPeriodLayout() {
        return headerPeriodeLayout;
    }

    public Spinner getHeaderPeriodeList() {
        return headerPeriodeList;
    }
}
