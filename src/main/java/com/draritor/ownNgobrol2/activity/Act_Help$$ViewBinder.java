/*
 * Looks up the two views of the help screen in the given source by id and stores them, cast to
 * their types, in the activity's toolbar and help list fields. unbind sets both fields back to
 * null so the activity no longer holds the views.
 */
package com.draritor.ownNgobrol2.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_Help$$ViewBinder<T extends com.draritor.ownNgobrol2.activity.Act_Help> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.list_help, "field 'listHelp'");
    target.listHelp = (ListView) finder.castView(view, R.id.list_help, "field 'listHelp'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.listHelp = null;
  }
}
