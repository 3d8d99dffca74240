/*
 * Holds app-wide constants for the chat client: server hosts and the port, service names and
 * namespaces for contact lookup and group commands, push-message keys, API URLs and the local
 * database version. Class initialization first loads the native library and then evaluates the
 * fields from top to bottom. Derived values such as the id and group service names are built from
 * HOST once, and the contact credential comes from the native call.
 */
package com.draritor.ownNgobrol2.config;

public class ConfigCore {
    static {
        // This block must stay ahead of CREDENTIAL_API_CONTACT because static initializers run in
        // source order, and a failure to load the library aborts class initialization. Reading a
        // final String literal constant is inlined by the compiler and does not trigger this
        // block.
        System.loadLibrary("keys");
    }

    public static final String VERSION_APP = "2.9.0";

    /*
    -- Host and Port Info
    */
    public static final String HOST = "chat.service.example";
    public static final boolean DEBUG = false;
    public static final String SERVICE_NAME = HOST;
    /**
     * Non-final fields like this can be reassigned at run time. Values derived from other fields,
     * such as OWNCLOUD_SERVER_NAME, are computed once at class load and do not follow later
     * changes.
     */
    public static int XMPP_PORT = 5222; // default port: 5222
    public static String STATUS_DEFAULT = "Available";
    public static int TIMEOUT_RETRY = 2;

    /*
    -- NgobrolID
    */
    public static String NGOBROLID_SERVICENAME = "id." + HOST;
    public static String NGOBROLID_NAMESPACE_GLOBAL = "com:draritor:ngobrol:contact";

    /*
    -- NgobrolCS
    */
    public static String NGOBROL_CS_NUMBER = "6280000000000";

    /*
    -- OwnCloud
    */
    public static String OWNCLOUD_HOST = "media.service.example";
    public static String OWNCLOUD_SERVER_NAME = "https://" + OWNCLOUD_HOST;
    public static String OWNCLOUD_USERNAME = "user";
    public static String OWNCLOUD_PASSWORD = "YOUR_OWNCLOUD_PASSWORD";

    /*
    -- Group
    */
    public static String GROUP_SERVICENAME = "group." + HOST;
    public static String GROUP_NAMESPACE = "com:draritor:ngobrol:group";
    public static String GROUP_NODE_CREATE = "create";
    public static String GROUP_NODE_UPDATE = "update";
    public static String GROUP_NODE_ADD = "add";
    public static String GROUP_NODE_LEAVE = "leave";
    public static String GROUP_NODE_KICK = "kick";
    public static String GROUP_NODE_ADMIN = "roles";
    public static String GROUP_MESSAGE_SUBJECT = "group";

    /*
    -- Delay Offline
    */
    public static String MESSAGE_NAMESPACE_DELAY = "urn:xmpp:delay";

    public static final String[] KEY_URL_VERSION_PARAMS = new String[]{"os", "code"};

    /*
     * Resource
     */
    public static String BRAND_RESOURCE = "ngobrol";
    public static String DEFAULT_RESOURCE_NAME = "ngobrol";

    /*
     * Security Activity
     */
    public static final String SECURITY_COMPONENT_NAME = "com.miui.securitycenter";
    public static final String SECURITY_COMPONENT_ACTIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";
    public static final String[] MANUFACTURER = new String[] {"xiaomi", "meizu", "letv", "infinix"};

    /*
     * Credential Contact
     */
    public static final String CREDENTIAL_API_CONTACT = ConfigCore.basicUser();
    /**
     * Resolved in the "keys" library loaded by the static block. It is called once during class
     * initialization to fill CREDENTIAL_API_CONTACT, and each later direct call goes back to
     * native code.
     */
    public static native String basicUser();

    /*
     * Firebase Cloud Messaging
     */
    public static String FCM_KEYNAME_MULTIPLELOGIN = "multipleLogin";
    public static String FCM_KEYNAME_RESOURCE = "resource";
    public static String FCM_KEYNAME_CODE = "code";
    public static String FCM_KEYNAME_UNIQUE = "unique";
    public static String FCM_KEYNAME_RESOURCENAME = "resourceName";
    public static String FCM_DIALOG_MESSAGE_MULTIPLELOGIN = "Anda Telah Login di Aplikasi Lain menggunakan ";
    public static String FCM_EXTRAS_DIALOGNAME = "MULTIPLE_LOGIN";
    public static String FCM_EXTRAS_RESOURCENAME = "RESOURCE_NAME";
    public static final String URL_UPDATE_FCM_TOKEN = "/api/v2/data/fcm/update";
    public static final long SCHEDULER_UPDATE = 2L;

    /*
     * Resource name
     */
    public static int MAX_LENGTH_RESOURCENAME = 20;

    /**
     * Each constant overrides toString to return its own lowercase name, so toString equals
     * name(). The overriding bodies make each constant an anonymous subclass, so compare constants
     * with ==, not getClass().
     */
    public enum RESPON {
        success {
            public String toString() {
                return "success";
            }
        },
        failed {
            public String toString() {
                return "failed";
            }
        },
        error {
            public String toString() {
                return "error";
            }
        }
    }

    /*
    -- URL path - Authentication
    */
    public static final String OTP_SERVER = "https://api.service.example/api/v2/login/sms-api";
    /**
     * Has no initializer, so it stays null until it is assigned elsewhere.
     */
    public static String[] NGOBROL_CUSTOMER_SERVICE;
    public static final String URL_SENDCODE = "https://api.service.example/api/v2/login/sms-api";
    public static final String URL_ACTIVATION_CODE = "https://api.service.example/api/v2/login/validate";
    public static final String URL_VERSION = "https://api.service.example/api/v2/data/configuration/config/app";

    /*
     * Fetching
     */
    public static final String URL_FETCH_SELF_CREDENTIAL = "/api/v2/data/contact/self";
    /**
     * These are relative paths with no host, unlike the full URLs above; URL_UPDATE_FCM_TOKEN has
     * the same form.
     */
    public static final String URL_FETCH_RESOURCE = "/api/v2/data/contact/res";
    public static final String NGOBROL_API_SERVER = "https://api.service.example";
    public static final String BASIC_AUTH = "bmdvYnJvbF9qYXRpczohcG93ZXJSYW5nZXIxMjMk";

    /*
    -- Database
    */
    public static int DATABASE_CHAT_VERSION = 6;

}
