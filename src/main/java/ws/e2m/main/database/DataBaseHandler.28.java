/*
 * Reads and writes the app's local SQLite tables for an event: grouped attendees, attendee counts,
 * beacon game points, profile images, QR resources, event settings and itinerary sessions. Every
 * method goes through the one static database handle, so that handle must hold an open database
 * before any call. The bulk writers each run one compiled INSERT OR REPLACE statement in a single
 * transaction. The attendee list queries call getSettingValuebyName first, because a stored
 * setting decides their sort column. Most methods catch and print errors, then return null, -1 or
 * an empty value.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import ws.e2m.main.models.BeaconSensorUserGamePoints;
import ws.e2m.main.models.EventSetting;
import ws.e2m.main.models.GroupedAttendee;
import ws.e2m.main.models.Itinerary;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.models.Resource;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
	/**
	 * Static, so every instance of this class shares one connection; it starts as null, and calls
	 * made before it is assigned fail inside each method.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

	/**
	 * Returns one page of a group's attendees, or null when the page is empty or the query fails.
	 * For example, a page size of 20 with offset 40 returns rows 41 to 60 in sorted order.
	 */
	public ArrayList<GroupedAttendee> getAllOfflineGroupedAttendeeForPagination(
			String eventID, int offset, String groupID) {
		ArrayList<GroupedAttendee> groupAttendeList = null;
		Cursor cursor = null;

		try {
			String query = "SELECT * FROM GroupedAttendee"
					+ " WHERE EventID=? AND GroupID=?";
			String[] queryArgs = { String.valueOf(eventID),
					String.valueOf(groupID) };

			// A sort setting of "1" orders by last name. Any other value orders by first name,
			// including the empty string returned when the event has no such setting.
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby", eventID)
					.equalsIgnoreCase("1")) {
				// The page size and offset are added as literal numbers rather than bound.
				// rawQuery binds only the two ID arguments.
				query += " ORDER BY LastName"
						+ " COLLATE NOCASE ASC LIMIT "
						+ UtilClass.PaginationCount + " OFFSET " + offset;
			} else {
				query += " ORDER BY FirstName"
						+ " COLLATE NOCASE ASC LIMIT "
						+ UtilClass.PaginationCount + " OFFSET " + offset;
			}

			System.out.println("----------Offline--Grouped ---Attende:------"
					+ query);

			cursor = m_SqliteDatabase.rawQuery(query, queryArgs);
			// The list is created only when rows exist, so callers get null rather than an empty
			// list for a group with no attendees.
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					groupAttendeList = new ArrayList<GroupedAttendee>();
					cursor.moveToFirst();
					do {
						GroupedAttendee mGroupedAttendee = new GroupedAttendee();
						mGroupedAttendee.setObject(cursor);
						groupAttendeList.add(mGroupedAttendee);
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return groupAttendeList;
	}

	/**
	 * Same query as the paginated version, with no LIMIT or OFFSET, so it loads the whole group in
	 * the configured name order.
	 */
	public ArrayList<GroupedAttendee> getAllOfflineGroupedAttendee(
			String eventID, String groupID) {
		ArrayList<GroupedAttendee> groupAttendeList = null;
		Cursor cursor = null;

		try {
			String query = "SELECT * FROM GroupedAttendee"
					+ " WHERE EventID=? AND GroupID=?";
			String[] queryArgs = { String.valueOf(eventID),
					String.valueOf(groupID) };

			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby", eventID)
					.equalsIgnoreCase("1")) {
				query += " ORDER BY LastName"
						+ " COLLATE NOCASE ASC";
			} else {
				query += " ORDER BY FirstName"
						+ " COLLATE NOCASE ASC";
			}

			System.out
					.println("----------getAllOfflineGroupedAttendee:------"
							+ query);

			cursor = m_SqliteDatabase.rawQuery(query, queryArgs);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					groupAttendeList = new ArrayList<GroupedAttendee>();
					cursor.moveToFirst();
					do {
						GroupedAttendee mGroupedAttendee = new GroupedAttendee();
						mGroupedAttendee.setObject(cursor);
						groupAttendeList.add(mGroupedAttendee);
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return groupAttendeList;
	}

	/**
	 * Returns how many rows the group has without loading them.
	 */
	public long fetchGroupedAttendeesCount(String eventID, String groupID) {
		String query = "SELECT COUNT(*) FROM GroupedAttendee"
				+ " WHERE EventID=? AND GroupID=?";
		// Unlike the other methods, this one does not catch errors, so a database error reaches
		// the caller.
		SQLiteStatement statement = m_SqliteDatabase.compileStatement(query);
		try {
			statement.bindString(1, String.valueOf(eventID));
			statement.bindString(2, String.valueOf(groupID));
			// COUNT(*) always yields exactly one row, so a group with no attendees gives 0 rather
			// than an error.
			long count = statement.simpleQueryForLong();
			return count;
		} finally {
			statement.close();
		}
	}

	/**
	 * Counts an event's attendees by loading the matching rows and reading the cursor size. It
	 * returns -1 if the query fails.
	 */
	public int getAttendeeCountPerGroup(String eventID, String groupID) {
		int resultSize = -1;
		Cursor cursor = null;

		try {
			String query = "SELECT * FROM Attendee WHERE EventID=?";
			String[] queryArgs = { String.valueOf(eventID) };
			// A null or blank group ID leaves out the group filter, so the result is the count for
			// the whole event.
			if (!UtilClass.isNullOrBlank(groupID)) {
				query += " AND GroupID=?";
				queryArgs = new String[] { String.valueOf(eventID), groupID };
			}

			cursor = m_SqliteDatabase.rawQuery(query, queryArgs);

			if (cursor != null) {
				resultSize = cursor.getCount();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return resultSize;

	}

	// TABLE Beacon_User_Game_Points
	public void insertorupdateBeaconSensorGamePoints(
			List<BeaconSensorUserGamePoints> beaconSensorUserGamePointList) {
		SQLiteStatement statement = null;
		try {
			// Non-exclusive mode takes the write lock but still lets other connections read while
			// the batch runs.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder builder = new StringBuilder();
			builder.append("INSERT OR REPLACE INTO Beacon_User_Game_Points(");
			builder.append("EventID,");
			builder.append("UserId,");
			builder.append("Name,");
			builder.append("ParentID,");
			builder.append("Points,");
			builder.append("Visits,");
			builder.append("LifeFound) ");
			builder.append("VALUES (?,?,?,?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(builder.toString());

			for (BeaconSensorUserGamePoints userGamePoints : beaconSensorUserGamePointList) {
				// Clears the previous row's values so that none carry over into the next execute.
				statement.clearBindings();
				// bindString throws on a null value, so a single row with a null field rolls back
				// the whole list.
				statement.bindString(1, userGamePoints.EventID);
				statement.bindString(2, userGamePoints.UserID);
				statement.bindString(3, userGamePoints.Name);
				statement.bindString(4, userGamePoints.ParentID);
				statement.bindString(5, userGamePoints.Points);
				statement.bindString(6, userGamePoints.Visits);
				statement.bindString(7, userGamePoints.LifeFound);
				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Looks up the game points for one user at one beacon, matching on ParentID. If several rows
	 * match, each iteration overwrites the result, so the last row is returned. Returns null when
	 * none match or the query fails.
	 */
	public BeaconSensorUserGamePoints getBeaconSensorsUserGameSensorsPoint(
			String eventID, String beaconId, String userID) {
		BeaconSensorUserGamePoints userGamePoints = null;
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM Beacon_User_Game_Points"
					+ " WHERE EventID=? AND ParentID=? AND UserId=?";
			String[] queryArgs = { String.valueOf(eventID),
					String.valueOf(beaconId), String.valueOf(userID) };

			System.out
					.println("----------getBeaconSensorsUserGameSensorsPoint:------"
							+ query);
			cursor = m_SqliteDatabase.rawQuery(query, queryArgs);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						userGamePoints = new BeaconSensorUserGamePoints();
						userGamePoints.setObject(cursor);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return userGamePoints;
	}

	// profile Images
	public synchronized void insertorupdateAttendeeImages(
			List<ProfileImage> attendeeImgList) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder builder = new StringBuilder();
			builder.append("INSERT OR REPLACE INTO ProfileImage(");
			builder.append("UserID,");
			builder.append("ID,");
			builder.append("ImageUrl,");
			builder.append("DisplayOrder,");
			builder.append("Name,");
			builder.append("EventID,");
			builder.append("LastModifiedDate,");
			builder.append("IsDefault) ");
			builder.append("VALUES (?,?,?,?,?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(builder.toString());

			for (ProfileImage image : attendeeImgList) {
				statement.clearBindings();
				statement.bindString(1, image.UserID);
				statement.bindString(2, image.ID);
				statement.bindString(3, image.ImageUrl);
				// DisplayOrder is bound as an integer, unlike the other columns. This keeps the
				// ORDER BY in getImagesForAttendeeByID numeric.
				statement.bindLong(4, image.DisplayOrder);
				statement.bindString(5, image.Name);
				statement.bindString(6, image.EventID);
				statement.bindString(7, image.LastModifiedDate);
				statement.bindString(8, image.IsDefault);
				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Returns at most five images for the user in the event, lowest DisplayOrder first.
	 */
	public synchronized List<ProfileImage> getImagesForAttendeeByID(
			String userId, String eventID) {
		// Starts as an empty list, so unlike the other readers this method never returns null. It
		// returns an empty list on no match or on error.
		List<ProfileImage> imgList = new ArrayList<ProfileImage>();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM ProfileImage WHERE UserID=?"
					+ " AND EventID=? ORDER BY DisplayOrder"
					+ " ASC LIMIT 5";
			String[] queryArgs = { String.valueOf(userId),
					String.valueOf(eventID) };

			System.out
					.println("----------TableAttendeeImages:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, queryArgs);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					imgList = new ArrayList<ProfileImage>();
					cursor.moveToFirst();
					do {
						ProfileImage mImage = new ProfileImage();
						mImage.setObject(cursor);
						imgList.add(mImage);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return imgList;
	}

	/**
	 * Returns the number of rows deleted, or -1 on error.
	 */
	public long deleteProfileImageByUser(String userids) {
		long rowDeleted = -1;
		try {
			String whereArgs[] = { userids };
			// The single placeholder binds one value, so this behaves as an equality test on the
			// whole string passed in.
			String whereClause = "UserID IN(?)";
			rowDeleted = m_SqliteDatabase.delete("ProfileImage",
					whereClause, whereArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rowDeleted;
	}

	/**
	 * Deletes one image, matched by user, image ID and event together. Returns the deleted row
	 * count, or -1 on error.
	 */
	public long deleteProfileImage(String userId, String imgID,
			String eventID) {
		long rowDeleted = -1;
		try {
			String whereArgs[] = { userId, imgID, eventID };
			String whereClause = "UserID=? AND ID=? AND EventID=?";
			rowDeleted = m_SqliteDatabase.delete("ProfileImage",
					whereClause, whereArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rowDeleted;
	}

	// ---QrResources
	public long insertorupdateResourcebyName(Resource mResource) {
		long rowID = -1;
		try {

			// A count of -1 from a failed lookup is not greater than 0, so it falls through to the
			// insert.
			int rowCount = getResourceCountByname(mResource.eventID,
					mResource.resourceId, mResource.resourceName);
			if (rowCount > 0) {
				String whereArgs[] = { mResource.eventID, mResource.resourceId,
						mResource.resourceName };
				String whereClause = "EventID=? AND ResourceID=? AND ResourceName=?";
				rowID = m_SqliteDatabase.update("QrResource",
						mResource.getContentValue(), whereClause, whereArgs);

			} else {
				// insertOrThrow raises SQLException on a constraint violation; the catch below
				// turns that into a return value of -1.
				rowID = m_SqliteDatabase.insertOrThrow(
						"QrResource", null,
						mResource.getContentValue());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowID;
	}

	/**
	 * Lists an event's QR resources, narrowed to one resource ID when that ID is not blank.
	 * Returns null when nothing matches or the query fails.
	 */
	public ArrayList<Resource> getAllQrResource(String eventID,
			String resourceid) {
		ArrayList<Resource> mResourceList = null;
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM QrResource WHERE EventID=?";
			// Arguments are collected in a list so that the number of placeholders and bound
			// values grows together as filters are added.
			List<String> queryArgs = new ArrayList<String>();
			queryArgs.add(String.valueOf(eventID));

			if (!UtilClass.isNullOrBlank(resourceid)) {
				query += " AND ResourceID=?";
				queryArgs.add(resourceid);
			}

			System.out.println("----------QrResource:------" + query);

			cursor = m_SqliteDatabase.rawQuery(query,
					queryArgs.toArray(new String[0]));

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					mResourceList = new ArrayList<Resource>();
					cursor.moveToFirst();
					do {
						Resource mResource = new Resource();
						mResource.setObject(cursor);
						mResourceList.add(mResource);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return mResourceList;
	}

	/**
	 * Counts matching QR resources; a null or blank ID or name is left out of the filter and so
	 * matches any value. Returns -1 on error.
	 */
	public int getResourceCountByname(String eventID, String resourceID,
			String resourceName) {
		int resultSize = -1;
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM QrResource WHERE EventID=?";
			List<String> queryArgs = new ArrayList<String>();
			queryArgs.add(String.valueOf(eventID));
			if (!UtilClass.isNullOrBlank(resourceID)) {
				query += " AND ResourceID=?";
				queryArgs.add(resourceID);
			}

			if (!UtilClass.isNullOrBlank(resourceName)) {
				query += " AND ResourceName=?";
				queryArgs.add(resourceName);
			}
			cursor = m_SqliteDatabase.rawQuery(query,
					queryArgs.toArray(new String[0]));
			if (cursor != null) {
				resultSize = cursor.getCount();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return resultSize;
	}

	// Event Settings
	public void insertorupdateEventSettings(List<EventSetting> eventSetList) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder builder = new StringBuilder();
			builder.append("INSERT OR REPLACE INTO EventSettings(");
			builder.append("EventID,");
			builder.append("ID,");
			builder.append("Name,");
			builder.append("Value)");
			builder.append("VALUES (?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(builder.toString());

			for (EventSetting eventSetting : eventSetList) {
				statement.clearBindings();
				statement.bindString(1, eventSetting.eventID);
				statement.bindString(2, eventSetting.instanceId);
				statement.bindString(3, eventSetting.name);
				statement.bindString(4, eventSetting.value);
				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Returns the value of the named setting for the event. It returns an empty string when the
	 * setting is missing or the lookup fails, and never returns null from those paths.
	 */
	public String getSettingValuebyName(String name, String eventID) {
		String value = "";
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM EventSettings"
					+ " WHERE EventID=? AND upper(Name)=?";
			String[] queryArgs = { String.valueOf(eventID),
					name.toUpperCase(Locale.ROOT) };

			System.out.println("----------getSettingValuebyName:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, queryArgs);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						EventSetting mEventSetting = new EventSetting();
						mEventSetting.setObject(cursor);
						// When several rows share the name, the value from the last row read wins.
						value = mEventSetting.value;
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return value;
	}

	/****************** Table Itinerary ---- session itinerary *************/

	public void insertorupdateSessionItinerary(
			List<Itinerary> itineraryList) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder builder = new StringBuilder();
			builder.append("INSERT OR REPLACE INTO Itinerary(");
			builder.append("EventID,");
			builder.append("ID,");
			builder.append("Name,");
			builder.append("AllowRemoval,");
			builder.append("ParentID,");
			builder.append("LastModifiedDate,");
			builder.append("SessionID)");
			builder.append("VALUES (?,?,?,?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(builder.toString());

			for (Itinerary mItinerary: itineraryList) {
				statement.clearBindings();
				statement.bindString(1, mItinerary.eventID);
				statement.bindString(2, mItinerary.Id);
				statement.bindString(3, mItinerary.name);
				statement.bindString(4, mItinerary.AllowRemoval);
				statement.bindString(5, mItinerary.ParentID);
				statement.bindString(6, mItinerary.LastModifiedDate);
				statement.bindString(7, mItinerary.sessionID);
				// The same compiled statement is reused for every entry; only the bound values
				// change between executions.
				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

}
