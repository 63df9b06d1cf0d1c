/*
 * Gathers the string keys, store names, file-name suffixes, help-page asset paths, integer codes
 * and shared runtime fields that the attendance app reads through one place. The class has no
 * methods, so nothing here enforces any order of calls. Most members are final constants, so code
 * that writes a value and code that reads it agree on one string. Several keys and values are
 * plain public statics and can be reassigned at run time. Among these, CONNECTION_TIMEOUT is 60000
 * ms, that is 60 s, and the Map<Integer, Long> map starts null, so any code that reads these
 * fields must run after the code that sets them.
 */
package com.daltario.attendance.util;

import com.daltario.attendance.geoFence.GeofenceRequester;
import com.daltario.attendance.model.ReplyHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, each reached as Constants.NAME. Its static final String and int
 * fields with constant initialisers are compile-time constants, so the language copies their
 * values into the classes that use them. Changing one therefore needs those classes rebuilt. The
 * non-final statics are read live at each access.
 */
public class Constants {

	/* Application permission */
	
	public static final String IS_ATTENDANCE_MODULE_ALLOWED 				= "isAttendanceModuleAllowed";	
	
	
	/* Internal Memory */
	
	public static final String MEMORY_INFO_PREF								= "memoryInfoPref";
	/**
	 * There is one key each for the available, used and total internal-storage figures, so each
	 * figure is saved and read on its own.
	 */
	public static final String IMEMORY_AVAILABLE							= "availableInternalMemory";
	public static final String IMEMORY_USED									= "usedInternalMemory";
	public static final String IMEMORY_TOTAL								= "totalInternalMemory";
	
	/* External Memory */
	
	public static final String EMEMORY_AVAILABLE							= "availableExternalMemory";
	/**
	 * These mirror the internal keys above. Each string differs from its internal twin in the word
	 * External, so internal and external figures never overwrite one another.
	 */
	public static final String EMEMORY_USED									= "usedExternalMemory";
	public static final String EMEMORY_TOTAL								= "totalExternalMemory";
	
	
	/* Server URL */

	public static final String SERVER_URL 									= "server_url";
	/**
	 * The IP address has its own key, separate from server_url, so the two can be saved and read
	 * independently.
	 */
	public static final String SERVER_IP_ADDRESS							= "server_ipaddress";
	/**
	 * This is only the key for the image upload address. The default address value is the
	 * non-final IMAGE_UPLOAD_DEFAULT_URL further down.
	 */
	public static final String IMAGE_UPLOAD_URL								= "imageUploadURL";

	public static final String DATABASE_NAME								= "DatabaseName";
	
	/* Connection Time out */
	
	public static int CONNECTION_TIMEOUT 									= 60000; //mili second
	/**
	 * A plain static int starting at 0 and shared by every class in the process. Nothing here
	 * saves it, so each new process starts it at 0 again.
	 */
	public static int firstSync												= 0;
	/**
	 * This is final and a compile-time constant, so its value is built into every class that reads
	 * it.
	 */
	public static final String SERVER_DEFAULT_URL 							= "https://s.attendance.example/services";
	/**
	 * Unlike the server default above, this is not final, so code can replace the image upload
	 * base at run time and every later reader sees the new value.
	 */
	public static String IMAGE_UPLOAD_DEFAULT_URL 							= "https://app.attendance.example/";

	/* Connection error message parts */
	
	public static final String ERROR_MESSAGE_LINE1_A						= "Unable to connect to server using ";
	/**
	 * The message is split so that a word can be joined into each gap. A ends with a space and B
	 * begins with one, so LINE1_A + "mobile" + LINE1_B gives "Unable to connect to server using
	 * mobile internet connection."
	 */
	public static final String ERROR_MESSAGE_LINE1_B						= " internet connection.";
	public static final String ERROR_MESSAGE_LINE2_A						= "\nPlease try again later or contact ";
	public static final String ERROR_MESSAGE_LINE2_B						= " customer support if the problem persists.";
	

	/* File Manipulation Pref */
	
