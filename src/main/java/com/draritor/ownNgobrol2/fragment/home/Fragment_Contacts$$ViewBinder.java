/*
 * Binds the contacts fragment's view fields to views found by id, and clears them again. bind
 * looks up each id through the Finder, casts the view to the field's type and stores it on the
 * target. unbind sets the same 26 fields back to null. Fields are filled in the order listed, so a
 * required id that is missing raises an error partway and leaves the later fields unset. bind must
 * run before the fragment reads any of these fields, and after unbind each one reads null until
 * bind runs again.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

/**
 * Generic over Fragment_Contacts and its subclasses so one binder serves them all. It writes the
 * target's fields directly, so those fields must be visible from this package.
 */
public class Fragment_Contacts$$ViewBinder<T extends Fragment_Contacts> implements ButterKnife.ViewBinder<T> {
    /**
     * source is what the Finder searches for the ids. The quoted strings are used only to name the
     * field in the error raised when a view is missing or has the wrong type.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each pair finds the view, then casts it with castView, whose type comes from the field
        // it is assigned to. Changing a field's declared type in the fragment changes what the
        // cast checks, with no edit needed here.
        view = finder.findRequiredView(source, R.id.sc_fragment_contact, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.sc_fragment_contact, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.arrow_excoll_group, "field 'groupHeaderArrow'");
        target.groupHeaderArrow = finder.castView(view, R.id.arrow_excoll_group, "field 'groupHeaderArrow'");
        view = finder.findRequiredView(source, R.id.arrow_excoll_contact, "field 'contactHeaderArrow'");
        target.contactHeaderArrow = finder.castView(view, R.id.arrow_excoll_contact, "field 'contactHeaderArrow'");
        view = finder.findRequiredView(source, R.id.arrow_excoll_contact_official_account, "field 'officialAccountHeaderArrow'");
        target.officialAccountHeaderArrow = finder.castView(view, R.id.arrow_excoll_contact_official_account, "field 'officialAccountHeaderArrow'");
        view = finder.findRequiredView(source, R.id.header_badge, "field 'badgeNewHeader'");
        target.badgeNewHeader = finder.castView(view, R.id.header_badge, "field 'badgeNewHeader'");
        view = finder.findRequiredView(source, R.id.group_card, "field 'groupCard'");
        target.groupCard = finder.castView(view, R.id.group_card, "field 'groupCard'");
        view = finder.findRequiredView(source, R.id.pre_group_chat, "field 'p_GroupChat'");
        target.p_GroupChat = finder.castView(view, R.id.pre_group_chat, "field 'p_GroupChat'");
        view = finder.findRequiredView(source, R.id.pre_group_member, "field 'p_GroupMember'");
        target.p_GroupMember = finder.castView(view, R.id.pre_group_member, "field 'p_GroupMember'");
        view = finder.findRequiredView(source, R.id.pre_group_memberlist, "field 'p_GroupMemberlist'");
        target.p_GroupMemberlist = finder.castView(view, R.id.pre_group_memberlist, "field 'p_GroupMemberlist'");
        // There is no castView here, so this field is a plain View and holds the view exactly as
        // found.
        view = finder.findRequiredView(source, R.id.pre_group_backside, "field 'p_GroupBackSide'");
        target.p_GroupBackSide = view;
        view = finder.findRequiredView(source, R.id.group_close_preview, "field 'closeGroup'");
        target.closeGroup = finder.castView(view, R.id.group_close_preview, "field 'closeGroup'");
        view = finder.findRequiredView(source, R.id.contact_card, "field 'contactCard'");
        target.contactCard = finder.castView(view, R.id.contact_card, "field 'contactCard'");
        view = finder.findRequiredView(source, R.id.pre_ava, "field 'detailContact_Ava'");
        target.detailContact_Ava = finder.castView(view, R.id.pre_ava, "field 'detailContact_Ava'");
        view = finder.findRequiredView(source, R.id.pre_names, "field 'detailContact_Name'");
        target.detailContact_Name = finder.castView(view, R.id.pre_names, "field 'detailContact_Name'");
        view = finder.findRequiredView(source, R.id.pre_status, "field 'detailContact_Status'");
        target.detailContact_Status = finder.castView(view, R.id.pre_status, "field 'detailContact_Status'");
        view = finder.findRequiredView(source, R.id.pre_phone, "field 'detailContact_Phone'");
        target.detailContact_Phone = finder.castView(view, R.id.pre_phone, "field 'detailContact_Phone'");
        view = finder.findRequiredView(source, R.id.pre_chat, "field 'p_Chat'");
        target.p_Chat = finder.castView(view, R.id.pre_chat, "field 'p_Chat'");
        view = finder.findRequiredView(source, R.id.pre_resource_list, "field 'p_ResourceList'");
        target.p_ResourceList = finder.castView(view, R.id.pre_resource_list, "field 'p_ResourceList'");
        view = finder.findRequiredView(source, R.id.pre_detail, "field 'p_Detail'");
        target.p_Detail = finder.castView(view, R.id.pre_detail, "field 'p_Detail'");
        view = finder.findRequiredView(source, R.id.middle_layout, "field 'detailContact_MidLayout'");
        target.detailContact_MidLayout = finder.castView(view, R.id.middle_layout, "field 'detailContact_MidLayout'");
        // As with p_GroupBackSide, the view is stored without a cast.
        view = finder.findRequiredView(source, R.id.backside, "field 'detailContact_Backside'");
        target.detailContact_Backside = view;
        view = finder.findRequiredView(source, R.id.contact_close_preview, "field 'closeContact'");
        target.closeContact = finder.castView(view, R.id.contact_close_preview, "field 'closeContact'");
        view = finder.findRequiredView(source, R.id.content_root, "field 'contentRoot'");
        target.contentRoot = finder.castView(view, R.id.content_root, "field 'contentRoot'");
        view = finder.findRequiredView(source, R.id.group_counter, "field 'groupCounter'");
        target.groupCounter = finder.castView(view, R.id.group_counter, "field 'groupCounter'");
        view = finder.findRequiredView(source, R.id.contact_counter, "field 'contactCounter'");
        target.contactCounter = finder.castView(view, R.id.contact_counter, "field 'contactCounter'");
        view = finder.findRequiredView(source, R.id.layout_list_resource, "field 'layoutListResource'");
        target.layoutListResource = finder.castView(view, R.id.layout_list_resource, "field 'layoutListResource'");
    }

    /**
     * Clears exactly the fields that bind sets, so the fragment stops holding views from a layout
     * it no longer shows. It looks nothing up, so it cannot fail on a missing id.
     */
    @Override public void unbind(T target) {
        target.scrollView = null;
        target.groupHeaderArrow = null;
        target.contactHeaderArrow = null;
        target.officialAccountHeaderArrow = null;
        target.badgeNewHeader = null;
        target.groupCard = null;
        target.p_GroupChat = null;
        target.p_GroupMember = null;
        target.p_GroupMemberlist = null;
        target.p_GroupBackSide = null;
        target.closeGroup = null;
        target.contactCard = null;
        target.detailContact_Ava = null;
        target.detailContact_Name = null;
        target.detailContact_Status = null;
        target.detailContact_Phone = null;
        target.p_Chat = null;
        target.p_ResourceList = null;
        target.p_Detail = null;
        target.detailContact_MidLayout = null;
        target.detailContact_Backside = null;
        target.closeContact = null;
        target.contentRoot = null;
        target.groupCounter = null;
        target.contactCounter = null;
        target.layoutListResource = null;
    }
}
