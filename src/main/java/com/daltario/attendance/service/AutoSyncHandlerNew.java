/*
 * Pushes rows that the local DAOs report as unsynced to the server one row at a time. Each step is
 * driven by an upload task that calls back into this handler. execute starts a run only while
 * sValue is 0. After that, each finish callback marks, deletes or skips the row just sent and then
 * re-enters the matching startNewTask method, so a run is a chain of callbacks rather than a loop.
 * Every request carries a JSON auth string built from the stored user code, client id and
 * password. A lost connection at any callback ends the chain at that point.
 */
package com.daltario.attendance.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.AsyncTasks.GeoLocationUploadAsyncTask;
import com.daltario.attendance.AsyncTasks.Task_Status_Upload_AsyncTask;
import com.daltario.attendance.AsyncTasks.TrackPhoneEventAsyncTask;
import com.daltario.attendance.dao.AVPT_DAO;
import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.GeoLocationDAO;
import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dao.ScanUserInfoDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dao.SiteVisitReportDAO;
import com.daltario.attendance.dao.Task_status_chane_DAO;
import com.daltario.attendance.dto.GeoLocationDTO;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.dto.QuestionsListDTO;
import com.daltario.attendance.dto.ScanUserInfoDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.dto.Task_Status_Change_DTO;
import com.daltario.attendance.model.Answer;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads unsynced data in a fixed chain of stages: attendance, site audits, phone events, task
 * status changes, location fixes, then starts SyncService. Each upload's callback starts the next item, and each
 * stage's finishAll method starts the next stage. All stages share counter and forDataListCounter,
 * so only one upload may be in flight at a time.
 */
