/*
 * Synchronises the device with a remote service. Download methods post a JSON filter built by
 * Criteria to an endpoint under the configured base URL, then pass the reply to
 * DaltarioServer.downloadConsume with a tag naming the data set. Upload methods read unsynced
 * local records through DAOs, post each record as JSON through uploadData, and mark or delete the
 * local copy once the reply carries status 200. The constructor loads the user id, branch id, base
 * URL and client id from two SharedPreferences files, so these stay fixed for the life of the
 * instance. The url and criteria fields are shared between calls, which makes some downloads
 * depend on the call that ran before them.
 */
package com.daltario.attendance.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dao.ScanUserInfoDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dao.SiteVisitReportDAO;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.dto.QuestionsListDTO;
import com.daltario.attendance.dto.ScanUserInfoDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.model.Answer;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Exceptions from the server calls and from reply parsing are caught and printed, so callers
 * mostly see failure as a false return despite the throws clauses.
 */
public class RestApi implements
		com.daltario.attendance.service.SyncInterface {
	/**
	 * Holds the filter built by the most recent download method. Tasks, Tickets, roleMaster and
	 * userRoleMapping send it unchanged, so their payload is whatever the previous call on this
	 * instance left here.
	 */
	private Criteria criteria;
	/**
	 * Overwritten by every download method; the upload methods use a local url instead.
	 */
	private String url;
	private final DaltarioServer server;
	private String authHeaders;
	private SharedPreferences pref;
	/**
	 * Defaults to 0 when no user_id is saved.
	 */
	private long userid;
	/**
	 * Defaults to -1 when PartyBranchID is absent. Only siteInfoMaster reads it; the other
	 * downloads filter on Constants.workPartyBranchId.
	 */
	private long partyBranchIdPref = -1;
	
	/**
	 * Each upload method creates one of these DAOs, and the matching update helper later reads it.
	 */
	private ScanUserInfoDAO scanUInfoDAO;
	private SiteVisitReportDAO siteVisitDAO;
	private PhoneEventDAO phoEventDAO;
	PhoneEventsDTO phoEventDTO;
	ScanUserInfoDTO scanUserInfoDTO;
	private SiteVisitReportDTO siteVisitReportDTO;
	private ArrayList<PhoneEventsDTO> phoEventList = new ArrayList<PhoneEventsDTO>();
	private ArrayList<ScanUserInfoDTO> scanUInfoList = new ArrayList<ScanUserInfoDTO>();
	ArrayList<SiteVisitReportDTO> siteReportList = new ArrayList<SiteVisitReportDTO>();
	private final String baseUrl;
	private Context context;
	private long clientId;

	public RestApi(String authHeader, DaltarioServer youServer,
			Context context2) {
		this.authHeaders = authHeader;
		server = youServer;
		// Mode 0 is Context.MODE_PRIVATE.
		pref = context2.getSharedPreferences("authentication", 0);
		pref.getString("Password", "");
		userid = pref.getLong("user_id", 0);
		this.partyBranchIdPref = pref.getLong("PartyBranchID", -1);
		System.out.println("RestAPI userid: " + userid);
		// The field is reassigned here, so after construction pref refers to serverpref rather
		// than authentication.
		pref = context2.getSharedPreferences("serverpref", 0);
		this.baseUrl = pref.getString("server_url",
				"https://api.example/services");
		// ClientId is stored as a string. A non-numeric value makes Long.valueOf throw
		// NumberFormatException out of the constructor; the default "-1" yields -1.
		this.clientId = Long.valueOf(pref.getString("ClientId", "-1"));
		this.context = context2;
		Log.d("APP", " rest api");

	}

	/**
	 * The tag "_user" tells downloadConsume which data set the reply holds. The result is that
	 * call's boolean, or false if building or sending the request threw.
	 */
	@Override
	public boolean userMaster() throws Exception {
		url = baseUrl + "/GetUserMobile5.0";

		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));
		Log.d("LOGS",
				" in user master rest api branch id "
						+ Constants.workPartyBranchId);

		boolean entityReponse = false;
		try {
			// criteria.get() renders the filter to the JSON string used as the request body.
			entityReponse = server.downloadConsume(url, authHeaders, "_user",
					new StringEntity(criteria.get()), userid, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityReponse;
	}

	@Override
	public boolean userGroupMaster() throws Exception {
		url = baseUrl + "/GetUserGroupMobile2.0";

		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));
		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_usergroup", new StringEntity(criteria.get()), userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	@Override
	public boolean siteInfoMaster() throws Exception {
		url = baseUrl + "/GetUserPartybranchlist3.0";

		System.out.println("SiteInfo: " + url);
		criteria = new Criteria();
		// Uses the branch id saved at login rather than Constants.workPartyBranchId; with nothing
		// saved, -1 is sent.
		criteria.add(new Node<Long>("PartyBranchId", 1,
				partyBranchIdPref, null, 2));
		Log.e("APP", " site info master");
		Log.d("LOGS", " in siteInfoMaster rest api branch id "
				+ partyBranchIdPref);
		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_siteInfo", new StringEntity(criteria.get()), userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	@Override
	public boolean Tasks() throws Exception {
		url = baseUrl + "/GetSurveyTaskDetails3.0";

		System.out.println("url for Task: " + url);

		// If no earlier download on this instance built criteria, criteria.get() throws inside the
		// try and the method returns false.
		boolean entityResponse = false;
		try {
			// Sends the criteria left over from the previous request
			entityResponse = server.downloadConsume(url, authHeaders, "_task",
					new StringEntity(criteria.get()), userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	@Override
	public boolean Tickets() throws Exception {
		url = baseUrl + "/GetTicketDetails4.0";

		System.out.println("url for tickets: " + url);

		boolean entityResponse = false;
		try {
			// Reuses the leftover filter. Run right after SiteAddresses, for example, it filters
			// on clientid instead of PartyBranchId.
			entityResponse = server.downloadConsume(url, authHeaders,
					"_tickets", new StringEntity(criteria.get()), userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	@Override
	public boolean roleMaster() throws Exception {
		url = baseUrl + "/RoleDetails2.0";

		System.out.println("url for RoleDetails: " + url);

		boolean entityReposne = false;
		try {
			// Reuses the leftover filter, like Tasks and Tickets.
			entityReposne = server.downloadConsume(url, authHeaders, "_roles",
					new StringEntity(criteria.get()), userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityReposne;
	}

	@Override
	public boolean formTemplatePageMaster() throws Exception {
		url = baseUrl + "/GetMformtemplatepageMobile2.0";

		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_formTemplatePage", new StringEntity(criteria.get()),
					userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	@Override
	public boolean questionMaster() throws Exception {
		url = baseUrl + "/GetMquestionMobile3.0";

		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));
		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_questions", new StringEntity(criteria.get()), userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	@Override
	public boolean formTemplateMaster() throws Exception {
		url = baseUrl + "/GetMformtemplateMobile2.0";

		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_formTemplate", new StringEntity(criteria.get()), userid,
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	@Override
	public boolean formTemplateSectionMaster() throws Exception {
		url = baseUrl + "/GetMformtemplatesectionMobile2.0";

		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_templateSection", new StringEntity(criteria.get()),
					userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	@Override
	public boolean formTemplateSectionDetailsMaster() throws Exception {
		url = baseUrl + "/GetMformtemplatesectiondetailMobile3.0";

		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_formTemplateSectionDetails", new StringEntity(criteria
							.get()), userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	/**
	 * Sends no request and always reports failure.
	 */
	@Override
	public boolean templateFormMaster() throws Exception {
		return false;
	}

	@Override
	public boolean templateSectionMaster() throws Exception {
		return false;
	}

	@Override
	public boolean SiteAddresses() throws Exception {
		url = baseUrl + "/GetallAddress";

		criteria = new Criteria();
		// Filters on the lower-case key clientid, using the client id read from serverpref.
		criteria.add(new Node<Long>("clientid", 1, clientId, null, 2));
		System.out.println("url for siteAddresses: " + url);

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_getAllSiteAddressInfo", new StringEntity(criteria.get()),
					userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	@Override
	public boolean userRoleMapping() throws Exception {
		url = baseUrl + "/UserSetting";

		System.out.println("url for roleMapping: " + url);

		boolean entityResponse = false;
		try {
			// Reuses the leftover filter from the previous download call.
			entityResponse = server.downloadConsume(url, authHeaders,
					"_rolesMapping", new StringEntity(criteria.get()), userid,
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	/**
	 * Posts each unsynced scan record to TPunchInsertion4.0 and marks each confirmed one through
	 * updateAttendance. An empty list returns true.
	 */
	@Override
	public boolean userAttendanceUpload() throws Exception {

		String url = baseUrl + "/TPunchInsertion4.0";
		boolean status = false;
		// Stored in the field because updateAttendance marks records through it. It is created
		// outside the try, so a failure here propagates to the caller.
		scanUInfoDAO = new ScanUserInfoDAO(context);
		try {
			ArrayList<ScanUserInfoDTO> readings = scanUInfoDAO
					.getunsyncUserInfo();
			if (readings != null) {
				System.out.println("Attendance size: " + readings.size());
			}

			System.out.println("Attendance");
			Gson gson = new Gson();

			if (readings.size() > 0 && readings != null) {
				boolean allSynced = true;
				for (ScanUserInfoDTO r : readings) {
					String upData = gson.toJson(r);

					Log.d("Attendance Reading", " " + upData);

					StringEntity data = new StringEntity(upData, "UTF-8");
					System.out.println("AttendanceURL: " + url);
					String output = server.uploadData(url, authHeaders, data);

					// A null reply stops the upload at once and leaves the remaining records
					// unsent, while records already confirmed stay marked.
					if (output == null) {
						System.out.println("AttendanceOutput null");
						return false;
					} else {
						System.out.println("AttendanceOutput: " + output);
					}
					// Every record must be confirmed for the upload to report success.
					status = updateAttendance(output, r.getUuid());
					// The loop goes on after a failed confirmation. With three records whose
					// second reply has status 500, the third is still sent and the result is
					// false.
					allSynced = allSynced && status;
				}
				return allSynced;
			} else {
				System.out.println("Attendancereadings null");
			}
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Rebuilds each unsynced site visit report with its answers and score totals, then posts it to
	 * JmsStore. The result rules match userAttendanceUpload: an empty list gives true, a null
	 * reply gives false, and otherwise every record must be confirmed.
	 */
	@Override
	public boolean userSiteDataUpload() throws Exception {
		// These accumulate the section scores of a single report and feed AScore and PScore.
		int totalActualScore = 0, totalPossibleScore = 0;
		String url = baseUrl + "/JmsStore";
		boolean status = false;
		siteVisitDAO = new SiteVisitReportDAO(context);
		try {
			ArrayList<SiteVisitReportDTO> readings = siteVisitDAO
					.getUnsyncRecords();
			if (readings != null) {
				System.out.println("SiteData reading size: " + readings.size());
			}

			System.out.println("SiteData readings");
			Gson gson = new Gson();

			if (readings.size() > 0 && readings != null) {
				boolean allSynced = true;
				for (int ii = 0; ii < readings.size(); ii++) {
					// Scores are totalled per report
					totalActualScore = 0;
					// With sections scoring actual 3 and 5 out of possible 5 and 10, the report is
					// sent with AScore 8 and PScore 15.
					totalPossibleScore = 0;
					// The DAOs and the answer container are created fresh for each report, so
					// answers never carry over between reports.
					SectionDetailsDAO secDetailsDAO = new SectionDetailsDAO(
							context);
					QuestionsListDTO ansListDTO = new QuestionsListDTO();
					AnswersDAO ansDAO = new AnswersDAO(context);
					ArrayList<SectionDetailsDTO> secDetailList = secDetailsDAO
							.getUnsyncSections(readings.get(ii).getAuditId());
					System.out.println("secDetailList readings.size(): "
							+ secDetailList.size());
					ArrayList<Answer> ansListUpload = new ArrayList<Answer>();
					for (int i = 0; i < secDetailList.size(); i++) {

						// The count returned here bounds the answer batches fetched for this
						// section below.
						int cnt = ansDAO
								.getClientCount(
										secDetailList.get(i).getPageId(),
										secDetailList.get(i).getAuditId());
						System.out.println("Count: " + cnt);

						System.out
								.println("secDetailList.get(i).getActualScore(): "
										+ secDetailList.get(i).getActualScore());
						totalActualScore = totalActualScore
								+ secDetailList.get(i).getActualScore();
						totalPossibleScore = totalPossibleScore
								+ secDetailList.get(i).getPossibleScore();

						// c runs from 0 to cnt inclusive, giving cnt + 1 fetches. When cnt is 2,
						// batches 0, 1 and 2 are read.
						for (int c = 0; c <= cnt; c++) {
							System.out.println("C: " + c + " : "
									+ secDetailList.get(i).getSectionId());
							ArrayList<Answer> ansList = new ArrayList<Answer>();

							ansList = ansDAO.getAnswers(secDetailList.get(i)
									.getSectionId(), secDetailList.get(i)
									.getAuditId(), c);
							System.out
									.println("ansList.size(): " + ansList.size());

							for (int k = 0; k < ansList.size(); k++) {
								Answer ans = ansList.get(k);
								ansListUpload.add(ans);
							}
						}
						// The same growing list is set after every section, so the final DTO holds
						// the answers of all sections in section order.
						ansListDTO.setAnswer(ansListUpload);
					}
					// A new DTO is built instead of sending the stored reading, so that the
					// computed scores and gathered answers go with it. It is kept in the field.
					siteVisitReportDTO = new SiteVisitReportDTO();
					siteVisitReportDTO.setAScore(totalActualScore);
					siteVisitReportDTO.setAuditeeName(readings.get(ii)
							.getAuditeeName());
					siteVisitReportDTO.setAuditId(readings.get(ii)
							.getAuditId());
					siteVisitReportDTO.setAuditorId(readings.get(ii)
							.getAuditorId());
					siteVisitReportDTO.setAuditorobservation(readings.get(ii)
							.getAuditorobservation());
					siteVisitReportDTO
							.setClientId(readings.get(ii).getClientId());
					siteVisitReportDTO.setClientobservation(readings.get(ii)
							.getClientobservation());
					siteVisitReportDTO
							.setDeviceId(readings.get(ii).getDeviceId());
					siteVisitReportDTO
							.setLatitude(readings.get(ii).getLatitude());
					siteVisitReportDTO
							.setLongitude(readings.get(ii).getLongitude());
					siteVisitReportDTO.setOUID(readings.get(ii).getOUID());
					siteVisitReportDTO.setPartyBranchId(readings.get(ii)
							.getPartyBranchId());
					siteVisitReportDTO.setPartyId(readings.get(ii).getPartyId());
					siteVisitReportDTO.setPScore(totalPossibleScore);
					siteVisitReportDTO.setQuestionsLists(ansListDTO);
					siteVisitReportDTO.setSyncStatus(readings.get(ii)
							.getSyncStatus());
					siteVisitReportDTO.setTaskID(readings.get(ii).getTaskID());
					siteVisitReportDTO.setTemplateId(readings.get(ii)
							.getTemplateId());
					siteVisitReportDTO.setTimestamp(readings.get(ii)
							.getTimestamp());
					siteVisitReportDTO.setUuid(readings.get(ii).getUuid());
					String upData = gson.toJson(siteVisitReportDTO);

					Log.d("SiteData Reading", " " + upData);

					StringEntity data = new StringEntity(upData, "UTF-8");
					System.out.println("SiteData URL: " + url);
					String output = server.uploadData(url, authHeaders, data);

					if (output == null) {
						System.out.println("SiteData Output null");
						return false;
					} else {
						System.out.println("SiteData Output: " + output);
					}

					// Confirmation is keyed on the audit id, which is also the id used to fetch
					// this report's sections.
					status = updateSiteReport(output, readings.get(ii)
							.getAuditId());
					allSynced = allSynced && status;
				}
				return allSynced;

			} else {
				System.out.println("SiteData readings null");
			}
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Posts each unsynced phone event to EventlogInsertion2.0 and returns results by the same
	 * rules as the other upload methods.
	 */
	@Override
	public boolean userPhoneDataUpload() throws Exception {

		String url = baseUrl + "/EventlogInsertion2.0";
		boolean status = false;
		phoEventDAO = new PhoneEventDAO(context);
		try {

			ArrayList<PhoneEventsDTO> readings = phoEventDAO
					.getunsyncPhoneEvent();
			if (readings != null) {
				System.out.println("PhoneData reading size: " + readings.size());
			}

			System.out.println("PhoneData readings");
			Gson gson = new Gson();

			if (readings.size() > 0 && readings != null) {
				boolean allSynced = true;
				for (PhoneEventsDTO r : readings) {
					String upData = gson.toJson(r);

					Log.d("PhoneData Reading", " " + upData);

					StringEntity data = new StringEntity(upData, "UTF-8");
					System.out.println("PhoneData URL: " + url);
					String output = server.uploadData(url, authHeaders, data);

					if (output == null) {
						System.out.println("PhoneData Output null");
						return false;
					} else {
						System.out.println("PhoneData Output: " + output);
					}
					// Confirmed events are passed to deleteValue by their timestamp, so they are
					// removed rather than flagged.
					status = updatePhoneEvent(output, r.getTimestamp());
					allSynced = allSynced && status;
				}
				return allSynced;
			} else {
				System.out.println("PhoneData readings null");
			}
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Marks one attendance record by uuid when the reply's ResponseJSON.Status is 200. A missing
	 * ResponseJSON makes optInt throw on null, which is caught, so false is returned. A missing
	 * Status reads as 0, which also gives false. This relies on scanUInfoDAO, which only
	 * userAttendanceUpload assigns.
	 */
	public boolean updateAttendance(String output, String id) {

		boolean status = false;
		try {
			System.out.println("in Update Session: " + output);
			JSONObject jsonObj = new JSONObject(output);
			JSONObject responseJson = jsonObj.optJSONObject("ResponseJSON");
			int iStatus = responseJson.optInt("Status");
			if (iStatus == 200) {
				scanUInfoDAO.updateAttendanceRec(id);
				status = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Same parsing rules as updateAttendance. On status 200 it marks the report by audit id
	 * through the DAO that userSiteDataUpload assigns.
	 */
	public boolean updateSiteReport(String output, long id) {

		boolean status = false;
		try {
			System.out.println("in Update Session: " + output);
			JSONObject jsonObj = new JSONObject(output);
			JSONObject responseJson = jsonObj.optJSONObject("ResponseJSON");
			int iStatus = responseJson.optInt("Status");
			if (iStatus == 200) {
				siteVisitDAO.updateSiteVisitReportRec(id);
				status = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;

	}

	/**
	 * Same parsing rules as updateAttendance. On status 200 it calls deleteValue with the event's
	 * timestamp, using the DAO that userPhoneDataUpload assigns.
	 */
	public boolean updatePhoneEvent(String output, long time) {

		boolean status = false;
		try {
			System.out.println("in Update Session: " + output);
			JSONObject jsonObj = new JSONObject(output);
			JSONObject responseJson = jsonObj.optJSONObject("ResponseJSON");
			int iStatus = responseJson.optInt("Status");
			if (iStatus == 200) {
				phoEventDAO.deleteValue(time);
				status = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Builds a fresh filter, so this call does not depend on earlier ones. Its reply is tagged
	 * _formTemplateMapping.
	 */
	@Override
	public boolean templateMapping() throws Exception {
		url = baseUrl + "/GetMpartyBranchTypeDetail";

		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_formTemplateMapping", new StringEntity(criteria.get()),
					userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	/**
	 * Reads Constants.workPartyBranchId at call time, so a change to it between calls changes this
	 * payload.
	 */
	@Override
	public boolean TicketCategory() throws Exception {
		url = baseUrl + "/GetTicketCategory";

		System.out.println("url for TicketCategory: " + url);
		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_ticketCategory", new StringEntity(criteria.get()),
					userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;

	}

	/**
	 * Same filter as TicketCategory; only the endpoint and the _ticketSubCategory tag differ.
	 */
	@Override
	public boolean TicketSubCategory() throws Exception {
		url = baseUrl + "/GetTicketSubCategory";

		System.out.println("url for TicketSubCategory: " + url);
		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_ticketSubCategory", new StringEntity(criteria.get()),
					userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	/**
	 * Fetches data tagged _userGeoFenceDetails, filtered on the current work branch.
	 */
	@Override
	public boolean GetGeofencedetails() throws Exception {

		url = baseUrl + "/GetGeofencedetails";

		System.out.println("url for GetGeofencedetails: " + url);
		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_userGeoFenceDetails", new StringEntity(criteria.get()),
					userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	/**
	 * Fetches data tagged _getReminder, filtered on the current work branch.
	 */
	@Override
	public boolean GetReminder() throws Exception {
		url = baseUrl + "/TreminderDetails";

		System.out.println("url for get reminder: " + url);
		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_getReminder", new StringEntity(criteria.get()), userid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

	/**
	 * Like userMaster, it logs the branch id it sends, which helps compare the requests of the two
	 * calls.
	 */
	@Override
	public boolean GetEventTypeMaster() throws Exception {
		url = baseUrl + "/GetEventtypeDetails";

		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));
		Log.d("LOGS", " in event type master rest api branch id "
				+ Constants.workPartyBranchId);

		boolean entityResponse = false;
		try {
			entityResponse = server.downloadConsume(url, authHeaders,
					"_getEventType", new StringEntity(criteria.get()), userid,0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityResponse;
	}

}
