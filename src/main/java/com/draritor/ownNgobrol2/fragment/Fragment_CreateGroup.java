/*
 * Drives the screen where the user names a new group, picks an avatar, chooses contacts to invite
 * and creates the group over XMPP. onCreate builds the adapters and dialogs, onCreateView binds
 * the views, and onViewCreated wires the listeners and copies contacts from Fragment_Contacts. The
 * flags hasName and hasInvited, set by the name watcher and by invalidateData, decide through
 * validationCheck whether the create button works. Confirming the dialog starts an AsyncTask that
 * requests a group id from the group service, sends the member list, stores the group in dbGroup
 * and opens the chat room. A static instance field exposes the current fragment, and pickImage
 * passes it to ImagePicker.
 */
package com.draritor.ownNgobrol2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_PreviewAvatar;
import com.draritor.ownNgobrol2.adapter.InviteToGroupAdapter;
import com.draritor.ownNgobrol2.adapter.InvitedMemberAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Add;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Create;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupListener;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupProvider;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.model.ContactToInvite;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.Anim;
import com.draritor.ownNgobrol2.ui.ImagePicker;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;

public class Fragment_CreateGroup extends Fragment {

    /**
     * The single static reference to the live fragment; onDestroy clears it only when
     * isInstanceValidToDestroy is true.
     */
    @SuppressLint("StaticFieldLeak")
    private static Fragment_CreateGroup instance;
    public static Fragment_CreateGroup getInstance() {
        return instance;
    }
    /**
     * Example: fragment A is created, so instance = A; then B is created while A still exists, so
     * the flag turns false and instance = B. When A is destroyed it sees false, only resets the
     * flag to true and leaves B registered.
     */
    private void setInstance(Fragment_CreateGroup def) {
        if (instance != null) {
            App.getContext().isInstanceValidToDestroy = false;
        }
        instance = def;
    }

    @Bind(R.id.new_group_ava)
    CircleImageView groupAva;
    @Bind(R.id.new_group_name)
    AppCompatEditText textGroupName;

    @Bind(R.id.invite_new_group_layout)
    LinearLayout invitedNewGroupLayout;
    @Bind(R.id.list_contacts)
    RecyclerView listContacts;
    @Bind(R.id.list_invited)
    RecyclerView listInvited;

