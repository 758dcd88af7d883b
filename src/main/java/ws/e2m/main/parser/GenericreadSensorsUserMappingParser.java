/*
 * Applies one sensor user-points dataset to the local database. It deletes the event's users
 * listed in Deleted, maps each entry to a BeaconSensorUserGamePoints and upserts the batch.
 * Entries come from a Data array or, when Data is not an array, from a single InstanceSet object.
 * Unlike the entity-options parser, no last-modified time is recorded. Each entry's EventID is
 * read from its own JSON and is not set from the argument.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensorUserGamePoints;
import ws.e2m.main.util.UtilClass;

public class GenericreadSensorsUserMappingParser {

	public String								lastModifiedDate, deleted;
	public ArrayList<BeaconSensorUserGamePoints>	beaconSensorUserGamePointsList;

	public void doParse( DataBaseHandler dbHandler, JSONObject sensorGameDataset, String eventID ) {
		String ltemp = sensorGameDataset.optString( "DataType" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			System.out.println( ltemp );
		}

		ltemp = sensorGameDataset.optString( "Deleted" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			deleted = UtilClass.removeCommaAtEnd( ltemp );
			System.out.println( "-----Deleted-----" + deleted );
			if ( !UtilClass.isNullOrBlank( deleted ) ) {
				String idList = toSqlInList( deleted );
				if ( idList.length() > 0 ) {
					// Deleted holds user IDs, matched against the UserId column and limited to the
					// given event; toSqlInList drops blank items, and an empty result skips the
					// statement.
					String lQuery = "DELETE FROM Beacon_User_Game_Points WHERE EventID=" + quoteSqlLiteral( String.valueOf( eventID ) ) + " AND UserId IN (" + idList + ")";
					dbHandler.ExecuteRequest( lQuery );
				}
			}
		}
		try {
			JSONArray listObj = sensorGameDataset.optJSONArray( "Data" );
			if ( listObj != null ) {
				int count = listObj.length();
				beaconSensorUserGamePointsList = new ArrayList<BeaconSensorUserGamePoints>( count );
				for ( int i = 0 ; i < count ; i++ ) {
					JSONObject eachObj = listObj.optJSONObject( i );
					if ( eachObj != null ) {
						BeaconSensorUserGamePoints mBeaconSensorUserGamePoints = getBeaconSensorUserGamePoints( eachObj );
						beaconSensorUserGamePointsList.add( mBeaconSensorUserGamePoints );
					}
				}
				System.out.println( "beaconList size== " + beaconSensorUserGamePointsList.size() );
			} else {
				// The single-object fallback reads InstanceSet, not Data.
				JSONObject eachObj = sensorGameDataset.optJSONObject( "InstanceSet" );
				if ( eachObj != null ) {
					beaconSensorUserGamePointsList = new ArrayList<BeaconSensorUserGamePoints>( 1 );
					BeaconSensorUserGamePoints mBeaconSensorUserGamePoints = getBeaconSensorUserGamePoints( eachObj );
					beaconSensorUserGamePointsList.add( mBeaconSensorUserGamePoints );
				}
			}
		} catch ( Exception e ) {
		}

		// Exceptions while mapping are caught without logging. Rows added before the failure are
		// still upserted here, and nothing is written for an empty or missing list.
		if ( beaconSensorUserGamePointsList != null && !beaconSensorUserGamePointsList.isEmpty() ) {
			dbHandler.insertorupdateBeaconSensorGamePoints( beaconSensorUserGamePointsList );
		}

	}

	/**
	 * Wraps the value in single quotes and doubles any single quote inside it.
	 */
	private static String quoteSqlLiteral( String value ) {
		return "'" + value.replace( "'", "''" ) + "'";
	}

	/**
	 * Builds the IN list from a comma-separated string: "5, 6," becomes '5','6'.
	 */
	private static String toSqlInList( String csv ) {
		StringBuilder sb = new StringBuilder();
		for ( String id : csv.split( "," ) ) {
			String t = id.trim();
			if ( t.isEmpty() ) {
				continue;
			}
			if ( sb.length() > 0 ) {
				sb.append( ',' );
			}
			sb.append( quoteSqlLiteral( t ) );
		}
		return sb.toString();
	}

	/**
	 * The JSON key ID is stored as UserID; every other non-blank key is copied to the field of the
	 * same name.
	 */
	private BeaconSensorUserGamePoints getBeaconSensorUserGamePoints( JSONObject eachObj ) {

		BeaconSensorUserGamePoints mBeaconSensorUserGamePoints = new BeaconSensorUserGamePoints();
		String ltemp;
		ltemp = eachObj.optString( "ID" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mBeaconSensorUserGamePoints.UserID = ltemp;
		}
		ltemp = eachObj.optString( "Name" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mBeaconSensorUserGamePoints.Name = ltemp;
		}
		ltemp = eachObj.optString( "EventID" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mBeaconSensorUserGamePoints.EventID = ltemp;
		}

		ltemp = eachObj.optString( "ParentID" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mBeaconSensorUserGamePoints.ParentID = ltemp;
		}
		ltemp = eachObj.optString( "LifeFound" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mBeaconSensorUserGamePoints.LifeFound = ltemp;
		}
		ltemp = eachObj.optString( "Points" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mBeaconSensorUserGamePoints.Points = ltemp;
		}
		ltemp = eachObj.optString( "Visits" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mBeaconSensorUserGamePoints.Visits = ltemp;
		}
		return mBeaconSensorUserGamePoints;
	}
}
