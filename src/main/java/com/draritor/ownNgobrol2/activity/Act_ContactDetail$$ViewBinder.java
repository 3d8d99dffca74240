/*
 * Connects each view field of the contact detail screen to its view in the layout, and clears
 * those fields again. bind asks the Finder to look up each id in the source and casts the result
 * to the field's type. The quoted label names the field in any error the lookup raises. unbind
 * sets the same sixteen fields back to null.
 */
package com.draritor.ownNgobrol2.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.vicmikhailau.maskededittext.MaskedEditText;

/**
 * The type bound lets this binder serve Act_ContactDetail and any subclass. The fields are
 * package-visible, so this class in the same package can assign them directly.
 */
public class Act_ContactDetail$$ViewBinder<T extends Act_ContactDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception that names the field when the id is missing from the
   * inflated layout. Every view here is required, so the layout must contain all sixteen ids
   * before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mediaLayout and groupsInCommonLayout are plain View fields, so they are assigned without a
    // castView step.
    view = finder.findRequiredView(source, R.id.mediaLayout, "field 'mediaLayout'");
    target.mediaLayout = view;
    view = finder.findRequiredView(source, R.id.groupsInCommonLayout, "field 'groupsInCommonLayout'");
    target.groupsInCommonLayout = view;
    view = finder.findRequiredView(source, R.id.media_listview, "field 'mediaListView'");
    // castView checks the found view against the field's class. A layout that uses a different
    // widget class for this id fails at bind time, not later when the field is used.
    target.mediaListView = (RecyclerView) finder.castView(view, R.id.media_listview, "field 'mediaListView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.coorLayout, "field 'coorLayout'");
    target.coorLayout = (CoordinatorLayout) finder.castView(view, R.id.coorLayout, "field 'coorLayout'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appBar'");
    target.appBar = (AppBarLayout) finder.castView(view, R.id.appbar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedSV'");
    target.nestedSV = (NestedScrollView) finder.castView(view, R.id.nestedScrollView, "field 'nestedSV'");
    view = finder.findRequiredView(source, R.id.contact_detail_avatar, "field 'contactAva'");
    target.contactAva = (ImageView) finder.castView(view, R.id.contact_detail_avatar, "field 'contactAva'");
    view = finder.findRequiredView(source, R.id.contact_detail_phone, "field 'contactPhone'");
    // The layout must declare this id as the library's MaskedEditText, or the cast fails.
    target.contactPhone = (MaskedEditText) finder.castView(view, R.id.contact_detail_phone, "field 'contactPhone'");
    view = finder.findRequiredView(source, R.id.contact_detail_status, "field 'contactStatus'");
    target.contactStatus = (TextView) finder.castView(view, R.id.contact_detail_status, "field 'contactStatus'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.groupListView, "field 'groupListView'");
    target.groupListView = (RecyclerView) finder.castView(view, R.id.groupListView, "field 'groupListView'");
    view = finder.findRequiredView(source, R.id.fabContactDetail, "field 'fabContactDetail'");
    target.fabContactDetail = (FloatingActionButton) finder.castView(view, R.id.fabContactDetail, "field 'fabContactDetail'");
    view = finder.findRequiredView(source, R.id.waitingProgressBar, "field 'waitingProgressBar'");
    target.waitingProgressBar = (ProgressBar) finder.castView(view, R.id.waitingProgressBar, "field 'waitingProgressBar'");
    view = finder.findRequiredView(source, R.id.shadow_ava, "field 'shadowAva'");
    target.shadowAva = (ImageView) finder.castView(view, R.id.shadow_ava, "field 'shadowAva'");
    view = finder.findRequiredView(source, R.id.ic_contact, "field 'icContact'");
    target.icContact = (ImageView) finder.castView(view, R.id.ic_contact, "field 'icContact'");
  }

  /**
   * Must mirror bind: a field added to bind needs a matching null here, or the screen's view would
   * stay referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.mediaLayout = null;
    target.groupsInCommonLayout = null;
    target.mediaListView = null;
    target.toolbar = null;
    target.coorLayout = null;
    target.appBar = null;
    target.nestedSV = null;
    target.contactAva = null;
    target.contactPhone = null;
    target.contactStatus = null;
    target.collapsingToolbar = null;
    target.groupListView = null;
    target.fabContactDetail = null;
    target.waitingProgressBar = null;
    target.shadowAva = null;
    target.icContact = null;
  }
}
