/*
 * Groups the integer codes of a device discovery and configuration protocol into nested holder
 * classes, one per field or message kind. Each holder contains only public static final ints and
 * has no behaviour. Callers read a code such as DDPDef.DDP_COMMAND.DDP_COMMAND_REBOOT and pass or
 * compare it as a plain int, so nothing stops a value from one group being used where another
 * group is expected. Many groups reuse the same small numbers, so a value means something only
 * together with its group. Every member is a compile-time constant that Java copies into each
 * caller's class file, so changing a number here reaches other code only after that code is
 * recompiled.
 */
package com.drarano.ddp;

public class DDPDef {
    /**
     * The formats are consecutive values from zero, so a received value above 2 matches none of
     * these constants.
     */
    public static class NTP_SNTP_SERVER_FORMAT {
        public static final int NTP_SNTP_SERVER_FORMAT_DOMAIN = 0;
        public static final int NTP_SNTP_SERVER_FORMAT_IPV4 = 1;
        public static final int NTP_SNTP_SERVER_FORMAT_IPV6 = 2;
    }

    /**
     * Disabled is 0 and enabled is 1, so this state and SNMP_STATE below can both be read as
     * boolean flags.
     */
    public static class NTP_SNTP_STATE {
        public static final int NTP_SNTP_STATE_DISABLED = 0;
        public static final int NTP_SNTP_STATE_ENABLED = 1;
    }

    /**
     * The sign runs against the usual flag reading: minus is 1 and positive is 0, so a cleared
     * field gives a non-negative GMT offset.
     */
    public static class GMT_SIGN {
        public static final int GMT_SIGN_MINUS = 1;
        public static final int GMT_SIGN_POSITIVE = 0;
    }

    public static class TIME_ZONE_FORMAT {
        public static final int TIME_ZONE_FORMAT_GMT = 0;
        public static final int TIME_ZONE_FORMAT_LOCATION = 1;
    }

    public static class SNMP_OPERATION {
        public static final int SNMP_OPERATION_ADD = 0;
        public static final int SNMP_OPERATION_DELETE = 1;
    }

    public static class SNMP_STATE {
        public static final int SNMP_STATE_DISABLED = 0;
        public static final int SNMP_STATE_ENABLED = 1;
    }

    /**
     * Numbering starts at 1, so a zero-initialised field matches no type. The values 1 and 2 name
     * communities and 3 and 4 name views; odd values are read-only and even values are read-write.
     */
    public static class SNMP_TYPE {
        public static final int SNMP_TYPE_READ_ONLY_COMMUNITY_NAME = 1;
        public static final int SNMP_TYPE_READ_ONLY_VIEW_NAME = 3;
        public static final int SNMP_TYPE_READ_WRITE_COMMUNITY_NAME = 2;
        public static final int SNMP_TYPE_READ_WRITE_VIEW_NAME = 4;
    }

    /**
     * The states are consecutive from 0, and only DONE is zero, so a default int field reads as
     * done.
     */
    public static class OPERATION_STATUS {
        public static final int OPERATION_STATUS_DONE = 0;
        public static final int OPERATION_STATUS_RENEWAL = 1;
        public static final int OPERATION_STATUS_WAIT = 2;
    }

    /**
     * Success is 0, but a non-zero status is not always a failure, because 2 and 3 mark processing
     * states rather than errors.
     */
    public static class REPLY_STATUS {
        public static final int REPLY_STATUS_FAIL = 1;
        public static final int REPLY_STATUS_PROCESS_DONE = 3;
        public static final int REPLY_STATUS_SUCCESS = 0;
        public static final int REPLY_STATUS_UNDER_PROCESSING = 2;
    }

    /**
     * The levels start at 1, so 0 matches neither admin nor user.
     */
    public static class USER_VERIFICATION_PRIVILEGE {
        public static final int PRIVILEGE_ADMIN = 1;
        public static final int PRIVILEGE_USER = 2;
    }