	public final static String FILE_DELETE_PREF 							= "file_del_pref";
	/**
	 * These data-file suffixes each start with an underscore, so when a prefix is joined in front
	 * of one the parts stay apart. For example, "42" joined with FILE_TICKETS gives "42_tickets".
	 */
	public final static String FILE_ADDRESSES								= "_addresses";
	public final static String FILE_SITE_INFORMATION 						= "_siteInfo";
	public final static String FILE_SITE_ADDRESSES_INFO 					= "_getAllSiteAddressInfo";
	public final static String FILE_TICKETS									= "_tickets";
	public final static String FILE_TICKET_HISTORY							= "_ticketHistory";
	/**
	 * "_task" is also the start of FILE_TASK_HISTORY, so a starts-with test on this suffix would
	 * match task history names as well.
	 */
	public final static String FILE_TASK 									= "_task";
	public final static String FILE_TICKET_CATEGORY 						= "_ticketCategory";
	public final static String FILE_TICKET_SUBCATEGORY 						= "_ticketSubCategory";
	public final static String FILE_EVENT_TYPE								= "_getEventType";
	public final static String FILE_REMINDER 								= "_getReminder";
	public final static String FILE_APPLIED_LEAVE 							= "_getAppliedLeaveSummary";
	public final static String FILE_TASK_HISTORY 							= "_taskHistory";
	/**
	 * Unlike its neighbours, this string has no leading underscore, so it is a whole key rather
	 * than a suffix.
	 */
	public final static String FILE_CREATED_TIME 							= "file_createdf";
	public final static String FILE_FORM_TEMPLATE_SECTION_DETAIL 			= "_formTemplateSectionDetails";
	/**
	 * "_user" is the start of FILE_USERGROUP and FILE_USER_GEOFENCE_DETAILS too, so only exact
	 * matching tells these three apart.
	 */
	public final static String FILE_USER									= "_user";
	public final static String FILE_USERGROUP								= "_usergroup";
	public final static String FILE_TEMPLATE_MAPPING						= "_formTemplateMapping";
	public final static String FILE_TEMPLATE_SECTION						= "_templateSection";
	public final static String FILE_TEMPLATE_FORM							= "_templateForm";
	public final static String FILE_TEMPLATE_PAGE							= "_formTemplatePage";
	public static final String FILE_QUESTION 								= "_questions";
	public static final String FILE_FORM_TEMPLATE_SECTION 					= "_formTemplateSection";
	/**
	 * "_formTemplate" is the start of the section, section-detail, page and mapping suffixes.
	 * FILE_TEMPLATE_FORM reverses the words, so the two must not be swapped.
	 */
	public static final String FILE_FORM_TEMPLATE							= "_formTemplate";
	public final static String FILE_ROLES_MAPPING							= "_rolesMapping";
	/**
	 * "_roles" is also the start of FILE_ROLES_MAPPING, so only an exact comparison separates
	 * them.
	 */
	public final static String FILE_ROLES									= "_roles";
	public final static String FILE_USER_GEOFENCE_DETAILS					= "_userGeoFenceDetails";
	
	
	/* Constant for temporary pref setting */
	
	public static final String OFFSET_PERF						           	= "offsetPref";
	/**
	 * Each kind of data keeps its own offset under its own key, so task, ticket, user and the two
	 * modified-on offsets move independently.
	 */
	public static final String OFFSET_TASK						           	= "offsetTask";
	public static final String OFFSET_UPDATE						       	= "offsetUpdateOn";
	public static final String OFFSET_TICKET						       	= "offsetTicket";
	public static final String OFFSET_USERID						       	= "offsetUserId";
	public static final String OFFSET_MODIFIED						       	= "offsetModifiedOn";
	public static final String OFFSET_MODIFIED_TICKET				       	= "offsetModifiedOnTicket";
	
	
	
	/* Constants for service */	
	public static final String AUTOSYNC_START							   	= "autosync_start";
	/**
	 * This flag is kept apart from AUTOSYNC_START, so the auto-sync and geofence service states
	 * are saved separately.
	 */
	public static final String GEOFENCE_SERVICE_START					   	= "geo_fence_seervice_start";

	/**
	 * The hit count and the track info have separate keys, so updating one leaves the other
	 * untouched.
	 */
	public static final String SERVICE_HIT_COUNT							= "seviceHitCount";
	public static final String SERVICE_TRACK_INFO							= "serviceTrackInfo";
	
	
	/* Device Info */
	
	public static final String DEVICE_INFO_PREF								= "deviceInfoPref";
	
	/* Connected Wifi Info */
	
	public static final String WIFI_INFO_PREF								= "connectedWiFiInfoPref";
	/**
	 * Each Wi-Fi property, from state and name through IP, MAC, id and supplicant state, has its
	 * own key, so a partial update leaves the other saved properties as they were.
	 */
	public static final String WIFI_NETWORK_STATE							= "wifiNetworkState";
	public static final String WIFI_NETWORK_NAME							= "wifiNetworkName";
	public static final String WIFI_NETWORK_BSSID							= "wifiNetworkBSSID";
	public static final String WIFI_NETWORK_RSSSI							= "wifiNetworkRSSI";
	public static final String WIFI_NETWORK_LINK_SPEED						= "wifiNetworkSpeed";
	public static final String WIFI_NETWORK_IP								= "wifiNetworkIP";
	public static final String WIFI_NETWORK_MAC								= "wifiNetworkMAC";
	public static final String WIFI_NETWORK_ID								= "wifiNetworkID";
	public static final String WIFI_NETWORK_SUPPLICANT_STATE				= "wifiNetworkSState";
	
