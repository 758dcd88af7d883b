/*
 * Applies one entity-options dataset from a sync response to the local database. It first records
 * the dataset's last-modified time under the "OPTN" key, then deletes the event's rows listed in
 * Deleted, then maps each Data entry to an EntityOptions and upserts them as one batch. Data may
 * be an array or a single object. While mapping, getEntityOptions resolves each option's icon to a
 * local file, downloading only when no file of that name is already in the event's icon directory,
 * and also fetches a "_Deselect" icon for some option codes. The public fields keep the results of
 * the last call.
 */
package ws.e2m.main.parser;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.util.UtilClass;

public class GenericreadEntityOptionsParser {

	public String				lastModifiedDate, deleted;
	public ArrayList<EntityOptions>	entityList;
	/**
	 * Set at the start of doParse and read by getEntityOptions to choose the icon directory, so it
	 * must be assigned before any entry is mapped.
	 */
	private String					eventID;

	public void doParse( DataBaseHandler dbHandler, JSONObject entityDataset, String eventID ) {
		String ltemp = entityDataset.optString( "DataType" );
		this.eventID = eventID;
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			System.out.println( ltemp );
		}

		lastModifiedDate = entityDataset.optString( "LastModifiedDate" );
		// The timestamp is stored only when present and not equal to UtilClass.BLANK_DATE, so a
		// placeholder date never replaces the recorded sync time.
		if ( !UtilClass.isNullOrBlank( lastModifiedDate ) && !lastModifiedDate.equalsIgnoreCase( UtilClass.BLANK_DATE ) ) {
			dbHandler.insertLastUpdateTime( "OPTN", lastModifiedDate, eventID, null );
		}
		ltemp = entityDataset.optString( "Deleted" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			// Trailing commas are stripped here, and toSqlInList also skips empty items, so
			// "3,,7," ends up as '3','7'.
			deleted = UtilClass.removeCommaAtEnd( ltemp );
			System.out.println( "-----Deleted-----" + deleted );
			if ( !UtilClass.isNullOrBlank( deleted ) ) {
				String idList = toSqlInList( deleted );
				// Input made only of commas and spaces gives an empty list, and the DELETE is then
				// skipped rather than sent with an empty IN clause.
				if ( idList.length() > 0 ) {
					// Deletion runs before the upsert below, so an ID that appears in both Deleted
					// and Data is deleted and then written again from Data.
					String lQuery = "DELETE FROM EntityOptions WHERE EventID=" + quoteSqlLiteral( String.valueOf( eventID ) ) + " AND ID IN (" + idList + ")";
					dbHandler.ExecuteRequest( lQuery );
				}
			}
		}
		// Any exception in this block is logged and ends parsing; rows already added to entityList
		// are still stored below.
		try {
			JSONArray listObj = entityDataset.optJSONArray( "Data" );
			if ( listObj != null ) {
				int count = listObj.length();
				entityList = new ArrayList<EntityOptions>( count );
				for ( int i = 0 ; i < count ; i++ ) {
					JSONObject eachObj = listObj.optJSONObject( i );
					if ( eachObj != null ) {
						EntityOptions mEntityOptions = getEntityOptions( eachObj );
						// The event ID comes from the argument, not from the JSON, so every row is
						// stored under the event passed in.
						mEntityOptions.eventID = eventID;
						entityList.add( mEntityOptions );
					}
				}
				System.out.println( "entityList size== " + entityList.size() );
			} else {
				// When Data is not an array it is read as a single object and gives a one-element
				// list; if it is neither, entityList keeps whatever an earlier call on this
				// instance left in it.
				JSONObject eachObj = entityDataset.optJSONObject( "Data" );
				if ( eachObj != null ) {
					entityList = new ArrayList<EntityOptions>( 1 );
					EntityOptions mEntityOptions = getEntityOptions( eachObj );
					mEntityOptions.eventID = eventID;
					entityList.add( mEntityOptions );
				}
			}
		} catch ( Exception e ) {
			System.out.println( "-----EntityOptions parse error-----" + e );
			e.printStackTrace();
		}

