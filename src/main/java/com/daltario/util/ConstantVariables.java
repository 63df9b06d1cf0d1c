/*
 * Holds fixed string constants, grouped loosely by name prefix, plus one writable static number.
 * Nothing here performs work: other code reads these names instead of repeating the literals. The
 * final strings cannot change at run time, but the long field is shared state that every caller in
 * the process sees and can change.
 */
package com.daltario.util;

/**
 * Every member is static, so callers use the class by name and never need an instance.
 */
public class ConstantVariables {
    public static final String CELLTOWER_CID = "cellTowerID";
    public static final String CELLTOWER_LAC = "cellTowerLAC";
    public static final String CELLTOWER_PSC = "cellTowerPSC";
    public static final String CLIENT_ID = "ClientId";
    /**
     * The constant's name and its string value differ, so searching for the stored literal means
     * searching for the value, not the name.
     */
    public static final String FIRST_RUN = "device_setup";
    public static final String LAST_LOGIN_USER_PREF = "lastloginuserpref";
    public static final String LOGIN_PREF = "loginpref";
    public static final String SERVER_PREF = "serverdata";
    public static final String SERVER_URL = "server_url";
    public static final String SIGNAL_BIT_ERROR = "signalBitError";
    public static final String SIGNAL_EVDO_DBM = "signalEVDOdbm";
    public static final String SIGNAL_EVDO_ECIO = "signalEVDOecio";
    public static final String SIGNAL_EVDO_SNR = "signalEVDOsnr";
    public static final String SIGNAL_INFO_PREF = "signalInfoPref";
    public static final String SIGNAL_STRENGTH = "signalStrength";
    public static final String TELEPHONE_INFO_PREF = "telephoneInfoPref";
    public static final String TEL_GPS_STATUS = "GPS_Status";
    public static final String TEL_IEMI = "deviceIEMI";
    public static final String TEL_NETWORK_ROAMING = "isRoamingOrNot";
    public static final String TEL_NETWORK_TYPE = "networkType";
    public static final String TEL_NP_CODE = "networkProviderCode";
    public static final String TEL_NP_COUNTRY = "networkProviderCountryCode";
    public static final String TEL_NP_NAME = "networkProviderName";
    public static final String TEL_PHONE_TYPE = "phoneType";
    public static final String TEL_PREVIOUS_NP_NAME = "simPreviousnetworkProviderName";
    public static final String TEL_SIM_LINE_NO = "mobileNumber";
    public static final String TEL_SIM_PREVIOUS_SERIAL_NO = "simPreviousSerialNumber";
    public static final String TEL_SIM_PREVIOUS_SUBSCRIBER_ID_NO = "simPreviousSubscriberIDNumber";
    public static final String TEL_SIM_SERIAL_NO = "simSerialNumber";
    public static final String TEL_SIM_SUBSCRIBER_ID_NO = "simSubscriberIDNumber";
    public static final String USER_PREF = "authentication";
    public static final String WIFI_INFO_PREF = "connectedWiFiInfoPref";
    /**
     * Not final and not synchronized: it starts at 0 and holds whatever value was last assigned
     * anywhere in the process.
     */
    public static long workPartyBranchId = 0;
}
