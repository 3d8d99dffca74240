package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.listener.NgobrolNotification;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.service.MyFirebaseMessagingService;

import java.util.ArrayList;

/**
 * Keeps one RECENT_CHAT table plus one table per conversation, named CHAT_<targetId>. The type
 * column marks the row kind: chatFrom writes "0", chatTo writes "1" and chatInfo writes "3".
 */
public class DB_Chat extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;
    public static final String DATABASE_NAME = "db_ngobrol_chat.db";
    private static final String TABLE_RECENT_CHAT = "RECENT_CHAT";
    private static final String TABLE_UNSENT_CHAT = "UNSENT_CHAT";

    public DB_Chat(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside, so an id can't end the
     * identifier early. For example, a"b becomes "a""b". A null name returns null.
     */
    private static String quoteIdentifier(String name) {
        if (name == null)
            return null;
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * For targetId 123 this gives "CHAT_123". Every per-conversation query goes through here, so
     * the naming stays the same everywhere.
     */
    private static String chatTable(String targetId) {
        return quoteIdentifier("CHAT_" + targetId);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String RecentChats = "CREATE TABLE IF NOT EXISTS "+TABLE_RECENT_CHAT+"(id TEXT PRIMARY KEY NOT NULL,memberid TEXT," +
                "roomtype TEXT,type TEXT,content TEXT,timestamp TEXT)";
        try {
            db.execSQL(RecentChats);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every table instead of migrating it, so stored
        // conversations are not carried over.
        ArrayList<String> tables = new ArrayList<>();
        Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name!='android_metadata'", null);
        while (t.moveToNext()) tables.add(t.getString(0));
        t.close();
        for (String table : tables) db.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(table));
        onCreate(db);
    }

    /**
     * Takes a full table name, not a targetId, so callers pass "CHAT_" + id.
     */
    public boolean checkTable(String myTableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean tableExists=false;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(quoteIdentifier(myTableName));
        // A query on a missing table throws, so success means the table exists
        try {
            queryBuilder.query(db, null, null, null, null, null, null).close();
            tableExists = true;
        } catch (Exception e) {
        }

        return tableExists;
    }

    public void newChat(String chatId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String newTable = "CREATE TABLE IF NOT EXISTS " + chatTable(chatId) + "(id TEXT,idstanza TEXT,memberid TEXT,type TEXT,typechat TEXT," +
                "content TEXT,info TEXT,state TEXT,mediainfo TEXT,attachment_desc TEXT,attachment_size TEXT,timestamp TEXT)";
        try {
            db.execSQL(newTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query throws, for example because the table is missing. timestamp is
     * TEXT, so this is string order, and it is only chronological if all values share one
     * fixed-width format.
     */
    public Cursor getChat(String chatId) {
        final String[] sqlSelect = {"id", "idstanza", "memberid", "type", "typechat", "content", "info", "state", "mediainfo", "attachment_desc", "attachment_size", "timestamp"};
        final String sqlOrder = "timestamp ASC";

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor result = null;
        SQLiteDatabase db = this.getReadableDatabase();
        queryBuilder.setTables(chatTable(chatId));
        try {
            result = queryBuilder.query(db, sqlSelect, null, null, null, null, sqlOrder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Get list of media chat given a chat id
     *
     * @param chatId String, id of the chat, the table name is "CHAT_" + chatId
     * @return chatMedia, Cursor, list of result of typechat = "img" OR typechat = "vid" ( see selection string ), or null if the table doesn't exist
     */
    public Cursor getMediaChat(String chatId) {
        // The caller owns the returned cursor and must close it.
        final String[] sqlSelect = {"type", "typechat", "content"};
        final String sqlSelection = "typechat='img' OR typechat='vid'";

        Cursor cursor = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase db = this.getReadableDatabase();

        // Check first whether the table is already made or not
        if (checkTable("CHAT_" + chatId)) {
            queryBuilder.setTables(chatTable(chatId));
            cursor = queryBuilder.query(db, sqlSelect, sqlSelection, null, null, null, null);
        }
        return cursor;
    }

    /**
     * Unlike getChat, a missing table throws here instead of returning null.
     */
    public Cursor getStatusChat(String chatId) {
        final String[] sqlSelect = {"info"};
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor result = null;
        SQLiteDatabase db = this.getReadableDatabase();
        queryBuilder.setTables(chatTable(chatId));

        result = queryBuilder.query(db, sqlSelect, null, null, null, null, null);
        return result;
    }

    /**
     * Counts incoming rows (type "0") still marked "unread". A missing table makes this throw.
     */
    public int getUnreadChat(String chatId) throws Exception {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(chatTable(chatId), new String[]{"info"}, "type=? AND info=?", new String[]{"0", "unread"}, null, null, null);
        int counter = c.getCount();
        c.close();

        return counter;
    }

    /**
     * Writes an outgoing row to the table of chatOut.targetId. state is left NULL here.
     */
    public void chatTo(NgobrolChat chatOut) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("id", chatOut.targetId);
        cv.put("idstanza", chatOut.stanzaId);
        cv.put("memberid", chatOut.memberId);
        cv.put("type", "1");
        cv.put("typechat", chatOut.typeChat);
        cv.put("content", chatOut.content);
        cv.put("attachment_desc", chatOut.attachmentDesc);
        cv.put("attachment_size", chatOut.attachmentSize);
        cv.put("timestamp", chatOut.timestamp);
        db.insert(chatTable(chatOut.targetId), null, cv);
    }

    /**
     * Returns -1 both for a duplicate and for a failed insert; otherwise it returns the new row
     * id.
     */
    public long chatFrom(NgobrolChat chatIn) {
        long status;
        // Check the message if it's already exists on database, then don't add it again
        if (isIncomingSingleChatExists(chatIn.targetId, chatIn.memberId, chatIn.stanzaId)) {
            status = -1;
        }
        else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("id", chatIn.targetId);
            cv.put("idstanza", chatIn.stanzaId);
            cv.put("memberid", chatIn.memberId);
            cv.put("type", "0");
            cv.put("typechat", chatIn.typeChat);
            cv.put("content", chatIn.content);
            cv.put("info", "unread");
            cv.put("attachment_desc", chatIn.attachmentDesc);
            cv.put("attachment_size", chatIn.attachmentSize);
            cv.put("timestamp", chatIn.timestamp);
            status = db.insert(chatTable(chatIn.targetId), null, cv);
        }
        return status;
    }

    /**
     * Check table of single chat whether an incoming message already exist or not
     * @param targetId String, targetId of channel, i.e. member id for single chat, or group id for group chat
     * @param idStanza String, unique id of the message, used to determine whether incoming message has been recorded on the database or no
     */
    private boolean isIncomingSingleChatExists(String targetId, String memberId, String idStanza) {
        // A message counts as a duplicate when targetId, memberId and idStanza all match. With a
        // null memberId, only targetId and idStanza are compared.
        boolean status;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c;
            if (memberId == null)
                c = db.query(chatTable(targetId), new String[]{"id"}, "id=? AND idstanza=?", new String[]{targetId, idStanza}, null, null, null);
            else
                c = db.query(chatTable(targetId), new String[]{"id"}, "id=? AND memberid=? AND idstanza=?", new String[]{targetId, memberId, idStanza}, null, null, null);
            int size = c.getCount();
            c.close();

            status = (size > 0);
        } catch(Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * Update single chat info. Will update any message that has certain idstanza, and type == 1
     * @param targetId String, targetId of channel, i.e. member id for single chat
     * @param idStanza String, unique id of the message
     * @param state String, updated status of the chat to be written on the database
     */
    public void updateSingleChatStatus(String targetId, String idStanza, String state) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("state", state);
        // Only outgoing rows (type "1") change, and every one with this idstanza is updated.
        db.update(chatTable(targetId), cv, "idstanza=? AND type=?", new String[]{idStanza, "1"});
    }

    /**
     * Update the state of the current user's messages (type 1) whose state is neither "null" nor "unsent".
     *
     * @param targetId String, targetId of channel, i.e. member id for single chat, or group id for group chat
     * @param state String, state to be written on the database
     */
    public void updateChatStatusToRead(String targetId, String state) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("state", state);
        try {
            // The literal strings "null" and "unsent" are excluded. Rows whose state is SQL NULL
            // are also left alone, because a comparison with NULL is never true.
            db.update(chatTable(targetId), cv, "type=? AND (state!=? AND state!=? )", new String[]{"1", "null", "unsent"});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Info rows (type "3") carry no idstanza or memberid, and getChatsWithQuery leaves them out of
     * search results.
     */
    public void chatInfo(NgobrolChat newChatInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", newChatInfo.targetId);
        cv.put("type", "3");
        cv.put("typechat", newChatInfo.typeChat);
        cv.put("content", newChatInfo.content);
        cv.put("attachment_desc", newChatInfo.attachmentDesc);
        cv.put("timestamp", newChatInfo.timestamp);
        db.insert(chatTable(newChatInfo.targetId), null, cv);
        Log.d(TAG, "chat info : [CHAT_" + newChatInfo.targetId + "] " + newChatInfo.typeChat + " -> " + newChatInfo.content);
    }

    /**
     * Update content ( media content ) on chat table with media url string and, if given, a new timestamp
     * @param chatTable String, chat table name, i.e. CHAT_<table_id>
     * @param mediaFileName String, original media file name, to recognize the target of update
     * @param response String, url response string from the server, to be used as final media URL
     * @param timestamp String, new timestamp of the message, or null to keep the current one
     */
    public int updateInfoUploadMedia (String chatTable, String mediaFileName, String response, String timestamp) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("mediainfo", response);
        if (timestamp != null)
            cv.put("timestamp", timestamp);
        // Rows are matched by content equal to the file name, so every row with that name is
        // updated. The return value is the count of updated rows. sqlEscapeString adds the quotes.
        return db.update(quoteIdentifier(chatTable), cv, "content=" + DatabaseUtils.sqlEscapeString(mediaFileName), null);
    }

    /**
     * Leaves the stored timestamp unchanged.
     */
    public int updateInfoUploadMedia(String chatTable, String mediaFileName, String response) {
        return updateInfoUploadMedia(chatTable, mediaFileName, response, null);
    }

    /**
     * Clears the bar notifications first, then marks every incoming row that isn't "read" as read.
     * Rows whose info is NULL stay as they are.
     */
    public void updateNotificationCount(String targetId) {
        NgobrolNotification.clearAllBarNotification();
        MyFirebaseMessagingService.clearAllBarNotification();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        String table = chatTable(targetId);

        cv.put("info", "read");
        try {
            db.update(table, cv, "info!=? AND type=?", new String[] {"read", "0"});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the last row in cursor order (no ORDER BY), so the recent entry keeps its place in the
     * timestamp sort. An empty table changes nothing, including RECENT_CHAT.
     */
    public synchronized void clearChat(String targetId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(chatTable(targetId));
        Cursor c = queryBuilder.query(db, null, null, null, null, null, null);
        String timeStamp;
        if (c.moveToLast()) {
            timeStamp = c.getString(c.getColumnIndex("timestamp"));
            cv.put("id", targetId);
            cv.put("content", "No chat history");
            cv.put("timestamp", timeStamp);
            db.update(TABLE_RECENT_CHAT, cv, "id=?", new String[]{targetId});
            // Removes the messages but keeps the table.
            db.delete(chatTable(targetId), null, null);
        }
        c.close();
    }

    /**
     * Removes only the RECENT_CHAT entry. The CHAT_ table and its messages remain.
     */
    public synchronized void endChat(String targetId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_RECENT_CHAT, "id=?", new String[]{targetId});
    }

    public Cursor getChatsWithQuery(String targetId, String query) {
        final String[] sqlSelect = {"id", "memberid", "type", "typechat", "content", "info", "state", "mediainfo", "attachment_desc", "timestamp"};
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(chatTable(targetId));
        // Escape the query, then strip the surrounding quotes so it can sit inside the LIKE pattern
        query = query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        String sqlEscaped = DatabaseUtils.sqlEscapeString(query);
        // sqlEscapeString wraps the text in single quotes and doubles any inside, so it's becomes
        // 'it''s' and is trimmed to it''s. A % or _ in the query is escaped with \ and matches itself.
        sqlEscaped = sqlEscaped.substring(1, sqlEscaped.length()-1);
        Cursor c = queryBuilder.query(db, sqlSelect, "content LIKE '%" + sqlEscaped + "%' ESCAPE '\\' AND type!=3", null, null, null, null);
        return c;
    }

    /**
     * Retrieves all messages with state "unsent" from the chat table of the given target, to be resent to the server
     * @return unsentChats, ArrayList of NgobrolChat object of all incomplete message
     */
    public ArrayList<NgobrolChat> getUnsentChat(String targetID) {
        // Returns an empty list when nothing is unsent. A missing table makes the query throw.
        ArrayList<NgobrolChat> unsentChats = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String[] column = {"id", "idstanza", "memberid", "type", "typechat", "content", "info", "state", "mediainfo", "attachment_desc", "attachment_size", "timestamp"};
        Cursor c = db.query(chatTable(targetID), column,"state=?", new String[]{"unsent"}, null, null, null);
        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex("id"));
            String stanzaId = c.getString(c.getColumnIndex("idstanza"));
            String memberId = c.getString(c.getColumnIndex("memberid"));
            String type = c.getString(c.getColumnIndex("type"));
            String typeChat = c.getString(c.getColumnIndex("typechat"));
            String content = c.getString(c.getColumnIndex("content"));
            String info = c.getString(c.getColumnIndex("info"));
            String state = c.getString(c.getColumnIndex("state"));
            String mediaInfo = c.getString(c.getColumnIndex("mediainfo"));
            String attachmentDesc = c.getString(c.getColumnIndex("attachment_desc"));
            String attachmentSize = c.getString(c.getColumnIndex("attachment_size"));
            String timestamp = c.getString(c.getColumnIndex("timestamp"));
            unsentChats.add(new NgobrolChat(id, stanzaId, memberId, type, typeChat, content, info, state, mediaInfo, attachmentDesc, attachmentSize, timestamp));
        }
        c.close();
        return unsentChats;
    }

    public String getLastFromConversation(String targetId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Gives the memberid of the newest row by string order of timestamp, or null when the
        // table is empty.
        String SQL_QUERY_GET_LASTFROMCONVERSATION = "SELECT memberid FROM "+chatTable(targetId)+" ORDER BY timestamp DESC LIMIT 1";
        String result = null;
        Cursor cursor = db.rawQuery(SQL_QUERY_GET_LASTFROMCONVERSATION, null);
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Must keep the same schema as onCreate, because either one can create RECENT_CHAT.
     */
    public void createTableRecentChat() {
        SQLiteDatabase db = this.getWritableDatabase();

        String RecentChats = "CREATE TABLE IF NOT EXISTS RECENT_CHAT(id TEXT PRIMARY KEY NOT NULL,memberid TEXT," +
                "roomtype TEXT,type TEXT,content TEXT,timestamp TEXT)";
        try {
            db.execSQL(RecentChats);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts only the id. Every other column stays NULL until updateRecentChat runs, and NULL
     * timestamps sort last under timestamp DESC.
     */
    public void recentChat(String targetId) {
        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        ContentValues cv = new ContentValues();
        queryBuilder.setTables(TABLE_RECENT_CHAT);
        String[] sqlSelect = {"id"};
        Cursor c = queryBuilder.query(db, sqlSelect, "id=?", new String[]{targetId}, null, null, null);
        // Add an entry only if the target isn't on the recent chat yet
        if (!c.moveToFirst()) {
            cv.put("id", targetId);
            db.insert(TABLE_RECENT_CHAT, null, cv);
        }
        c.close();
    }

    public Cursor getRecentChat() {
        final String[] sqlSelect = {"id", "memberid", "roomtype", "type", "content", "timestamp"};
        final String sqlOrder = "timestamp DESC";

        Cursor result = null;
        SQLiteQueryBuilder recentchat = new SQLiteQueryBuilder();
        SQLiteDatabase db = getReadableDatabase();
        recentchat.setTables(TABLE_RECENT_CHAT);
        result = recentchat.query(db, sqlSelect, null, null, null, null, sqlOrder);
        return result;
    }

    /**
     * Only updates an existing row, so recentChat must add the id first. memberid is written only
     * for "chat_group", so other room types keep the previous value. roomType must be non-null.
     */
    public void updateRecentChat(NgobrolRecentChat recentChat) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("id", recentChat.targetId);
        if (recentChat.roomType.equals("chat_group"))
            cv.put("memberid", recentChat.memberId);
        cv.put("roomtype", recentChat.roomType);
        cv.put("type", recentChat.type);
        cv.put("content", recentChat.content);
        cv.put("timestamp", recentChat.timestamp);

        try {
            db.update(TABLE_RECENT_CHAT, cv, "id=?", new String[]{recentChat.targetId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on the RECENT_CHAT primary key, so at most one row can exist.
     */
    public boolean isExistOnRecentChat(String targetId) {
        boolean result;
        SQLiteDatabase db = this.getReadableDatabase();
        String SQL_QUERY_EXISTS_ON_RECENT = "SELECT * FROM RECENT_CHAT WHERE id=?";

        Cursor cursor = db.rawQuery(SQL_QUERY_EXISTS_ON_RECENT, new String[]{targetId});
        if (cursor.getCount() > 0) {
            Log.d("DB_Chat", targetId + " exist on recent chat");
            cursor.close();
            result = true;
        }
        else {
            Log.d("DB_Chat", targetId + " doesnt exist on recent chat");
            cursor.close();
            result = false;
        }
        return result;
    }

    /**
     * Deletes every recent chat entry. The per-conversation tables are left untouched.
     */
    public void clearRecentChat() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropTableRecentChatQuery = "DROP TABLE IF EXISTS RECENT_CHAT";

        // Empty table
        db.delete(TABLE_RECENT_CHAT, null, null);
        db.rawQuery(dropTableRecentChatQuery, null);
    }

    public void clearRecentChat(String targetId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Remove the entry of the given target
        db.delete(TABLE_RECENT_CHAT, "id=?", new String[]{targetId});
    }

}