	/* Telephony Network Info */
	
	public static final String TEL_NETWORK_TYPE								= "networkType";
	/**
	 * The telephony keys use generic strings such as networkType and phoneType. Any code that puts
	 * them in a shared store must keep other users of those strings apart.
	 */
	public static final String TEL_NETWORK_ROAMING							= "isRoamingOrNot";
	public static final String TEL_PHONE_TYPE								= "phoneType";
	public static final String TEL_SIM_LINE_NO								= "mobileNumber";
	/**
	 * Unlike the keys around it, this holds a value rather than a key. It starts null until code
	 * assigns it, so readers must handle null.
	 */
	public static String SIMCARD_NETWORK_PROVIDER							= null;
	
	/* Signal Info */
	
	public static final String SIGNAL_INFO_PREF								= "signalInfoPref";
	/**
	 * Bit error, strength and the three EVDO readings each get their own key, so a device that
	 * reports only some of them leaves the other keys as they were.
	 */
	public static final String SIGNAL_BIT_ERROR								= "signalBitError";
	public static final String SIGNAL_STRENGTH								= "signalStrength";
	public static final String SIGNAL_EVDO_DBM								= "signalEVDOdbm";
	public static final String SIGNAL_EVDO_ECIO								= "signalEVDOecio";
	public static final String SIGNAL_EVDO_SNR								= "signalEVDOsnr";
	
	/* cell tower info */
	public static final String CELLTOWER_LAC								= "cellTowerLAC";
	/**
	 * The string reads cellTowerID, not CID as the name does. Lookups match the string, so use the
	 * constant rather than retyping the text.
	 */
	public static final String CELLTOWER_CID								= "cellTowerID"; 
	public static final String CELLTOWER_PSC								= "cellTowerPSC";
	
	/*cordinate information*/
	
	public static final String CURRENT_LAT_TRACK_SERVICE					= "current_lat_loc_track_service";
	/**
	 * The tracking service and the Google service each have their own latitude and longitude keys,
	 * so a fix from one source never overwrites the other's saved coordinates.
	 */
	public static final String CURRENT_LON_TRACK_SERVICE					= "current_lan_loc_track_service";
	public static final String CURRENT_LAT_GOOGLE_SERVICE					= "current_lat_loc_google_service";
	public static final String CURRENT_LON_GOOGLE_SERVICE					= "current_lon_loc_google_service";
	
	/**
	 * Despite LON in the names, these strings are plain accuracy keys, one per source rather than
	 * one per coordinate.
	 */
	public static final String CURRENT_LON_TRACK_SERVICE_ACCURACY			= "current_loc_track_service_accuracy";
	public static final String CURRENT_LON_GOOGLE_SERVICE_ACCURACY			= "current_loc_google_service_accuracy";
	
	

	/* Preference Name	*/
	
	public static final String USER_PREF 									= "authentication";
	/**
	 * Store name for stop-service state. Its string differs from the STOP_SERVICE key further
	 * down, so the two are not interchangeable.
	 */
	public static final String STOP_SERVICE_PREF							= "stopservicepref";
	/**
	 * Not final: reassigning it points every later reader at a different geolocation store.
	 */
	public static String GEOLOCATION_PREF									= "geoLocationPref";
	public static final String AUTO_SYNC_UPLOAD_PREF						= "autosync_running_not";

	
	
	public static final String APPLICATION_STATUS_PREF						= "applicationStatusPref";
	
	public static final String NOTIFICATION_PREF							= "notificationPref";
	
	
	
	/** Constant used to save the sync Time*/
	public static final String SYNC_PREF									= "syncpref";
	
	
	/**
	 * CLIENT_ID, PARTY_BRANCH_ID, ROLE_ID and PASSWORD use capitalised strings. Key matching is
	 * case-sensitive, so those capitals must be kept.
	 */
	public static final String CLIENT_ID									= "ClientId";
	public static final String CLIENT_NAME									= "clientName";
	public static final String CLIENT_SHORT_NAME							= "clientShortName";
	public static final String PARTY_BRANCH_ID								= "PartyBranchID";
	public static final String ROLE_ID										= "RoleId";
	public static final String PASSWORD										= "Password";
	
	
	
	public static final String BACKUP_AUDIT_ID								= "backupAuditID";
	
