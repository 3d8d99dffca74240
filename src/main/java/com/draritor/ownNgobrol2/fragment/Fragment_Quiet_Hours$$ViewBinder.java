package com.draritor.ownNgobrol2.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draritor.ownNgobrol2.R;

/**
 * Binds the four fields and routes the setButton and cancelButton ids to the methods of the same
 * name.
 */
public class Fragment_Quiet_Hours$$ViewBinder<T extends Fragment_Quiet_Hours> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.enableButton, "field 'enabledButton'");
    target.enabledButton = (CheckBox) finder.castView(view, R.id.enableButton, "field 'enabledButton'");
    view = (View) finder.findRequiredView(source, R.id.timeText, "field 'timeText'");
    target.timeText = (TextView) finder.castView(view, R.id.timeText, "field 'timeText'");
    view = (View) finder.findRequiredView(source, R.id.startTime, "field 'startTime'");
    target.startTime = (TextView) finder.castView(view, R.id.startTime, "field 'startTime'");
    view = (View) finder.findRequiredView(source, R.id.endTime, "field 'endTime'");
    target.endTime = (TextView) finder.castView(view, R.id.endTime, "field 'endTime'");
    view = (View) finder.findRequiredView(source, R.id.setButton, "method 'setButton'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not save and go
    // back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setButton();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cancelButton, "method 'cancelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelButton();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.enabledButton = null;
    target.timeText = null;
    target.startTime = null;
    target.endTime = null;
  }
}
