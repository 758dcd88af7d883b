/*
 * Part of the back-end stand-in (stubs/server): exhibitors, sponsors, law firms, abstracts and
 * the floor maps of an event.
 *
 * Exhibitors, Sponsors (the refresh tasks; ParseExhibitor, ParseSponser) and Abstracts
 * (DataDownloadTask; ParseAbstract) send the event's rows changed after the revision the app
 * sends, encrypted, with the categories (the section's Taxonomy) and the IDs deleted since.
 * LawFirms (RefreshLawFirmTask; ParseLawFirm, plain) sends the firms with their practice areas and
 * states. MapProvider.ashx (RefreshFloorMapTask)
 * sends the floor maps, booths and booth mappings of the event as one body encrypted whole.
 */
package stubserver;

import static stubserver.Call.obj;

import org.json.JSONArray;
import org.json.JSONObject;

final class Exhibits {

	static void register() {
		StubServer.on("Exhibitors", Exhibits::exhibitors);
		StubServer.on("Sponsors", Exhibits::sponsors);
		StubServer.on("LawFirms", Exhibits::lawFirms);
		StubServer.on("Abstracts", Exhibits::abstracts);
		StubServer.on("MapProvider.ashx", Exhibits::floorMaps);
	}

	private static String event(Call c) {
		return c.get("id").isEmpty() ? c.get("parentID") : c.get("id");
	}

