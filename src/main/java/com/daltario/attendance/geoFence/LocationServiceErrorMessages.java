/*
 * Turns a Google Play services ConnectionResult error code into a readable message taken from the
 * app's string resources. The class has only static behaviour: its one constructor is private, so
 * callers pass a Context straight to getErrorString, which reaches the resources through it.
 */
package com.daltario.attendance.geoFence;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.ConnectionResult;
import com.daltario.attendance.ui.R;

public class LocationServiceErrorMessages {

    private LocationServiceErrorMessages() {
        // Prevents instantiation.
    }

    /**
     * Returns the error string for a given error code.
     */
    public static String getErrorString(Context context, int errorCode) {
        // Resources are fetched once from the given Context and shared by whichever case matches,
        // so context must not be null.
        Resources mResources = context.getResources();
        String errorString;
        // Each listed code maps to its own string resource; any other value, including
        // ConnectionResult.SUCCESS, falls through to the unknown-error message.
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                errorString = mResources.getString(R.string.connection_error_missing);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                errorString = mResources.getString(R.string.connection_error_outdated);
                break;
            case ConnectionResult.SERVICE_DISABLED:
                errorString = mResources.getString(R.string.connection_error_disabled);
                break;
            case ConnectionResult.SIGN_IN_REQUIRED:
                errorString = mResources.getString(R.string.connection_error_sign_in_required);
                break;
            case ConnectionResult.INVALID_ACCOUNT:
                errorString = mResources.getString(R.string.connection_error_invalid_account);
                break;
            case ConnectionResult.RESOLUTION_REQUIRED:
                errorString = mResources.getString(R.string.connection_error_needs_resolution);
                break;
            case ConnectionResult.NETWORK_ERROR:
                errorString = mResources.getString(R.string.connection_error_network);
                break;
            case ConnectionResult.INTERNAL_ERROR:
                errorString = mResources.getString(R.string.connection_error_internal);
                break;
            case ConnectionResult.SERVICE_INVALID:
                errorString = mResources.getString(R.string.connection_error_invalid);
                break;
            case ConnectionResult.DEVELOPER_ERROR:
                errorString = mResources.getString(R.string.connection_error_misconfigured);
                break;
            case ConnectionResult.LICENSE_CHECK_FAILED:
                errorString = mResources.getString(R.string.connection_error_license_check_failed);
                break;
            // This fallback means errorString is assigned on every path, which the compiler
            // requires before the return below.
            default:
                errorString = mResources.getString(R.string.connection_error_unknown);
        }
        return errorString;
    }
}
