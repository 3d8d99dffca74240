/*
 * Gathers the app's shared constants in one static holder: table-name prefixes, storage path
 * fragments, key strings, display texts, message type and status codes, numeric request codes,
 * text markers and date formatters. Apart from the static initialiser, nothing here runs code. The
 * initialiser builds the formatters and the external media directory tree once, when the class is
 * first initialised. Other code reads these values by name, so writer and reader must use the same
 * constant, and changing a value changes what is stored or looked up under it.
 */
package com.draritor.ownNgobrol2.config;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class Key {

    /**
     * Both table prefixes end in an underscore, so appending an id gives a name such as "CHAT_42".
     */
    public static final String BASE_TABLE_CHAT = "CHAT_";
    public static final String BASE_TABLE_GROUP = "GROUP_";
    public static final String BASE_DIR_STICKER = "/app_sticker/";
    public static final String BASE_DIR_USER = "/app_user/";
    public static final String BASE_DIR_AVATAR = "/app_avatar/";
    /**
     * These are compile-time concatenations of BASE_DIR_AVATAR, equal to "/app_avatar/ava_",
     * "/app_avatar/ava_t_" and "/app_avatar/default_small"; changing BASE_DIR_AVATAR moves all
     * three.
     */
    public static final String BASE_DIR_NORMAL_AVATAR = BASE_DIR_AVATAR + "ava_";
    public static final String BASE_DIR_SMALL_AVATAR = BASE_DIR_AVATAR + "ava_t_";
    public static final String BASE_DIR_DEFAULT_AVATAR = BASE_DIR_AVATAR + "default_small";
    public static final String BASE_DIR_USER_NORMAL_AVATAR = BASE_DIR_USER + "user";
    public static final String BASE_DIR_USER_SMALL_AVATAR = BASE_DIR_USER + "user_small";

    /**
     * "ava_" is a prefix of "ava_t_", so a startsWith test against BASE_BIG_AVATAR also matches
     * small-avatar names; test BASE_SMALL_AVATAR first when the two must be told apart.
     */
    public static final String BASE_SMALL_AVATAR = "ava_t_";
    public static final String BASE_BIG_AVATAR = "ava_";

    public static final String DEFAULT_TOOLBAR_INFO = "tap here for contact info";
    public static final String CHAT_TEXT_IMAGE = "share a picture";
    public static final String CHAT_TEXT_VIDEO = "share a video";
    public static final String CHAT_TEXT_AUDIO = "share an audio";
    public static final String CHAT_TEXT_CONTACT = "share a contact";
    public static final String CHAT_TEXT_DOCUMENT = "share a document";
    public static final String CHAT_TEXT_LOCATION = "share a location";
    public static final String CHAT_TEXT_STICKER = "sent a sticker";
    public static final String NO_CHAT_HISTORY = "No chat history";

    public static final String FROM_USER_PROFILE = "user_profile";
    public static final String FROM_CONTACTS_AVA = "avatar";
    public static final String FROM_WELCOME_DIALOG = "welcome";
    public static final String FROM_CONTACTS = "contacts";
    public static final String FROM_CHATROOM = "chatroom";
    public static final String FROM_DETAIL = "detail_group";
    public static final String FROM_NEW_GROUP = "new_group";
    public static final String SEND_MESSAGE = "Send Message";
    public static final String ADD_TO_EXISTING_CONTACT = "Add to existing Contact";
    public static final String ADD_TO_CONTACT = "Add to Contact";
    public static final String DETAILS = "Details";
    public static final String REMOVE_USER = "Remove User";
    public static final String SET_ADMIN = "Set Admin";
    public static final String AVA_CHANGES = "changeAvatar";
    public static final String AVA_NEW = "new";
    public static final String AVA_REMOVE = "remove";

    /**
     * ROLE_MEMBER has the same value "user" as USER, and STICKER_NAME the same "name" as NAME, so
     * an equals check cannot tell which constant of such a pair produced a value.
     */
    public static final String ROLE_ADMIN = "admin";
    public static final String ROLE_MEMBER = "user";
    public static final String UNKNOWN_STICKER = "unknown";

    public static final String MAIL_ACCOUNT = "mail_account";
    public static final String CURRENT_RESOURCE = "current_resource";
    public static final String IS_FROM_SHARE = "isFromShare";
    public static final String TEXT_SHARE = "textShare";
    public static final String IMAGE_URI_CROP = "IMAGE_URI";
    /**
     * Type codes are short strings compared by content, so strings read back from storage or the
     * network must be matched with equals, not ==.
     */
    public static final String TYPE_TEXT = "txt";
    public static final String TYPE_STICKER = "stc";
    public static final String TYPE_IMAGE = "img";
    public static final String TYPE_VIDEO = "vid";
    public static final String TYPE_AUDIO = "aud";
    public static final String TYPE_LOCATION = "loc";
    public static final String TYPE_CONTACT = "con";
    public static final String TYPE_DOC = "doc";
    public static final String TYPE_SHARE = "typeShare";
    public static final String URI_SHARE = "uriShare";
    public static final String ID_IS_GROUP = "id_is_group";
    public static final String TARGET_ID = "targetId";

    public static final String DATABASE_NAME = "db_ngobrol.db";
    /**
     * Unlike most entries this field is not final, so it can be reassigned at run time, and
     * readers see whatever value it holds at that moment.
     */
    public static String BACKUP_DB_CLOUD_DIR = "Backup DB";
    public static final String LARGE_IMAGE_URI = "large_image_uri";
    public static final String SMALL_IMAGE_URI = "small_image_uri";
    public static final String ATTACHMENT_SIZE = "attachment_size";

    public static final String ATTACHMENT_DESC = "attachment_desc";

    public static final String ID = "id";
    public static final String PHONE = "phone";
    public static final String NAME = "name";

    public static final String TYPE = "type";
    public static final String TYPECHAT = "typechat";
    /**
     * These inline codes, like TYPE_TO, TYPE_FROM and TYPE_INFO further down, are digit strings
     * rather than ints, and none of the six values repeats.
     */
    public static final String INLINE_TEXT_ONLY = "4";
    public static final String INLINE_COMPLEX = "5";
    public static final String INLINE_BOT = "6";
    public static final String CONTENT = "content";
    public static final String STATE = "state";
    public static final String CHATROOM_TYPE = "roomtype";
    public static final String GROUP_ID = "g_id";
    public static final String GROUP_NAME = "g_name";
    public static final String GROUP_AVAHASH = "g_avahash";
    public static final String GROUP_IS_NEW = "g_new";
    public static final String GROUP_MEMBER_PHONE = "member_phone";
    public static final String GROUP_MEMBER_ROLE = "member_role";
    public static final String MEMBER_ID = "memberid";
    public static final String INFO = "info";

    public static final String STICKER_CODE = "code";
    public static final String STICKER_NAME = "name";
    public static final String RESOURCE = "resource";
    public static final String MEDIA_INFO = "mediainfo";
    public static final String AVAHASH = "avahash";
    public static final String AVATAR = "avatar";
    public static final String TIMESTAMP = "timestamp";
    public static final String STATUS = "status";
    public static final String UNREAD_COUNT = "unread_count";
    public static final String ITEM_LEFT_CHAT_TAG = "item_chat_left";
    public static final String ITEM_RIGHT_CHAT_TAG = "item_chat_right";
    public static final String ITEM_RECENT_CHAT_TAG = "item_recent_chat";
    public static final String STANZA_ID = "idstanza";
    public static final String RECENT_CHAT_POSITION = "recent_chat_position";
    /**
     * Request code 214 fits the run of 210 to 215 declared further down, and all six of those
     * values are distinct.
     */
    public static final int REQ_ACC_PICK = 214;
    public static final String OFFICIAL = "official";
    public static final String TYPING_STATUS = "isTyping";
    public static final String NICKNAME = "nickname";

    public static final String FCM_TYPE = "fcm_type_payload";
    public static final String FCM_MSG = "fcm_msg_payload";
    public static final String FCM_GROUP = "fcm_group_payload";
    public static final String FCM_ID = "fcm_id_payload";
    public static final String FCM_JID = "fcm_jid_payload";
    public static final String FCM_TARGET_NAME = "fcm_targetName_payload";

    /**
     * Each _HOME key is its base key with "_home" appended, so the two sets never share a key.
     */
    public static final String FCM_TYPE_HOME = "fcm_type_payload_home";
    public static final String FCM_MSG_HOME = "fcm_msg_payload_home";
    public static final String FCM_GROUP_HOME = "fcm_group_payload_home";
    public static final String FCM_ID_HOME = "fcm_id_payload_home";
    public static final String FCM_JID_HOME = "fcm_jid_payload_home";
    public static final String FCM_TARGET_NAME_HOME = "fcm_targetName_payload_home";

    public static final String USER = "user";
    public static final String USER_SMALL = "user_small";
    public static final String DEFAULT = "default";
    public static final String DEFAULT_SMALL = "default_small";
    public static final String OA_NO = "oa_no";
    public static final String OA_ROW_ID = "rowid";

    public static final String CHAT_PERSONAL = "chat_personal";
    public static final String CHAT_GROUP = "chat_group";
    public static final String TAB_NAME_CHATS = "CHATS";
    public static final String TAB_NAME_CONTACTS = "KONTAK";
    public static final String TAB_NAME_TIMELINE = "TIMELINE";
    public static final String TAB_NAME_TOKO = "TOKO";

    /**
     * DF writes fixed-width 14-digit stamps running from four-digit year down to seconds, so these
     * strings sort in time order when compared as plain text.
     */
    public static final DateFormat DF = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    /**
     * TF and TF2 show the same moment two ways, e.g. a quarter past one in the afternoon as "1:15
     * PM" and "13:15"; with Locale.US the marker is always AM or PM.
     */
    public static final DateFormat TF = new SimpleDateFormat("h:mm a", Locale.US);
    public static final DateFormat TF2 = new SimpleDateFormat("HH:mm", Locale.US);
    public static final DateFormat DCF = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    public static final DateFormat DCF2 = new SimpleDateFormat("dd/MM/yy", Locale.US);
    public static final DateFormat DCF3 = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US);
    /**
     * From here the formatters use the device's default locale as it is at class load, so month
     * names and the AM/PM marker follow the device language, unlike the Locale.US ones above.
     * TIME_ONLY_24H has TF2's pattern and can differ from it only through locale.
     */
    @SuppressLint("SimpleDateFormat")
    public static final java.text.DateFormat TIME_ONLY_24H = new SimpleDateFormat("HH:mm");
    @SuppressLint("SimpleDateFormat")
    public static final java.text.DateFormat DATE_ONLY = new SimpleDateFormat("MMM dd, yyyy");
    @SuppressLint("SimpleDateFormat")
    public static final java.text.DateFormat DATE_ONLY_2 = new SimpleDateFormat("yyyy-MM-dd");
    @SuppressLint("SimpleDateFormat")
    public static final java.text.DateFormat DATE_ONL_3 = new SimpleDateFormat("dd MMMM, yyyy");
    @SuppressLint("SimpleDateFormat")
    public static final java.text.DateFormat TIME_ONLY_AMPM = new SimpleDateFormat("hh:mm a");
    @SuppressLint("SimpleDateFormat")
    public static final java.text.DateFormat DATE_AND_TIME = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    public static final java.text.DateFormat MONTH_AND_YEAR = new SimpleDateFormat("MMMM yyyy");

    /**
     * Evaluated once at class initialisation, which calls Environment at that moment. Reading a
     * non-constant field such as DF or a download path triggers this, while String literals are
     * inlined and do not. The derived paths below copy this value then, so a later reassignment
     * leaves them unchanged. Java also forbids those initialisers from naming this field above its
     * declaration.
     */
    static String EXT_MEDIA_NGOBROL = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Ngobrol/Media";
    /**
     * With external storage root R this yields R + "/Ngobrol/Media/Ngobrol Thumbs"; File.separator
     * is used only before "Ngobrol", and every later separator is a hard-coded "/".
     */
    public static String BASE_DIR_THUMB_DOWNLOAD = EXT_MEDIA_NGOBROL + "/Ngobrol Thumbs";
    public static String BASE_DIR_IMAGE_DOWNLOAD = EXT_MEDIA_NGOBROL + "/Ngobrol Images";
    public static String BASE_DIR_AUDIO_DOWNLOAD = EXT_MEDIA_NGOBROL + "/Ngobrol Audios";
    public static String BASE_DIR_VIDEO_DOWNLOAD = EXT_MEDIA_NGOBROL + "/Ngobrol Videos";
    public static String BASE_DIR_DOC_DOWNLOAD = EXT_MEDIA_NGOBROL + "/Ngobrol Docs";
    /**
     * Each send directory is its download directory plus "/Sent", for example R +
     * "/Ngobrol/Media/Ngobrol Images/Sent", fixed at class load like its base.
     */
    public static String BASE_DIR_THUMB_SEND = BASE_DIR_THUMB_DOWNLOAD + "/Sent";
    public static String BASE_DIR_IMAGE_SEND = BASE_DIR_IMAGE_DOWNLOAD + "/Sent";
    public static String BASE_DIR_AUDIO_SEND = BASE_DIR_AUDIO_DOWNLOAD + "/Sent";
    public static String BASE_DIR_VIDEO_SEND = BASE_DIR_VIDEO_DOWNLOAD + "/Sent";
    public static String BASE_DIR_DOC_SEND = BASE_DIR_DOC_DOWNLOAD + "/Sent";

    public static final String WALLET = "wallet";

    public static final String RECEIVED = "received";
    public static final String READ = "read";
    public static final String TYPE_TO = "1";
    public static final String TYPE_FROM = "0";
    public static final String TYPE_INFO = "3";
    public static final String UPLOAD = "upload";
    public static final String SENT = "sent";
    public static final String SAVED = "saved";
    public static final String FAILED = "failed";
    public static final String UNSENT = "unsent";
    public static final String WAITING = "waiting";
    public static final String TYPING = "typing";
    public static final String SUCCESS = "success";
    public static final String UNREAD = "unread";
    public static final String ENABLE_QUIET_HOURS = "enableQuietHours";

    /**
     * NO_NOTIFICATION shares the value "0" with TYPE_FROM, so the value alone does not show which
     * meaning applies.
     */
    public static final String NO_NOTIFICATION = "0";
    public static final String START_HOUR_QUIET = "startHourQuiet";
    public static final String START_MINUTE_QUIET = "startMinuteQuiet";
    public static final String END_HOUR_QUIET = "endHourQuiet";
    public static final String END_MINUTE_QUIET = "endMinuteQuiet";

    public static final String SEARCH_CHAT_CONTENT = "searchChatContent";
    public static final String SEARCH_CHAT_TIMESTAMP = "searchChatTimestamp";
    public static final String SENDING_URIS = "sendingPhotos";

    public static final boolean DEVELOPER_MODE = false;
    public static final String DEBUG_MESSAGE_TAG = "debug_message";
    public static final String LAYOUT_CROPPER = "LAYOUT_CROPPER";

    /**
     * All four share-size limits hold the same value, 20000, so changing one does not change the
     * others.
     */
    public static final int MAX_AUD_SHARE_SIZE = 20000;
    public static final int MAX_IMG_SHARE_SIZE = 20000;
    public static final int MAX_VID_SHARE_SIZE = 20000;
    public static final int MAX_DOC_SHARE_SIZE = 20000;

    public static final String PREVIEW_FROM = "preview_from";
    /**
     * The hundreds digit groups these preview codes, from 101 to 103 and then 201, 301 and 401,
     * and all six values are distinct.
     */
    public static final int PREVIEW_AVA_PROFILE = 101;
    public static final int PREVIEW_AVA_GROUP = 102;
    public static final int PREVIEW_AVA_CONTACT = 103;
    public static final int PREVIEW_AVA__EDIT_PROFILE = 201;
    public static final int PREVIEW_AVA__CHATROOM = 301;
    public static final int PREVIEW_AVA__NEW_GROUP = 401;

    /**
     * Pick codes run from 1 to 7 without gaps, and none equals the 21x or 13xx request codes in
     * this class.
     */
    public static final int PICK_PHOTO = 1;
    public static final int PICK_VIDEO = 2;
    public static final int PICK_AUDIO = 3;
    public static final int PICK_CONTACT = 4;
    public static final int PICK_DOC = 5;
    public static final int PICK_LOCATION = 6;
    public static final int CROP_AND_ROTATE_PHOTO = 7;
    public static final int REQ_RESOLUTION_GOOGLE_CLIENT = 215;

    public static final int CODE_ACT_EDIT_PHOTO = 1309;
    public static final int CODE_ACT_EDIT_VIDEO = 1310;


    /**
     * Every begin marker is ":n" followed by one letter and "#", and all of them pair with the
     * single SIGN_END "#:", giving spans shaped like ":ni#...#:".
     */
    public static final String SIGN_IMAGE_BEGIN = ":ni#";
    public static final String SIGN_END = "#:";
    public static final String SIGN_VIDEO_BEGIN = ":nv#";
    public static final String SIGN_AUDIO_BEGIN = ":na#";
    public static final String SIGN_STICKER_BEGIN = ":ns#";
    public static final String SIGN_CONTACT_BEGIN = ":nc#";
    public static final String SIGN_DOC_BEGIN = ":nd#";
    public static final String SIGN_LOCATION_BEGIN = ":nl#";

    public static final int PERMISSION_LOCATION = 210;
    public static final int OVERLAY_PERMISSION_CODE = 211;
    public static final int ADD_CONTACT = 212;
    public static final int ADD_SHARED_CONTACT = 213;

    /**
     * HEADER and UNDEFINED both equal 0, so a stored 0 cannot show which of the two was meant.
     */
    public static final int HEADER = 0;
    public static final int ITEM = 1;
    public static final int UNDEFINED = 0;


}