	/**
	 * Store name followed by its keys: party branch id, selected flag and site name.
	 * OTHER_LOCATION_NAME's string is simply siteName, so it is unique only within this store.
	 */
	public static final String OTHER_LOCATION_PREF							= "otherlocationPref";
	public static final String OTHER_LOCATION_PARTYBRANCH_ID				= "otherLocPartyBranchID";
	public static final String OTHER_LOCATION_SELECTED						= "isOtherLocationSelected";
	public static final String OTHER_LOCATION_NAME							= "siteName";
	/**
	 * Type, confidence and time are separate keys. They sit beside the ACTIVITY_RECOGNITION_PREF
	 * store name below.
	 */
	public static final String ACTIVITY_TYPE								= "act_type";
	public static final String ACTIVITY_CONFIDENT							= "act_confident";
	public static final String ACTIVITY_TIME								= "act_time";

	public static final String ACTIVITY_RECOGNITION_PREF					= "activity_reg_pref";




	/**
	 * Tasks and tickets keep separate previous timestamps, so updating one list's time leaves the
	 * other's alone.
	 */
	public static final String PREVIOUS_TASK_TIMESTAMP						= "taskTimeStamp";
	public static final String PREVIOUS_TICKET_TIMESTAMP					= "ticketTimeStamp";

	/**
	 * There are three distinct audit-id keys: a plain one, one set from a task, and one for a
	 * site-report task. Saving one never replaces another.
	 */
	public static final String AUDIT_ID										= "audit_id";
	
	

	public static final String AUDIT_ID_FROM_TASK							= "audit_id_from_task";
	
	public static final String AUDIT_PREF									= "auditpref";

	public static final String AUDIT_PREF_FOR_SITEREPORT_TASK_				= "audit_pref_for_sitereport_task";
	public static final String USER_ID										= "user_id";
	public static final String USER_NAME 									= "user_name";
	/**
	 * This holds the same string as AUDIT_PREF, so both names open one store and keys written
	 * through either are visible through the other. Changing only one of them separates the two.
	 */
	public static final String LOGIN_USER_PHOTO_PREF 						= "auditpref";
	public static final String USER_IMAGE_URL 								= "userImageUrl";
	/**
	 * The string User_Code keeps its capitals and underscore. It is distinct from user_id and
	 * user_name in the same set.
	 */
	public static final String USER_CODE									= "User_Code";
	/**
	 * Device build facts are stored one key each: codename, release, SDK level, serial, model and
	 * manufacturer.
	 */
	public static final String Build_VERSION_CODENAME 						= "buildVerCode";
	public static final String Build_VERSION_RELEASE  						= "buildVerRel";
	public static final String Build_VERSION_SDK_INT  						= "buildVerSDK";
	public static final String Build_SERIAL  								= "buildSerial";
	public static final String Build_MODEL   								= "buildModel";
	public static final String Build_MANUFACTURER							= "buildManufacturer";
	
	
	/**
	 * The last sync time and the modified-on pref have separate keys. The two strings share the
	 * last_sync_ start and differ after it.
	 */
	public static final String LAST_SYNC_TIME								= "last_sync_time";
	public static final String LAST_SYNC_MODIFIEDON_PREF					= "last_sync_pref";

	public static final String LIST_ITEM_ID									= "listItemID";
	public static final String LIST_ITEM_TYPE								= "listItemType";

	public static final String LIST_VIEW_CURRENT_ITEM_TOP_PREF				= "showCurrentItemOnTopPref";

	/**
	 * Login, server and application each have their own store name. FIRST_RUN is a key, and its
	 * string application_setup differs from the applicationpref store name.
	 */
	public static final String LOGIN_PREF									= "loginpref";
	public static final String SERVER_PREF									= "serverpref";
	public static final String APPLICATION_PREF								= "applicationpref";
	public static final String FIRST_RUN									= "application_setup";
	

	/**
	 * The previous and current tab positions are kept under separate keys inside one store, so
	 * code can tell the last tab from the current one.
	 */
	public static final String TAB_CHNAGED_PREF								= "tabChangedPref";
	public static final String TAB_PREVIOUS_POSITION						= "prevPosition";
	public static final String TAB_CURRENT_POSITION							= "currentPosition";
	
	
	public static final String WORKOUID										= "workouid";
	/**
	 * A plain static long that defaults to 0 until assigned and is shared by every reader in the
	 * process. Nothing here saves it, so a new process starts at 0.
	 */
	public static long workPartyBranchId;
	
	
	
	/**
	 * Work-flow stages numbered 0 to 3: start, hold, continue, end. Each value is distinct, so one
	 * int names exactly one stage.
	 */
	static public final int WORK_FLOW_START							= 0;
	static public final int WORK_FLOW_HOLD							= 1;
	static public final int WORK_FLOW_CONTINUE						= 2;
	static public final int WORK_FLOW_END							= 3;
	
	
	
