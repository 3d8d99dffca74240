/*
 * Shows one group chat's details and lets the user act on them, switching between a detail panel,
 * an invite panel and an edit panel by changing their visibility. onCreate binds the views, builds
 * the lists, adapters and dialogs in init, wires the handlers in initFunction and starts
 * TaskerGroupAvatar to load the avatar and a blurred banner. onPostCreate asks GroupDetail to
 * fetch the group from the server, and onResume rebuilds the name and member list from the local
 * database and then looks up nicknames for strangers. Member actions go to the server first,
 * through GroupDetail or a leave IQ, and are then mirrored into the local group and chat tables as
 * an info line of type "3". groupRole, memberList and compareMembers are refilled by getMemberList
 * and read by the menus and the invite panel.
 */
package com.draritor.ownNgobrol2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.InviteToGroupAdapter;
import com.draritor.ownNgobrol2.adapter.ListGroupDetailMemberAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupDetail;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Leave;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupListener;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.database.DB_Group;
import com.draritor.ownNgobrol2.fragment.Fragment_NewAvatar;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.model.ContactToInvite;
import com.draritor.ownNgobrol2.model.GroupMember;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.Anim;
import com.draritor.ownNgobrol2.ui.ImageBlur;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;

public class Act_GroupDetail extends Act_Base {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and set back to null by
     * ButterKnife.unbind in onDestroy, so code that can run after destruction must check them for
     * null.
     */
    @Bind(R.id.group_detail_ava)
    CircleImageView groupAva;
    @Bind(R.id.group_detail_name)
    TextView groupName;
    @Bind(R.id.group_detail_banner)
    ImageView groupBanner;
    @Bind(R.id.shadow)
    View bannerShadow;
    @Bind(R.id.menu_add_group_member)
    LinearLayout menuAddMember;
    @Bind(R.id.menu_leave_group)
    LinearLayout menuLeaveGroup;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.btn_edit)
    ImageView btnEdit;
    @Bind(R.id.layout_detail_group)
    LinearLayout layoutDetailGroup;
    @Bind(R.id.layout_add_member)
    LinearLayout layoutAddMember;
    @Bind(R.id.btn_cancel)
    Button btnCancelAddMember;
    @Bind(R.id.btn_invite)
    Button btnInviteMember;
    @Bind(R.id.layout_edit_group)
    RelativeLayout layoutEditGroup;
    @Bind(R.id.edit_group_ava)
    ImageView editGroupAva;
    @Bind(R.id.edit_group_name)
    AppCompatEditText editGroupName;
    @Bind(R.id.btn_edit_cancel)
    Button btnEditCancel;
    @Bind(R.id.btn_edit_update)
    Button btnEditUpdate;
    @Bind(R.id.tv_participant)
    TextView tvParticipant;
    /**
     * Shared by both queries in getMemberList: it first holds the caller's role row and then the
     * member rows, and the finally block there closes whichever one is still open.
     */
    private Cursor cursor;
    private TaskerGroupAvatar taskerGroupAvatar;
    private ListGroupDetailMemberAdapter detailMemberAdapter;
    private InviteToGroupAdapter memberToInviteAdapter;
    private ArrayAdapter<String> adapterDetailMemberMenu;
    private RecyclerView listMemberRV, listMemberToInviteRV;
    private AlertDialog.Builder dialogListMember, dialogLeaveGroup;
    /**
     * Row positions in detailMemberAdapter are indices into this list, so the member menu,
     * retrieveContactNumber and the nickname tasks all index memberList with positions taken from
     * the adapter.
     */
    private List<GroupMember> memberList;
    private List<ContactToInvite> memberListToInvite, memberListInvited;
    /**
     * compareMembers holds the phones of group members who are also contacts and marks invite rows
     * as already joined; compareContacts holds every contact phone while the invite list is being
     * built.
     */
    private List<String> compareMembers, compareContacts, listDetailMemberMenu;
    /**
     * The phones to add when Invite is pressed; the list is emptied each time the invite panel
     * opens.
     */
    public static List<String> listDummy;
    /**
     * groupRole is "admin" or the role stored for the caller, and falls back to "user" when no row
     * exists; it stays null until getMemberList first runs. unknownNumber keeps the member phone
     * last handed to the contacts app.
     */
    private String groupId, groupRole,unknownNumber;
    /**
     * Keeps every nickname task so that onDestroy can cancel the ones that have not finished.
     */
    private LinkedList<AsyncTask<String, String, String>> asyncTaskBucket;
    /**
     * Set once a crop is returned; it decides whether Update uploads an avatar and whether going
     * back refreshes the chatroom toolbar.
     */
    private boolean isAvaChanged;
    /**
     * Gates the long-press preview; it is set by TaskerGroupAvatar and by a finished crop.
     */
    private boolean hasAvatar;
    /**
     * imageAva and imageBanner are written on TaskerGroupAvatar's background thread; saveAva is
     * reused for both scaled copies during Update.
     */
    private Bitmap imageAva, imageBanner, saveAva;
    private final String SELF = "You";
    private final int ADD_TO_CONTACT_REQUEST = 213;
    /**
     * The memberList index of the member chosen for "Add to existing Contact", kept until the
     * contact picker returns.
     */
    private int pos;

    Uri mSelectedContactUri;

    private static final int CONTACT_PICKER_RESULT = 1001;
    public Cursor mCursor;
    public int mLookupKeyIndex;
    public String mCurrentLookupKey;
    public int mIdIndex;
    public long mCurrentId;

    /**
     * When CropImage reports that camera permission must be asked for explicitly, it is requested
     * first and the picker is started from onRequestPermissionsResult; otherwise the chooser opens
     * at once and its result arrives in onActivityResult. NewApi is suppressed because
     * requestPermissions exists only on newer API levels.
     */
    @SuppressLint("NewApi")
    private void pickApict() {
        // check CAMERA permissions is granted
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            // request the camera permission
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
        } else {
            CropImage.startPickImageActivity(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker reopens only when the camera request's first result is a grant; a denial or
        // an empty result array leaves the edit panel as it was.
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            CropImage.startPickImageActivity(this);
    }

    /**
     * Must run after ButterKnife.bind because it writes to tvParticipant. Every list starts empty,
     * so the participant count shows 0 until getMemberList runs in onResume. The static listDummy
     * is replaced by a new list on each call.
     */
    private void init() {
        groupId = getIntent().getStringExtra("g_id");
        memberList = new ArrayList<>();
        memberListToInvite = new ArrayList<>();
        compareMembers = new ArrayList<>();
        compareContacts = new ArrayList<>();
        memberListInvited = new ArrayList<>();
        listDummy = new ArrayList<>();
        listDetailMemberMenu = new ArrayList<>();
        asyncTaskBucket = new LinkedList<>();

        // The adapters hold these exact list objects, so later clear and add calls show up after a
        // notify; reassigning memberList or memberListToInvite would detach them from the
        // adapters.
        detailMemberAdapter = new ListGroupDetailMemberAdapter(this, memberList);
        memberToInviteAdapter = new InviteToGroupAdapter(this, memberListToInvite, true);

        listMemberRV = (RecyclerView) findViewById(R.id.list_member_group);
        listMemberRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listMemberRV.setHasFixedSize(true);
        listMemberRV.setAdapter(detailMemberAdapter);
        tvParticipant.setText("Total Participant : " + detailMemberAdapter.getItemCount());

        listMemberToInviteRV = (RecyclerView) findViewById(R.id.list_friend_to_invite);
        listMemberToInviteRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listMemberToInviteRV.setHasFixedSize(true);
        listMemberToInviteRV.setAdapter(memberToInviteAdapter);

        // A single builder is reused for every member tap; its title and adapter are set again
        // before each show.
        dialogListMember = new AlertDialog.Builder(this);
        dialogLeaveGroup = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setIcon(R.drawable.img_nochat2)
                .setMessage("Are you sure want to leave this group ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The leave runs only while online, in this order: tell the server, delete
                        // local group data, reload the group list in the contacts fragment, bring
                        // the home screen to the front and finish.
                        if (XmppService.isOnlineToServer()) {
                            leaveGroupToServer(groupId);
                            clearGroupDBAfterLeave(groupId);
                            Fragment_Contacts.getInstance().loadGroups();
                            Intent i = new Intent(Act_GroupDetail.this, Act_Home.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(Act_GroupDetail.this, "No network connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The adapter wraps listDetailMemberMenu itself, so the entries rebuilt before each show
        // are the ones the dialog lists.
        adapterDetailMemberMenu = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, listDetailMemberMenu);
    }

    private void initFunction() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls Act_Base's back handling directly, which skips this class's onBackPressed
                // override, so its panel checks and the chatroom toolbar refresh do not run for
                // this button.
                Act_GroupDetail.super.onBackPressed();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageAva is null when no big avatar exists or the loader has not finished yet;
                // the edit image then keeps whatever it was showing.
                if (imageAva != null) {
                    editGroupAva.setImageBitmap(imageAva);
                }
                editGroupName.setText(groupName.getText());
                layoutDetailGroup.setVisibility(View.GONE);
                layoutDetailGroup.startAnimation(Anim.fadeOut(Act_GroupDetail.this));
                layoutEditGroup.setVisibility(View.VISIBLE);
                layoutEditGroup.startAnimation(Anim.slideInBottom(Act_GroupDetail.this));
            }
        });
        editGroupAva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickApict();
            }
        });
        editGroupAva.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Previews only when an avatar is known to exist. It returns false, so the long
                // press is reported as not consumed.
                if (hasAvatar) {
                    Intent intentPreviewAvatar = new Intent(Act_GroupDetail.this, Act_ImagePreview.class);
                    intentPreviewAvatar.putExtra("id", groupId);
                    intentPreviewAvatar.putExtra("preview_from", "detail_group");
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(Act_GroupDetail.this, editGroupAva, "ava_contact");
                    ActivityCompat.startActivity(Act_GroupDetail.this, intentPreviewAvatar, options.toBundle());
                }
                return false;
            }
        });

        editGroupAva.setTag("FIRST");

        btnEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeEditGroup();
            }
        });
        btnEditUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isGroupNameChanges = false;
                String oldGroupName = groupName.getText().toString();
                String newGroupName = editGroupName.getText().toString();
                // A blank name such as "   " is rejected before anything else happens.
                if (newGroupName.trim().length() == 0) {
                    Toast.makeText(Act_GroupDetail.this, "Group name cannot empty", Toast.LENGTH_SHORT).show();
                } else {
                    // The comparison trims and ignores case, so "Team" renamed to "team " counts
                    // as no change and nothing about the name is sent or saved. The label changes
                    // before the connection check.
                    if (oldGroupName != null && newGroupName != null && !oldGroupName.trim().equalsIgnoreCase(newGroupName.trim())) {
                        isGroupNameChanges = true;
                        groupName.setText(newGroupName);
                    }
                    if (XmppService.isOnlineToServer()) {
                        // The cropped bitmap from AvatarReserver is saved twice under the app data
                        // dir: at 512x512 as app_avatar/ava_<groupId>, which is also encoded for
                        // upload, and at 72x72 as app_avatar/ava_t_<groupId>. For group "g1" these
                        // are ava_g1 and ava_t_g1.
                        if (isAvaChanged) {
                            saveAva = Bitmap.createScaledBitmap(AvatarReserver.getInstance().getAvatar(), 512, 512, false);
                            ImageCoder.saveBitmap(saveAva, new File(App.getContext().getApplicationInfo().dataDir +
                                    "/app_avatar/ava_" + groupId), Bitmap.CompressFormat.PNG);
                            String newAvaGroup = ImageCoder.encodeToString(saveAva);

                            saveAva = Bitmap.createScaledBitmap(AvatarReserver.getInstance().getAvatar(), 72, 72, false);
                            ImageCoder.saveBitmap(saveAva, new File(App.getContext().getApplicationInfo().dataDir +
                                    "/app_avatar/ava_t_" + groupId), Bitmap.CompressFormat.PNG);

                            GroupDetail groupDetail = App.getContext().getGroupDetail();
                            // A single updateNewAvatar call carries both changes; null is passed
                            // for the name when only the avatar changed.
                            if (isGroupNameChanges) {
                                groupDetail.updateNewAvatar(groupId, newGroupName, newAvaGroup);
                                saveGroupNameToDB(groupId, newGroupName);
                            } else {
                                groupDetail.updateNewAvatar(groupId, null, newAvaGroup);
                            }
                            // Restarts the loader so the banner and imageAva are read again after
                            // the new avatar is saved.
                            if (taskerGroupAvatar != null) {
                                taskerGroupAvatar.cancel(true);
                                taskerGroupAvatar = null;
                            }
                            taskerGroupAvatar = new TaskerGroupAvatar();
                            taskerGroupAvatar.execute();
                        } else if (isGroupNameChanges && !isAvaChanged) {
                            GroupDetail groupDetail = App.getContext().getGroupDetail();
                            groupDetail.updateNewAvatar(groupId, newGroupName, null);
                            saveGroupNameToDB(groupId, newGroupName);
                        }
                        // The panel closes only on the online path; offline it stays open with a
                        // toast.
                        closeEditGroup();
                    } else {
                        Toast.makeText(Act_GroupDetail.this, "No network connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Cancel only swaps the panels back; the selections in listDummy stay until the panel is
        // opened again.
        btnCancelAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutDetailGroup.setVisibility(View.VISIBLE);
                layoutAddMember.setVisibility(View.GONE);
                layoutAddMember.startAnimation(Anim.slideOutBottom(Act_GroupDetail.this));
            }
        });

        btnInviteMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite panel closes before the connection check, so an offline tap still
                // returns to the details panel.
                layoutDetailGroup.setVisibility(View.VISIBLE);
                layoutAddMember.setVisibility(View.GONE);
                if (XmppService.isOnlineToServer()) {
                    // One timestamp is shared by every info line written in this invite.
                    String timestamp = "" + System.currentTimeMillis();
                    Key.TF.format(Calendar.getInstance().getTime());
                    GroupDetail groupDetail = App.getContext().getGroupDetail();
                    // The server and the local member table both receive the whole listDummy
                    // before any info line is written.
                    groupDetail.addParticipant(groupId, listDummy);
                    App.getContext().dbGroup.addGroupMember(groupId, listDummy);

                    // Each phone gets a "You add" line naming the contact when there is one, else
                    // the raw phone. For ["628111", "628222"] where only the first is a contact
                    // named Ana, the lines read "You add Ana" and "You add 628222".
                    for (String phoneMember : listDummy) {
                        if (App.getContext().dbContact.isContact(phoneMember)) {
                            phoneMember = App.getContext().dbContact.getUsername(phoneMember);
                        }

                        NgobrolChat newChatInfo = new NgobrolChat(
                                groupId,
                                null,
                                null,
                                "3",
                                "txt",
                                "You add " + phoneMember,
                                null,
                                null,
                                null,
                                null,
                                null,
                                timestamp);
                        App.getContext().dbChat.chatInfo(newChatInfo);

                        // The chatroom fragment may have no live instance; the line is then stored
                        // in the database only.
                        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                        if (fragment != null) fragment.loadInfo(newChatInfo);
                    }
                    // Reloads the members so the new ones appear and compareMembers includes them.
                    getMemberList();
                } else {
                    Toast.makeText(Act_GroupDetail.this, "No network connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        menuAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel rebuilds the invite list from scratch: four lists are cleared,
                // then every contact phone from Fragment_Contacts is copied over.
                layoutDetailGroup.setVisibility(View.GONE);
                layoutDetailGroup.startAnimation(Anim.fadeOut(Act_GroupDetail.this));
                layoutAddMember.setVisibility(View.VISIBLE);
                layoutAddMember.startAnimation(Anim.slideInBottom(Act_GroupDetail.this));

                if (compareContacts.size() > 0) compareContacts.clear();
                if (memberListToInvite.size() > 0) memberListToInvite.clear();
                if (memberListInvited.size() > 0) memberListInvited.clear();
                if (listDummy.size() > 0) listDummy.clear();

                for (int i = 0; i < Fragment_Contacts.getInstance().contactList.size(); i++) {
                    compareContacts.add(Fragment_Contacts.getInstance().contactList.get(i).getPhone());
                }

                for (int i = 0; i < compareContacts.size(); i++) {
                    Bitmap avatar;
                    // A contact with no stored small avatar is shown with the default avatar.
                    if (ImageCoder.smallAvatarExist(compareContacts.get(i)))
                        avatar = ImageCoder.loadSmallAvatar(compareContacts.get(i));
                    else avatar = ImageCoder.loadDefaultAvatar();

                    // The last flag is true when the contact is already a member, using
                    // compareMembers from the latest getMemberList.
                    if (compareMembers.contains(compareContacts.get(i))) {
                        memberListToInvite.add(new ContactToInvite(avatar, compareContacts.get(i), App.getContext().dbContact.getUsername(compareContacts.get(i)),
                                App.getContext().dbContact.getContactStatus(compareContacts.get(i)), true));

                    } else {
                        memberListToInvite.add(new ContactToInvite(avatar, compareContacts.get(i), App.getContext().dbContact.getUsername(compareContacts.get(i)),
                                App.getContext().dbContact.getContactStatus(compareContacts.get(i)), false));
                    }
                    // The adapter is notified on every pass of the loop, once for each contact
                    // added.
                    memberToInviteAdapter.notifyDataSetChanged();
                    listMemberToInviteRV.invalidate();
                }
            }
        });

        menuLeaveGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLeaveGroup.show();
            }
        });

        ItemClickSupport.addTo(listMemberRV).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                // Tapping the caller's own row does nothing. Strangers also get the two
                // add-to-contact entries, and "Set Admin" and "Remove User" appear only for an
                // admin caller looking at a non-admin member.
                if (!memberList.get(position).getPhone().equals(App.getContext().pref.getPhone())) {
                    listDetailMemberMenu.clear();
                    if (!App.getContext().dbContact.isContact(memberList.get(position).getPhone())) {
                        listDetailMemberMenu.add("Add to Contact");
                    }
                    if (!App.getContext().dbContact.isContact(memberList.get(position).getPhone())) {
                        listDetailMemberMenu.add("Add to existing Contact");
                    }
                    listDetailMemberMenu.add("Details");
                    // groupRole must already be set here, which getMemberList in onResume ensures.
                    if (groupRole.equals("admin") && !memberList.get(position).isAdmin()) {
                        listDetailMemberMenu.add("Set Admin");
                        listDetailMemberMenu.add("Remove User");
                    }
                    listDetailMemberMenu.add("Send Message");
                    if (App.getContext().dbContact.isContact(memberList.get(position).getPhone())) {
                        // A contact is titled by name; any other member by the phone with a "+"
                        // prefix.
                        dialogListMember.setTitle(memberList.get(position).getName());
                    } else {
                        dialogListMember.setTitle("+" + memberList.get(position).getPhone());
                    }
                    dialogListMember.setAdapter(adapterDetailMemberMenu, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The action is chosen by the entry's text, so each label added above
                            // must match a case in detailMemberMenuFunction exactly.
                            detailMemberMenuFunction(position, listDetailMemberMenu.get(which));
                        }
                    });
                    dialogListMember.show();
                }
            }
        });
    }

    /**
     * position is the memberList index of the tapped row and menuTitle is the chosen label; a
     * label matching no case does nothing.
     */
    private void detailMemberMenuFunction(int position,String menuTitle) {
        switch (menuTitle) {
            case "Add to Contact":

                // Opens the system insert-contact screen with the member's phone prefilled as
                // "+<phone>"; the result comes back under ADD_TO_CONTACT_REQUEST.
                unknownNumber = memberList.get(position).getPhone();
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION)
                        .setType(ContactsContract.Contacts.CONTENT_TYPE)
                        .putExtra(ContactsContract.Intents.Insert.PHONE, "+" + memberList.get(position).getPhone());
                startActivityForResult(intent, ADD_TO_CONTACT_REQUEST);
                break;

            case "Add to existing Contact":

                unknownNumber = memberList.get(position).getPhone();
                // The member index is kept because retrieveContactNumber runs only after the
                // picker returns.
                pos = position;
                Intent contactpickerintent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI).setType(
                        ContactsContract.Contacts.CONTENT_TYPE);
                startActivityForResult(contactpickerintent, CONTACT_PICKER_RESULT);
                break;

            case "Details":

                Log.d("LogX GroupDetail", memberList.get(position).getPhone() + ", " + memberList.get(position).getName() + ", " + App.getContext().dbContact.getContactStatus(memberList.get(position).getPhone()));
                Intent intentContactDetail = new Intent(Act_GroupDetail.this, Act_ContactDetail.class);
                intentContactDetail.putExtra("phone", memberList.get(position).getPhone());
                startActivity(intentContactDetail);
                break;

            case "Set Admin":
                // The server change comes first; if setNewAdmin fails, the list is reloaded and
                // nothing local is written. getMemberList runs at the end offline too, with no
                // toast.
                if (XmppService.isOnlineToServer()) {
                    String timestamp = "" + System.currentTimeMillis();
                    Key.TF.format(Calendar.getInstance().getTime());

                    GroupDetail groupDetail = App.getContext().getGroupDetail();
                    if (!groupDetail.setNewAdmin(groupId, memberList.get(position).getPhone())) {
                        getMemberList();
                        break;
                    }
                    // Only after the server accepts is the local role updated and the "You
                    // promoted ... to be admin" line posted, naming the contact or the bare phone.
                    App.getContext().dbGroup.updateMemberRole(groupId, memberList.get(position).getPhone());

                    NgobrolChat newChatInfo;
                    if (App.getContext().dbContact.isContact(memberList.get(position).getPhone())) {
                        newChatInfo = new NgobrolChat(
                                groupId,
                                null,
                                null,
                                "3",
                                "txt",
                                "You promoted " + App.getContext().dbContact.getUsername(memberList.get(position).getPhone()) + " to be admin",
                                null,
                                null,
                                null,
                                null,
                                null,
                                timestamp);
                    } else {
                        newChatInfo = new NgobrolChat(
                                groupId,
                                null,
                                null,
                                "3",
                                "txt",
                                "You promoted " + memberList.get(position).getPhone() + " to be admin",
                                null,
                                null,
                                null,
                                null,
                                null,
                                timestamp);
                    }
                    App.getContext().dbChat.chatInfo(newChatInfo);

                    Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                    if (fragment != null) fragment.loadInfo(newChatInfo);
                }
                getMemberList();
                break;

            case "Remove User":
                if (XmppService.isOnlineToServer()) {
                    String timestamp = "" + System.currentTimeMillis();
                    Key.TF.format(Calendar.getInstance().getTime());

                    GroupDetail groupDetail = App.getContext().getGroupDetail();
                    // As with Set Admin, a refused kick only reloads the list.
                    if (!groupDetail.kickUser(groupId, memberList.get(position).getPhone())) {
                        getMemberList();
                        break;
                    }
                    // memberList is untouched until getMemberList runs below, so position still
                    // points at the removed member in the lines that follow.
                    App.getContext().dbGroup.removeGroupMember(groupId, memberList.get(position).getPhone());

                    String targetRemove = memberList.get(position).getPhone();
                    if (App.getContext().dbContact.isContact(memberList.get(position).getPhone())) {
                        targetRemove = App.getContext().dbContact.getUsername(memberList.get(position).getPhone());
                    }

                    NgobrolChat newChatInfo = new NgobrolChat(
                            groupId,
                            null,
                            null,
                            "3",
                            "txt",
                            "You removed " + targetRemove,
                            null,
                            null,
                            null,
                            null,
                            null,
                            timestamp);
                    App.getContext().dbChat.chatInfo(newChatInfo);

                    Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                    if (fragment != null) fragment.loadInfo(newChatInfo);
                }
                getMemberList();
                break;

            case "Send Message":
                // Creates the personal chat and its recent-chat entry, marks it as current, opens
                // the chatroom on that phone and finishes this screen.
                App.getContext().dbChat.newChat(memberList.get(position).getPhone());
                App.getContext().dbChat.recentChat(memberList.get(position).getPhone());
                App.getContext().pref.setCurrentChatId(memberList.get(position).getPhone());
                Intent i = new Intent(Act_GroupDetail.this, Act_Chatroom.class);
                i.putExtra("roomtype", "chat_personal");
                i.putExtra("targetId", memberList.get(position).getPhone());
                startActivity(i);
                finish();
                break;

        }
    }

    /**
     * Removes the group row, its member rows, its messages and its recent-chat entry for the given
     * ID.
     */
    private void clearGroupDBAfterLeave(String groupID) {
        App.getContext().dbGroup.deleteGroup(groupID);
        App.getContext().dbGroup.deleteAllMemberGroup(groupID);
        App.getContext().dbChat.clearChat(groupID);
        App.getContext().dbChat.clearRecentChat(groupID);
    }

    /**
     * Rebuilds memberList, and empties the invite lists as well. The caller's own row is added
     * first under SELF, with the caller's avatar and status, and flagged admin by its stored role.
     * Then every stored member except the caller is added: contacts carry their contact status and
     * go into compareMembers, and everyone else carries the outer-contact nickname and status. A
     * NullPointerException is logged, and the finally block still closes, sorts and refreshes.
     */
    public void getMemberList() {
        if (memberList.size() > 0)
            memberList.clear();
        if (memberListToInvite.size() > 0)
            memberListToInvite.clear();
        if (compareMembers.size() > 0)
            compareMembers.clear();
        if (compareContacts.size() > 0)
            compareContacts.clear();
        try {
            cursor = App.getContext().dbGroup.getMemberRole(groupId, App.getContext().pref.getPhone());
            if (cursor.moveToFirst()) {
                groupRole = cursor.getString(cursor.getColumnIndex("member_role")); // role
            } else {
                // No role row for the caller falls back to "user", so the admin-only menu entries
                // stay hidden.
                groupRole = "user"; // role
            }
            if (groupRole.equals("admin"))
                memberList.add(new GroupMember(ImageCoder.loadUserSmallAvatar(), App.getContext().pref.getPhone(), SELF, null, App.getContext().pref.getStatus(), true));
            else
                memberList.add(new GroupMember(ImageCoder.loadUserSmallAvatar(), App.getContext().pref.getPhone(), SELF, null, App.getContext().pref.getStatus(), false));
            // The role cursor is closed here because the same field is reused for the member query
            // next.
            cursor.close();
            cursor = App.getContext().dbGroup.getGroupMember(groupId);
            while (cursor.moveToNext()) {
                String db_phone, db_name;
                boolean isAdmin;
                db_phone = cursor.getString(cursor.getColumnIndex("member_phone")); // phone
                db_name = App.getContext().dbContact.getUsername(db_phone); // name
                isAdmin = cursor.getString(cursor.getColumnIndex("member_role")).equals("admin");
                // The stored row for the caller is skipped because the self row is already
                // present, so the count is one row per distinct member. With four stored rows
                // including the caller, four rows show and the label reads "Total Participant :
                // 4".
                if (!db_phone.equals(App.getContext().pref.getPhone())) {
                    if (App.getContext().dbContact.isContact(db_phone)) {
                        //member is contact
                        memberList.add(new GroupMember(ImageCoder.loadSmallAvatar(db_phone), db_phone, db_name, null, App.getContext().dbContact.getContactStatus(db_phone), isAdmin));
                        compareMembers.add(db_phone);
                    } else {
                        //member not contact
                        memberList.add(new GroupMember(ImageCoder.loadSmallAvatar(db_phone), db_phone, db_name, App.getContext().dbOuterContact.getOuterContactNickname(db_phone), App.getContext().dbOuterContact.getOuterContactStatus(db_phone), isAdmin));
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            // Sorting happens after every row is added, so the positions that handlers and
            // nickname tasks use are indices after the sort.
            Collections.sort(memberList);
            detailMemberAdapter.notifyDataSetChanged();
            listMemberRV.invalidate();
            tvParticipant.setText("Total Participant : " + detailMemberAdapter.getItemCount());
            /* Show add member when admin */
            if (groupRole.equals("admin")) {
                if (menuAddMember != null)
                    menuAddMember.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateMemberList(){

                // Uses unknownNumber from the latest contact action, then reloads the avatar and
                // rebuilds the list.
                App.getContext().dbGroup.updateGroupMemberName(groupId, unknownNumber);
                if (taskerGroupAvatar != null) {
                    taskerGroupAvatar.cancel(true);
                    taskerGroupAvatar = null;
                }
                taskerGroupAvatar = new TaskerGroupAvatar();
                taskerGroupAvatar.execute();
                getMemberList();
            }

    private void closeEditGroup() {
        layoutDetailGroup.setVisibility(View.VISIBLE);
        layoutEditGroup.setVisibility(View.GONE);
        layoutEditGroup.startAnimation(Anim.slideOutBottom(Act_GroupDetail.this));
    }

    /**
     * Sends a leave IQ of type set, addressed to the group service and carrying the group ID. The
     * collector is cancelled straight after sending, so no reply is awaited; not being connected
     * is only logged, and nothing is sent when offline or when xmppCore is null.
     */
    private synchronized void leaveGroupToServer(String groupID) {
        GroupIQ_Leave iq = App.getContext().getGroupIQLeave();
        iq.setTo(ConfigCore.GROUP_SERVICENAME);
        iq.setType(IQ.Type.set);
        iq.setGroupID(groupID);
        if (XmppService.isOnlineToServer())
            if (XmppService.xmppCore != null) {
                try {
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iq).cancel();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * setContentView has to come before bind, and init before initFunction, because the handlers
     * use the adapters and dialogs that init creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        ButterKnife.bind(this);

        init();
        initFunction();

        if (taskerGroupAvatar != null) {
            taskerGroupAvatar.cancel(true);
            taskerGroupAvatar = null;
        }
        taskerGroupAvatar = new TaskerGroupAvatar();
        taskerGroupAvatar.execute();
    }

    /**
     * Runs on each return to the screen. Any member who is neither the caller, a contact nor a
     * known outer contact gets an async nickname lookup keyed by that member's index in the
     * freshly sorted list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        groupName.setText(App.getContext().dbGroup.getGroupName(groupId));
        getMemberList();

        for (int i = 0; i < memberList.size(); i++) {
            GroupMember member = memberList.get(i);
            if (!App.getContext().pref.getPhone().equals(member.getPhone()))
                if (!App.getContext().dbContact.isContact(member.getPhone()) && !App.getContext().dbOuterContact.isOuterContact(member.getPhone())) {
                    getNicknameFromServer(member.getPhone(), i);
                }
        }


    }

    /**
     * Points the static NgobrolGroupListener.groupID at this group before asking the server for
     * its details.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        NgobrolGroupListener.groupID = groupId;
        GroupDetail groupDetail = App.getContext().getGroupDetail();
        groupDetail.fetchGroupDetail(groupId, true);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // CropImage.startPickImageActivity uses CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE. The
        // picked image goes on to Act_NewAvatar for a circular crop under request 12345.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, result);
            Intent i = new Intent(this, Act_NewAvatar.class)
                    .putExtra("IMAGE_URI", imageUri)
                    .putExtra("LAYOUT_CROPPER", (Parcelable) CropDemoPreset.CIRCULAR);
            startActivityForResult(i, 12345);
        }
        // Act_NewAvatar reports a finished crop through result code
        // Fragment_NewAvatar.RESULT_CROPPED, not RESULT_OK. The bitmap itself is read from
        // AvatarReserver.
        if (resultCode == Fragment_NewAvatar.RESULT_CROPPED) {
            editGroupAva.setImageBitmap(AvatarReserver.getInstance().getAvatar());
            hasAvatar = true;
            isAvaChanged = true;
        }
        if (requestCode == ADD_TO_CONTACT_REQUEST && App.getContext().dbContact.isContact(unknownNumber)) {

        }

        // The picked contact's URI is kept for retrieveContactNumber, which turns it into a lookup
        // URI.
        if (requestCode == CONTACT_PICKER_RESULT && resultCode == RESULT_OK) {
            Log.d("", "Response: " + result.toString());
            mSelectedContactUri = result.getData();
            retrieveContactNumber();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Cancelling the loader and the unfinished nickname tasks keeps them from touching
        // memberList after destruction.
        if (taskerGroupAvatar != null) {
            taskerGroupAvatar.cancel(true);
            taskerGroupAvatar = null;
        }
        if (asyncTaskBucket.size() > 0) {
            for (AsyncTask<String, String, String> asyncTask : asyncTaskBucket) {
                if (asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                    asyncTask.cancel(true);
                }
            }
        }
    }

    /**
     * Back first closes the invite panel and then the edit panel; only with both closed does it
     * leave, refreshing the open chatroom's toolbar when the avatar changed.
     */
    @Override
    public void onBackPressed() {
        if (layoutAddMember.getVisibility() == View.VISIBLE) {
            btnCancelAddMember.performClick();
        } else if (layoutEditGroup.getVisibility() == View.VISIBLE) {
            closeEditGroup();
        } else {
            super.onBackPressed();
            if (isAvaChanged) {
                Act_Chatroom act = Act_Chatroom.getInstance();
                if (act != null) act.setupToolbar();
            }
        }
    }

    /**
     * Loads the group's big avatar on a background thread and shows a blurred copy as the banner,
     * or the primary color when no avatar exists.
     */
    private class TaskerGroupAvatar extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            if (ImageCoder.bigAvatarExist(groupId)) {
                imageAva = ImageCoder.loadBigAvatar(groupId);
                // A bitmap with a null config is used as is for the banner; otherwise it is
                // blurred with radius 25.
                imageBanner = (imageAva.getConfig() != null ? ImageBlur.fastblur(Act_GroupDetail.this, imageAva, 25) : imageAva);
                return true;
            } else {
                imageAva = null;
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isAvatar) {
            super.onPostExecute(isAvatar);
            // Views are null after unbind, so a task that finishes late changes no views and
            // leaves hasAvatar as it was.
            if (groupBanner != null && bannerShadow != null) {
                if (isAvatar) {
                    hasAvatar = true;
                    if (imageBanner != null)
                        groupBanner.setImageBitmap(imageBanner);
                    bannerShadow.setVisibility(View.VISIBLE);
                    groupBanner.startAnimation(Anim.fadeIn(Act_GroupDetail.this));
                    bannerShadow.startAnimation(Anim.fadeIn(Act_GroupDetail.this));
                } else {
                    hasAvatar = false;
                    groupBanner.setImageResource(R.color.colorPrimary);
                }
            }
        }
    }

    /**
     * The phone and index go to the task as string params and are stored in the task's own fields,
     * which onPostExecute then reads.
     */
    private void getNicknameFromServer(final String phone, final int position) {
        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
            String phone;
            int position;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // A task cancelled before it starts returns null, which onPostExecute ignores.
                if (isCancelled()) return null;
                this.phone = params[0];
                // The index travels as text: row 2 is sent as "2" and parsed back to 2.
                this.position = Integer.parseInt(params[1]);
                String nickname = null;
                if (SyncAvatar.getInstance() != null)
                    nickname = SyncAvatar.getInstance().getNickname(this.phone);
                return nickname;
            }

            @Override
            protected void onPostExecute(String nickname) {
                super.onPostExecute(nickname);
                // A null or empty nickname changes nothing. Otherwise it is stored as an outer
                // contact and set on the row at the saved index, and only that row is redrawn.
                if (nickname != null && !nickname.equals("")) {
                    if (detailMemberAdapter != null) {
                        App.getContext().dbOuterContact.newOuterContact(nickname, null, phone, null);
                        memberList.get(position).setNick(nickname);
                        detailMemberAdapter.notifyItemChanged(position);
                    }
                }
            }
        };
        task.execute(phone, "" + position);
        asyncTaskBucket.add(task);
    }

    /**
     * Writes the new name only when the group table exists.
     */
    private void saveGroupNameToDB(String groupId, String groupname) {
        DB_Group dbGroup = App.getContext().dbGroup;
        if (dbGroup != null) dbGroup.updateGroupName(groupId, groupname);
    }

    /**
     * Resolves the picked contact's _ID and LOOKUP_KEY into a lookup URI; with no row, the URI
     * from the picker is used unchanged. It then opens the contacts editor on that contact with
     * the member's phone prefilled as a mobile number and asks the editor to finish once saved.
     */
    private void retrieveContactNumber() {
        // resolve the picked contact to its lookup uri
        mCursor = getContentResolver().query(mSelectedContactUri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY}, null, null, null);

        if (mCursor.moveToFirst()) {
            mLookupKeyIndex = mCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
            mCurrentLookupKey = mCursor.getString(mLookupKeyIndex);
            mIdIndex = mCursor.getColumnIndex(ContactsContract.Contacts._ID);
            mCurrentId = mCursor.getLong(mIdIndex);
            mSelectedContactUri = ContactsContract.Contacts.getLookupUri(mCurrentId, mCurrentLookupKey);
        }
        mCursor.close();
        unknownNumber = memberList.get(pos).getPhone();
        Intent editIntent = new Intent(Intent.ACTION_EDIT);
        editIntent.setDataAndType(mSelectedContactUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        editIntent.putExtra(ContactsContract.Intents.Insert.PHONE, "+" + memberList.get(pos).getPhone());
        editIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

        editIntent.putExtra("finishActivityOnSaveCompleted", true);
        startActivity(editIntent);
    }
}