    /**
     * The command codes cover every value from 0 to 14 exactly once and are listed alphabetically,
     * not by value, so a new command needs a number outside that range to stay unique.
     */
    public static class DDP_COMMAND {
        public static final int DDP_COMMAND_CHANGE_PASSWORD = 4;
        public static final int DDP_COMMAND_FACTORY_RESET = 13;
        public static final int DDP_COMMAND_GET_DATE_TIME = 8;
        public static final int DDP_COMMAND_GET_SNMP_CONFIGURATION = 6;
        public static final int DDP_COMMAND_INFORMATION = 1;
        public static final int DDP_COMMAND_INFORMATION_AND_QUERY = 0;
        public static final int DDP_COMMAND_QUERY_SUPPORTED_OPTIONAL = 2;
        public static final int DDP_COMMAND_REBOOT = 11;
        public static final int DDP_COMMAND_RESET = 12;
        public static final int DDP_COMMAND_SET_AG_PROFILE = 14;
        public static final int DDP_COMMAND_SET_DATE_TIME = 9;
        public static final int DDP_COMMAND_SET_DEVICE_NAME = 10;
        public static final int DDP_COMMAND_SET_IPV4_ADDRESS = 5;
        public static final int DDP_COMMAND_SET_SNMP_CONFIGURATION = 7;
        public static final int DDP_COMMAND_USER_VERIFICATION = 3;
    }

    /**
     * The values run from 0 to 3. The ordinary result is 0, and timeout and API error take 2 and
     * 3.
     */
    public static class COMMAND_TYPE {
        public static final int DDP_COMMAND_TYPE_API_ERROR = 3;
        public static final int DDP_COMMAND_TYPE_FINISH = 1;
        public static final int DDP_COMMAND_TYPE_RESULT = 0;
        public static final int DDP_COMMAND_TYPE_TIMEOUT = 2;
    }

    /**
     * UNKNOWN is 0, so an unset manager field reads as unknown rather than as any named manager.
     */
    public static class MANAGER_TYPE {
        public static final int CLOUD = 4;
        public static final int CWM = 1;
        public static final int DWC = 2;
        public static final int D_VIEW = 3;
        public static final int UNKNOWN = 0;
    }

    /**
     * Disconnected is 0 and connected is 1, so the status can be tested as a boolean.
     */
    public static class MANAGEMENT_STATUS {
        public static final int CONNECTED_WITH_MANAGER = 1;
        public static final int DISCONNECTED_FROM_MANAGER = 0;
    }

    /**
     * NOT_MANAGED (0) and UNMANAGED (4) are separate codes, so a check meant to cover both must
     * test each value.
     */
    public static class MANAGED_BY_NMS {
        public static final int BOARDING = 2;
        public static final int MANAGED = 3;
        public static final int NOT_MANAGED = 0;
        public static final int UNMANAGED = 4;
        public static final int UNREGISTERED = 1;
    }

    /**
     * This is an assignment mode rather than a flag: any non-zero value means DHCP or BOOTP is in
     * use.
     */
    public static class DHCP_ENABLE {
        public static final int BOOTP_ENABLED = 2;
        public static final int DHCP_DISABLED = 0;
        public static final int DHCP_ENABLED = 1;
    }

    /**
     * Category 0 marks an unsupported product, and 1 to 5 name supported kinds, listed
     * alphabetically rather than by value.
     */
    public static class PRODUCT_CATEGORY {
        public static final int DDP_PRODUCT_CATEGORY_ACCESS_POINT = 2;
        public static final int DDP_PRODUCT_CATEGORY_CONTROLLER = 5;
        public static final int DDP_PRODUCT_CATEGORY_SERVICE_ROUTER = 3;
        public static final int DDP_PRODUCT_CATEGORY_SWITCH = 1;
        public static final int DDP_PRODUCT_CATEGORY_UNSUPPORTRD = 0;
        public static final int DDP_PRODUCT_CATEGORY_WIRELESS_CONTROLLER = 4;
    }