    @Bind(R.id.invite_member)
    LinearLayout btnInvite;
    @Bind(R.id.btn_done)
    Button btnDone;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_create)
    Button btnCreate;

    @Bind(R.id.text_no_invited_contact)
    TextView textNoInvited;

    private SearchView searchView;
    private SearchView.OnQueryTextListener queryTextListener;

    private PopupMenu avatarMenu;
    private Intent intentToImagePreview;
    private Activity activity;
    private AlertDialog.Builder createGroupDialog;
    private ProgressDialog progressCreateGroup;
    private Handler handler;
    /**
     * contactToInviteList holds every contact with its invite flag and backs listContacts.
     * contactInvtedList is the list given to InvitedMemberAdapter in init and the one the confirm
     * dialog passes to onCreateGroup.
     */
    public List<ContactToInvite> contactToInviteList;
    public InviteToGroupAdapter adapterInvite;
    public List<ContactToInvite> contactInvtedList;
    public InvitedMemberAdapter adapterInvited;

    /**
     * hasAvatar is set only by setGroupAvatar and cleared by the remove menu item; it decides
     * whether an avatar tap opens the menu or the picker, and whether the create task sends an
     * avatar.
     */
    private boolean hasAvatar = false;
    public boolean hasName = false;
    public boolean hasInvited = false;
    /**
     * hasClick is true while the invite panel is open; onPrepareOptionsMenu reads it to show or
     * hide the search action.
     */
    public boolean hasClick = false;

    /**
     * groupID is first set in the confirm dialog, then overwritten in the background task by the
     * id the server returns, or by null; onPostExecute reads it to open the chat room.
     */
    private String groupName;
    private String groupID;

    /**
     * Runs from onCreate, before any views exist, so it only creates the lists, adapters, intent
     * and dialogs; the dialog's positive listener reads textGroupName, which is bound later in
     * onCreateView.
     */
    private void init() {
        handler = new Handler();
        contactToInviteList = new ArrayList<>();
        contactInvtedList = new ArrayList<>();
        adapterInvite = new InviteToGroupAdapter(getActivity(), contactToInviteList, false);
        adapterInvited = new InvitedMemberAdapter(contactInvtedList);

        intentToImagePreview = new Intent(getActivity(), Act_PreviewAvatar.class);

        createGroupDialog = new AlertDialog.Builder(getActivity());
        createGroupDialog.setMessage("Create this group ?");
        createGroupDialog.setCancelable(false);
        createGroupDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This id is the phone from prefs, an underscore and the current time formatted by
                // Key.DF, and it is only provisional: the task replaces both params[0] and groupID
                // with the server's id.
                groupID = App.getContext().pref.getPhone() + "_" + Key.DF.format(Calendar.getInstance().getTime());
                groupName = textGroupName.getText().toString().trim();
                // params[2] is left null, so addListGroup later receives null as its third
                // argument whether or not an avatar was sent.
                String[] params = {groupID, groupName, null};
                onCreateGroup(contactInvtedList, params);
            }
        });
        createGroupDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Not cancelable, so the user cannot dismiss it while the background request waits; only
        // the delayed runnable in onPostExecute closes it.
        progressCreateGroup = new ProgressDialog(getActivity());
        progressCreateGroup.setCancelable(false);
        progressCreateGroup.setMessage(getResources().getString(R.string.creating_a_group));
    }

    /**
     * @implNote initFunction() digunakan untuk set navigation atau action perintah yang akan dilakukan
     * ketika activity di inisialisasi.<br></br><br/>
     * Berikut action button atau navigation yang digunakan, antara lain :<br/>
     * Listener pada item group yang berada di adapterInvite_list_item <br/>
     * Listener pada group no layout 1 yang berisi edit avatar via gallery atau open camera <br/>
     * Di dalam listener tersebut terdapat preview existing avatar <br/>
     * Listener pada group name dengan before, on changed dan after text changed untuk validation check - see validationCheck() <br/>
     * Listener untuk membuka layout invite new group <br/>
     * Listener untuk menutup layout invite new group dan menyimpan list invited <br/>
     * Listener untuk tombol cancel
     *
     * @see ItemClickSupport
     * @see Act_PreviewAvatar
     * @see InviteToGroupAdapter
     * @see InvitedMemberAdapter
     * @see ContactToInvite
     * @see ImagePicker
     * @see ActivityOptionsCompat
     * */
    private void initFunction() {
        // Tapping a contact flips its invite flag and redraws only that row; the flags take effect
        // when Done hands contactToInviteList to the invited adapter.
        ItemClickSupport
                .addTo(listContacts)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        if (contactToInviteList.get(position).getInvite()) {
                            contactToInviteList.get(position).setInvite(false);
                        } else {
                            contactToInviteList.get(position).setInvite(true);
                        }
                        adapterInvite.notifyItemChanged(position);
                        listContacts.invalidate();
                    }
                });

        groupAva.setTag("FIRST");
        groupAva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAvatar();
            }
        });
        // The popup is shown only once an avatar is set (see editAvatar); its entries preview,
        // replace or remove that avatar.
        avatarMenu = new PopupMenu(getActivity(), groupAva);
        avatarMenu.getMenuInflater().inflate(R.menu.menu_profile_avatar, avatarMenu.getMenu());
        avatarMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_preview:
                        // The preview screen receives the trimmed group name and the
                        // PREVIEW_AVA__NEW_GROUP marker, so it knows the request comes from this
                        // new-group screen.
                        intentToImagePreview.putExtra("official", false);
                        intentToImagePreview.putExtra("name", textGroupName.getText().toString().trim());
                        intentToImagePreview.putExtra("preview_from", Key.PREVIEW_AVA__NEW_GROUP);
                        // On Lollipop and later the avatar is shared with the preview through a
                        // scene transition named "profile"; older versions start the activity
                        // plainly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat
                                    .makeSceneTransitionAnimation(getActivity(), groupAva, "profile");
                            ActivityCompat.startActivity(getActivity(), intentToImagePreview, optionsCompat.toBundle());
                        } else {
                            startActivity(intentToImagePreview);
                        }
                        break;
                    case R.id.menu_set:
                        pickImage();
                        break;
                    case R.id.menu_remove:
                        // Removing restores the placeholder and clears hasAvatar, so the create
                        // task takes the no-avatar branch, which then sets the AvatarReserver
                        // bitmap to null.
                        groupAva.setImageResource(R.drawable.ic_group);
                        hasAvatar = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        textGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-blank name counts. Example: "  " trims to length 0 and keeps hasName
                // false, which keeps create disabled.
                if (textGroupName.getText().toString().trim().length() > 0) hasName = true;
                else hasName = false;
                validationCheck();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Opening the panel sets hasClick and invalidates the options menu, so
        // onPrepareOptionsMenu shows the search action while contacts are being picked.
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasClick = true;
                getActivity().invalidateOptionsMenu();
                adapterInvite.notifyDataSetChanged();
                invitedNewGroupLayout.setVisibility(View.VISIBLE);
                invitedNewGroupLayout.startAnimation(Anim.slideInBottom(getContext()));
            }
        });

        // Done closes the panel and hides search again. It hands the flagged contact list to
        // adapterInvited and passes the adapter's resulting item count to invalidateData, which
        // sets hasInvited and the empty-state text.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasClick = false;
                getActivity().invalidateOptionsMenu();
                adapterInvited.updateList(contactToInviteList);
                invalidateData(adapterInvited.getItemCount());
                invitedNewGroupLayout.setVisibility(View.GONE);
                invitedNewGroupLayout.startAnimation(Anim.slideOutBottom(getContext()));
            }
        });

        // Starts disabled; only validationCheck enables it, once both a name and invitees exist.
        btnCreate.setEnabled(false);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the invite list from Fragment_Contacts' contactList, with every entry starting
     * uninvited. Example: three contacts give three ContactToInvite rows, all with invite false.
     * It needs Fragment_Contacts.getInstance() to return a fragment when this view is created.
     */
    private void getUserContacts() {
        if (contactToInviteList.size() > 0) contactToInviteList.clear();

        List<Contact> listToInvite = Fragment_Contacts.getInstance().contactList;

        for (int i = 0; i < listToInvite.size(); i++) {
            ContactToInvite contact = new ContactToInvite(listToInvite.get(i).getAvatar(), listToInvite.get(i).getPhone(),
                    listToInvite.get(i).getName(), listToInvite.get(i).getStatus(), false);
            contactToInviteList.add(contact);
        }
        adapterInvite.notifyDataSetChanged();
        listContacts.invalidate();
    }

    /**
     * With no avatar yet, a tap goes straight to the picker; otherwise the popup offers preview,
     * set and remove.
     */
    private void editAvatar() {
        if (hasAvatar) avatarMenu.show();
        else pickImage();
    }

    /**
     * Passes the static instance rather than this; the two are the same object only while this
     * fragment is the registered one.
     */
    private void pickImage() {
        ImagePicker.chooseImage(getActivity(), instance);
    }

    /**
     * Called from the name watcher and from invalidateData. The click listener is attached only
     * while both flags are true and is removed otherwise, so a disabled button has no handler.
     * Example: name "Team" with zero invitees disables it.
     */
    private void validationCheck() {
        if (hasName && hasInvited) {
            btnCreate.setEnabled(true);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createGroupDialog.show();
                }
            });
        } else {
            btnCreate.setEnabled(false);
            btnCreate.setOnClickListener(null);
        }
    }


    /**
     * @implNote onCreateGroup() digunakan untuk request_groupID(), AddParticipant(),
     * lalu menyimpan grup di database <br/>
     * Jika berhasil, membuka activity chatroom group <br/>
     * beforeExec: onPreExecute() : menampilkan dialog progress <br/>
     * doInBackground() : process request sbb <br/>
     * Process hanya dijalankan jika list invited tidak kosong<br/>
     * AvatarReserver digunakan untuk menyimpan avatar grup sementara untuk dipersiapkan didatabase <br/>
     * request groupID dilakukan sampai groupID tidak lagi null <br/>
     * Method operasi grup didatabase diakses oleh object dbGroup <br/>
     * afterExec: onPostExecute(): menutup dialog progress lalu membuka chat room <br/>
     * Menyimpan group id terakhir sebagai current chat id untuk membuka chat room <br/>
     *
     * @param listInvited : data user/grup untuk di invite
     * @param params      : groupID, groupName, groupAvatar
     * @see AvatarReserver
     * @see AsyncTask
     * */
    private void onCreateGroup(final List<ContactToInvite> listInvited, final String[] params) {
        // Checked once on the main thread; when offline only a toast is shown and nothing is sent
        // or stored.
        if (XmppService.isOnlineToServer()) {
            new AsyncTask<String, Integer, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressCreateGroup.show();
                    Log.d("WOP", listInvited.size() + params[0] + params[1]);
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    synchronized (this) {
                        // An empty invited list ends the task with false, so the progress dialog
                        // closes and no chat opens.
                        if (listInvited.size() > 0) { // check jumlah list lebih dari 0
                            // Appends the current user to listInvited, which is contactInvtedList
                            // itself, so the creator is both sent to the server as a member and
                            // saved with the group.
                            listInvited.add(new ContactToInvite(App.getContext().pref.getPhone(),
                                    App.getContext().pref.getName())); // self add into group

                            String groupName = params[1];

                            groupID = null;

                            synchronized (this) {
                                // With an avatar, the reserved bitmap is scaled to 480x480 for
                                // sending and saving, and to 100x100 for a small copy. After the
                                // id arrives, both are saved as PNG under dataDir/app_avatar.
                                // Example: id "g1" gives ava_g1 and ava_t_g1.
                                if (hasAvatar) { // kondisional avatar
                                    Bitmap bigAva = Bitmap.createScaledBitmap(
                                            AvatarReserver.getInstance().getAvatar(), 480, 480,
                                            false);
                                    Bitmap smallAva = Bitmap.createScaledBitmap(
                                            AvatarReserver.getInstance().getAvatar(), 100, 100,
                                            false);
                                    String avatar = ImageCoder.encodeToString(bigAva);

                                    groupID = request_groupID(groupName, avatar); // request id sesuai prefered method
                                    params[0] = groupID;

                                    ImageCoder.saveBitmap(bigAva, new File(App.getContext().
                                            getApplicationInfo().dataDir + "/app_avatar/ava_" +
                                            params[0]), Bitmap.CompressFormat.PNG);
                                    ImageCoder.saveBitmap(smallAva, new File(App.getContext().
                                            getApplicationInfo().dataDir + "/app_avatar/ava_t_" +
                                            params[0]), Bitmap.CompressFormat.PNG);
                                } else {
                                    // Without an avatar only the name is sent, and the shared
                                    // reserved bitmap is set to null.
                                    groupID = request_groupID(groupName, null);
                                    params[0] = groupID;
                                    AvatarReserver.getInstance().setAvatar(null);
                                }

                                // A null id means sending failed or the connection dropped during
                                // the wait; the task then ends with false.
                                if (groupID == null) return false;
                                // add participant setelah mendapatkan id
                                boolean added = AddParticipant(groupID, listInvited);

                                // jika ada dan id tidak kosong maka simpan
                                if (added && groupID != null) {
                                    // An id already in dbGroup shows a toast through the main
                                    // looper and aborts without saving. Otherwise the group row
                                    // (id, name, null avatar, "0") and its member list, creator
                                    // included, are stored.
                                    if (App.getContext().dbGroup.isGroupIDExists(params[0])) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(App.getContext(), "Group targetId has existed", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        return false;
                                    } else {
                                        App.getContext().dbGroup.addListGroup(params[0], params[1],
                                                params[2], "0");
                                        App.getContext().dbGroup.saveGroup(params[0], listInvited);
                                        return true;
                                    }
                                } else return false;
                            }
                        } else return false;
                    }
                }

                @Override
                protected void onPostExecute(final Boolean success) {
                    super.onPostExecute(success);
                    // handler is set to null in onDestroy, so a result that arrives after the
                    // fragment is destroyed is ignored here.
                    if (handler == null) return;
                    // After 500 ms the progress dialog is dismissed for both outcomes. Only on
                    // success does it record the chat, open Act_Chatroom with type "chat_group"
                    // and the new id, finish the host activity, reload groups and switch Act_Home
                    // to its recent-chat tab when Act_Home exists.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressCreateGroup.dismiss();
                            if (success) {
                                App.getContext().pref.setCurrentChatId(groupID);
                                App.getContext().dbChat.newChat(groupID);
                                App.getContext().dbChat.recentChat(groupID);
                                Intent i = new Intent(getActivity(), Act_Chatroom.class);
                                i.putExtra("roomtype", "chat_group");
                                i.putExtra("targetId", groupID);
                                getActivity().startActivityForResult(i, 1);
                                getActivity().finish();
                                Fragment_Contacts.getInstance().loadGroups();
                                Act_Home instanceHome = Act_Home.getInstance();
                                if (instanceHome != null) {
                                    instanceHome.viewPager.setCurrentItem(instanceHome.RECENT_CHAT_IDX_TAB);
                                }
                            }
                        }
                    }, 500);
                }
            }.execute(params);
        } else Toast.makeText(getContext(), "No network connection!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the bitmap held in AvatarReserver and sets hasAvatar; the create task later reads the
     * same reserved bitmap, so that bitmap must still be there when the group is created.
     */
    public void setGroupAvatar() {
        groupAva.setImageBitmap(AvatarReserver.getInstance().getAvatar());
        hasAvatar = true;
    }

    /**
     * Clears the invite flag on every entry whose phone equals the given one, so duplicates are
     * all cleared; no adapter is notified here.
     */
    public void updateList(String phone) {
        for (ContactToInvite a : contactToInviteList) {
            if (a.getPhone().equals(phone))
                a.setInvite(false);
        }
    }

    /**
     * Example: dataSize 0 sets hasInvited false, shows the empty text and disables create.
     * dataSize 2 hides the text and enables create if a name exists.
     */
    public void invalidateData(int dataSize) {
        if (dataSize < 1) {
            hasInvited = false;
            textNoInvited.setVisibility(View.VISIBLE);
        } else {
            hasInvited = true;
            textNoInvited.setVisibility(View.GONE);
        }
        validationCheck();
    }

    /**
     * Sends a GroupIQ_Create to the group service and blocks the calling thread until a group id
     * arrives (null if sending fails or the service goes offline), so it must run off the main
     * thread; here it is only called from doInBackground. The
     * returned id replaces the phone-plus-time id made in the confirm dialog.
     */
    private synchronized String request_groupID(String groupName, String avatar) {
        // Clearing the shared NgobrolGroupListener.groupID before sending makes the loop below
        // wait for a new reply instead of returning the id left from an earlier request.
        final GroupIQ_Create iqCreate = new GroupIQ_Create();
        iqCreate.setGroupName(groupName);
        NgobrolGroupListener.groupID = null;
        if (avatar != null)
            iqCreate.setGroupAvatar(avatar);
        // A set-type IQ goes to the group service. The packet collector is cancelled right after
        // sending, so the reply is read from NgobrolGroupListener.groupID and not from the
        // collector.
        iqCreate.setTo(ConfigCore.GROUP_SERVICENAME);
        iqCreate.setType(IQ.Type.set);
        // If this check fails nothing is sent, but the wait below still runs.
        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqCreate).cancel();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
                return null;
            }
        }
        // wait until the group id arrives from the server
        while (NgobrolGroupListener.groupID == null) {
            // A dropped connection is the only way the loop ends without an id arriving.
            if (!XmppService.isOnlineToServer()) {
                return null;
            }
        }
        return NgobrolGroupListener.groupID;
    }

    /**
     * Sends one GroupIQ_Add carrying the whole list, creator included, then waits on
     * NgobrolGroupProvider's static flags. It returns true whenever the list is non-empty,
     * whatever the server replies, and false only for an empty list.
     */
    private synchronized boolean AddParticipant(final String id, final List<ContactToInvite> list) {
        boolean isUserListHaveValue = false;
        if (list.size() > 0) {
            final GroupIQ_Add iqAdd = new GroupIQ_Add();
            iqAdd.setGroupID(id);
            iqAdd.setUserList(list);
            iqAdd.setTo(ConfigCore.GROUP_SERVICENAME);
            iqAdd.setType(IQ.Type.set);
            if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
                try {
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqAdd).cancel();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
            // wait until the provider has parsed the response
            while (!NgobrolGroupProvider.isParseTagDone && !NgobrolGroupProvider.done) {
                // Going offline sets isParseTagDone so the wait ends.
                if (!XmppService.isOnlineToServer()) {
                    NgobrolGroupProvider.isParseTagDone = true;
                }
            }
            // Resets isParseTagDone for the next add request; done is left as it is.
            NgobrolGroupProvider.isParseTagDone = false;
            isUserListHaveValue = true;
        }
        return isUserListHaveValue;
    }

    /**
     * Registers this fragment as the static instance and builds the non-view state before
     * onCreateView attaches adapterInvite and adapterInvited.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInstance(this);
        init();
    }

    /**
     * activity is kept for onBackPressed; a context that is not an Activity only gets a toast and
     * leaves activity null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Toast.makeText(context, "Fragment Create Group must be called by " +
                    "activity", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_group, viewGroup, false);
        // Binding has to come before the adapters are attached, because listContacts and
        // listInvited are bound fields.
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        listContacts.setHasFixedSize(true);
        listContacts.setAdapter(adapterInvite);
        listInvited.setHasFixedSize(true);
        listInvited.setAdapter(adapterInvited);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are wired only once the views exist, and getUserContacts runs after them so
        // the contacts fill the adapter already attached.
        initFunction();
        getUserContacts();
    }


    /**
     * Leaves at once when neither a name nor invitees exist; otherwise it asks before discarding.
     * Example: a typed name with nobody invited still shows the dialog.
     */
    public void onBackPressed() {
        if (!hasName && !hasInvited) {
            activity.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Discard new group ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            activity.onBackPressed();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }


    /**
     * Unbinds the views and handles the static instance as at setInstance. It then drops pending
     * posts, so a delayed create result never runs on the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (App.getContext().isInstanceValidToDestroy) {
            instance = null;
        } else {
            App.getContext().isInstanceValidToDestroy = true;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }





    /**
     * The search action starts hidden and gets a filtering listener; onPrepareOptionsMenu shows it
     * only while the invite panel is open.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_group, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        searchMenu(searchView);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Each text change filters adapterInvite by the typed text; submit returns false so the
     * SearchView's default submit handling still runs.
     */
    private void searchMenu(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterInvite.getFilter().filter(newText);
                return true;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // When the panel is closed the whole menu is cleared, so no menu_group items appear on the
        // main create screen.
        if (hasClick) {
            menu.findItem(R.id.action_search).setVisible(true);
        } else {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
