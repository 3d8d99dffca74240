/*
 * Connects each view field of Act_GroupDetail to its view in the inflated layout and lets go of
 * them again. bind looks up every id through the finder it is given, narrows each view to the
 * declared type of the target field and stores it there. unbind sets the same eighteen fields back
 * to null. Binding has to run after the layout exists, because every lookup here is required, and
 * unbind has to run before the target keeps those references past the life of its views.
 */
package com.draritor.ownNgobrol2.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_GroupDetail$$ViewBinder<T extends Act_GroupDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is looked up as required, so a layout that lacks any of these ids stops binding
   * with an error naming the field from the description string. castView then narrows the found
   * view to the type of the field it is assigned to.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_detail_ava, "field 'groupAva'");
    target.groupAva = finder.castView(view, R.id.group_detail_ava, "field 'groupAva'");
    view = finder.findRequiredView(source, R.id.group_detail_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.group_detail_name, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.group_detail_banner, "field 'groupBanner'");
    target.groupBanner = finder.castView(view, R.id.group_detail_banner, "field 'groupBanner'");
    // bannerShadow is declared as a plain View, so the found view is stored directly with no cast
    // step.
    view = finder.findRequiredView(source, R.id.shadow, "field 'bannerShadow'");
    target.bannerShadow = view;
    view = finder.findRequiredView(source, R.id.menu_add_group_member, "field 'menuAddMember'");
    target.menuAddMember = finder.castView(view, R.id.menu_add_group_member, "field 'menuAddMember'");
    view = finder.findRequiredView(source, R.id.menu_leave_group, "field 'menuLeaveGroup'");
    target.menuLeaveGroup = finder.castView(view, R.id.menu_leave_group, "field 'menuLeaveGroup'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit'");
    target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.layout_detail_group, "field 'layoutDetailGroup'");
    target.layoutDetailGroup = finder.castView(view, R.id.layout_detail_group, "field 'layoutDetailGroup'");
    view = finder.findRequiredView(source, R.id.layout_add_member, "field 'layoutAddMember'");
    target.layoutAddMember = finder.castView(view, R.id.layout_add_member, "field 'layoutAddMember'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelAddMember'");
    target.btnCancelAddMember = finder.castView(view, R.id.btn_cancel, "field 'btnCancelAddMember'");
    view = finder.findRequiredView(source, R.id.btn_invite, "field 'btnInviteMember'");
    target.btnInviteMember = finder.castView(view, R.id.btn_invite, "field 'btnInviteMember'");
    view = finder.findRequiredView(source, R.id.layout_edit_group, "field 'layoutEditGroup'");
    target.layoutEditGroup = finder.castView(view, R.id.layout_edit_group, "field 'layoutEditGroup'");
    view = finder.findRequiredView(source, R.id.edit_group_ava, "field 'editGroupAva'");
    target.editGroupAva = finder.castView(view, R.id.edit_group_ava, "field 'editGroupAva'");
    view = finder.findRequiredView(source, R.id.edit_group_name, "field 'editGroupName'");
    target.editGroupName = finder.castView(view, R.id.edit_group_name, "field 'editGroupName'");
    view = finder.findRequiredView(source, R.id.btn_edit_cancel, "field 'btnEditCancel'");
    target.btnEditCancel = finder.castView(view, R.id.btn_edit_cancel, "field 'btnEditCancel'");
    view = finder.findRequiredView(source, R.id.btn_edit_update, "field 'btnEditUpdate'");
    target.btnEditUpdate = finder.castView(view, R.id.btn_edit_update, "field 'btnEditUpdate'");
    view = finder.findRequiredView(source, R.id.tv_participant, "field 'tvParticipant'");
    target.tvParticipant = finder.castView(view, R.id.tv_participant, "field 'tvParticipant'");
  }

  /**
   * Clears the eighteen references in the same order bind set them, so the activity holds no views
   * afterwards. Act_GroupDetail reaches this through ButterKnife.unbind in onDestroy, and code
   * that runs later must null-check these fields, as TaskerGroupAvatar does.
   */
  @Override public void unbind(T target) {
    target.groupAva = null;
    target.groupName = null;
    target.groupBanner = null;
    target.bannerShadow = null;
    target.menuAddMember = null;
    target.menuLeaveGroup = null;
    target.btnBack = null;
    target.btnEdit = null;
    target.layoutDetailGroup = null;
    target.layoutAddMember = null;
    target.btnCancelAddMember = null;
    target.btnInviteMember = null;
    target.layoutEditGroup = null;
    target.editGroupAva = null;
    target.editGroupName = null;
    target.btnEditCancel = null;
    target.btnEditUpdate = null;
    target.tvParticipant = null;
  }
}