	/** VIDEO Timer */
	public static final String VIDEO_TIME								    = "videotime";
	/**
	 * The video time key and its store name are separate strings, videotime and videotimepref.
	 */
	public static final String VIDEO_TIME_PRREF							    = "videotimepref";
	


	public static final String VALID_SESSION							    = "validSession";
	
	public static final String FIRST_TIME_LOGIN_MODIFY 						= "first_time_lonin";
	
	/**
	 * This is a value rather than a key. Its capital O matters for any case-sensitive comparison
	 * against it.
	 */
	public static final String OFFLINE										= "Offline";
	
	
	
	public static final String FORDAY_TIMESTAMP							    = "fordaytimestamp";
	
	public static final String LEAVE_FOR_THE_DAY						    = "isLeaveApplyForTheDay";
	
	public static final String SCHEDULE_TIME								= "schedule_time";
	
	/**
	 * New-ticket and new-task flags are separate keys. Ticket id and the two names have their own
	 * keys too.
	 */
	public static final String IS_NEW_TICKET								= "isNewTicket";
	public static final String IS_NEW_TASK								    = "isNewTask";
	public static final String NEW_TICKET_ID							    = "ticketID";
	public static final String NEW_TICKET_NAME															= "ticketName";
	public static final String NEW_TASK_NAME															= "taskName";
	public static final String IS_OFFLINE_AVAILABLE														= "isOfflineAvailable";
	
	
	public static final String IS_SYNC_REQUIRED														= "isSyncRequired";
	
	/**
	 * Keys for assigning a guard tour to a target, role, group, party branch and creator. The
	 * party-branch key string is the bare partybranchid, so it is unique only where nothing else
	 * uses that text.
	 */
	public static final String ASSIGN_TO_GAURDTOUR 														= "assign_to_gaurdtour";
	public static final String ASSIGN_TO_GAURDTOUR_ROLEID 												= "assign_to_roleId";
	public static final String ASSIGN_TO_GAURDTOUR_GROUPID 												= "assign_to_groupId";
	public static final String ASSIGN_TO_GAURDTOUR_PARTYBRANCHID 										= "partybranchid";
	public static final String ASSIGN_TO_GAURDTOUR_CREATOR 												= "creator";
	public static final String TASH_GAURDTOUR_ID														= "task_gaurdtour_id";
	
	
	/**
	 * Downloaded task and ticket counts are kept under separate keys.
	 */
	public static final String DOWNLOADED_TASK_COUNT												    = "donwloadedTaskCount";
	public static final String DOWNLOADED_TICKET_COUNT												    = "donwloadedTicketCount";
	
	//for geofence
	public static final String GEOFENCESET_PREF 														= "geo_fence_set_pref";
	/**
	 * Geofence store names and keys: the in-or-out state, the breach store and whether a fence is
	 * set each have their own string.
	 */
	public static final String GEOFENCE_IS_IN_OUT 														= "IsUserINorOUT";
	public static final String GEOFENCE_BREACH_PREF 													= "geoFenceBreachPref";
	public static final String GEOFENCE_SET_or_NOT 														= "geo_fence_set_or_not";
	/**
	 * Starts null and is one shared instance for the whole process, so whatever code assigns last
	 * is what every later reader gets.
	 */
	public static GeofenceRequester mGeofenceRequester;
	/**
	 * Starts false and lives only as long as the process, since it is a plain static with nothing
	 * here saving it.
	 */
	public static boolean isGeoFanceCreated																= false;
	
	//for distance calculation
	public static final String DISTANCE_LOC_PREF 					= "last_loc_pref";
	
	/**
	 * The last latitude and longitude are two keys in the DISTANCE_LOC_PREF store.
	 */
	public static final String LAST_loc_lat 					= "last_loc_lat";
	
	public static final String LAST_loc_lon 					= "last_loc_lon";
	
	public static final String CURRENT_TRACK_LOC_TIMESTAMP 					= "current_track_lOC_TIMESTAMP";

	public static final String CURRENT_GOOGLE_LOC_TIMESTAMP 					= "current_google_lOC_TIMESTAMP";
	
	/**
	 * For the tracking source, the speed reported with the location and a calculated speed are
	 * kept under different keys, along with the provider.
	 */
	public static final String CURRENT_TRACK_LOC_LOCSPEED 					= "current_track_lOC_locspeed";
	
	public static final String CURRENT_TRACK_LOC_CALCSPEED 					= "current_track_lOC_calcspeed";
	
	public static final String CURRENT_TRACK_LOC_PROVIDER 					= "current_track_lOC_provider";

