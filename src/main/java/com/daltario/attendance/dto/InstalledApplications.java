package com.daltario.attendance.dto;

/**
 * An installed application in RegistrationFieldsDTO.
 */
public class InstalledApplications {

}