	/** The section's categories as TaxonomySet rows (Key, Value and DisplayOrder encrypted). */
	private static JSONArray taxonomy(Call c, String event, String section, String order) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray categories = c.store.extras(event, section).optJSONArray("Taxonomy");
		for (int i = 0; categories != null && i < categories.length(); i++) {
			JSONObject t = categories.getJSONObject(i);
			JSONObject row = c.copy(t, obj("IsPrivate", t.optString("IsPrivate", "false")), true, "Key:ID Value:Name");
			out.put(order == null ? row : c.copy(t, row, true, order + ":DisplayOrder"));
		}
		return out;
	}

	/** The common part of the encrypted sets: LastModifiedDate, and Deleted when rows went. */
	private static JSONObject set(Call c, String table, String event, long after, String deletedName) throws Exception {
		JSONObject set = obj("LastModifiedDate", c.enc(String.valueOf(c.store.revision())));
		String deleted = c.store.deleted(table, event, null, after);
		if (!deleted.isEmpty()) {
			set.put(deletedName, c.enc(deleted));
		}
		return set;
	}

	static JSONObject exhibitors(Call c) throws Exception {
		String event = event(c);
		if (c.store.find("Events", "ID", event) == null) {
			return Call.refuse("Unknown event");
		}
		long after = EventData.revision(c.get("attr2"));
		JSONArray rows = new JSONArray();
		for (JSONObject e : c.store.changed("Exhibitors", event, null, after)) {
			JSONArray images = e.optJSONArray("BannerImages");
			JSONObject plain = c.copy(e, new JSONObject(), false, "IsInBooth DisplayOrders:DisplayOrder");
			if (images != null) {
				plain.put("UploadedImages", images.join("||").replace("\"", ""));
			}
			rows.put(c.copy(e, plain, true,
					"Address BoothNo City ContactFirstName ContactLastName ContactNo Details EmailID ExhibitorName:Name"
							+ " ExhibitorType:Type InstanceId:ID Logo CountryName State Website Zip"));
		}
		JSONObject set = set(c, "Exhibitors", event, after, "Deleted");
		set.put("TaxonomySet", taxonomy(c, event, "Exhibitors", null));
		set.put("InstanceSet", rows);
		return obj("ExhibitorSet", set);
	}

	static JSONObject sponsors(Call c) throws Exception {
		String event = event(c);
		if (c.store.find("Events", "ID", event) == null) {
			return Call.refuse("Unknown event");
		}
		long after = EventData.revision(c.get("attr2"));
		JSONArray rows = new JSONArray();
		for (JSONObject s : c.store.changed("Sponsors", event, null, after)) {
			rows.put(c.copy(s, new JSONObject(), true, "Instanceid:ID LayoutDisplayorder:LayoutDisplayOrder SponsorlogoURL:Logo"
					+ " Sponsorname:Name Sponsortype:Type Website Address BoothNo ContactNo DisplayOrderInCategory Description"
					+ " CountryName"));
		}
		JSONObject set = set(c, "Sponsors", event, after, "Deleted");
		set.put("TaxonomySet", taxonomy(c, event, "Sponsors", "Displayorder"));
		set.put("InstanceSet", rows);
		return obj("SponsorSet", set);
	}

	static JSONObject lawFirms(Call c) throws Exception {
		String event = c.get("eventID");
		if (c.store.find("Events", "ID", event) == null) {
			return Call.refuse("Unknown event");
		}
		long after = EventData.revision(c.get("lastmodifiedDate"));
		JSONArray firms = new JSONArray();
		for (JSONObject f : c.store.changed("LawFirms", event, null, after)) {
			firms.put(c.copy(f, new JSONObject(), false, "LawFirmID:ID CompanyName URL Logo"
					+ " AssociatedPracticeIDS:PracticeAreas AssociatedStateIDS:States"));
		}
		JSONObject extras = c.store.extras(event, "LawFirms");
		JSONObject set = obj("LastModifiedDate", String.valueOf(c.store.revision()), "LawFirms", firms,
				"LawFirmPracticeAreas", names(c, extras.optJSONArray("PracticeAreas"), "PracticeAreasID", "PracticeAreasName"),
				"LawFirmStates", names(c, extras.optJSONArray("States"), "StateID", "StateName"));
		String deleted = c.store.deleted("LawFirms", event, null, after);
		if (!deleted.isEmpty()) {
			set.put("Deleted", deleted);
		}
		return obj("LawFirms", set);
	}

	private static JSONArray names(Call c, JSONArray list, String id, String name) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject t = list.getJSONObject(i);
			out.put(obj(id, t.optString("ID"), name, t.optString("Name"), "IsPrivate", t.optString("IsPrivate", "false")));
		}
		return out;
	}

	static JSONObject abstracts(Call c) throws Exception {
		String event = c.get("EventID");
		if (c.store.find("Events", "ID", event) == null) {
			return obj("AbstractSet", Account.status(c, "0", "Unknown event"));
		}
		JSONArray rows = new JSONArray();
		for (JSONObject a : c.store.rows("Abstracts", event)) {
			rows.put(c.copy(a, new JSONObject(), true, "AbstractID:ID Title Author AbstractDetails CategoryID CategoryName"
					+ " TypeID TypeName PublishedOn CreatedBy ModifiedBy RowID"));
		}
		JSONObject set = Account.status(c, "1", "");
		set.put("ShowAbstract", c.enc("true"));
		set.put("InstanceSet", rows);
		return obj("AbstractSet", set);
	}

	/**
	 * MapProvider.ashx: Floormaps, Booths and Mappings of the event (FloorMaps, Booths and
	 * BoothMapping sections), the whole body encrypted with the reply key.
	 */
	static JSONObject floorMaps(Call c) throws Exception {
		String event = c.get("eventID");
		if (c.store.find("Events", "ID", event) == null) {
			return c.text("text/plain", c.enc(Call.refuse("Unknown event").toString()));
		}
		JSONArray maps = new JSONArray();
		for (JSONObject m : c.store.rows("FloorMaps", event)) {
			JSONObject out = c.copy(m, obj("EventID", event), false, "FloorMapID:ID FloorMapName:Name TotalHeight TotalWidth");
			if (!m.optString("MapImage").isEmpty()) {
				out.put("ImageFilePath", "https://cms.example/" + m.optString("MapImage"));
			}
			maps.put(out);
		}
		JSONArray booths = new JSONArray();
		for (JSONObject b : c.store.rows("Booths", event)) {
			booths.put(c.copy(b, obj("EventID", event), false, "FloorMapID:ParentID RoomID:ID RoomName:Name"
					+ " RoomDescription:Description Left Top Right Bottom Height Width EntityType"));
		}
		JSONArray mappings = new JSONArray();
		for (JSONObject m : c.store.rows("BoothMapping", event)) {
			mappings.put(c.copy(m, obj("EventID", event), false, "MapID:ID FloormapID:FloorMapID RoomID:BoothID"
					+ " ExhibitorID:OccupantID"));
		}
		JSONObject body = obj("Floormaps", maps, "Booths", booths, "Mappings", mappings,
				"LastUpdatedDate", String.valueOf(c.store.revision()));
		String gone = c.store.deleted("FloorMaps", event, null, 0);
		if (!gone.isEmpty()) {
			body.put("Deleted", gone);
		}
		return c.text("text/plain", c.enc(body.toString()));
	}
}