public class AutoSyncHandlerNew extends Handler implements UploadDataListener,
		UploadDataListener1, UploadDataListener2, Uploaddatalistener3,UploadDataListener4{
	/**
	 * Attendance rows are read once in the constructor. Unlike the other stages, this list is not
	 * re-queried between uploads, so the attendance stage walks it by index alone.
	 */
	private ArrayList<ScanUserInfoDTO> scanUInfoList = new ArrayList<ScanUserInfoDTO>();
	ScanUserInfoDTO scanUserInfoDTO = new ScanUserInfoDTO();
	private Messenger messenger;
	private ScanUserInfoDAO scanUInfoDAO;
	/**
	 * counter is the position within whichever stage is running, and each finishAll method resets
	 * it to 0. sValue gates execute, which starts a run only when sValue is 0.
	 */
	int counter,sValue;
	private SiteVisitReportDAO sitevisitDAO;
	private ArrayList<SiteVisitReportDTO> scansitevisit = new ArrayList<SiteVisitReportDTO>();
	SiteVisitReportDTO sitevisitreportDTO = new SiteVisitReportDTO();

	private PhoneEventDAO phoneeventDAO;
	private ArrayList<PhoneEventsDTO> scanphoneeventDTO = new ArrayList<PhoneEventsDTO>();
	PhoneEventsDTO phoneeventDTO = new PhoneEventsDTO();
	
	/**
	 * Rebuilt on each startNewTask1 call as the JSON payload for one audit report.
	 */
	private SiteVisitReportDTO siteVisitReportDTO;

	/**
	 * Replaced by a fresh unsynced query on each startNewTask1 call. finishUpload1 reads the
	 * report at forDataListCounter from it.
	 */
	ArrayList<SiteVisitReportDTO> siteReportList = new ArrayList<SiteVisitReportDTO>();	
	
	/**
	 * Replaced on each startNewTask2 call. finishUpload2 looks up the sent event here to get its
	 * timestamp.
	 */
	private ArrayList<PhoneEventsDTO> phoEventList = new ArrayList<PhoneEventsDTO>();
	private ArrayList<Task_Status_Change_DTO> Task_List = new ArrayList<Task_Status_Change_DTO>();
	private Task_Status_Change_DTO task_DTO = new Task_Status_Change_DTO();
	
	private GeoLocationDAO geoDAO;
	/**
	 * The geolocation row currently being sent. finishUpload4 deletes it by its geo id.
	 */
	GeoLocationDTO geoLocDTO;
	ArrayList<GeoLocationDTO> GeoLoc_list = new ArrayList<GeoLocationDTO>();	
	
	private Context context;
	/**
	 * Index of the item in flight, which the success callbacks use. It starts at -1 before any
	 * upload has been sent.
	 */
	int forDataListCounter = -1;
	/**
	 * Created in startNewTask3, so finishUpload3 relies on startNewTask3 having run first.
	 */
	Task_status_chane_DAO Task_s_change_dao;

	/**
	 * Wraps this handler in a Messenger for the upload tasks and SyncService, opens the DAOs and
	 * loads the attendance rows. The value argument is not stored.
	 */
	public AutoSyncHandlerNew(Context context, int value) {
		this.context = context;
		this.messenger = new Messenger(this);

		scanUInfoDAO = new ScanUserInfoDAO(context);
		scanUInfoList = scanUInfoDAO.getunsyncUserInfo();
		
		sitevisitDAO = new SiteVisitReportDAO(context);
		phoneeventDAO = new PhoneEventDAO(context);
		geoDAO = new GeoLocationDAO(context);
		
	}

	public void execute() {
		Log.d("RESPONCE", " Site Audit in auto sync handler execute " + sValue);
		if (sValue == 0) { 
			Log.i("RESPONCE", "site Audit starts auto upload service ");
			startNewTask();
		}
	}

	/**
	 * Only delegates to the default Handler behaviour, so messages posted through messenger
	 * trigger no sync step here.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

	/**
	 * Ends the phone event stage and moves on to task status changes.
	 */
	@Override
	public void finishAllUpload2() {
		Log.d("log", " finishAllUpload2 ");
		// Both indexes must return to 0 because the next stage indexes its own list from the
		// start.
		counter = 0;
		forDataListCounter = 0;
		CheckNetwork chkNet = new CheckNetwork(context);
		if (chkNet.checkInternetConnection()){
			startNewTask3();
		}

	}

	/**
	 * Re-enters startNewTask2 after each phone event upload. On 200, the event is deleted by the
	 * timestamp of the row at forDataListCounter, so the re-read list shifts and the same counter
	 * reaches the next event. On any other status, counter++ skips the failed event for the rest
	 * of this run. For example, with events [A,B] and counter 0: A succeeds, the list becomes [B]
	 * and B is sent at index 0.
	 */
	@Override
	public void finishUpload2(int status) {
		
		if (status == 200) {
			int val = phoneeventDAO.deleteValue(phoEventList.get(forDataListCounter).getTimestamp());
			System.out.println("deleted value: " + val);
		} else {
			counter++;
		}
		Log.i("RESPONSE", "auto finish upload 2 " + status);
		CheckNetwork chkNet = new CheckNetwork(context);
		if (chkNet.checkInternetConnection()) {
			startNewTask2();
		}

	}

	@Override
	public void updateUI2() {
		
	}
	
	/**
	 * Ends the site audit stage, resets both indexes and starts the phone event stage when online.
	 */
	@Override
	public void finishAllUpload1() {
		Log.d("log", " finishAllUpload1 ");
		counter = 0;
		forDataListCounter = 0;
		CheckNetwork chkNet = new CheckNetwork(context);
		if (chkNet.checkInternetConnection()) {
			startNewTask2();
		}

	}

	@Override
	public void finishUpload1(int status) {
		if (status == 200) {
			// Mark the uploaded report as synced
			sitevisitDAO.updateSiteVisitReportRec(siteReportList.get(
					forDataListCounter).getAuditId());
			// The record is now marked synced, so the next getUnsyncRecords call leaves it out.
			// That is how startNewTask1 moves on without advancing counter.
			forDataListCounter = -1;

		} else {
			// A failed report stays unsynced and remains in the re-read list, so counter is moved
			// past it. For example, with [A,B,C]: A fails, so counter is 1 and B is sent. B
			// succeeds, the list becomes [A,C] and C is sent at index 1. C fails, counter becomes
			// 2, which is not less than 2, so the stage ends.
			counter++;
		}
		Log.i("RESPONSE", "auto finish upload1 " + status);
		CheckNetwork chkNet = new CheckNetwork(context);
		if (chkNet.checkInternetConnection()) {
			startNewTask1();
		}

	}

	@Override
	public void updateUI1() {
		
	}
	
	/**
	 * Ends the attendance stage and starts the site audit stage with indexes reset.
	 */
	@Override
	public void finishAllUpload() {
		Log.d("log", " finishAllUpload0 ");
		counter = 0;
		forDataListCounter = 0;
		CheckNetwork chkNet = new CheckNetwork(context);
		if (chkNet.checkInternetConnection()){
			startNewTask1();
		}

	}

	@Override
	public void finishUpload(int status) {
		if (status == 200) {
			// Mark the uploaded attendance record as synced
			scanUInfoDAO.updateAttendanceRec(scanUInfoList.get(forDataListCounter).getUuid());
			// The attendance stage does not re-read its list. counter, raised when startNewTask
			// started this upload, picks the next row whether or not this one succeeded.
			forDataListCounter = -1;

		}
		Log.i("RESPONSE", "auto finish upload " + status);
		// Without a connection the chain stops here and no later stage is started.
		CheckNetwork chkNet = new CheckNetwork(context);
		if (chkNet.checkInternetConnection()) {
			startNewTask();
		}

	}

	@Override
	public void updateUI() {
		
	}
	
	/**
	 * Sends the attendance row at index counter to the fixed insertion path appended to the stored
	 * server url. Server url and credentials are read from preferences on every call.
	 */
	private void startNewTask() {
		Util.ResponseLog("\nTPunchInsertion upload Started at : " + new Date().toString());
		Log.i("RESPONSE", " startNewTask " + counter);
		SharedPreferences serverpref = context.getSharedPreferences(
				"serverpref", Context.MODE_PRIVATE);
		System.out.println("SERVER_URL: "
				+ serverpref.getString("server_url", "Hello"));
		String baseUrl = serverpref.getString("server_url",
				"https://app.example/services");
		String url = baseUrl + "/TPunchInsertion4.0";

		SharedPreferences userpref = context.getSharedPreferences(
				"authentication", Context.MODE_PRIVATE);

		// Auth header: user code joined with the client id, plus password
		String userName = userpref.getString("User_Code", "");
		String password = userpref.getString("Password", "");
		userName = userName + "|"
				+ serverpref.getString("ClientId", "-1");
		// If building the JSON throws, authHeaders stays null and null is passed on to the upload
		// task.
		String authHeaders = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);

			authHeaders = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		
		System.out.println("scanUInfoList.size(): "
				+ scanUInfoList.size());
		if (scanUInfoList != null) {
			// The stage ends once counter reaches the list size. For example, with 2 rows it
			// dispatches rows 0 and 1, then calls finishAllUpload when counter is 2.
			if (counter < scanUInfoList.size()) {
				CheckNetwork chkNet = new CheckNetwork(context);
				if (chkNet.checkInternetConnection()) {
					scanUserInfoDTO = scanUInfoList.get(counter);
					// Set before the async upload starts, so finishUpload can find which row to
					// mark as synced; counter moves on to the next row.
					forDataListCounter = counter++;
					if (scanUInfoList.size() > 0) {

						System.out
								.println("Scan User id: "
										+ scanUserInfoDTO
												.getScanuserid());

						// This handler is passed as the listener, so the upload's result comes
						// back into finishUpload.
						UploadData uploadData = new UploadData(
								scanUserInfoDTO, this,
								url, authHeaders, messenger, context);
						uploadData.execute();
					} else {
						finishUpload(1);
					}
				} else {
					Log.i("RESPONSE", " Auto sync upload not connected");
					// finishAllUpload repeats the network check, so when offline the next stage is
					// not started either.
					finishAllUpload();
				}

			} else {
				finishAllUpload();
			}
		} else {
			finishAllUpload();
		}

	}

	private void startNewTask1() {
		// The unsynced list is re-read on each call and the report at index counter is sent.
		// Progress depends on finishUpload1 marking it synced or moving counter past it.
		int totalActualScore = 0, totalPossibleScore = 0;
		Util.ResponseLog("\nSiteAudit upload Started at : "
				+ new Date().toString());
		siteVisitReportDTO = new SiteVisitReportDTO();
		Log.i("RESPONSE", " startNewTask1 " + counter);
		SharedPreferences serverpref = context.getSharedPreferences(
				"serverpref", Context.MODE_PRIVATE);
		String baseUrl = serverpref.getString("server_url",
				"https://app.example/services");
		String url = baseUrl + "/JmsStore";
		SharedPreferences userpref = context.getSharedPreferences(
				"authentication", Context.MODE_PRIVATE);

		String userName = userpref.getString("User_Code", "");
		String password = userpref.getString("Password", "");
		userName = userName + "|"
				+ serverpref.getString("ClientId", "-1");
		String authHeaders = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);

			authHeaders = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		// Re-queried on every call, because rows marked synced by finishUpload1 must drop out of
		// the list.
		siteReportList = sitevisitDAO.getUnsyncRecords();
		System.out.println("siteReportList.size(): " + siteReportList.size());
		
		if (siteReportList != null) {
			CheckNetwork chkNet = new CheckNetwork(context);
			if (chkNet.checkInternetConnection()) {
				if (counter < siteReportList.size()) {
					SectionDetailsDAO secDetailsDAO = new SectionDetailsDAO(
							context);

					QuestionsListDTO ansListDTO = new QuestionsListDTO();
					AnswersDAO ansDAO = new AnswersDAO(context);

					// Only the unsynced sections of the report at index counter are gathered.
					ArrayList<SectionDetailsDTO> secDetailList = secDetailsDAO
							.getUnsyncSections(siteReportList.get(counter)
									.getAuditId());
					System.out.println("secDetailList.size(): "
							+ secDetailList.size());

					ArrayList<Answer> ansListUpload = new ArrayList<Answer>();
					for (int i = 0; i < secDetailList.size(); i++) {

						// cnt sets how many answer groups to fetch. The inner loop runs c from 0
						// to cnt inclusive, so cnt 2 fetches groups 0, 1 and 2.
						int cnt = ansDAO.getClientCount(
								secDetailList.get(i).getPageId(),
								secDetailList.get(i).getAuditId());
						System.out.println("Count: " + cnt);
						totalActualScore += secDetailList.get(i)
								.getActualScore();
						totalPossibleScore += secDetailList.get(i)
								.getPossibleScore();
						for (int c = 0; c <= cnt; c++) {

							ArrayList<Answer> ansList = new ArrayList<Answer>();
							ansList = ansDAO.getAnswers(secDetailList.get(i)
									.getSectionId(), secDetailList.get(i)
									.getAuditId(), c);

							for (int k = 0; k < ansList.size(); k++) {

								Answer ans = ansList.get(k);

								// Each answer is flagged with the isAVPT lookup made on its uuid
								// before it is added to the upload.
								AVPT_DAO avpt_DAO = new AVPT_DAO(context);
								int isAVPT = avpt_DAO.isAVPT(ans.getUuid());
								ans.setIsAVPT(isAVPT);
								System.out.println("isAVPT " + isAVPT);
								
								// A score of -2 is uploaded as 0
								if (ans.getScore() == -2)
									ans.setScore(0);

								ansListUpload.add(ans);
							}
						}
						// ansListUpload accumulates across sections, so the last call holds the
						// answers of all sections. If there are no sections, setAnswer is never
						// called.
						ansListDTO.setAnswer(ansListUpload);
					}

					// Copies the report's fields into the payload along with the summed scores.
					// For example, sections scoring 3 of 5 and 4 of 5 give AScore 7 and PScore 10.
					siteVisitReportDTO.setAScore(totalActualScore);
					siteVisitReportDTO.setAuditeeName(siteReportList.get(
							counter).getAuditeeName());
					siteVisitReportDTO.setAuditId(siteReportList.get(counter)
							.getAuditId());
					siteVisitReportDTO.setAuditorId(siteReportList.get(counter)
							.getAuditorId());
					siteVisitReportDTO.setAuditorobservation(siteReportList
							.get(counter).getAuditorobservation());
					siteVisitReportDTO.setClientId(siteReportList.get(counter)
							.getClientId());
					siteVisitReportDTO.setClientobservation(siteReportList.get(
							counter).getClientobservation());
					siteVisitReportDTO.setDeviceId(siteReportList.get(counter)
							.getDeviceId());
					siteVisitReportDTO.setLatitude(siteReportList.get(counter)
							.getLatitude());
					siteVisitReportDTO.setLongitude(siteReportList.get(counter)
							.getLongitude());
					siteVisitReportDTO.setOUID(siteReportList.get(counter)
							.getOUID());
					siteVisitReportDTO.setPartyBranchId(siteReportList
							.get(counter).getPartyBranchId());
					siteVisitReportDTO.setPartyId(siteReportList.get(counter)
							.getPartyId());
					siteVisitReportDTO.setPScore(totalPossibleScore);
					siteVisitReportDTO.setQuestionsLists(ansListDTO);
					siteVisitReportDTO.setSyncStatus(siteReportList.get(counter)
							.getSyncStatus());
					siteVisitReportDTO.setTaskID(siteReportList.get(counter)
							.getTaskID());
					siteVisitReportDTO.setTemplateId(siteReportList
							.get(counter).getTemplateId());
					siteVisitReportDTO.setTimestamp(siteReportList.get(counter)
							.getTimestamp());
					siteVisitReportDTO.setUuid(siteReportList.get(counter)
							.getUuid());
					siteVisitReportDTO.setOtherlocation(siteReportList.get(
							counter).getOtherlocation());
					siteVisitReportDTO.setPriority(siteReportList
							.get(counter).getPriority());

					// The Gson string goes only to the logs. The DTO object itself is handed to
					// the upload task.
					Gson gson = new Gson();
					String upData = gson.toJson(siteVisitReportDTO);

					Util.UplodDataLog(upData);

					System.out.println("Updata: " + counter + " : " + upData);

					// Index of the report being sent, used by finishUpload1.
					forDataListCounter = counter;

					if (siteReportList.size() > 0) {
						System.out
								.println("Audit id for sync: "
										+ siteVisitReportDTO.getAuditId());
						// The audit report goes to the JmsStore path, and finishUpload1 receives
						// the result.
						UploadSiteVisitReportData uploadData = new UploadSiteVisitReportData(
								siteVisitReportDTO, this, url, authHeaders,
								messenger, context);
						uploadData.execute();
					} else {
						finishUpload1(1);
					}
				} else {
					finishAllUpload1();
				}
			} else {
				// Offline or out of reports, the stage hands over to finishAllUpload1, which
				// checks the network again.
				finishAllUpload1();
			}
		}else {
			finishAllUpload1();
		}

		
	
	}

	/**
	 * Sends the unsynced phone event at index counter on each call. counter is not advanced here,
	 * so moving on depends on finishUpload2 deleting the uploaded row or moving counter past it.
	 */
	private void startNewTask2() {
		SharedPreferences serverpref = context.getSharedPreferences(
				"serverpref", Context.MODE_PRIVATE);
		System.out.println("SERVER_URL: "
				+ serverpref.getString("server_url", "Hello"));
		String baseUrl = serverpref.getString("server_url",
				"https://app.example/services");

		SharedPreferences userpref = context.getSharedPreferences(
				"authentication", Context.MODE_PRIVATE);

		String userName = userpref.getString("User_Code", "");
		String password = userpref.getString("Password", "");
		userName = userName + "|"
				+ serverpref.getString("ClientId", "-1");
		String authHeaders = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);

			authHeaders = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		// Re-queried on every call, so events deleted by finishUpload2 no longer appear.
		phoEventList = phoneeventDAO.getunsyncPhoneEvent();
		System.out.println("phoEventList.size(): "
				+ phoEventList.size());
		if (phoEventList != null) {
			CheckNetwork chkNet = new CheckNetwork(context);
			if (chkNet.checkInternetConnection()) {
				if (counter < phoEventList.size()) {
					// The event at index counter is taken. forDataListCounter records it so
					// finishUpload2 can find its timestamp.
					phoneeventDTO = phoEventList.get(counter);
					forDataListCounter = counter;

					if (phoEventList.size() > 0) {

						System.out
								.println("phone event remark for sync: "
										+ phoneeventDTO.getRemark());

						TrackPhoneEventAsyncTask uploadData = new TrackPhoneEventAsyncTask(
								this,
								phoneeventDTO, messenger,
								baseUrl, authHeaders,
								context);

						uploadData.execute();
					} else {
						finishUpload2(1);
					}

				} else {

					finishAllUpload2();
				}
			} else {
				finishAllUpload2();
			}
		} else {

			finishAllUpload2();
		}
		
	}
	
	/**
	 * Sends the unsynced task status change at index counter on each call. finishUpload3 deletes
	 * it by task id so the next query returns the following one, or moves counter past it.
	 */
	private void startNewTask3() {

		SharedPreferences serverpref = context.getSharedPreferences(
				"serverpref", Context.MODE_PRIVATE);
		System.out.println("SERVER_URL: "
				+ serverpref.getString("server_url", "Hello"));
		String baseUrl = serverpref.getString("server_url",
				"https://app.example/services");

		SharedPreferences userpref = context.getSharedPreferences(
				"authentication", Context.MODE_PRIVATE);

		String userName = userpref.getString("User_Code", "");
		String password = userpref.getString("Password", "");
		userName = userName + "|"
				+ serverpref.getString("ClientId", "-1");
		String authHeaders = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);
			authHeaders = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		
		// A new DAO is created on each call and kept in the field, because finishUpload3 deletes
		// through it.
		Task_s_change_dao = new Task_status_chane_DAO(context);
		
		Task_List  = Task_s_change_dao.get_unsyncTask();
		System.out.println("tasl_unsynct.size(): " + Task_List.size());
		if (Task_List != null) {
			CheckNetwork chkNet = new CheckNetwork(context);
			if (chkNet.checkInternetConnection()) {
				if (counter < Task_List.size()) {
					// task_DTO, not forDataListCounter, is what finishUpload3 later reads the task
					// id from.
					task_DTO = Task_List.get(counter);
					forDataListCounter = counter;

					if (Task_List.size() > 0) {
						System.out.println("task for sync: " + task_DTO.getTask_id());
						
						Task_Status_Upload_AsyncTask task_status_upload = new Task_Status_Upload_AsyncTask(
								this, task_DTO, messenger,
								baseUrl, authHeaders, context);

						
						task_status_upload.execute();
					} else {
						finishUpload3(1);
					}

				} else {

					// When the task list is exhausted, control goes to finishAllUpload3, which
					// starts the geolocation stage.
					finishAllUpload3();
				}
			} else {
				// When offline or when the list is null, this stage routes to finishAllUpload4
				// instead of the geolocation stage. Its network check then keeps SyncService from
				// starting when offline.
				finishAllUpload4();
			}
		} else {

			finishAllUpload4();
		}
	
	}

	/**
	 * Resets both indexes and starts the geolocation stage when online.
	 */
	@Override
	public void finishAllUpload3() {
		Log.d("log", " finishAllUpload3 ");
		counter = 0;
		forDataListCounter = 0;

		Log.i("eeef", " starts download service ");
		CheckNetwork chkNet = new CheckNetwork(context);
		if (chkNet.checkInternetConnection()){
			startNewTask4();
		}

	}

	/**
	 * On 200, the task change is deleted by task_DTO's task id, so the re-read list shifts
	 * forward. Otherwise counter++ leaves it unsynced and skips it for the rest of this run.
	 */
	@Override
	public void finishUpload3(int status) {
		
		if (status == 200) {
			int val = Task_s_change_dao.deleteValue(task_DTO.getTask_id());
			System.out.println("task status uploaded value: " + val);
		} else {
			counter++;
		}
		Log.i("RESPONSE", "auto finish upload 3 " + status);
		CheckNetwork chkNet = new CheckNetwork(context);
		if (chkNet.checkInternetConnection()) {
			startNewTask3();
		}

	}

	@Override
	public void updateUI3() {
		
	}
	/**
	 * The last stage. It resets the indexes and, if online, starts SyncService with the manual
	 * extra set to 1 and this handler's messenger.
	 */
	@Override
	public void finishAllUpload4() {
		Log.d("log", " finishAllUpload4 ");
		counter = 0;
		forDataListCounter = 0;

		Log.i("eeef", " starts download service ");
		CheckNetwork chkNet = new CheckNetwork(context);
		if (chkNet.checkInternetConnection()) {
			Intent intent = new Intent(context, SyncService.class);
			// The static cancel flag on SyncService is cleared before the service is started.
			SyncService.CANCEL = false;
			intent.putExtra("manual", 1);
			intent.putExtra("MESSENGER", messenger);
			context.startService(intent);
		}

	}

	/**
	 * On 200, the row is deleted by geoLocDTO's geo id, so the re-queried list starts at the next
	 * row. Otherwise counter++ skips it. For example, with rows [G1,G2]: G1 fails, counter becomes
	 * 1 and G2 is sent.
	 */
	@Override
	public void finishUpload4(int status) {
		
		if (status == 200) {
			int val = geoDAO.deleteValue(geoLocDTO.getGeoId());
			System.out.println("geoloc status uploaded value: " + val);
		} else {
			counter++;
		}
		Log.i("RESPONSE", "auto finish upload 3 " + status);
		CheckNetwork chkNet = new CheckNetwork(context);
		if (chkNet.checkInternetConnection()) {
			startNewTask4();
		}

	}

	@Override
	public void updateUI4() {
		
	}
	/**
	 * Sends the unsynced geolocation row at index counter on each call. When none remain or the
	 * network is down, it hands off to finishAllUpload4.
	 */
	public void startNewTask4() {

		SharedPreferences pref = context.getSharedPreferences("serverpref",
				Context.MODE_PRIVATE);
		System.out.println("SERVER_URL: "
				+ pref.getString("server_url", "Hello"));
		
		String baseUrl = pref.getString("server_url",
				"https://app.example/services");
		 // One preferences variable is reused: credentials come from the authentication file, then
		 // ClientId is read back from serverpref.
		 pref = context.getSharedPreferences("authentication",
				Context.MODE_PRIVATE);
		String userName = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		userName = userName + "|"
				+ pref.getString("ClientId", "-1");
		String authHeaders = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);

			authHeaders = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		// A fresh DTO is created, which is then replaced by the row at index counter when one
		// exists.
		geoLocDTO = new GeoLocationDTO();
		GeoLoc_list = geoDAO.getunsyncGeoLocation();
		// Logs the rows still to send; counter counts the rows the server rejected in this run.
		System.out.println("GeoLoc_list.size(): "
				+ (GeoLoc_list.size() - counter));
		// When the query returns null, neither branch runs and the chain ends without starting
		// SyncService.
		if (GeoLoc_list != null) {
			CheckNetwork chkNet = new CheckNetwork(context);
			if (chkNet.checkInternetConnection()) {
				if (counter < GeoLoc_list.size()) {
						geoLocDTO = GeoLoc_list.get(counter);
						forDataListCounter = counter;
						if (GeoLoc_list.size() > 0) {
							
							// Unlike the other stages, this task receives no messenger or context.
							// Only the listener, row, url and auth string are passed.
							GeoLocationUploadAsyncTask geolocationAsync = new GeoLocationUploadAsyncTask(
									this, geoLocDTO, baseUrl,
									authHeaders);

							geolocationAsync.execute();
						} else {

							finishUpload4(1);
						}

				 } else {

					finishAllUpload4();
				 }
		    } else {
					finishAllUpload4();
		    }
		}
	}

}