	/**
	 * These Google-side strings begin current_track_google, while the Google timestamp key begins
	 * current_google. Always use the constants rather than typing the text.
	 */
	public static final String CURRENT_GOOGLE_LOC_LOCSPEED 					= "current_track_google_locspeed";
	
	public static final String CURRENT_GOOGLE_LOC_CALCSPEED 					= "current_track_google_calcspeed";
	
	public static final String CURRENT_GOOGLE_LOC_PROVIDER 					= "current_track_google_provider";
	
	
	
	public static final String TEXT_HELP_PATH 											= "file:///android_asset/HelpPages/textfiles_attachment.html";
	
	public static final String DASHBOARD_HELP_PATH 											= "file:///android_asset/HelpPages/dashboard.html";
	
	public static final String TICKET_HELP_PATH 											= "file:///android_asset/HelpPages/tickets.html";
	
	public static final String TICKET_CREATE_HELP_PATH 											= "file:///android_asset/HelpPages/create_ticket.html";
	
	public static final String AUDIO_HELP_PATH 											= "file:///android_asset/HelpPages/audio_attachment.html";
	
	/**
	 * These two files are named with attchment, unlike the text and audio pages. A path only works
	 * while it matches the asset's real name.
	 */
	public static final String IMAGE_HELP_PATH 											= "file:///android_asset/HelpPages/image_attchment.html";
	
	public static final String VIDEO_HELP_PATH 											= "file:///android_asset/HelpPages/video_attchment.html";
	
	public static final String LOGIN_HELP_PATH 											= "file:///android_asset/HelpPages/login.html";
	
	public static final String SITE_ATTENDANCE_HELP_PATH 											= "file:///android_asset/HelpPages/attendance.html";
	
	public static final String SITE_REPORT_HELP_PATH 											= "file:///android_asset/HelpPages/site_page.html";
	
	
	public static final String SELFIE_ATTENDANCE_HELP_PATH 											= "file:///android_asset/HelpPages/self_attendance.html";
	
	public static final String APPLY_LEAVE_HELP_PATH 											= "file:///android_asset/HelpPages/apply_leave.html";
	
	
	public static final String APPLIED_LEAVE_SUMMAY_HELP_PATH 											= "file:///android_asset/HelpPages/leave_applied_summary.html";
	
	public static final String ADD_EXPENSES_HELP_PATH 											= "file:///android_asset/HelpPages/expenses.html";
	
	/**
	 * A store name placed among the help paths. It is a plain key, not a file path.
	 */
	public static final String Gaurd_TOUR_LIKE_TASK_PREF											= "guard_tour_like_task_pref";
	
	public static final String AUDIO_RECORDING_HELP_PATH 											= "file:///android_asset/HelpPages/audio_recording.html";
	
	public static final String TASK_GENERAL_HELP_PATH 											= "file:///android_asset/HelpPages/task_details.html";
	
	public static final String TASK_HELP_PATH 											= "file:///android_asset/HelpPages/tasks.html";
	
	public static final String SITE_CHECKIN_HELP_PATH 											= "file:///android_asset/HelpPages/site_selected.html";
	
	public static final String SITE_INFO_HELP_PATH 											= "file:///android_asset/HelpPages/site_info.html";
	
	public static final String SITE_VISITED_LIST_HELP_PATH 											= "file:///android_asset/HelpPages/visited_sites.html";
	public static final String SITE_NOT_VISITED_LIST_HELP_PATH 											= "file:///android_asset/HelpPages/not_visited_sites.html";
	public static final String SITE_LIST_HELP_PATH 											= "file:///android_asset/HelpPages/site_report.html";
	
	
	
	public static final String SETTING_HELP_PATH 											= "file:///android_asset/HelpPages/settings.html";
	public static final String LEADERBOARD_REPORT_HELP_PATH 											= "file:///android_asset/HelpPages/leader_board.html";
	
	public static final String EXPENSES_REPORT_HELP_PATH 											= "file:///android_asset/HelpPages/expenses_report.html";

	
	
    /* Constants for Site report	*/	
    
    public static final String SITE_REPORT_DONE_FLAG="site_report_done";
    /**
     * Site check keys cover the done flag, the done store, timestamp, site name, party branch id
     * and in-or-out time.
     */
    public static final String SITE_REPORT_CHECK_DONE_PREF="site_rep_done_pref";
    public static final String SITE_CHECK_TIMESTAMP="site_check_timestamp";
    public static final String SITE_CHECK_NAME="site_check_name";
    public static final String SITE_CHECK_PARTYBRANCHID="site_check_partybranchid";
    public static final String SITE_CHECK_IN_OUT_TIME="site_check_in_out";
    
    
    