    /**
     * The codes start at 1 and rise with the version: 1 to 4 are single 2.x revisions and 5 and 6
     * are the 2 and 5 groups, so 0 matches no version.
     */
    public static class DDP_VERSION {
        public static final int DDP_VERSION_2_24 = 1;
        public static final int DDP_VERSION_2_25 = 2;
        public static final int DDP_VERSION_2_26 = 3;
        public static final int DDP_VERSION_2_27 = 4;
        public static final int DDP_VERSION_2_GROUP = 5;
        public static final int DDP_VERSION_5_GROUP = 6;
    }

    /**
     * The values start at 1, and their numeric order is multicast 1, broadcast 2, unicast 3, which
     * differs from the listing order.
     */
    public static class CONNECT_TYPE {
        public static final int DDP_CONNECT_TYPE_BROADCAST = 2;
        public static final int DDP_CONNECT_TYPE_MULTICAST = 1;
        public static final int DDP_CONNECT_TYPE_UNICAST = 3;
    }

    /**
     * CANDIDATE is 0, so a default int reads as a candidate event; START_RECEIVE (3) and RENEW (4)
     * are numbered after FINISH and ABORT.
     */
    public static class FOUND_DEVICE_TYPE {
        public static final int DDP_FOUND_DEVICE_TYPE_ABORT = 2;
        public static final int DDP_FOUND_DEVICE_TYPE_CANDIDATE = 0;
        public static final int DDP_FOUND_DEVICE_TYPE_FINISH = 1;
        public static final int DDP_FOUND_DEVICE_TYPE_RENEW = 4;
        public static final int DDP_FOUND_DEVICE_TYPE_START_RECEIVE = 3;
    }

