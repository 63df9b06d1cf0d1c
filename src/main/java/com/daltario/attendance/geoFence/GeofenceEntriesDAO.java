/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.daltario.attendance.geoFence;

public class GeofenceEntriesDAO {

}
