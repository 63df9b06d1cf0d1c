/*
 * Tracks device movement as a sticky background service: each start registers for location fixes
 * and sets a one-shot alarm that restarts the service after a configured number of minutes. Each
 * fix is stored in a geolocation preference file and passed to cal_Distance, which measures the
 * great-circle step from the last accepted point and keeps running totals as strings in one shared
 * preference file. put_Distance_Values_in_pref then adds each step to daily, weekly and monthly
 * totals, resets each total once its period has passed, and sends the rounded total as a local
 * broadcast. The date helpers supply the period start times that those checks compare against, and
 * onDestroy removes the listener and cancels the pending restart.
 */
package com.daltario.attendance.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.daltario.attendance.dao.GeoLocationDAO;
import com.daltario.attendance.util.Constants;

import java.util.Calendar;

public class NEW_Track_Distance_cal_Service extends Service implements LocationListener{

    /**
     * Action on the restart intent. onDestroy builds an intent with the same component and action
     * so that its cancel matches the alarm set in onStartCommand.
     */
    private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";
    /**
     * Action of the local broadcast sent at the end of put_Distance_Values_in_pref; receivers read
     * its "resultcode" and "distance" extras.
     */
    public static final String BROADCAST_ACTION = "distance_calc";
	private SharedPreferences sPref = null;
	
    private String TAG = this.getClass().getSimpleName();
	SharedPreferences spref;
	private GeoLocationDAO geoLocDAO;

	private LocationManager locationMgr;
	
	/**
	 * Last point used by calcuateDistance only; cal_Distance declares locals with the same names
	 * and rereads the point from preferences on every fix.
	 */
	double lat1 = 0;
	double long1 = 0;

	String strdistance="0.0";
	/**
	 * Radius is the Earth's mean radius in kilometres, so every haversine result is in km.
	 * distance is the running total inside calcuateDistance.
	 */
	double Radius = 6371,distance = 0;
	SharedPreferences distance_spref;

	/**
	 * Length of the latest step, truncated to one decimal; calcuateDistance resets it to "0" on
	 * each call.
	 */
	private String current_CAL_DIST = "0";
	SharedPreferences auto_pref;
	/**
	 * Minimum interval between location updates, in milliseconds.
	 */
	long min_time ;

	/**
	 * Minimum movement between location updates, in metres.
	 */
	float min_distance ;