 /* Site report constants from Site info*/
    public static final String SITEREP_DONE_OR_NOT="SITEREP_DONE_OR_NOT";
    /**
     * These strings are upper case, unlike the lower-case site keys above, so the two groups
     * cannot collide.
     */
    public static final String SITEREP_OUT_DONE="SITEREP_OUT_DONE";
	public static final String SITEREPORTDONEPREF = "SITEREPORTDONEPREF";
	public static final String SITE_REP_DONE_SITENAME="SITE_REP_DONE_SITENAME";

	/**
	 * The check-in branch, check-in time and check-out time each have a key, so check-out can be
	 * saved without touching check-in.
	 */
	public static final String SITE_TEMPLATE_ID="site_template_id";
	public static final String SITE_CHECK_IN_PARTYBRANCH_ID="site_chk_in_partybranch_id";
	public static final String SITE_CHECK_IN_TIME="site_chk_in_time";
	public static final String SITE_CHECK_OUT_TIME="site_chk_out_time";
	
	/* Where a site report was started from */
	
	 public static final int SITE_REPORT_FROM_POTENTIAL = 1;
	 /**
	  * Site-report origins are numbered 1 to 4. No origin uses 0, so a value of 0 matches none of
	  * them.
	  */
	 public static final int SITE_REPORT_FROM_TASK = 2;
	 public static final int SITE_REPORT_FROM_ALERT = 3;
	 public static final int SITE_REPORT_FROM_NEW_GUARD = 4;
	 
	 public static final String FROM_TASK_REPORT = "from_task_report";
	 public static final String AUDIT_from_sitereP_task= "audit_from_sitereP_task";
	 
	 /*Constants for auto sync*/
	 public static final String SITE_INFO_REPORT_PREF =  "siteInfoReportPref";
	 /**
	  * The site-info report state is spread over separate keys for check-in, check-out, activity,
	  * submit result, attempted template, template name and selected site.
	  */
	 public static final String SITE_INFO_REPORT_CHECKIN_DONE =  "siteCheckinDone";
	 public static final String SITE_INFO_REPORT_CHECKOUT_DONE =  "siteCheckoutDone";
	 public static final String SITE_INFO_REPORT_ACTIVITY_NAME =  "siteActivityName";
	 public static final String SITE_INFO_REPORT_SUCCESSFUL_SUBMIT =  "siteReportSubmittedSuccessful";
	 public static final String SITE_INFO_REPORT_TEMPLETE_ATTEMPT =  "selectedTemplateReportAttempted";
	 public static final String SITE_INFO_REPORT_TEMPLETE_NAME =  "selectedTemplateName";
	 public static final String SITE_INFO_REPORT_SITENAME_SELECTED =  "siteNameSelected";
	 public static final String SITE_INFO_REPORT_SITENAME_PARTYBRANCH_ID =  "siteNamePartyBranchId";
	 public static final String SITE_INFO_REPORT_SITENAME_OUID =  "siteNameOUID";
	 
	 /**
	  * Ticket type codes 0 and 1 overlap STATUS_PENDING and STATUS_ASSIGNED, so a ticket type must
	  * not be compared with a status.
	  */
	 public static final int 	TICKET_TYPE_DOWNLOADED =  0;
	 public static final int 	TICKET_TYPE_UPLOADED =  1;
	 
	 
	 /**
	  * Statuses 0 through 9 are all distinct, so one int names one status. A new status needs a
	  * value outside 0 to 9 to stay distinct.
	  */
	 public static final int	STATUS_PENDING 			= 0;
	 public static final int	STATUS_ASSIGNED 		= 1;
	 public static final int	STATUS_INPROGRESS 		= 2;
	 public static final int	STATUS_COMPLETED 		= 3;
	 public static final int	STATUS_CLOSED			= 4;
	 public static final int	STATUS_NEW 				= 5;
	 public static final int	STATUS_OPEN 			= 6;
	 public static final int	STATUS_RESOLVED		 	= 7;
	 public static final int	STATUS_REJECTED		 	= 8;
	 public static final int	STATUS_ONHOLD		 	= 9;
	 
	 
	 
	 
	/** Distance variable **/
	public static String DISTANCE_CAL_PREF 				= "distance_cal_pref";
	/**
	 * These distance keys are non-final statics, so reassigning one changes the key for every
	 * later read and write in the process.
	 */
	public static String Distance_calculated			= "distance_calculated";
	public static String another_Distance_calculated	= "another_distance_calculated";
	public static String TOTAL_Distance_calculated		= "total_distance_calculated";
	public static String LAT_PREV						= "lat_prev";
	public static String LONG_PREV						= "long_prev";
	/**
	 * Today, week and month distances each pair with their own timestamp key below, so each period
	 * keeps its own total and time.
	 */
	public static String TODAYS_DISTANCE				= "today_distance";
	public static String WEEK_DISTANCE					= "week_distance";
	public static String MONTH_DISTANCE					= "month_distance";
	public static String TODAYS_TIMESTAMP				= "today_timestamp";
	public static String WEEK_TIMESTAMP					= "week_timestamp";
	public static String MONTH_TIMESTAMP				= "month_timestamp";
	public static String LOC_ENTRY_TIME					= "loc_entry_time";
	public static String CURRENT_DISTANCE_VALUE_FOR_UPLOADING      = "current_dist_value_for_upload";
	
