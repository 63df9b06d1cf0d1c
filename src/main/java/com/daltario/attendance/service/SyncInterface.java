/*
 * Contract for a sync engine, with one boolean operation per data set. The download-style names
 * cover reminders, tasks, tickets and their categories, questions, users, sites, templates, roles,
 * event types, groups and geofences. There are also uploads for attendance, phone data and site
 * data. Every method may throw, so callers must handle failure both as an exception and through
 * the returned flag.
 */
package com.daltario.attendance.service;

public interface SyncInterface {
    boolean GetReminder() throws Exception;

    boolean Tasks() throws Exception;

    boolean Tickets() throws Exception;

    boolean TicketCategory() throws Exception;

    boolean TicketSubCategory() throws Exception;

    boolean questionMaster() throws Exception;

    boolean userMaster() throws Exception;

    boolean siteInfoMaster() throws Exception;

    boolean templateFormMaster() throws Exception;

    boolean templateSectionMaster() throws Exception;

    boolean templateMapping() throws Exception;

    boolean SiteAddresses() throws Exception;

    boolean userAttendanceUpload() throws Exception;

    boolean userPhoneDataUpload() throws Exception;

    boolean userSiteDataUpload() throws Exception;

    boolean roleMaster() throws Exception;

    boolean userRoleMapping() throws Exception;

    boolean GetEventTypeMaster() throws Exception;

    boolean userGroupMaster() throws Exception;

    boolean GetGeofencedetails() throws Exception;

    boolean formTemplateMaster() throws Exception;

    boolean formTemplateSectionDetailsMaster() throws Exception;

    boolean formTemplatePageMaster() throws Exception;

    boolean formTemplateSectionMaster() throws Exception;

}
