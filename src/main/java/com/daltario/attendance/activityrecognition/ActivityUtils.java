package com.daltario.attendance.activityrecognition;

/**
 * Shared constants for activity recognition intents, preferences and log files.
 */
final public class ActivityUtils {

	// Used to track what type of request is in process
	public enum Activity_REQUEST_TYPE {
		ADD, REMOVE
	}

	// Constants that define the activity detection interval
	public static final int MILLISECONDS_PER_SECOND = 1000;
	public static final int DETECTION_INTERVAL_SECONDS = 20;
	/**
	 * 1000 ms times 20 s gives 20000 ms between detection updates.
	 */
	public static final int DETECTION_INTERVAL_MILLISECONDS = MILLISECONDS_PER_SECOND * DETECTION_INTERVAL_SECONDS;

	/*
	 * Intent actions
	 */
	public static final String ACTION_CONNECTION_ERROR = "com.example.android.activityrecognition.ACTION_CONNECTION_ERROR";

	public static final String ACTION_REFRESH_STATUS_LIST = "com.example.android.activityrecognition.ACTION_REFRESH_STATUS_LIST";

	public static final String CATEGORY_LOCATION_SERVICES = "com.example.android.activityrecognition.CATEGORY_LOCATION_SERVICES";

	/*
	 * Keys for extended data in Intents
	 */
	public static final String EXTRA_CONNECTION_ERROR_CODE = "com.example.android.activityrecognition.EXTRA_CONNECTION_ERROR_CODE";

	public static final String EXTRA_CONNECTION_ERROR_MESSAGE = "com.example.android.activityrecognition.EXTRA_CONNECTION_ERROR_MESSAGE";

	// Codes for Google Play services errors.
	public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

	/*
	 * Strings for building a recognition Intent
	 */
	public static final String APPTAG = "ActivitySample";

	// The name of the shared preferences
	public static final String SHARED_PREFERENCES = "com.example.android.activityrecognition.SHARED_PREFERENCES";

	// A string that stores the last activity detected
	public static final String KEY_PREVIOUS_ACTIVITY_TYPE = "com.example.android.activityrecognition.KEY_PREVIOUS_ACTIVITY_TYPE";

	// A string that stores the current log file number
	public static final String KEY_LOG_FILE_NUMBER = "com.example.android.activityrecognition.KEY_LOG_FILE_NUMBER";

	// A string that stores the current log file name
	public static final String KEY_LOG_FILE_NAME = "com.example.android.activityrecognition.KEY_LOG_FILE_NAME";

	// A prefix to use for naming the log file
	public static final String LOG_FILE_NAME_PREFIX = "activityrecognition";
	// The extension to apply to the file name
	public static final String LOG_FILE_NAME_SUFFIX = ".log";

}
