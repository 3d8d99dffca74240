/*
 * Connects a Fragment_Chats to its inflated layout. bind looks up each required view by id through
 * the Finder and casts it into the matching target field, and it attaches debounced click
 * listeners that call the fragment's handlers. unbind drops those field references again. bind
 * must run after the layout exists, and a missing id makes findRequiredView fail with the quoted
 * description naming the field or method.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.ViewPagerIndicator;

public class Fragment_Chats$$ViewBinder<T extends Fragment_Chats> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for each lookup. The description strings only feed the error
   * message when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root_fragment_chat, "field 'parentAnimator'");
    target.parentAnimator = finder.castView(view, R.id.rl_root_fragment_chat, "field 'parentAnimator'");
    // The overlay both fills dialogMenuChat and gets a click listener, so tapping anywhere on it
    // closes the menu through onHideDialogMenu.
    view = finder.findRequiredView(source, R.id.dialog_listchat, "field 'dialogMenuChat' and method 'onHideDialogMenu'");
    target.dialogMenuChat = finder.castView(view, R.id.dialog_listchat, "field 'dialogMenuChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onHideDialogMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_clear_chat, "field 'lCC'");
    target.lCC = finder.castView(view, R.id.dialog_clear_chat, "field 'lCC'");
    view = finder.findRequiredView(source, R.id.dialog_end_chat, "field 'lEC'");
    target.lEC = finder.castView(view, R.id.dialog_end_chat, "field 'lEC'");
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
    target.bannerLayout = finder.castView(view, R.id.banner_layout, "field 'bannerLayout'");
    view = finder.findRequiredView(source, R.id.banner_pager, "field 'bannerPager'");
    target.bannerPager = finder.castView(view, R.id.banner_pager, "field 'bannerPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'vpIndicator'");
    target.vpIndicator = finder.castView(view, R.id.indicator, "field 'vpIndicator'");
    view = finder.findRequiredView(source, R.id.b_close_image, "field 'bCloseImage'");
    target.bCloseImage = finder.castView(view, R.id.b_close_image, "field 'bCloseImage'");
    // The new-chat button is looked up only to attach its click handler, and no field keeps it.
    view = finder.findRequiredView(source, R.id.btn_newchat, "method 'newChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.newChat();
      }
    });
  }

  /**
   * Nulls exactly the eight fields set in bind. The click listeners attached in bind are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.parentAnimator = null;
    target.dialogMenuChat = null;
    target.lCC = null;
    target.lEC = null;
    target.bannerLayout = null;
    target.bannerPager = null;
    target.vpIndicator = null;
    target.bCloseImage = null;
  }
}
