/*
 * Looks up the intro screen's slide indicator image, page indicator, pager and skip text by id in
 * the source and stores them, cast to their types, in the activity's fields, where a view missing
 * from the layout fails the lookup. unbind sets all four fields back to null.
 */
package com.draritor.ownNgobrol2.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.ViewPagerIndicator;

public class Act_Intro$$ViewBinder<T extends com.draritor.ownNgobrol2.activity.Act_Intro> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.indicator_slide, "field 'indicatorSlide'");
    target.indicatorSlide = (ImageView) finder.castView(view, R.id.indicator_slide, "field 'indicatorSlide'");
    view = (View) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (ViewPagerIndicator) finder.castView(view, R.id.indicator, "field 'indicator'");
    view = (View) finder.findRequiredView(source, R.id.pager_intro, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager_intro, "field 'mViewPager'");
    // The view with id btn_login is bound to the field skipIntro, so the layout id and the field
    // name differ.
    view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'skipIntro'");
    target.skipIntro = (TextView) finder.castView(view, R.id.btn_login, "field 'skipIntro'");
  }

  @Override
  public void unbind(T target) {
    target.indicatorSlide = null;
    target.indicator = null;
    target.mViewPager = null;
    target.skipIntro = null;
  }
}