	/** End **/
	
	
	/** Settings variable **/
	
	public static String SETTING_AUTO_VALUE_PREF	= "SETTING_auto_value_pref";
	/**
	 * The settings keys are also non-final, so code can repoint them at run time. Each setting has
	 * its own string.
	 */
	public static String SETTING_AUTOSYNC_TIME	= "SETTING_auto_sync_time";
	public static String SETTING_TRACK_ENTRY_TIME	= "SETTING_track_entry_time";
	public static String SETTING_DIST_CALC_MIN_TIME	= "SETTING_dist_calc_min_time";
	public static String SETTING_DIST_CALC_MIN_DIST	= "SETTING_dist_calc_min_dist";
	
	/** End **/
		
	public static final String TOUR_EXPENSE											= "travelExpense";
	
	public static String SETTING_ALERT_TYPE											= "settingAlertType";
	
	/**
	 * This key string differs from SITE_TEMPLATE_ID's, so the two template ids are saved
	 * separately.
	 */
	public static final String TEMPLATE_ID								= "template_id";
	
	
	/**
	 * A plain static int starting at 0, shared across the process.
	 */
	public static int TOME_BYME																= 0;
	
	
	
	/** Preference variables **/
	public static final String STOP_SERVICE												    	= "stopservice";

	/*  #### Task check #### */

	public static String Task_Chech_Pref												= "task_check_pref";
	/**
	 * The task check store name and its time key, both reassignable.
	 */
	public static String Task_Chech_time												= "task_check_time";

	/*  #### Geo location #### */

	public static String GETGEOTIMEPREF													= "geotimepref";
	/**
	 * GEO_LON's string is getLongitude, while GEO_LAT's is geoLatitude. Lookups match the exact
	 * strings, so use the constants.
	 */
	public static String GETGEOTIME														= "geotime";
	public static String GEO_LAT														= "geoLatitude";
	public static String GEO_LON														= "getLongitude";
	
	/* #### Expense tracker #### */   

	public static final String EXPENSE_PREF												= "expensePref";
	/**
	 * The start (S_) and end (E_) points each keep an address, timestamp, latitude and longitude
	 * under separate keys.
	 */
	public final static String E_LOC_ADDRESS												= "eLocationAddress";
	public final static String E_TIMESTAMP												= "eTimeStamp";
	public final static String E_LAT													= "eLat";
	public final static String E_LON													= "eLon";
	public final static String S_LOC_ADDRESS												= "sLocationAddress";
	public final static String S_TIMESTAMP												= "sTimeStamp";
	public final static String S_LAT													= "sLat";
	public final static String S_LON													= "sLon";
	public final static String S_MODE													= "travelMode";
	/**
	 * Whether the tracker is running and its display text are stored under their own keys.
	 */
	public final static String EXPENSE_TRACKER_START_STOP								= "isExpenseTrackerStart";
	public final static String EXPENSE_TRACKER_TEXT										= "expenseTrackerText";
	
	
	public static final String TASK_SITE_CHECK_IN_OUT_PREF							= "taskSiteCheckInOutPref";//task site check done or not.
	
	
	/* Shared runtime state */
	
	public static Map<Integer, Long> map;
	/**
	 * Starts null until code assigns it, so every reader must handle null.
	 */
	public static String nfcData										= null;
	public static boolean isUploadPhoto									= false;
	public static int listType											= 0;
	/**
	 * These id lists and the two lists after them start null rather than empty. Each reader needs
	 * a null check or must run after the code that assigns them.
	 */
	public static List<Long> userCodeID									= null;
	public static List<Long> userGroupCodeID							= null;
	public static List<Long> roleID										= null;
	public static ArrayList<ReplyHistory> replyHistoryList				= null;
	public static ArrayList<String> sitesNameList						= null;
	/**
	 * baseURL and userImageURL are initialised to a non-null string, so string methods on them
	 * work before any assignment, unlike forgotMessage, which starts null.
	 */
	public static String baseURL										= "";
	public static String userImageURL									= "";
	public static String forgotMessage									= null;
}