		// Nothing is written when no entries were parsed.
		if ( entityList != null && !entityList.isEmpty() ) {
			dbHandler.insertorupdateEntityOptions( entityList );
		}
	}

	/**
	 * Doubles each single quote and wraps the value in single quotes, so a'b becomes 'a''b'.
	 */
	private static String quoteSqlLiteral( String value ) {
		return "'" + value.replace( "'", "''" ) + "'";
	}

	/**
	 * Turns a comma-separated ID string into quoted, comma-joined literals for an IN clause,
	 * trimming each item and dropping empty ones: " 1, 2 " gives '1','2', and an all-empty input
	 * gives "".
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
	 * Copies each non-blank string value of the JSON entry onto a new EntityOptions; missing or
	 * blank keys leave the model's default value.
	 */
	private EntityOptions getEntityOptions( JSONObject eachObj ) {
		EntityOptions mEntityOptions = new EntityOptions();
		String ltemp;
		ltemp = eachObj.optString( "ID" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.ID = ltemp;
		}
		ltemp = eachObj.optString( "Name" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.Name = ltemp;
		}
		ltemp = eachObj.optString( "ParentID" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.ParentID = ltemp;
		}
		ltemp = eachObj.optString( "Description" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.Description = ltemp;
		}
		ltemp = eachObj.optString( "DisplayOrder" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.DisplayOrder = ltemp;
		}
		ltemp = eachObj.optString( "EntityType" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.EntityType = ltemp;
		}
		ltemp = eachObj.optString( "ImageURI" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.ImageURI = ltemp;
		}
		ltemp = eachObj.optString( "IsActive" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.IsActive = ltemp;
		}
		ltemp = eachObj.optString( "OptionCode" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.OptionCode = ltemp;
		}
		ltemp = eachObj.optString( "OptionType" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.OptionType = ltemp;
		}
		ltemp = eachObj.optString( "NameOff" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			mEntityOptions.NameOff = ltemp;
		}

		if ( !UtilClass.isNullOrBlank( mEntityOptions.ImageURI ) ) {
			// The file name is the text after the last slash, e.g. img/opt/a.png gives a.png; with
			// no slash the whole URI is used.
			String IconfileName = mEntityOptions.ImageURI.substring( mEntityOptions.ImageURI.lastIndexOf( '/' ) + 1 );
			String dowlLoadURL = mEntityOptions.ImageURI;

			String Iconfilepath = UtilClass.getInstance().setSessionIconsDirPath( eventID );
			File imagefile = new File( Iconfilepath, IconfileName );

			// An existing local file is reused; otherwise ImageURI becomes whatever the download
			// helper returns, replacing the remote path.
			if ( !imagefile.exists() ) {
				mEntityOptions.ImageURI = UtilClass.getInstance().DownloadMenuIconsFromUrl( "https://cms.example/" + dowlLoadURL, Iconfilepath, IconfileName.trim() );

			} else {
				mEntityOptions.ImageURI = imagefile.getAbsolutePath();

			}

			// These option codes also carry a "_Deselect" variant of the icon
			if ( mEntityOptions.OptionCode.equalsIgnoreCase( "1" ) || mEntityOptions.OptionCode.equalsIgnoreCase( "8" ) || mEntityOptions.OptionCode.equalsIgnoreCase( "9" ) || mEntityOptions.OptionCode.equalsIgnoreCase( "10" ) || mEntityOptions.OptionCode.equalsIgnoreCase( "11" ) ) {
				int extIndex = IconfileName.lastIndexOf( "." );
				String IconfileName2 = null;
				if ( extIndex > -1 ) {
					// Inserts _Deselect before the last dot, e.g. a.png becomes a_Deselect.png; a
					// file name without a dot gets no deselect icon.
					IconfileName2 = IconfileName.substring( 0, extIndex ) + "_Deselect" + IconfileName.substring( extIndex );
				}
				if ( IconfileName2 != null ) {
					File imagefile2 = new File( Iconfilepath, IconfileName2 );
					if ( !imagefile2.exists() ) {
						// The same insertion is applied to the remote path to build the deselect
						// download address, using that path's own last dot.
						extIndex = dowlLoadURL.lastIndexOf( "." );
						String imageUriPath2 = null;
						if ( extIndex > -1 ) {
							imageUriPath2 = dowlLoadURL.substring( 0, extIndex ) + "_Deselect" + dowlLoadURL.substring( extIndex );
						}
						if ( imageUriPath2 != null ) {
							mEntityOptions.ImageURI2 = UtilClass.getInstance().DownloadMenuIconsFromUrl( "https://cms.example/" + imageUriPath2, Iconfilepath, IconfileName2.trim() );
						}
					} else {
						mEntityOptions.ImageURI2 = imagefile2.getAbsolutePath();
					}
				}
			}
		}

		return mEntityOptions;
	}

}
