/*
 * Part of the server stand-in (stubs/server, not part of the app): what the stand-in holds and the
 * work each endpoint does. See StubServer for the API and ../shared/server-contract.md for the
 * contract it answers.
 */
package com.daltario.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

final class State {

	private static final long DAY = 86400000L;
	private static final Pattern RELATIVE = Pattern.compile("@(now|today)(?:([+-]\\d+)([mhd]))?");

	/** The answer to one request: an HTTP status, a body and its content type. */
	static final class Reply {
		final int http;
		final byte[] body;
		final String type;

		Reply(int http, byte[] body, String type) {
			this.http = http;
			this.body = body;
			this.type = type;
		}
	}

	private final JsonObject client;
	private final String mediaBase;
	private final Map<String, List<JsonObject>> held = new LinkedHashMap<>();
	private final Map<String, List<JsonObject>> received = new LinkedHashMap<>();
	private final Map<String, ByteArrayOutputStream> files = new HashMap<>();
	private final Set<String> goodPasswords = new HashSet<>();
	private long nextId = 50000;

	State(String seedJson, String mediaBase) {
		this.mediaBase = mediaBase;
		JsonObject seed = (JsonObject) resolveTimes(JsonParser.parseString(seedJson), System.currentTimeMillis());
		client = seed.getAsJsonObject("client");
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> rows = held(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray())
					rows.add(row.getAsJsonObject());
			}
		}
	}

	// ---------------------------------------------------------------- what tests read

	synchronized List<JsonObject> received(String endpoint) {
		return copy(received.getOrDefault(endpoint, new ArrayList<>()));
	}

	synchronized List<JsonObject> heldCopy(String collection) {
		return copy(held(collection));
	}

	synchronized void add(String collection, JsonObject row) {
		held(collection).add(row.deepCopy());
	}

	// ---------------------------------------------------------------- dispatch

	/** POST of one endpoint, named by the last segment of the path. */
	synchronized Reply post(String name, Map<String, String> headers, byte[] raw) {
		String contentType = headers.getOrDefault("content-type", "");
		if (name.equals("MediaUploadService"))
			return mediaUpload(headers, raw);
		String text = text(raw).trim();
		if (!text.isEmpty() && !text.startsWith("{") && contentType.startsWith("application/x-www-form-urlencoded"))
			return forgotPassword(form(text)); // posted to server_url itself (ForgotPasswordAsyncTask)
		JsonObject b;
		try {
			JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
			b = e.getAsJsonObject();
		} catch (RuntimeException ex) {
			return json(400, status(400, "Body is not a JSON object"));
		}
		switch (name) {
		case "PartyClientid4.0":
		case "PartyClientid3.0":
			record(name, b);
			return json(200, clientLookup(b));
		case "Login3.0":
			return json(200, login(b));
		default:
			break;
		}
		JsonObject user = authenticated(headers.get("username"), headers.get("password"));
		if (user == null)
			return json(401, status(401, "Authentication failed"));
		int validity = validity(user);
		if (validity != 200)
			return json(validity, status(validity, "User validity is not current"));
		long uid = l(user, "UserId");
		record(name, b);
		switch (name) {
		// master downloads of the sync (SyncService order)
		case "GetUserPartybranchlist3.0": return list(held("sites"));
		case "GetUserMobile5.0": return list(usersForApp());
		case "GetSurveyTaskDetails3.0": return list(page(visibleTasks(user), headers.get("startrecord")));
		case "GetTicketDetails4.0": return list(page(visibleTickets(user), headers.get("startrecord")));
		case "GetUserGroupMobile2.0": return list(held("groups"));
		case "RoleDetails2.0": return list(held("roles"));
		case "GetMformtemplatepageMobile2.0": return list(held("pages"));
		case "GetMquestionMobile3.0": return list(held("questions"));
		case "GetMformtemplateMobile2.0": return list(held("templates"));
		case "GetMformtemplatesectionMobile2.0": return list(held("sections"));
		case "GetMformtemplatesectiondetailMobile3.0": return list(held("sectionQuestions"));
		case "GetallAddress": return list(held("addresses"));
		case "UserSetting": return list(userSettings());
		case "GetMpartyBranchTypeDetail": return list(held("branchTypes"));
		case "GetTicketCategory": return list(held("ticketCategories"));
		case "GetTicketSubCategory": return list(held("ticketSubCategories"));
		case "GetGeofencedetails": return list(where(held("geofences"), "userid", uid));
		case "TreminderDetails": return list(visible(held("reminders"), user, "Assignedtouserid", "Assignedtousergroupid", "Assignedtoroleid"));
		case "GetEventtypeDetails": return list(held("eventTypes"));
		// uploads
		case "TPunchInsertion4.0": return keep("punches", b, "uuid");
		case "JmsStore": return keep("reports", b, "AuditId");
		case "EventlogInsertion3.0": return keep("events", b, null);
		case "GeoLocationInsertion5.0": return keep("fixes", b, null);
		case "UserVerification2.0": return keep("selfies", b, "uuid");
		case "AuditAttendance": return keep("attendanceAudits", b, "uuid");
		case "Geofencebreach": return keep("breaches", b, null);
		case "TreminderUpdate": return keep("reminderUpdates", b, null);
		case "TicketTaskUpdate5.0": return statusChange(b, i(b, "todoType"));
		case "TicketTaskUpdate3.0": return statusChange(b, 0);
		case "TicketInsertionMobileNew3.0": createTicket(b, uid); return ok();
		case "UserMobileInfoInsert": keep("simChanges", b, "uuid"); createTicket(b, uid); return ok();
		case "TgeoreadingInsertion2.0": return addSite(b, user);
		case "LeaveDetailInsertion": return applyLeave(b);
		case "TravelExpenceinsertion": return keep("expenses", b, "startTimeStamp");
		// on-demand fetches
		case "GetTicketHistory2.0": return list(where(held("replies"), "todoid", l(b, "todoid")));
		case "GetUserLeaveDetails": return list(leaveSummary(b.has("userid") ? l(b, "userid") : uid));
		case "GetLeaderBoardDetails": return list(leaderboard(l(b, "fromdate"), l(b, "todate") + DAY));
		case "GetAddress": return list(where(held("addresses"), "objectid", l(b, "addressid")));
		case "GetAddress4.0": return list(siteParameters(l(b, "addressid")));
		// media
		case "CheckUploadStatus": return checkUpload(b, uid);
		case "GetMediaList": return mediaList(b);
		default:
			return json(404, status(404, "Unknown endpoint " + name));
		}
	}

	/** GET of a file_url handed out by GetMediaList: .../files/<uuid>/<file name>. */
	synchronized Reply file(String uuid) {
		JsonObject m = one(where(held("media"), "uuid", uuid));
		ByteArrayOutputStream bytes = files.get(uuid);
		if (m == null || bytes == null)
			return json(404, status(404, "No such file"));
		return new Reply(200, bytes.toByteArray(), s(m, "filemimetype", "application/octet-stream"));
	}

	// ---------------------------------------------------------------- setup and login

	private JsonObject clientLookup(JsonObject b) {
		if (!s(client, "clientcode", "").equalsIgnoreCase(s(b, "clientcode", "").trim())) {
			JsonObject r = new JsonObject();
			r.addProperty("Status", "404");
			r.addProperty("Exception", "Client code not found");
			return envelope(r);
		}
		JsonObject d = new JsonObject();
		d.addProperty("clientid", String.valueOf(l(client, "clientid")));
		d.addProperty("clientname", s(client, "clientname", ""));
		d.addProperty("clientshortname", s(client, "clientshortname", ""));
		JsonObject body = new JsonObject();
		body.add("Datalist", d);
		JsonObject r = new JsonObject();
		r.addProperty("Status", "200");
		r.addProperty("Total", 1);
		r.add("Body", body);
		return envelope(r);
	}

	private JsonObject login(JsonObject b) {
		JsonObject user = authenticated(s(b, "username", null), s(b, "password", null));
		if (user == null)
			return status(404, "Authentication failed");
		int validity = validity(user);
		if (validity == 403)
			return status(403, "User validity expired");
		if (validity == 405)
			return status(405, "User validity does not meet the date range");
		JsonObject d = new JsonObject();
		d.addProperty("UserId", l(user, "UserId"));
		d.addProperty("UserName", s(user, "UserName", ""));
		d.addProperty("WorkPartyBranchId", l(user, "UserWorkPartyBranchId"));
		d.addProperty("WorkOUid", l(user, "WorkOUid"));
		d.addProperty("RoleId", l(user, "roleid"));
		d.addProperty("ValidityOfSession", l(user, "ValidityOfSession"));
		List<JsonObject> one = new ArrayList<>();
		one.add(d);
		return listEnvelope(one);
	}

	/** The user named by "code|clientid" whose password matches its salted hash, or null. */
	private JsonObject authenticated(String username, String password) {
		if (username == null || password == null || username.indexOf('|') < 0)
			return null;
		String code = username.substring(0, username.lastIndexOf('|'));
		String clientId = username.substring(username.lastIndexOf('|') + 1);
		if (!clientId.equals(String.valueOf(l(client, "clientid"))))
			return null;
		JsonObject user = one(where(held("users"), "UserCode", code));
		if (user == null)
			return null;
		String key = code + "\n" + password;
		if (!goodPasswords.contains(key)) {
			if (!hash(password, s(user, "salt", "")).equals(s(user, "UserPassword", "")))
				return null;
			goodPasswords.add(key);
		}
		return user;
	}

	/** Util.getEncodedString of the app: PBKDF2WithHmacSHA1, 20000 rounds, 160 bits, Base64. */
	static String hash(String password, String salt) {
		try {
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
					new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 20000, 160)).getEncoded();
			return Base64.getEncoder().encodeToString(key);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private int validity(JsonObject user) {
		long now = System.currentTimeMillis();
		if (user.has("validto") && now > l(user, "validto"))
			return 403;
		if (user.has("validfrom") && now < l(user, "validfrom"))
			return 405;
		return 200;
	}

	private Reply forgotPassword(Map<String, String> f) {
		JsonObject b = new JsonObject();
		for (Map.Entry<String, String> e : f.entrySet())
			b.addProperty(e.getKey(), e.getValue());
		record("ForgotPassword", b);
		JsonObject user = one(where(held("users"), "UserCode", f.getOrDefault("usercode", "")));
		if (user == null || !f.getOrDefault("clientid", "").equals(String.valueOf(l(client, "clientid")))
				|| !s(user, "email", "").equalsIgnoreCase(f.getOrDefault("email", "").trim()))
			return json(200, status(404, "User code and e-mail do not match"));
		JsonObject r = new JsonObject();
		r.addProperty("Status", 200);
		r.addProperty("Message", "Password reset instructions were sent to " + s(user, "email", ""));
		return json(200, envelope(r));
	}

	// ---------------------------------------------------------------- downloads

	private List<JsonObject> usersForApp() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject u : held("users")) {
			JsonObject d = new JsonObject();
			for (String k : new String[] { "UserId", "UserName", "UserCode", "UserPassword", "UserWorkPartyBranchId", "salt", "usercriteriaconfigid" })
				d.add(k, u.get(k));
			out.add(d);
		}
		return out;
	}

	private List<JsonObject> userSettings() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject u : held("users")) {
			JsonObject d = new JsonObject();
			d.addProperty("usersettingid", l(u, "UserId"));
			d.addProperty("userid", l(u, "UserId"));
			d.addProperty("roleid", l(u, "roleid"));
			d.addProperty("clientid", l(client, "clientid"));
			out.add(d);
		}
		return out;
	}

	private List<JsonObject> visibleTasks(JsonObject user) {
		return visible(held("tasks"), user, "AssigntoUserID", "UserGroupId", "AssigntoRoleID");
	}

	private List<JsonObject> visibleTickets(JsonObject user) {
		long uid = l(user, "UserId");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject t : held("tickets")) {
			if (mine(t, user, "AssignedtoUserID", "AssignedtoUsergroupID", "AssignedtoRoleID")
					|| l(t, "TicketCreator") == uid || l(t, "ModifiedbyId") == uid) {
				JsonObject d = t.deepCopy();
				// the sync parser reads TicketCategory, the "load more" parser ticketcategoryid
				d.add("ticketcategoryid", t.get("TicketCategory"));
				d.add("ticketsubcategoryid", t.get("TicketSubCategory"));
				out.add(d);
			}
		}
		return out;
	}

	/** Rows from the StartRecord header on: the app keeps the count it already has. */
	private static List<JsonObject> page(List<JsonObject> rows, String startRecord) {
		int start = 0;
		try {
			start = (int) Math.min(rows.size(), Math.max(0, Long.parseLong(startRecord.trim())));
		} catch (RuntimeException e) {
			// no or bad header: from the first row
		}
		return rows.subList(start, rows.size());
	}

	private List<JsonObject> visible(List<JsonObject> rows, JsonObject user, String userKey, String groupKey, String roleKey) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows)
			if (mine(r, user, userKey, groupKey, roleKey))
				out.add(r);
		return out;
	}

	private boolean mine(JsonObject r, JsonObject user, String userKey, String groupKey, String roleKey) {
		long uid = l(user, "UserId");
		return l(r, userKey) == uid || groupsOf(uid).contains(l(r, groupKey))
				|| (l(user, "roleid") > 0 && l(r, roleKey) == l(user, "roleid"));
	}

	private Set<Long> groupsOf(long uid) {
		Set<Long> out = new HashSet<>();
		for (JsonObject g : held("groups")) {
			JsonElement members = g.getAsJsonObject("UserGroupDetailArrays").get("UserGroupDetailArray");
			JsonArray list = members.isJsonArray() ? members.getAsJsonArray() : new JsonArray();
			if (members.isJsonObject())
				list.add(members);
			for (JsonElement m : list)
				if (l(m.getAsJsonObject(), "UserId") == uid)
					out.add(l(g, "UserGroupId"));
		}
		return out;
	}

	// ---------------------------------------------------------------- uploads

	/** Keeps an upload; a row sent again (same key value) replaces the earlier one. */
	private Reply keep(String collection, JsonObject b, String key) {
		List<JsonObject> rows = held(collection);
		if (key != null && b.has(key))
			rows.removeIf(r -> b.get(key).equals(r.get(key)));
		rows.add(b);
		return ok();
	}

	private void createTicket(JsonObject b, long uid) {
		if (b.has("uuid") && one(where(held("tickets"), "uuid", s(b, "uuid", ""))) != null)
			return; // sent again after a lost answer
		long now = System.currentTimeMillis();
		long creator = b.has("TicketCreator") ? l(b, "TicketCreator") : uid;
		JsonObject assignee = one(where(held("users"), "UserId", l(b, "AssignedtoUserID")));
		JsonObject t = new JsonObject();
		t.addProperty("TicketId", nextId++);
		t.add("TicketSubject", b.get("TicketSubject"));
		t.add("TicketText", b.get("TicketText"));
		t.add("TicketCreatedDate", b.has("TicketCreatedDate") ? b.get("TicketCreatedDate") : new JsonPrimitive(now));
		t.addProperty("TicketOwner", s(b, "TicketOwner", s(one(where(held("users"), "UserId", creator)), "UserName", "")));
		t.addProperty("TicketStatus", s(b, "TicketStatus", "5"));
		t.addProperty("TicketType", s(b, "TicketType", "1"));
		t.addProperty("TicketCreator", creator);
		t.addProperty("AssignedtoCode", s(b, "AssignedtoCode", s(assignee, "UserCode", "")));
		t.addProperty("ModifiedOn", now);
		t.addProperty("ModifiedbyId", creator);
		for (String k : new String[] { "AssignedtoUsergroupID", "AssignedtoRoleID", "AssignedtoUserID", "Criticality", "Priority", "ClientId", "PartyBranchId", "deviceid" })
			t.addProperty(k, l(b, k));
		t.add("tags", b.get("tags"));
		t.add("uuid", b.get("uuid"));
		t.addProperty("TicketCategory", l(b, "ticketcategoryid"));
		t.addProperty("TicketSubCategory", l(b, "ticketsubcategoryid"));
		held("tickets").add(t);
	}

	/** A reply and/or status change of a ticket (todoType 1) or task (0): applied and put in the history. */
	private Reply statusChange(JsonObject b, int todoType) {
		long id = l(b, "ticketid");
		long when = b.has("timestamp") && l(b, "timestamp") > 0 ? l(b, "timestamp") : System.currentTimeMillis();
		if (todoType == 1) {
			JsonObject t = one(where(held("tickets"), "TicketId", id));
			if (t != null) {
				t.addProperty("TicketStatus", String.valueOf(i(b, "status")));
				t.addProperty("ModifiedOn", when);
				t.addProperty("ModifiedbyId", l(b, "userid"));
				if (l(b, "assignedtouserid") > 0 || l(b, "assignedtogroupid") > 0 || l(b, "assignedtoroleid") > 0) {
					t.addProperty("AssignedtoUserID", l(b, "assignedtouserid"));
					t.addProperty("AssignedtoUsergroupID", l(b, "assignedtogroupid"));
					t.addProperty("AssignedtoRoleID", l(b, "assignedtoroleid"));
					t.addProperty("AssignedtoCode", s(one(where(held("users"), "UserId", l(b, "assignedtouserid"))), "UserCode", ""));
				}
			}
		} else {
			JsonObject t = one(where(held("tasks"), "TaskId", id));
			if (t != null) {
				t.addProperty("TaskStatus", i(b, "status"));
				t.addProperty("ModifiedOn", when);
				t.addProperty("ModifiedbyId", l(b, "userid"));
				if (l(b, "assignedtouserid") > 0 || l(b, "assignedtogroupid") > 0 || l(b, "assignedtoroleid") > 0) {
					JsonObject u = one(where(held("users"), "UserId", l(b, "assignedtouserid")));
					t.addProperty("AssigntoUserID", l(b, "assignedtouserid"));
					t.addProperty("UserGroupId", l(b, "assignedtogroupid"));
					t.addProperty("AssigntoRoleID", l(b, "assignedtoroleid"));
					t.addProperty("AssigntoCode", s(u, "UserCode", ""));
					t.addProperty("AssigntoName", s(u, "UserName", ""));
				}
			}
		}
		String text = s(b, "comments", "");
		boolean known = b.has("uuid") && one(where(held("replies"), "uuid", s(b, "uuid", ""))) != null;
		if (!text.isEmpty() && !known) {
			JsonObject r = new JsonObject();
			r.addProperty("todoreplyid", nextId++);
			r.addProperty("todoid", id);
			r.addProperty("reply", text);
			r.addProperty("createdbyid", l(b, "userid"));
			r.addProperty("createdon", when);
			r.addProperty("modifiedbyid", l(b, "userid"));
			r.addProperty("modifiedon", when);
			r.add("uuid", b.get("uuid"));
			held("replies").add(r);
		}
		return ok();
	}

	/** A site added on the phone: a new site of the user's criteria, with its position as address. */
	private Reply addSite(JsonObject b, JsonObject user) {
		String name = s(b, "siteName", "").trim();
		if (name.isEmpty())
			return json(200, status(400, "Site name is missing"));
		JsonObject home = one(where(held("sites"), "partybranchid", l(user, "UserWorkPartyBranchId")));
		long id = nextId++;
		JsonObject site = new JsonObject();
		site.addProperty("partybranchid", id);
		site.addProperty("partybranchname", name);
		site.addProperty("partybranchtype", home == null ? 0 : l(home, "partybranchtype"));
		site.addProperty("ouid", l(user, "WorkOUid"));
		site.addProperty("organizationunitname", s(home, "organizationunitname", ""));
		site.addProperty("primarymail", "");
		site.addProperty("inchargeid", l(user, "UserId"));
		site.addProperty("sbuheadid", home == null ? 0 : l(home, "sbuheadid"));
		site.addProperty("usercriteriaconfigid", l(user, "usercriteriaconfigid"));
		site.addProperty("status", 1);
		held("sites").add(site);
		JsonObject address = new JsonObject();
		address.addProperty("objectid", id);
		address.addProperty("addressline1", name);
		for (String k : new String[] { "addressline2", "addressline3", "addressline4", "addressline5", "zipcode", "mobile", "phone", "emailid", "fax" })
			address.addProperty(k, "");
		address.addProperty("geocode", d(b, "latitude") + "," + d(b, "longitude"));
		held("addresses").add(address);
		return ok();
	}

	/** Status 300 when the user already has leave on any of these days. */
	private Reply applyLeave(JsonObject b) {
		for (JsonObject l : held("leaves"))
			if (l(l, "userId") == l(b, "userId") && l(l, "fromDate") <= l(b, "toDate") && l(b, "fromDate") <= l(l, "toDate"))
				return json(200, status(300, "Leave already applied"));
		held("leaves").add(b);
		return ok();
	}

	// ---------------------------------------------------------------- computed answers

	private List<JsonObject> leaveSummary(long userId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject l : where(held("leaves"), "userId", userId)) {
			JsonObject d = new JsonObject();
			d.add("leavetype", l.get("leaveType"));
			d.addProperty("fromdate", l(l, "fromDate"));
			d.addProperty("todate", l(l, "toDate"));
			d.add("remarks", l.get("remark"));
			out.add(d);
		}
		return out;
	}

	/** Per user, from the punches, reports and phone events held for [from, to). */
	private List<JsonObject> leaderboard(long from, long to) {
		List<JsonObject> rows = new ArrayList<>();
		List<Long> scores = new ArrayList<>();
		for (JsonObject u : held("users")) {
			long uid = l(u, "UserId");
			List<JsonObject> punches = new ArrayList<>();
			for (JsonObject p : where(held("punches"), "loginuserid", uid))
				if (l(p, "punchtimestamp") >= from && l(p, "punchtimestamp") < to)
					punches.add(p);
			punches.sort((a, c) -> Long.compare(l(a, "punchtimestamp"), l(c, "punchtimestamp")));
			int reports = 0;
			for (JsonObject r : where(held("reports"), "AuditorId", uid))
				if (l(r, "Timestamp") >= from && l(r, "Timestamp") < to)
					reports++;
			if (punches.isEmpty() && reports == 0)
				continue;
			int visits = 0;
			Set<Long> unique = new HashSet<>();
			long atSite = 0, checkIn = -1;
			Map<Long, long[]> days = new HashMap<>();
			for (JsonObject p : punches) {
				long t = l(p, "punchtimestamp");
				if (i(p, "punchstatus") == 4) {
					visits++;
					unique.add(l(p, "partybranchid"));
					checkIn = t;
				} else if (i(p, "punchstatus") == 5 && checkIn >= 0) {
					atSite += t - checkIn;
					checkIn = -1;
				}
				long[] span = days.computeIfAbsent(Math.floorDiv(t, DAY), k -> new long[] { t, t });
				span[1] = t;
			}
			long total = 0;
			for (long[] span : days.values())
				total += span[1] - span[0];
			int gpsOff = 0;
			for (JsonObject e : where(held("events"), "userid", uid)) {
				String remark = s(e, "remark", "").toLowerCase(Locale.US);
				if (remark.contains("gps") && remark.contains("off") && l(e, "timestamp") >= from && l(e, "timestamp") < to)
					gpsOff++;
			}
			long score = visits * 10L + unique.size() * 5L + reports * 5L;
			JsonObject d = new JsonObject();
			d.addProperty("Employeeid", uid);
			d.addProperty("Usercode", s(u, "UserCode", ""));
			d.addProperty("Username", s(u, "UserName", ""));
			d.addProperty("designation", s(u, "designation", ""));
			d.addProperty("clientname", s(client, "clientname", ""));
			d.addProperty("sites_visited", String.valueOf(visits));
			d.addProperty("unique_sites", String.valueOf(unique.size()));
			d.addProperty("assigned_sites", String.valueOf(where(held("sites"), "usercriteriaconfigid", l(u, "usercriteriaconfigid")).size()));
			d.addProperty("hrs_at_site", hours(atSite));
			d.addProperty("avg_time_spent_at_site", hours(visits == 0 ? 0 : atSite / visits));
			d.addProperty("Tot_hrs", hours(total));
			d.addProperty("Tot_Travel_hrs", hours(Math.max(0, total - atSite)));
			d.addProperty("hrs_in_sps_ho", hours(0));
			d.addProperty("times_gps_off", String.valueOf(gpsOff));
			d.addProperty("ranking_Score", String.valueOf(score));
			int at = 0;
			while (at < scores.size() && scores.get(at) >= score)
				at++;
			scores.add(at, score);
			rows.add(at, d);
		}
		for (int r = 0; r < rows.size(); r++)
			rows.get(r).addProperty("Ranking", String.valueOf(r + 1));
		return rows;
	}

	private List<JsonObject> siteParameters(long siteId) {
		if (one(where(held("sites"), "partybranchid", siteId)) == null)
			return new ArrayList<>();
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject p : where(held("siteParameters"), "partybranchid", siteId)) {
			JsonObject d = new JsonObject();
			d.add("parametername", p.get("parametername"));
			d.add("inputvalue", p.get("inputvalue"));
			out.add(d);
		}
		int checkIns = 0;
		for (JsonObject p : where(held("punches"), "partybranchid", siteId))
			if (i(p, "punchstatus") == 4)
				checkIns++;
		JsonObject d = new JsonObject();
		d.addProperty("parametername", "Site check-ins recorded");
		d.addProperty("inputvalue", String.valueOf(checkIns));
		out.add(d);
		return out;
	}

	// ---------------------------------------------------------------- media

	private Reply checkUpload(JsonObject b, long uid) {
		String uuid = s(b, "uuid", "");
		if (uuid.isEmpty()) // HTTP 400: a ResponseJSON without FileFullyRcvd "false" counts as uploaded
			return json(400, status(400, "uuid is missing"));
		JsonObject m = one(where(held("media"), "uuid", uuid));
		if (m == null) {
			m = b.deepCopy();
			m.addProperty("userid", uid);
			m.addProperty("received", 0);
			m.addProperty("complete", false);
			m.addProperty("file_url", mediaBase + "files/" + uuid + "/" + URLEncoder.encode(s(b, "filename", "file"), StandardCharsets.UTF_8).replace("+", "%20"));
			held("media").add(m);
		}
		return json(200, uploadState(m));
	}

	private Reply mediaUpload(Map<String, String> h, byte[] raw) {
		JsonObject user = authenticated(h.get("username"), h.get("password"));
		if (user == null)
			return json(401, status(401, "Authentication failed"));
		String uuid = h.getOrDefault("uuid", "");
		if (uuid.isEmpty())
			return json(400, status(400, "uuid header is missing"));
		JsonObject m = one(where(held("media"), "uuid", uuid));
		if (m == null) {
			JsonObject b = new JsonObject();
			for (String k : new String[] { "uuid", "filename", "filemimetype", "objectid", "objecttype", "filePath" })
				if (h.containsKey(k.toLowerCase(Locale.US)))
					b.addProperty(k, h.get(k.toLowerCase(Locale.US)));
			b.addProperty("totalfilesize", parseLong(h.get("totalfilesize")));
			b.addProperty("timestamp", parseLong(h.get("timestamp")));
			checkUpload(b, l(user, "UserId"));
			m = one(where(held("media"), "uuid", uuid));
		}
		ByteArrayOutputStream bytes = files.computeIfAbsent(uuid, k -> new ByteArrayOutputStream());
		bytes.write(raw, 0, raw.length);
		m.addProperty("received", bytes.size());
		m.addProperty("complete", bytes.size() >= l(m, "totalfilesize"));
		JsonObject rec = new JsonObject();
		rec.addProperty("uuid", uuid);
		rec.addProperty("filename", s(m, "filename", ""));
		rec.addProperty("bytes", raw.length);
		record("MediaUploadService", rec);
		return json(200, uploadState(m));
	}

	private JsonObject uploadState(JsonObject m) {
		JsonObject r = new JsonObject();
		r.addProperty("Status", 200);
		r.addProperty("bytecount", l(m, "received"));
		r.addProperty("FileFullyRcvd", m.get("complete").getAsBoolean() ? "true" : "false");
		return envelope(r);
	}

	/** The complete files whose objectid is the uuid of the asked ticket, task or reply. */
	private Reply mediaList(JsonObject b) {
		long id = l(b, "objectid");
		Set<String> owners = new HashSet<>();
		owners.add(String.valueOf(id));
		for (JsonObject r : where(held("replies"), "todoreplyid", id))
			owners.add(s(r, "uuid", ""));
		for (JsonObject t : where(held("tickets"), "TicketId", id))
			owners.add(s(t, "uuid", ""));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : held("media")) {
			boolean typeOk = !b.has("objecttype") || !m.has("objecttype") || s(m, "objecttype", "").equalsIgnoreCase(s(b, "objecttype", ""));
			if (m.get("complete").getAsBoolean() && typeOk && owners.contains(s(m, "objectid", ""))) {
				JsonObject d = new JsonObject();
				d.add("file_filename", m.get("filename"));
				d.add("objecttype", m.get("objecttype"));
				d.addProperty("objectid", id);
				d.add("file_url", m.get("file_url"));
				d.addProperty("file_filesize", l(m, "received"));
				d.addProperty("contentType", s(m, "filemimetype", "application/octet-stream"));
				out.add(d);
			}
		}
		if (out.isEmpty())
			return list(out);
		JsonArray arr = new JsonArray();
		for (JsonObject d : out)
			arr.add(d);
		JsonObject body = new JsonObject();
		body.add("Datalist", arr); // always an array here (AVPTgetListAsyncTask)
		JsonObject r = new JsonObject();
		r.addProperty("Status", 200);
		r.addProperty("Total", out.size());
		r.add("Body", body);
		return json(200, envelope(r));
	}

	// ---------------------------------------------------------------- envelope

	private static JsonObject envelope(JsonObject responseJson) {
		JsonObject o = new JsonObject();
		o.add("ResponseJSON", responseJson);
		return o;
	}

	private static JsonObject status(int code, String exception) {
		JsonObject r = new JsonObject();
		r.addProperty("Status", code);
		r.addProperty("Exception", exception);
		return envelope(r);
	}

	private static Reply ok() {
		JsonObject r = new JsonObject();
		r.addProperty("Status", 200);
		r.addProperty("Message", "Success");
		return json(200, envelope(r));
	}

	/** Status 404 when empty; Datalist an object for one row, an array for more (the parsers' rule). */
	private static Reply list(List<JsonObject> rows) {
		return json(200, listEnvelope(rows));
	}

	private static JsonObject listEnvelope(List<JsonObject> rows) {
		if (rows.isEmpty())
			return status(404, "No data found");
		JsonObject body = new JsonObject();
		if (rows.size() == 1) {
			body.add("Datalist", rows.get(0));
		} else {
			JsonArray arr = new JsonArray();
			for (JsonObject row : rows)
				arr.add(row);
			body.add("Datalist", arr);
		}
		JsonObject r = new JsonObject();
		r.addProperty("Status", 200);
		r.addProperty("Total", rows.size());
		r.add("Body", body);
		return envelope(r);
	}

	private static Reply json(int http, JsonObject o) {
		return new Reply(http, StubServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
	}

	// ---------------------------------------------------------------- helpers

	private List<JsonObject> held(String collection) {
		return held.computeIfAbsent(collection, k -> new ArrayList<>());
	}

	private void record(String endpoint, JsonObject body) {
		received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(body.deepCopy());
	}

	private static List<JsonObject> copy(List<JsonObject> rows) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows)
			out.add(r.deepCopy());
		return out;
	}

	private static List<JsonObject> where(List<JsonObject> rows, String key, long value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows)
			if (r.has(key) && l(r, key) == value)
				out.add(r);
		return out;
	}

	private static List<JsonObject> where(List<JsonObject> rows, String key, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows)
			if (value.equals(s(r, key, null)))
				out.add(r);
		return out;
	}

	private static JsonObject one(List<JsonObject> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static long l(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || !e.isJsonPrimitive())
			return 0;
		try {
			return e.getAsLong();
		} catch (NumberFormatException ex) {
			return parseLong(e.getAsString());
		}
	}

	private static int i(JsonObject o, String key) {
		return (int) l(o, key);
	}

	private static double d(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
	}

	private static String s(JsonObject o, String key, String fallback) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || !e.isJsonPrimitive() ? fallback : e.getAsString();
	}

	private static long parseLong(String v) {
		try {
			return v == null ? 0 : (long) Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String hours(long ms) {
		return String.format(Locale.US, "%.2f", ms / 3600000.0);
	}

	/** UTF-8 when it decodes as such, else ISO-8859-1 (TicketInsertionMobileNew3.0 sends that). */
	private static String text(byte[] raw) {
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(raw)).toString();
		} catch (java.nio.charset.CharacterCodingException e) {
			return new String(raw, StandardCharsets.ISO_8859_1);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> out = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				out.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
						java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
		}
		return out;
	}

	/** "@now", "@now+30m", "@now-1d", "@today+9h" anywhere in the seed become epoch ms. */
	private static JsonElement resolveTimes(JsonElement e, long now) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet())
				entry.setValue(resolveTimes(entry.getValue(), now));
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int k = 0; k < a.size(); k++)
				a.set(k, resolveTimes(a.get(k), now));
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			Matcher m = RELATIVE.matcher(e.getAsString());
			if (m.matches()) {
				long base = now;
				if (m.group(1).equals("today")) {
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(now);
					c.set(Calendar.HOUR_OF_DAY, 0);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);
					base = c.getTimeInMillis();
				}
				if (m.group(2) != null) {
					long unit = m.group(3).equals("m") ? 60000L : m.group(3).equals("h") ? 3600000L : DAY;
					base += Long.parseLong(m.group(2)) * unit;
				}
				return new JsonPrimitive(base);
			}
		}
		return e;
	}
}
