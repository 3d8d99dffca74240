/*
 * Looks up the toolbar and list views for Act_InsuranceHelpDetail and assigns them to its fields.
 * The ids are the same as Act_InsuranceHelp's because both screens inflate the same layout.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_InsuranceHelpDetail$$ViewBinder<T extends Act_InsuranceHelpDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes findRequiredView fail with an error naming the field.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.listInsuranceHelp, "field 'listInsuranceHelp'");
    target.listInsuranceHelp = (ListView) finder.castView(view, R.id.listInsuranceHelp, "field 'listInsuranceHelp'");
  }

  @Override public void unbind(T target) {
    // Reached through ButterKnife.unbind in onDestroy, which drops the view references.
    target.toolbar = null;
    target.listInsuranceHelp = null;
  }
}
