/*
 * Holds a single application-specific MIME type string as a shared constant.
 */
package com.daltario.attendance.ui;

public class MimeType {
    public static final String NFC_DEMO = "application/vnd.netmagazine.nfcdemo";
}