	@Override
	public IBinder onBind(Intent arg0) {
		// The service is only started, never bound; returning null refuses binding.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		locationMgr = (LocationManager)
				getSystemService(LOCATION_SERVICE);
		// Holds all distance state. It must be opened before init registers the listener, because
		// onLocationChanged reads it.
		distance_spref = getSharedPreferences(Constants.DISTANCE_CAL_PREF, 0);
		//**********Set Fine Criteria************
		String provider = locationMgr.getBestProvider(createFineCriteria(), true);

		System.out.println("provider "+provider);

		// Loaded before init, which reads the update interval and distance from it.
		auto_pref = getSharedPreferences(Constants.SETTING_AUTO_VALUE_PREF, 0);
		// provider is null when no enabled provider meets the fine criteria; init then falls back
		// to the network and GPS providers.
		init(provider);

		Log.i("NEW_Track_Distance_cal_Service Site Audit", "OnStartCommand NEW_Track_Distance_cal_Service in site Audit-------------------------" );
		
        // Explicit intent that starts this service again when the alarm fires.
        Intent i=new Intent();
        i.setClassName(getApplicationContext(),"com.daltario.attendance.service.NEW_Track_Distance_cal_Service");
        i.setAction(ACTION_RESCHEDULE);
        // Request code 0 together with the intent's component and action identifies this
        // PendingIntent, so onDestroy can rebuild an equal one to cancel it.
        PendingIntent pi=  PendingIntent.getService(getBaseContext(), 0, i, 0);

        AlarmManager alarmManager=(AlarmManager) getSystemService(ALARM_SERVICE);

        int ALARM_TIME;
			
	    // Minutes to milliseconds: the default 1 gives 60,000 ms and a setting of 5 gives 300,000
	    // ms.
	    ALARM_TIME = auto_pref.getInt(Constants.SETTING_TRACK_ENTRY_TIME , 1)*60*1000;
	
	    // One-shot wake-up alarm. Setting it again with an equal PendingIntent replaces the
	    // earlier alarm, so each start moves the next restart forward and the alarms form a chain.
	    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime()+ALARM_TIME  , pi);
        System.out.println("SiteAudit track my location");
	    
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	private void init(String provider) {

		if (locationMgr != null) {
			if (provider != null && provider.length() > 0) {
				//**********Use the best matching provider************
				min_time  = auto_pref.getInt(Constants.SETTING_DIST_CALC_MIN_TIME, 1) *1000;
				min_distance = auto_pref.getInt(Constants.SETTING_DIST_CALC_MIN_DIST, 10);
				System.out.println("min_time "+min_time+" min_distance "+min_distance);
				locationMgr.requestLocationUpdates(provider, min_time, min_distance , this);
			} else {
				// Same limits for the fallback. If both providers are enabled, both are registered
				// and both deliver fixes to onLocationChanged.
				min_time  = auto_pref.getInt(Constants.SETTING_DIST_CALC_MIN_TIME, 1) *1000;
				min_distance = auto_pref.getInt(Constants.SETTING_DIST_CALC_MIN_DIST, 10);
				if (locationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					//**********Set default Network Location************
					locationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							min_time,min_distance, this);
				}
				if (locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					//**********Set default GPS Location************
					locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							min_time,min_distance, this);
				}
			}
		}

	}
	

	@Override
	public void onCreate() {
		super.onCreate();


	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if (locationMgr != null) {
			// Stops fix delivery first, so no callback writes to the preferences after the service
			// is gone.
			locationMgr.removeUpdates(this);
		}
		Intent i=new Intent();
	    i.setClassName(getApplicationContext(),"com.daltario.attendance.service.NEW_Track_Distance_cal_Service");
	    i.setAction(ACTION_RESCHEDULE);
	    // Flags do not affect PendingIntent matching; the equal component and action make this
	    // match the scheduled alarm.
	    PendingIntent pi=  PendingIntent.getService(getBaseContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

	    AlarmManager alarmManager=(AlarmManager) getSystemService(ALARM_SERVICE);

	    alarmManager.cancel(pi);
	    
		Toast.makeText(getApplicationContext(),"Stop distance calculation",Toast.LENGTH_SHORT).show();
		
	}



	
	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			geoLocDAO = new GeoLocationDAO(getApplicationContext());
			SharedPreferences geoPref = getSharedPreferences(Constants.GEOLOCATION_PREF, MODE_PRIVATE);

			    // Stores the raw coordinate at full precision for every fix, whatever its
			    // accuracy, before any distance filtering.
			    geoPref.edit().putString(Constants.GEO_LAT, String.valueOf(location.getLatitude())).commit();
				geoPref.edit().putString(Constants.GEO_LON, String.valueOf(location.getLongitude())).commit();

			// All distance accounting for the fix happens here.
			cal_Distance(location);
			
		}
		else
   		{
   			System.out.println(" Location Provider is null!");
   		}
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

		Log.e("Location Provider","onStatusChanged");

	}

	@Override
	public void onProviderEnabled(String provider) {
		System.out.println(" Provider enable.");
		Log.e("Location Provider","Location Provider Enable");
	}

	@Override
	public void onProviderDisabled(String provider) {

		Log.e("Location Provider", "Location Provider disable");
		System.out.println(" Provider disable.");
	}
	/**
	 * Creates a simple fine criteria.
	 * 
	 * @return criteria
	 */
	public Criteria createFineCriteria() {

		Criteria criteria = new Criteria();


		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		// Requiring speed narrows the providers that match. Because onStartCommand asks only for
		// enabled providers, no match gives null.
		criteria.setSpeedRequired(true);
		criteria.setCostAllowed(false);


		criteria.setPowerRequirement(Criteria.POWER_HIGH); 

		return criteria;

	}

	
	/**
	 * Takes raw coordinates and keeps its running total in Distance_calculated. Unlike
	 * cal_Distance, it applies no 50 m or accuracy gate and does not use the
	 * another_Distance_calculated delta.
	 */
	public void calcuateDistance(double d3, double d4)
	{

		current_CAL_DIST ="0";
		strdistance = distance_spref.getString(Constants.Distance_calculated,"0");
		
		String strlat = String.valueOf(d3);
		String strlong = String.valueOf(d4);
		// The length guard requires enough digits for the four-decimal substring below; for
		// example "12.34567" has length 8 and passes.
		if(strlat.length()> 7 && strlong.length()> 7)
		{
			try
			{
			// Truncates rather than rounds to four decimals: "12.345678" has its '.' at index 2,
			// so substring(0, 7) gives "12.3456".
			double d1 = Double.parseDouble(strlat.substring(0, strlat.indexOf(".") + 5));
		   System.out.println("d1 " + d1);
		   double d2 = Double.parseDouble(strlong.substring(0, strlong.indexOf(".") + 5));
		   System.out.println("d2 " + d2);
		 
		 
		  
			    lat1  = Double.parseDouble(distance_spref.getString(Constants.LAT_PREV,"0"));
				long1 = Double.parseDouble(distance_spref.getString(Constants.LONG_PREV,"0"));
			
			// A stored 0 in either coordinate counts as no previous point, so the current point
			// becomes the start and adds no distance.
			if(lat1 == 0 || long1 == 0)
			{
				
				lat1 = d1;
				long1 = d2;
				distance = distance + 0;	
				strdistance = String.valueOf(distance);
				distance_spref.edit().putString(Constants.LAT_PREV, String.valueOf(d1)).commit();
				distance_spref.edit().putString(Constants.LONG_PREV, String.valueOf(d2)).commit();
				
			}
	    System.out.println("lat1 " + lat1);
	   
		
		distance = Double.valueOf(distance_spref.getString(Constants.Distance_calculated,"0"));
		
		// An unchanged truncated point adds nothing, and nothing is written or broadcast.
		if(lat1 == d1  && long1 == d2)
		{
			distance = distance + 0;	
			
			strdistance = String.valueOf(distance);

		}else
		{
			System.out.println("prev cal distance " +distance);
			
		// Haversine formula, result in kilometres
		double	dLat = Math.toRadians(d1-lat1);
		double	dLon = Math.toRadians(d2-long1);
		double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
		        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(d1)) *
		        Math.sin(dLon/2) * Math.sin(dLon/2);
		double	c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
			distance = distance + (Radius * c);
			
			
			current_CAL_DIST = String.valueOf(c * Radius);
			// Keeps one decimal by truncation: 0.0789 km becomes "0.0", so steps under 100 m add 0
			// to the upload value and the periods.
			current_CAL_DIST = current_CAL_DIST.substring(0,current_CAL_DIST.indexOf(".")+2);
			System.out.println("Current cal distance " +c * Radius);
			
			strdistance = String.valueOf(distance);
			System.out.println(" distance "+strdistance);
			
			// Exactly "0" means nothing is waiting to upload, and the step replaces it. Any other
			// string, including "0.0", is parsed and summed.
			if(distance_spref.getString(Constants.CURRENT_DISTANCE_VALUE_FOR_UPLOADING,"0").equalsIgnoreCase("0"))
			{
				distance_spref.edit().putString(Constants.CURRENT_DISTANCE_VALUE_FOR_UPLOADING,current_CAL_DIST).commit();
			}else
			{
				double c_value =0;
				c_value = Double.valueOf(distance_spref.getString(Constants.CURRENT_DISTANCE_VALUE_FOR_UPLOADING,"0"));
				c_value = c_value + Double.valueOf(current_CAL_DIST);
				distance_spref.edit().putString(Constants.CURRENT_DISTANCE_VALUE_FOR_UPLOADING,String.valueOf(c_value)).commit();
			}
			
			distance_spref.edit().putString(Constants.LAT_PREV, String.valueOf(d1)).commit();
			distance_spref.edit().putString(Constants.LONG_PREV, String.valueOf(d2)).commit();
		
		System.out.println("strdistance1111111 "+strdistance +" this.strdistance.indexOf. "+strdistance.indexOf("."));
		// The stored total is truncated to one decimal, so the next call adds onto the truncated
		// value.
		strdistance = strdistance.substring(0,strdistance.indexOf(".")+2);
		 
		 System.out.println("strdistance222222 "+strdistance);
		 distance_spref.edit().putString(Constants.Distance_calculated, strdistance).commit();
		 
		 System.out.println("calculated Distace "+strdistance);
		 
	
		 Toast.makeText(this, current_CAL_DIST, Toast.LENGTH_LONG).show();
		 
		 put_Distance_Values_in_pref(current_CAL_DIST);
		}
			}catch (Exception e) {
				// Any parse or substring failure is printed and ends the call; writes committed
				// before the failure stay.
				e.printStackTrace();
			}
			}
		  
		}

	/**
	 * Called for every non-null fix. It accepts a step only when it is long and accurate enough,
	 * stores the total at one decimal, and passes the change in the stored total to
	 * put_Distance_Values_in_pref.
	 */
	public void cal_Distance(Location location)
	{
		
		
		try
		{
			strdistance = distance_spref.getString(Constants.Distance_calculated,"0");
		
			String strlat = String.valueOf(location.getLatitude());
			String strlong = String.valueOf(location.getLongitude());
			
			// Same length guard as calcuateDistance; a failing substring throws before any
			// preference is written.
			if(strlat.length()> 7 && strlong.length()> 7)
			{
				// Truncate coordinates to four decimal places
				double d1 = Double.parseDouble(strlat.substring(0, strlat.indexOf(".") + 5));
				double d2 = Double.parseDouble(strlong.substring(0, strlong.indexOf(".") + 5));
				
				// A missing previous point parses "0.0" to 0 and triggers the seeding below.
				double  lat1  = Double.parseDouble(distance_spref.getString(Constants.LAT_PREV,"0.0"));
				double  long1 = Double.parseDouble(distance_spref.getString(Constants.LONG_PREV,"0.0"));
					
					System.out.println("lat1 " + lat1 +" long1 "+long1);
					// The first fix only seeds the anchor. lat1 then equals d1, so the block below
					// is skipped and nothing is broadcast.
					if(lat1 == 0 || long1 == 0)
					{
						lat1 = d1;
						long1 = d2;
						distance_spref.edit().putString(Constants.LAT_PREV, String.valueOf(d1)).commit();
						distance_spref.edit().putString(Constants.LONG_PREV, String.valueOf(d2)).commit();
					}
					// Only truncated coordinates are compared, so jitter below the fourth decimal
					// counts as no movement.
					if(lat1 != d1 || long1 != d2)
					{
						double total_dist = Double.parseDouble(distance_spref.getString(Constants.TOTAL_Distance_calculated,
								"0.0"));
						
						System.out.println("previous total_dist "+total_dist);
						
						// Haversine formula, result in kilometres
						double	dLat = Math.toRadians(d1-lat1);
				        double	dLon = Math.toRadians(d2-long1);
				        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
				                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(d1)) *
				                Math.sin(dLon/2) * Math.sin(dLon/2);
				        double	c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
				        double dist = (Radius * c);
				        
				        System.out.println("calculated distance "+dist);
				        
				        // Only count moves of at least 50 m with a fix accurate to 50 m
				        if(dist >=0.05 && location.getAccuracy() <=50)
				        {
				        	// The anchor moves only when a step is accepted. Smaller moves are
				        	// measured from the old anchor until they add up: three 20 m steps in
				        	// a line measure about 0.06 km on the third and are counted then.
				        	total_dist = total_dist + dist;
				        	 distance_spref.edit().putString(Constants.LAT_PREV, String.valueOf(d1)).commit();
								distance_spref.edit().putString(Constants.LONG_PREV, String.valueOf(d2)).commit();
				        }
				       
				       
				        System.out.println("calculated total distance "+total_dist);
				        
				        // Written even when the step was rejected, in which case the value is
				        // unchanged.
				        distance_spref.edit().putString(Constants.TOTAL_Distance_calculated,
						String.valueOf(total_dist)).commit();
				        
				        String Total_calc_dist=String.valueOf(total_dist);
				       
				        // Truncates to one decimal: 1.2789 becomes "1.2".
				        Total_calc_dist = Total_calc_dist.substring(0,Total_calc_dist.indexOf(".")+2);
				        
				        
				        // Change since the last stored truncated total. If the previous value is
				        // "1.2" and the new one is "1.3", the change is about 0.1, or 0 when the
				        // tenth digit did not change.
				        String cur_CAL_DIST = String.valueOf(Double.valueOf(Total_calc_dist)
				        		- Double.valueOf(distance_spref.getString(Constants.another_Distance_calculated,"0")));
				        
				        
				        System.out.println("cur_CAL_DIST "+cur_CAL_DIST);
				        
				       
						
						// Exactly "0" means nothing is pending, and the change replaces it;
						// otherwise the change is added.
						if(distance_spref.getString(Constants.CURRENT_DISTANCE_VALUE_FOR_UPLOADING,"0").equalsIgnoreCase("0"))
						{
							distance_spref.edit().putString(Constants.CURRENT_DISTANCE_VALUE_FOR_UPLOADING,cur_CAL_DIST).commit();
						}else
						{
							double c_value =0;
							c_value = Double.valueOf(distance_spref.getString(Constants.CURRENT_DISTANCE_VALUE_FOR_UPLOADING,"0"));
							c_value = c_value + Double.valueOf(cur_CAL_DIST);
							distance_spref.edit().putString(Constants.CURRENT_DISTANCE_VALUE_FOR_UPLOADING,String.valueOf(c_value)).commit();
						}
						
				        
				        distance_spref.edit().putString(Constants.Distance_calculated, Total_calc_dist).commit();
				        
				        
				        
				        // Remembered so that the next call's change is measured from this
				        // truncated total.
				        distance_spref.edit().putString(Constants.another_Distance_calculated, Total_calc_dist).commit();

				        strdistance = Total_calc_dist;
				        // The change, not the total, is added to the period totals.
				        put_Distance_Values_in_pref(cur_CAL_DIST);

						
					}
					
				
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		
		}
    }
	/**
	 * cal_dist is a step in km as a decimal string; it is added to each period total that is still
	 * running.
	 */
	public void put_Distance_Values_in_pref(String cal_dist)
	{
		
		double today_dist;
		
		
		
		// A TODAYS_TIMESTAMP of 0 means nothing has been set yet, so all three period starts are
		// set together on the first call.
		if(distance_spref.getLong(Constants.TODAYS_TIMESTAMP, 0)==0)
		{
			System.out.println("Set time preferncec for distance calculation ");
			distance_spref.edit().putLong(Constants.TODAYS_TIMESTAMP, get_start_of_DAY_TIMESTAMP()).commit();
			distance_spref.edit().putLong(Constants.WEEK_TIMESTAMP, get_Start_of_WEEK_TIMESTAMP()).commit();
			distance_spref.edit().putLong(Constants.MONTH_TIMESTAMP, get_start_of_MONTH_TIMESTAMP()).commit();
			
		}
		
		// Less than 86,400,000 ms (24 h) since the stored midnight means the same day, so the step
		// is added to today's total.
		if((Calendar.getInstance().getTimeInMillis() - distance_spref.getLong(Constants.TODAYS_TIMESTAMP, get_start_of_DAY_TIMESTAMP())) < 86400000)
        {
	
		 today_dist = Double.valueOf(distance_spref.getString(Constants.TODAYS_DISTANCE, "0"));
        	
        	double currenttoday_dist = Double.valueOf(cal_dist);
        	
        	double today_total = today_dist + currenttoday_dist;
        	distance_spref.edit().putString(Constants.TODAYS_DISTANCE,String.valueOf(today_total)).commit();
        	
        	System.out.println("todays distance is added "+today_total);
        	
      	}else
		{
			// A reset happens only when today's midnight is later than the stored one. The step in
			// this call is not added, and the cumulative totals restart at zero.
			if(get_start_of_DAY_TIMESTAMP() > distance_spref.getLong(Constants.TODAYS_TIMESTAMP, get_start_of_DAY_TIMESTAMP()))
			{
				distance_spref.edit().putString(Constants.TODAYS_DISTANCE, "0").commit();
				distance_spref.edit().putLong(Constants.TODAYS_TIMESTAMP, get_start_of_DAY_TIMESTAMP()).commit();
				
				distance_spref.edit().putString(Constants.Distance_calculated, "0").commit();
		 
		       	distance_spref.edit().putString(Constants.TOTAL_Distance_calculated, "0.0").commit();
		       	distance_spref.edit().putString(Constants.another_Distance_calculated, "0.0").commit();
				
				
				System.out.println("Todays Distance preferences set to 0 ");
			}
		}
		
		
		
		// 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an int.
		if((Calendar.getInstance().getTimeInMillis() - distance_spref.getLong(Constants.WEEK_TIMESTAMP, 
				get_Start_of_WEEK_TIMESTAMP())) < 7 * 24 * 60 * 60 * 1000)
		{
			double prev_week_dist = Double.valueOf(distance_spref.getString(Constants.WEEK_DISTANCE, "0"));
			double current_dist= Double.valueOf(cal_dist);
			
			double week_total = prev_week_dist + current_dist;
			
			distance_spref.edit().putString(Constants.WEEK_DISTANCE, String.valueOf(week_total)).commit();
			
			System.out.println("total week distance is added "+String.valueOf(week_total));
		}else
		{
			// A new week resets the total to 0 without adding this call's step, then stores the
			// current Monday midnight.
			distance_spref.edit().putString(Constants.WEEK_DISTANCE, "0").commit();
			distance_spref.edit().putLong(Constants.WEEK_TIMESTAMP, get_Start_of_WEEK_TIMESTAMP()).commit();
			
			System.out.println("Week Distance preferences set to 0 ");
		}
		
		
		// The period length is that of the month the stored start falls in, computed as a long.
		// A 31-day month gives 2678400000 ms, which would not fit in an int.
		long month_start = distance_spref.getLong(Constants.MONTH_TIMESTAMP, get_start_of_MONTH_TIMESTAMP());
		// The calendar is set to the stored start, so the period is measured in that month's days;
		// a 30-day month gives 2,592,000,000 ms.
		Calendar month_cal = Calendar.getInstance();
		month_cal.setTimeInMillis(month_start);
		if((Calendar.getInstance().getTimeInMillis() - month_start) < (month_cal.getActualMaximum(Calendar.DAY_OF_MONTH)*24L*60*60*1000))
		{
			double prev_month_dist = Double.valueOf(distance_spref.getString(Constants.MONTH_DISTANCE, "0"));
			double current_month_dist= Double.valueOf(cal_dist);
			
			double month_total = prev_month_dist + current_month_dist;
			
			distance_spref.edit().putString(Constants.MONTH_DISTANCE, String.valueOf(month_total)).commit();
			
			System.out.println("total month distance is added "+String.valueOf(month_total));
		}else
		{
			distance_spref.edit().putString(Constants.MONTH_DISTANCE, "0").commit();
			distance_spref.edit().putLong(Constants.MONTH_TIMESTAMP, get_start_of_MONTH_TIMESTAMP()).commit();
			
			System.out.println("month Distance preferences set to 0 ");
		}
		
		//************Broadcast the distance value************/
		
		Intent intent = new Intent(BROADCAST_ACTION);
		intent.putExtra("resultcode", Activity.RESULT_OK);
		// Sends the truncated running total set by the caller, not this step, and sends it even
		// after a day reset.
		intent.putExtra("distance", String.valueOf(strdistance));
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

	}
	
	/**
	 * Midnight on this week's Monday, which may fall in the previous month. On Wednesday the 17th
	 * (DAY_OF_WEEK 4) the result is 17 - 4 + 2 = 15. On Sunday the 21st (8) it is also 15. On
	 * Sunday the 3rd it is -3, which the lenient calendar resolves to the previous month's Monday.
	 */
	public long get_Start_of_WEEK_TIMESTAMP()
	{
		// Year, month and day come from this instance, and cc below is reset from them to
		// midnight.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
    	int month = cal.get(Calendar.MONTH);
    	int day = cal.get(Calendar.DAY_OF_MONTH);
    	
    	Calendar cc = Calendar.getInstance();
    	
    	int dayOfWeek = cc.get(Calendar.DAY_OF_WEEK);
        
      // Sunday is counted as the last day of the week
      if (dayOfWeek == 1)
          dayOfWeek = 8;
 	
    	cc.set(Calendar.HOUR_OF_DAY, 0); 
  		cc.set(Calendar.MINUTE, 0); 
  		cc.set(Calendar.SECOND, 0); 
  		cc.set(Calendar.YEAR, year);
  	 	cc.set(Calendar.MONTH, month);
  	 	// Week starts on Monday (DAY_OF_WEEK value 2); values of 0 or less roll back into the previous month
    	int first_day_week_cal = (day - dayOfWeek)+1+1;
      	cc.set(Calendar.DAY_OF_MONTH,first_day_week_cal);
    
    	 long timestamp = cc.getTimeInMillis();
      System.out.println(" week timestamp "+timestamp);
 		return timestamp;
	}
	/**
	 * Midnight on the first day of the current month, in the device's time zone.
	 */
	public long get_start_of_MONTH_TIMESTAMP()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
    	int month = cal.get(Calendar.MONTH);
    	@SuppressWarnings("unused")
		int day = cal.get(Calendar.DAY_OF_MONTH);
    	
    	Calendar cc = Calendar.getInstance();
    	
    	cc.set(Calendar.HOUR_OF_DAY, 0); 
    	cc.set(Calendar.MINUTE, 0); 
    	cc.set(Calendar.SECOND, 0); 
    	cc.set(Calendar.YEAR, year);
    	cc.set(Calendar.MONTH, month);
    	cc.set(Calendar.DAY_OF_MONTH,1);
    	
    	long timestamp = cc.getTimeInMillis();
    	
    	 System.out.println(" month timestamp "+timestamp);
	return timestamp;
	}
	/**
	 * Midnight today, in the device's time zone; used as the day period start and to detect a new
	 * day.
	 */
	public long get_start_of_DAY_TIMESTAMP()
	{
		
		
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
    	int month = cal.get(Calendar.MONTH);
    	int day = cal.get(Calendar.DAY_OF_MONTH);
    	
    	
		Calendar cal1 = Calendar.getInstance();
		
		cal1.set(Calendar.HOUR_OF_DAY, 0); 
    	cal1.set(Calendar.MINUTE, 0); 
    	cal1.set(Calendar.SECOND, 0); 
    	cal1.set(Calendar.YEAR, year);
    	cal1.set(Calendar.MONTH, month);
    	cal1.set(Calendar.DAY_OF_MONTH,day);
		
		long timestamp = cal1.getTimeInMillis();
		
		return  timestamp;
	}
	/**
	 * Number of days in the current month, from 28 to 31.
	 */
	public long getDayOfMonth()
	{
		int days= Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		
		 System.out.println(" total day in month "+days);
		return Long.valueOf(days);
	}
}