    /**
     * These device-side codes are grouped by range. 0 means every field succeeded, 1 to 9 cover
     * basic network fields, 101 to 105 date and time, 201 to 218 wireless and country settings,
     * 301 to 307 PPPoE and DDNS, 1001 to 1013 account change, 2001 to 2002 SNMP, 3000 to 3001 WAN
     * port and VLAN, and 5001 to 5002 printer protocol and address type; INVALID_AUTH stands alone
     * at 64.
     */
    public static class RETURN_CODE {
        public static final int ALL_FIELD_SUCCESS = 0;
        public static final int COUNTRY_CODE_CAN_NOT_MODIFY = 218;
        public static final int INVALID_AUTH = 64;
        public static final int INVALID_FIELD_ADDRESS_TYPE = 5002;
        /**
         * Each account field has a base code followed by two detail codes: for example, 1001 is a
         * bad admin name, 1002 its length and 1003 an illegal character, and 1011 to 1013 follow
         * the same pattern for the password.
         */
        public static final int INVALID_FIELD_CHANGEID_ADMIN = 1001;
        public static final int INVALID_FIELD_CHANGEID_ADMIN_ILLEGAL_CHAR = 1003;
        public static final int INVALID_FIELD_CHANGEID_ADMIN_LENGTH = 1002;
        public static final int INVALID_FIELD_CHANGEID_PASSWORD = 1011;
        public static final int INVALID_FIELD_CHANGEID_PASSWORD_ILLEGAL_CHAR = 1013;
        public static final int INVALID_FIELD_CHANGEID_PASSWORD_LENGTH = 1012;
        public static final int INVALID_FIELD_CHANNEL = 202;
        public static final int INVALID_FIELD_DATETIME = 101;
        public static final int INVALID_FIELD_DDNS_HOSTNAME = 307;
        public static final int INVALID_FIELD_DDNS_INDEX = 304;
        public static final int INVALID_FIELD_DDNS_PASSWORD = 306;
        public static final int INVALID_FIELD_DDNS_USERNAME = 305;
        public static final int INVALID_FIELD_DL_SAVING = 103;
        /**
         * The four codes from 65532 to 65535 are not tied to a single field and sit at the top of
         * the unsigned 16-bit range.
         */
        public static final int INVALID_FIELD_DUPLICATED_ENTRY = 65534;
        public static final int INVALID_FIELD_ESSID = 203;
        public static final int INVALID_FIELD_EXCEED_SIZE = 65532;
        public static final int INVALID_FIELD_EXECUTE_FAIL = 65533;
        public static final int INVALID_FIELD_GATEWAY = 5;
        public static final int INVALID_FIELD_IP = 2;
        public static final int INVALID_FIELD_NAME = 1;
        public static final int INVALID_FIELD_NETMASK = 4;
        public static final int INVALID_FIELD_NO_DNS_SERVER_FROM_DHCP = 9;
        public static final int INVALID_FIELD_NTP_ENABLE = 104;
        public static final int INVALID_FIELD_NTP_SERVER = 105;
        public static final int INVALID_FIELD_PORT = 3;
        public static final int INVALID_FIELD_PPPOE_ENABLE = 301;
        public static final int INVALID_FIELD_PPPOE_PASSWORD = 303;
        public static final int INVALID_FIELD_PPPOE_USERNAME = 302;
        public static final int INVALID_FIELD_PRIMARY_DNS = 6;
        public static final int INVALID_FIELD_PRINTER_PROTOCOL = 5001;
        public static final int INVALID_FIELD_SECONDARY_DNS = 7;
        public static final int INVALID_FIELD_SERVER_MESSAGE_TYPE_ERROR = 65535;
        public static final int INVALID_FIELD_SNMP_SET_FAIL = 2002;
        public static final int INVALID_FIELD_SNMP_VIEWNAME_LOST = 2001;
        public static final int INVALID_FIELD_TIMEZONE = 102;
        public static final int INVALID_FIELD_VLAN_ID = 3001;
        public static final int INVALID_FIELD_WAN_PORT_ID = 3000;
        public static final int INVALID_FIELD_WIRELESS_AP_MANAGED = 214;
        public static final int INVALID_FIELD_WIRELESS_AUTH = 206;
        public static final int INVALID_FIELD_WIRELESS_ENABLE = 201;
        public static final int INVALID_FIELD_WIRELESS_ENCRYPTION = 205;
        public static final int INVALID_FIELD_WIRELESS_KEY = 212;
        public static final int INVALID_FIELD_WIRELESS_KEY_FORMAT = 208;
        public static final int INVALID_FIELD_WIRELESS_KEY_LEN = 207;
        public static final int INVALID_FIELD_WIRELESS_MODE = 204;
        public static final int INVALID_FIELD_WIRELESS_SECURITY = 217;
        public static final int INVALID_FIELD_WIRELESS_SSID_VLAN = 216;
        public static final int INVALID_FIELD_WIRELESS_TX_RATE = 209;
        public static final int INVALID_FIELD_WIRELESS_VAP_ENABLE = 215;
        public static final int INVALID_FIELD_WIRELESS_WEP_KEY = 211;
        public static final int INVALID_FIELD_WIRELESS_WEP_SUPPORT = 213;
        public static final int INVALID_FIELD_WIRELESS_WPA_KEY = 210;
        public static final int RC_INVALID_FIELD_DHCP = 8;
    }

    /**
     * These local call results use 0 for success and negative values from -1 to -14 for everything
     * else, so they never overlap RETURN_CODE values, which are all zero or positive.
     */
    public static class API_RESULT {
        public static final int DDP_API_DDP_VERSION_ERROR = -6;
        public static final int DDP_API_L3_PARAMETER_ERROR = -5;
        public static final int DDP_API_NOT_SUPPORT_PARAMETER = -14;
        public static final int DDP_API_NO_CALLBACK = -4;
        public static final int DDP_API_NO_SPECIFIED_IP = -8;
        public static final int DDP_API_NO_SPECIFIED_MAC = -7;
        public static final int DDP_API_NO_USERNAME = -9;
        public static final int DDP_API_NULL_HANDLE = -2;
        public static final int DDP_API_PASSWORD_TOO_LONG = -11;
        public static final int DDP_API_PAYLOAD_ERROR = -12;
        /**
         * PROCESSING is negative like the errors, so a result < 0 test also catches a call that is
         * still processing.
         */
        public static final int DDP_API_PROCESSING = -3;
        public static final int DDP_API_SOCKET_CREATE_ERROR = -1;
        public static final int DDP_API_SOCKET_SEND_ERROR = -13;
        public static final int DDP_API_SUCCESS = 0;
        public static final int DDP_API_USERNAME_TOO_LONG = -10;
    }
}
