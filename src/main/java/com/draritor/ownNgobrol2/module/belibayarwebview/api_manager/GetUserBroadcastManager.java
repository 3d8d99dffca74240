/*
 * Brings the local broadcast-user table in line with the server's list for a group.
 * hitGetUserBroadcast posts a JSON body built from the group ID through
 * callNgobrolContentTypeJsonApp and the stored context. onCallNgobrolAPISuccess then inserts users
 * the table lacks, updates aliases that differ and deletes local users missing from the reply.
 * Every write goes to App.getContext().dbUserBroadcast. There is no listener, and a failed call
 * changes nothing locally.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.content.Context;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class GetUserBroadcastManager implements OnCallNgobrolAPI {
    /**
     * Used only to make the request. The response path reaches the database through
     * App.getContext() instead.
     */
    Context context;

    public GetUserBroadcastManager(Context context) {
        this.context = context;
    }

    public void hitGetUserBroadcast(String groupID) {
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String jsonData = jsonMakerManager.getJsonGetUserBroadcast(groupID);
        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        try {
            callNgobrolAPI.callNgobrolContentTypeJsonApp(jsonData, "https://admin.service.example/Hit_c/getUserBroadcast", context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallNgobrolAPISuccess(String response) {
        List<String> broadcastUserNameList = new ArrayList<>();
        List<String> broadcastAliasList = new ArrayList<>();
        List<HashMap<String, Object>> getUserBroadcasMaptList = new ArrayList<>();
        Collection<String> collectionUserServer = new ArrayList<>();
        // Local usernames, read before the loop so that users inserted below are not in it. This
        // collection is later reduced to the users the server no longer returns.
        Collection<String> collectionUserDb = App.getContext().dbUserBroadcast.getListUserBroadcast();

        if (broadcastUserNameList.size() > 0) {
            broadcastUserNameList.clear();
        }

        if (broadcastAliasList.size() > 0) {
            broadcastAliasList.clear();
        }

        try {
            // The reply must be a JSON array of objects. An IOException here skips both the
            // updates and the deletion pass.
            getUserBroadcasMaptList = JSONParser.parseJSONList(response);

            // Entries without both "username" and "alias" are not inserted or updated locally.
            for (int i = 0; i < getUserBroadcasMaptList.size(); i++) {
                if (getUserBroadcasMaptList.get(i).get("username") != null) {
                    broadcastUserNameList.add((String) getUserBroadcasMaptList.get(i).get("username"));
                    // Any non-null username counts as present on the server, even when its alias
                    // is null. Such a user is neither updated nor deleted.
                    collectionUserServer.add((String) getUserBroadcasMaptList.get(i).get("username"));
                }

                if (getUserBroadcasMaptList.get(i).get("alias") != null) {
                    broadcastAliasList.add((String) getUserBroadcasMaptList.get(i).get("alias"));
                }
                String serverUserName = (String) getUserBroadcasMaptList.get(i).get("username");
                String serverAlias = (String) getUserBroadcasMaptList.get(i).get("alias");
                if (serverUserName == null || serverAlias == null) {
                    continue;
                }
                if (App.getContext().dbUserBroadcast.isUserBroadcast(serverUserName)) {
                    String alias = App.getContext().dbUserBroadcast.getUserBroadcastAlias(serverUserName);
                    // The stored alias must be non-null for this comparison, and the row is
                    // written only when the alias differs.
                    if (!alias.equals(serverAlias)) {
                        App.getContext().dbUserBroadcast.updateAliasBroadcast(serverAlias, serverUserName);
                    }
                } else {
                    App.getContext().dbUserBroadcast.insertUserBroadcast(serverUserName, serverAlias);
                }
            }
            // For example, local {a,b,c} and server {b,d} leave {a,c} to delete. The user d was
            // already inserted in the loop above.
            collectionUserDb.removeAll(collectionUserServer);
            Iterator<String> it = collectionUserDb.iterator();
            String userName;
            List<String> deletedUserNameContactList = new ArrayList<>();

            if (deletedUserNameContactList.size() > 0) {
                deletedUserNameContactList.clear();
            }

            while (it.hasNext()) {
                userName = it.next();
                deletedUserNameContactList.add(userName);
            }
            // Called even when nothing is to be deleted, with an empty list.
            App.getContext().dbUserBroadcast.deleteUserBroadcastContact(deletedUserNameContactList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {

    }
}
