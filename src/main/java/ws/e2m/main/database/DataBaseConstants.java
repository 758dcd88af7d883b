/*
 * Holds the SQLite database file name and schema version, plus one nested interface per table that
 * pairs a TABLE_NAME string with that table's column-name strings. The file has no logic. Its
 * strings become table and column identifiers wherever other code uses them. Editing a value
 * renames the identifier that code asks for, but not any table or column already created in an
 * existing database file. Interface members are implicitly public, static and final, so their
 * strings are compile-time constants copied into each class compiled against them. A changed value
 * therefore reaches only the classes that are recompiled.
 */
package ws.e2m.main.database;

/**
 * Has an implicit public no-argument constructor, so besides its static constants it can be
 * instantiated to carry the five instance fields below. Every nested interface is implicitly
 * static and is reached as DataBaseConstants.InterfaceName.CONSTANT, or unqualified from a class
 * that implements it.
 */
public class DataBaseConstants {
	/**
	 * Package-private, static and not final, so only classes in ws.e2m.main.database can see it.
	 * They read its current value at runtime rather than an inlined copy, and any of them could
	 * reassign it. It starts at 4.
	 */
	static int DATABASE_VERSION = 4;
	/**
	 * The two literals join into "db_e2m_generic.db.sqlite", so ".db" stays inside the base name
	 * and the file ends in ".sqlite". Like the version it is package-private and not final, so any
	 * code that opens the database by this name must be in the same package.
	 */
	static String DATABASE_NAME = "db_e2m_generic.db" + ".sqlite";
	/**
	 * The five public instance fields default to null, and no constructor sets them. Their names
	 * line up with the TableMatchCategoryCollectionTxnmy column strings "IsPrivate", "Key", "Type"
	 * and "Value". The field eventID starts in lower case, while that table's event column string
	 * is "EventID".
	 */
	public String IsPrivate;
	public String Key;
	public String Type;
	public String Value;
	public String eventID;

	/**
	 * Every member of this and the following interfaces is implicitly public static final, so the
	 * explicit modifiers change nothing. A class that implements two of these interfaces, both
	 * declaring for example EVENTID, gets a compile error on an unqualified EVENTID and must
	 * qualify it with the interface name.
	 */
	public interface TableEvent {
		public static final String TABLE_NAME = "Events";
		/**
		 * The string is "UserId", while TableLastUpdate and TableBookmark use "UserID". SQLite
		 * compares column names without regard to case, so either spelling reaches the same column
		 * in SQL. Java String.equals is case-sensitive, though, so code that matches column names
		 * in Java must use this exact string.
		 */
		public static final String USERID = "UserId";
		public static final String EVENTID = "EventID";
		/**
		 * FACEBOOK, TWITTER and LINKEDIN are separate columns from FaceBookPage and TwitterPage
		 * further down. "Facebook" and "FaceBookPage" differ by more than case, so SQLite treats
		 * them as two distinct columns.
		 */
		public static final String FACEBOOK = "Facebook";
		public static final String TWITTER = "Twitter";
		public static final String LINKEDIN = "LinkedIn";
		public static final String EVENTNAME = "EventName";
		public static final String LASTUPDATEDDATE = "LastUpdatedDate";
		public static final String STARTDATE = "StartDate";
		public static final String ENDDATE = "EndDate";
		public static final String DESCRIPTION = "Description";
		public static final String SHORTADDRESS = "ShortAddress";
		/**
		 * VenueGeoLocation is one column for the event's location. Table_Venue keeps separate
		 * Latitude and Longitude columns for each venue row.
		 */
		public static final String VENUEGEOLOCATION = "VenueGeoLocation";
		/**
		 * The three AllowAnonymous columns are independent, one each for Q&A, voting and rating,
		 * so each can be read or changed without touching the other two.
		 */
		public static final String ALLOWANONYMOUSQA = "AllowAnonymousQA";
		public static final String ALLOWANONYMOUSVOTE = "AllowAnonymousVote";
		public static final String ALLOWANONYMOUSRATE = "AllowAnonymousRate";
		public static final String CONTACTINFO = "ContactInfo";
		public static final String CLIENTID = "ClientID";
		public static final String BLOG = "Blog";
		public static final String TINTURL = "TintURL";
		public static final String ORGANIZERS = "Organizers";
		public static final String DIRECTION = "Direction";
		public static final String VENUDESCRIPTION = "VenueDescription";
		/**
		 * EventLogo, RouteColor, PinColor, HeaderBar, TopBar, iconback and Font are branding
		 * values kept on the event row itself. Table_Branding_Asset is a separate table that
		 * stores typed URLs per event.
		 */
		public static final String EVENTLOGO = "EventLogo";
		public static final String ROUTECOLOR = "RouteColor";
		public static final String PINCOLOR = "PinColor";
		public static final String MOREMENU = "MoreMenu";
		/**
		 * Here the constant name and its string are the same text, Agn_ImageOrDocSharing_Enable,
		 * unlike the upper-case-named constants around it. Code has to reference it with that
		 * mixed-case spelling.
		 */
		public static final String Agn_ImageOrDocSharing_Enable = "Agn_ImageOrDocSharing_Enable";
		public static final String HEADERBAR = "HeaderBar";
		public static final String TOPBAR = "TopBar";
		public static final String ICONBACK = "iconback";
		public static final String FONT = "Font";
		public static final String FaceBookPage = "FaceBookPage";
		public static final String TwitterPage = "TwitterPage";
		public static final String ScheduleSettingsEnabled = "ScheduleSettingsEnabled";
		/**
		 * The constant names begin with "Is", but the three column strings are "FacebookEnabled",
		 * "TwitterEnabled" and "YammerEnabled". The string, not the constant name, is what reaches
		 * SQL, so a lookup by the literal "IsFacebookShareEnable" would not find this column.
		 */
		public static final String IsFacebookShareEnable = "FacebookEnabled";
		public static final String IsTwitterShareEnable = "TwitterEnabled";
		public static final String IsYammerShareEnable = "YammerEnabled";
		
		/**
		 * BannerEnabled is an event-level switch. The banner rows themselves live in TableBanner,
		 * keyed by BannerId and EventId.
		 */
		public static final String BANNERENABLED = "BannerEnabled";
		public static final String ISWAYFINDERENABLE = "isWayFinderEnable";
		public static final String MATCH_MAKING_ENABLED = "match_making_enabled";
		/**
		 * These three strings differ in more than case: "AddTocontactsEnable" and
		 * "AddTocontactsEmailEnable" contain "contacts", but the phone flag is
		 * "AddToContactPhoneEnable" with "Contact". Because SQLite ignores only case, hand-written
		 * SQL has to keep the plural and singular forms exactly as shown.
		 */
		public static final String AddToContactEnable = "AddTocontactsEnable";
		public static final String AddTocontactUserEmail = "AddTocontactsEmailEnable";
		public static final String AddTocontactUserPhone = "AddToContactPhoneEnable";
		/**
		 * The poll and survey in-app flags are two separate columns, so either feature can be
		 * switched on its own.
		 */
		public static final String POLL_SURVEY_POLL_INAPP = "pollsurvey_poll_InApp";
		public static final String POLL_SURVEY_SURVEY_INAPP = "pollsurvey_survey_InApp";
		public static final String ATTENDE_GROUP_ENABLED =  "attendee_group_enabled";
		public static final String ATTENDE_GROUP_NAME =  "attendee_group_name";
		/**
		 * The speaker and attendee lists each get three settings (sort by, group by, display
		 * format), giving six lower_case_underscore columns. A new list type would need its own
		 * three columns in the same pattern.
		 */
		public static final String SPEAKER_NAME_SORT_BY =  "speaker_name_sort_by";
		public static final String SPEAKER_NAME_GROUP_BY =  "speaker_name_group_by";
		public static final String SPEAKER_NAME_DISPLAY_FORMAT =  "speaker_name_display_format";
		public static final String ATTENDEE_NAME_SORT_BY = "attendee_name_sort_by";
		public static final String ATTENDEE_NAME_GROUP_BY = "attendee_name_group_by";
		public static final String ATTENDEE_NAME_DISPLAY_FORMAT = "attendee_name_display_format";
		/**
		 * DateFormat and TimeZoneDateFormat are two separate format strings kept on the event row.
		 * Nothing in this file says which one a given screen reads.
		 */
		public static final String DATEFORMAT = "DateFormat";
		public static final String TIMEZONEDATEFORMAT = "TimeZoneDateFormat";
		public static final String MeetingSetup = "MeetingSetup";
		/**
		 * From here to the end of the interface, each tab has a visibility flag column and a title
		 * column: time, track, my agenda, exhibitor category, exhibitor name, sponsor category and
		 * sponsor name. That makes seven pairs, fourteen columns in all. The flag strings mix "is"
		 * and "Is" prefixes, which SQLite treats alike.
		 */
		public static final String ISTIMEENABLE = "IsTimeEnable";
		public static final String TIMETABTITLE = "TimeTabTitle";
		public static final String ISTRACKENABLE = "isTracktabEnable";
		public static final String TRACKTABTITLE = "TrackTabTitle";
		public static final String ISMYAGENDAENABLE = "isMyAgendaEnable";
		/**
		 * The constant name ends in TITEL, but the stored column string is "MyAgendaTabTitle".
		 * Code must refer to the constant by its name as declared.
		 */
		public static final String MYAGENDATABTITEL = "MyAgendaTabTitle";
		public static final String ISEXCATTABVISIBLE = "isExCatEnable";
		public static final String EXCATTABTITLE = "ExCatTabTitle";
		public static final String ISEXNAMETABVISIBLE = "isExNameEnable";
		public static final String EXNAMETABTITLE = "ExNameTabTitle";
		public static final String ISSPONSCATTABVISIBLE = "isSponsCatEnable";
		public static final String SPONSCATTABTITLE = "SponsCatTabTitle";
		public static final String ISSPONSNAMETABVISIBLE = "isSponsNameEnable";
		public static final String SPONSNAMETABTITLE = "SponsNameTabTitle";
	}

	/**
	 * Rows pair an UpdateKey with an UpdateValue for one EventID and UserID. Adding a new key
	 * therefore needs no new column, only a new row.
	 */
	public interface TableLastUpdate {
		public static final String TABLE_NAME = "LastUpdate";
		public static final String UPDATE_KEY = "UpdateKey";
		public static final String UPDATE_VALUE = "UpdateValue";
		public static final String EVENTID = "EventID";
		public static final String USERID = "UserID";
	}

	/**
	 * Joins a user and event to an InstanceID and an EntityID. The ID column gives each bookmark
	 * row its own identifier apart from those four.
	 */
	public interface TableBookmark {
		public static final String TABLE_NAME = "Bookmark";
		public static final String ID = "ID";
		public static final String USERID = "UserID";
		public static final String EVENTID = "EventID";
		public static final String INSTANCEID = "InstanceID";
		public static final String ENTITYID = "EntityID";
	}
	
	/**
	 * Exhibitor rows carry their own Facebook, Twitter and LinkedIn strings, identical to the
	 * TableEvent and TableUser ones. A join across these tables therefore has to qualify those
	 * column names with the table name, or SQLite reports an ambiguous column.
	 */
	public interface TableExhibitor {
		public static final String TABLE_NAME = "Exhibitor";
		public static final String EXHIBITORID = "ExhibitorID";
		public static final String EVENTID = "EventID";
		public static final String EXHIBITORNAME = "ExhibitorName";
		public static final String EXHIBITORTYPE = "ExhibitorType";
		public static final String BOOTHNO = "BoothNo";
		public static final String DETAILS = "Details";
		public static final String PRODUCT = "Product";
		public static final String ADDRESS = "Address";
		public static final String CITY = "City";
		public static final String STATE = "State";
		public static final String ZIP = "Zip";
		public static final String EMAILID = "EmailID";
		public static final String CONTACTNO = "ContactNo";
		public static final String WEBSITE = "Website";
		public static final String LOGO = "Logo";
		/**
		 * "UploadedImages" is the same string as TableSession.UPLOADEDIMAGES, so code that reads
		 * that column by name works on either table.
		 */
		public static final String UploadedImages = "UploadedImages";
		public static final String DISPLAYORDER = "DisplayOrder";
		public static final String FACEBOOK = "Facebook";
		public static final String TWITTER = "Twitter";
		public static final String LINKEDIN = "LinkedIn";
		public static final String FIRSTNAME = "FirstName";
		public static final String LASTNAME = "LastName";
		/**
		 * IsInBooth is the only flag column in this interface. Every other exhibitor column holds
		 * text or an identifier.
		 */
		public static final String ISINBOOTH = "IsInBooth";
	}
	
	public interface TableUser {
		/**
		 * The table is named "User". Column names here are referenced through these constants, so
		 * renaming the table needs only this one value changed, plus a migration for existing
		 * files.
		 */
		public static final String TABLE_NAME = "User";
		public static final String USERID = "UserID";
		public static final String EVENTID = "EventID";
		public static final String FIRSTNAME = "FirstName";
		public static final String LASTNAME = "LastName";
		/**
		 * The email column here is "Email", while exhibitor, attendee and speaker tables use
		 * "EmailID". Code that copies contact details between these tables cannot reuse one
		 * constant for both sides.
		 */
		public static final String EMAIL = "Email";
		public static final String PROFILE = "Profile";
		public static final String COMPANY = "Company";
		public static final String DESIGNATION = "Designation";
		public static final String CITY = "City";
		public static final String CONTACTNO = "ContactNo";		
		public static final String LINKEDIN = "LinkedIn"; 
		public static final String FACEBOOK = "Facebook"; 
		public static final String TWITTER = "Twitter";
		public static final String STATE = "State";		
		/**
		 * MakeMeVisible, the three Is...Disabled flags, CannotView and PrivateView form the user's
		 * visibility and contact settings. TableAttendee stores a parallel set under partly
		 * different strings.
		 */
		public static final String MAKEMEVISIBLE = "MakeMeVisible";
		/**
		 * The column is "IsMessagingDisabled", and the phone flag below is "IsPhoneDisabled".
		 * TableAttendee names the matching columns "IsMessageDisabled" and "IsPhoneNoDisabled".
		 * Copying a user's settings into an attendee row has to map each pair by hand.
		 */
		public static final String ISMESSAGEDISABLED = "IsMessagingDisabled";
		public static final String ISPHONEDISABLED = "IsPhoneDisabled";
		/**
		 * CannotView and PrivateView recur with the same strings in TableAttendee,
		 * TableGroupedAttendee, TableSession and TableAgenda. The same string can therefore read
		 * those columns from any of these tables.
		 */
		public static final String CANNOTVIEW = "CannotView";
		public static final String PRIVATEVIEW = "PrivateView";
		public static final String ISEMAILDISABLED = "IsEmailDisabled";
		/**
		 * RoleID uses the same string as TableRole.ROLEID, so a join between the two tables names
		 * the column the same way on both sides.
		 */
		public static final String ROLEID = "RoleID";			
		public static final String ISE2MUSER = "IsE2mUser";
		public static final String ISGAMETNCAPPLIED = "IsGameTNCApplied";
		/**
		 * ImagePath, QrImagePath and QrGamePath are three independent path columns, so setting one
		 * does not change the others.
		 */
		public static final String IMAGEPATH = "ImagePath";
		public static final String QRIMAGEPATH = "QrImagePath";
		public static final String QRGAMEPATH = "QrGamePath";
		/**
		 * CountryID and Country are both stored, so an ID and a display name for the user's
		 * country can differ if only one is updated.
		 */
		public static final String CountryID = "CountryID";
		public static final String Country = "Country";
	}
	
	/**
	 * No event or user column constant is declared here. Role rows, keyed by RoleID, are therefore
	 * not scoped to an event the way most other tables are.
	 */
	public interface TableRole {
		public static final String TABLE_NAME = "Role"; 
		public static final String ROLEID = "RoleID";
		public static final String ROLENAME = "RoleName";
		public static final String PRIVILEGES = "Privileges";
	}

	
	/**
	 * Declares no EventID or UserID column, so notes are identified by PdfName, PdfPath and Page.
	 * The id column string is lower-case "noteid", which SQLite matches the same as "NoteID" in
	 * TableNote. The two tables stay separate because their table names differ.
	 */
	public interface PdfTableNote {
		public static final String TABLE_NAME = "PdfNote";
		public static final String NOTEID = "noteid";
		public static final String DESCRIPTION = "Description";
		public static final String PDFNAME = "PdfName";
		public static final String PDFPATH = "PdfPath";
		public static final String PAGE = "Page";
		public static final String DATE = "Date";
	}
	
	/**
	 * Notes here are tied to a SessionID as well as a UserID and EventID. Clearing one session's
	 * notes therefore needs all three values in the WHERE clause to avoid touching other users or
	 * events.
	 */
	public interface TableNote {
		public static final String TABLE_NAME = "Note";
		public static final String SESSIONID = "SessionID";
		public static final String NOTEID = "NoteID";
		public static final String USERID = "UserID";
		public static final String EVENTID = "EventID";
		public static final String DESCRIPTION = "Description";
		public static final String DATE = "Date";
	}
	
	/**
	 * Holds only user, instance and event ids, with no separate id column. One row is identified
	 * by the combination of those three values.
	 */
	public interface TableMySchedule {
		public static final String TABLE_NAME = "MySchedule";
		public static final String USERID = "UserID";
		public static final String INSTANCEID = "InstanceID";
		public static final String EVENTID = "EventID";
	}
	
	/**
	 * The event column string is "EventId" with a lower-case d, while TableEvent uses "EventID".
	 * SQL is unaffected because SQLite ignores case, but Java code comparing names with equals
	 * must use the right string for each table.
	 */
	public interface Table_AppContent {
		public static final String TABLE_NAME = "AppContent";
		public static final String EVENTID = "EventId"; 
		public static final String ID = "ID";
		public static final String Type = "Type";		
		public static final String Name = "Name";
		public static final String Content = "Content";
		public static final String Category = "Category";
		public static final String Link = "Link";
		public static final String LastModifiedDate = "LastModifiedDate";
	}
	
	/**
	 * Each room row holds Height, Width and four edge values (Left, Right, Top, Bottom), plus the
	 * FloorMapID of its floor and a BoothEntity. Code drawing a room must decide which of these it
	 * reads, since both kinds are stored.
	 */
	public interface Table_DBooth {
		public static final String TABLE_NAME = "DBooth"; // Table Name
		public static final String RoomID = "RoomID";
		public static final String EVENTID = "EventId";
		public static final String RoomName = "RoomName";
		public static final String RoomDescription = "RoomDescription";
		public static final String Height = "Height";
		public static final String Width = "Width";
		public static final String Left = "Left";
		public static final String Right = "Right";
		public static final String Top = "Top";
		public static final String Bottom = "Bottom";
		public static final String FloorMapID = "FloorMapID";
		public static final String BoothEntity = "BoothEntity";
	}
	
	/**
	 * TotalWidth and TotalHeight give the floor's full size, and ImageFilePath its picture.
	 * FloorMapDisplayOrder sorts floors against one another.
	 */
	public interface Table_DFloorMap {
		public static final String TABLE_NAME = "DFloorMap"; // Table Name
		public static final String FloorMapID = "FloorMapID";
		public static final String EVENTID = "EventId";
		public static final String FloorMapName = "FloorMapName";
		public static final String TotalWidth = "TotalWidth";
		public static final String TotalHeight = "TotalHeight";
		public static final String FloorMapDisplayOrder = "FloorMapDisplayOrder";
		public static final String ImageFilePath = "ImageFilePath";
	}
	
	/**
	 * The floor column string is "FloormapID" with a lower-case m. SQLite treats it as the same
	 * name as "FloorMapID" in Table_DBooth and Table_DFloorMap, so joins on it work. A Java equals
	 * against "FloorMapID" would not match it.
	 */
	public interface Table_DMapping{
		public static final String TABLE_NAME = "DMapping"; // Table Name
		public static final String MapID = "MapID";
		public static final String EventID = "EventID";
		public static final String FloormapID = "FloormapID";
		public static final String ExhibitorID = "ExhibitorID";
		public static final String RoomID = "RoomID";
		
	}
	/**
	 * A route row names a SourceRoomID and a DestinationRoomID, matching Table_DBooth's RoomID
	 * column name, and keeps the whole path in the single Coordinates column. LastModifiedDate is
	 * its own column for this table.
	 */
	public interface Table_WayFinder{
		public static final String TABLE_NAME = "WayFinder"; // Table Name
		public static final String EventID = "EventID";
		public static final String WayID = "WayID";
		public static final String RouteName = "RouteName";
		public static final String SourceRoomID = "SourceRoomID";
		public static final String DestinationRoomID = "DestinationRoomID";
		public static final String FloormapID = "FloormapID";
		public static final String Coordinates = "Coordinates";
		public static final String LastModifiedDate = "LastModifiedDate";
	}
	
	/**
	 * Holds only ID, EventId, Name, Score and Rank. Table_LeaderBoardE2M is a separate table with
	 * per-user action counts and scores.
	 */
	public interface Table_LeaderBoard{
		public static final String TABLE_NAME = "LeaderBoard"; // Table Name
		public static final String ID = "ID";
		public static final String EVENTID = "EventId";
		public static final String Name = "Name";
		public static final String Score = "Score";
		public static final String Rank = "Rank";
	}
	
	/**
	 * Holds only EventID, SessionID and UserID, with no rating value. TableRate is where RateValue
	 * is stored.
	 */
	public interface Table_RatedSession{
		public static final String TABLE_NAME = "RatedSession"; // Table Name
		public static final String EventID = "EventID";
		public static final String SessionID = "SessionID";
		public static final String UserID = "UserID";
	}
	
	public interface Table_AttendeGroup{
		/**
		 * The table name string is spelled "AttendeGroup", and any SQL must use it exactly as
		 * written.
		 */
		public static final String TABLE_NAME = "AttendeGroup"; // Table Name
		public static final String ID = "ID";
		public static final String EventID = "EventID";
		public static final String Name = "Name";
	}
	
	/**
	 * Each row mixes per-action data (ActionTypeCODE, ActionName, ActionCount) with totals
	 * (TotalScore, TopScore, Leaders) and user display fields. These values sit side by side on
	 * one row rather than in separate tables.
	 */
	public interface Table_LeaderBoardE2M{
		public static final String TABLE_NAME = "LeaderBoard_E2M"; // Table Name
		public static final String ID = "ID";
		public static final String EVENTID = "EventId";
		public static final String UserID = "UserID";
		public static final String ActionTypeCODE = "ActionTypeCODE";
		public static final String ActionName = "ActionName";
		public static final String ActionCount = "ActionCount";
		public static final String TotalScore = "TotalScore";
		public static final String TopScore = "TopScore";
		public static final String UserName = "UserName";
		public static final String Leaders = "Leaders";
		public static final String LastUpdatedDate = "LastUpdatedDate";
		public static final String UserImagePath = "UserImagePath";
	}
	
	
	/**
	 * Menu rows form a tree through ParentID and carry three separate ordering columns:
	 * DisplayOrder, HomeMenuDisplayOrder and BottomDisplayOrder. Reordering one list leaves the
	 * other two orders as they were.
	 */
	public interface Table_Menu {
		public static final String TABLE_NAME = "Menu"; // Table Name
		public static final String ID = "ID";
		public static final String EventID = "EventID";
		public static final String Text = "Text";
		public static final String Description = "Description";
		public static final String MenuIconServerPath = "MenuIconServerPath";
		/**
		 * MenuIconServerPath and MenuIconLocalPath are separate columns, so the remote and local
		 * locations of the same icon are stored independently.
		 */
		public static final String MenuIconLocalPath = "MenuIconLocalPath";
		public static final String HeaderCaptionList = "HeaderCaptionList";
		public static final String HeaderCaptionDetails = "HeaderCaptionDetails";
		public static final String DisplayOrder = "DisplayOrder";
		public static final String ParentID = "ParentID";
		/**
		 * PrivilegeCodes and IntPrivilegeCodes are two columns. Code that updates one must update
		 * the other separately, since nothing in this file links them.
		 */
		public static final String PrivilegeCodes = "PrivilegeCodes";
		public static final String IsFooter = "IsFooter";
		public static final String IntPrivilegeCodes = "IntPrivilegeCodes";
		public static final String HomeMenuDisplayOrder = "HomeMenuDisplayOrder";
		public static final String BottomDisplayOrder = "BottomDisplayOrder";
		public static final String IsDefaultMenu = "IsDefaultMenu";
		public static final String IsHome = "IsHome";
	}
	
	public interface Table_Sponsor {
		public static final String TABLE_NAME = "Sponsor"; // Table Name
		/**
		 * The id string is "Instanceid" with a lower-case i in "id". It is a sponsor table column
		 * and shares only its spelling pattern, not its table, with other InstanceID columns.
		 */
		public static final String Instanceid = "Instanceid";
		public static final String EventID = "EventID";
		public static final String Sponsortype = "Sponsortype";
		public static final String Sponsorname = "Sponsorname";
		/**
		 * DisplayOrderInCategory and LayoutDisplayorder are two different ordering columns, one
		 * within a sponsor category and one named for layout.
		 */
		public static final String DisplayOrderInCategory = "DisplayOrderInCategory";
		public static final String BoothNo = "BoothNo";
		public static final String Description = "Description";
		public static final String SponsorlogoURL = "SponsorlogoURL";
		public static final String Address = "Address";
		public static final String Email = "Email";
		public static final String ViewType = "ViewType";
		public static final String Website = "Website";
		public static final String ContactNo = "ContactNo";
		public static final String CountryName = "CountryName";
		public static final String SponsorMultiImageURLs = "SponsorMultiImageURLs";
		public static final String LayoutDisplayorder = "LayoutDisplayorder";
	}
	
	public interface Table_PhotoG {
		/**
		 * Photo_Gallery and Table_VideoWall's Video_Gallery declare the same eleven column
		 * strings, only in a different order. A query written for one table can run against the
		 * other by swapping TABLE_NAME.
		 */
		public static final String TABLE_NAME = "Photo_Gallery"; // Table Name
		public static final String ID = "ID";
		public static final String EventID = "EventID";
		public static final String UserId = "UserId";
		public static final String TotalComment = "TotalComment";
		public static final String TotalLike = "TotalLike";
		public static final String PublishedDate = "PublishedDate";
		public static final String Category = "Category";
		public static final String FilePath = "FilePath";
		public static final String Caption = "Caption";
		public static final String CreatedDate = "CreatedDate";
		/**
		 * LikedUsers is one column beside TotalLike. Both values are stored, so code that adds a
		 * like has to keep the count and the list in step itself.
		 */
		public static final String LikedUsers = "LikedUsers";
	}
	
	public interface Table_VideoWall {
		public static final String TABLE_NAME = "Video_Gallery"; // Table Name
		public static final String ID = "ID";
		public static final String EventID = "EventID";
		public static final String UserId = "UserId";
		public static final String TotalComment = "TotalComment";
		public static final String TotalLike = "TotalLike";
		public static final String PublishedDate = "PublishedDate";
		public static final String Category = "Category";
		public static final String Caption = "Caption";
		public static final String CreatedDate = "CreatedDate";
		public static final String LikedUsers = "LikedUsers";
		public static final String FilePath = "FilePath";
	}
	
	public interface Table_HashTagMapping {
		/**
		 * The constant INSTANTID holds the string "InstanceID". Code refers to it by the constant
		 * name as declared.
		 */
		public static final String TABLE_NAME = "HashTagMapping"; // Table Name
		public static final String ID = "ID";
		public static final String EVENTID = "EventID";
		public static final String INSTANTID = "InstanceID";
		public static final String HASHID = "HashID";
		public static final String HASHTAG = "HashTag";
	}

	public interface Table_HashTag {
		/**
		 * The tag text HashTag is stored here and again in Table_HashTagMapping, with HashID tying
		 * a mapping row to a tag.
		 */
		public static final String TABLE_NAME = "HashTag"; // Table Name
		public static final String ID = "ID";
		public static final String EVENTID = "EventID";
		public static final String HASHTAG = "HashTag";
	}
		
	public interface Table_CommentPhotoWall{
		/**
		 * PhotoWall_Comment and VideoWall_Comment declare identical column strings and differ only
		 * in TABLE_NAME. The video comments table also names its item column PhotoID, "PhotoId".
		 */
		public static final String TABLE_NAME = "PhotoWall_Comment"; // Table Name
		public static final String CommentID = "CommentID";
		public static final String PhotoID = "PhotoId";
		public static final String UserId = "UserId";
		public static final String Comment = "Comment";
		public static final String CreatedDate = "CreatedDate";
		public static final String EventID = "EventID";
	}
	
	public interface Table_CommentVideoWall{
		public static final String TABLE_NAME = "VideoWall_Comment"; // Table Name
		public static final String CommentID = "CommentID";
		public static final String PhotoID = "PhotoId";
		public static final String UserId = "UserId";
		public static final String Comment = "Comment";
		public static final String CreatedDate = "CreatedDate";
		public static final String EventID = "EventID";
	}
	
	public interface Table_Beacon {
		/**
		 * A beacon is identified for matching by its Major and Minor values. Table_BeaconShow and
		 * Table_Beacon_Sensors use the same two strings, so a beacon reading can be compared
		 * across all three tables.
		 */
		public static final String TABLE_NAME = "Beacon"; // Table Name
		public static final String ID = "ID";
		public static final String NAME = "Name";
		public static final String MESSAGE = "Message";
		public static final String EventID = "EventID";
		public static final String ALERT_TEXT = "AlertText";
		public static final String MAJOR = "Major";
		public static final String MINOR = "Minor";
		public static final String USER_POINT = "UserPoint";
		public static final String IDLE_TIME = "IdleTime";
		/**
		 * IsGamebeacon through TreasureTitle hold the treasure-game settings carried on each
		 * beacon row. Booth and FloorMap are stored as plain columns here, not as the FloorMapID
		 * used by the floor map tables.
		 */
		public static final String ISGAME_BEACON = "IsGamebeacon";
		public static final String IBEACON_LIFE = "IbeaconLife";
		public static final String LIFE_FOUND = "LifeFound";
		public static final String TREASURE_POINTS = "TreasurePoints";
		public static final String GAME_START_TIME = "GameStartTime";
		public static final String GAME_END_TIME = "GameEndTime";
		public static final String TREASURE_TITLE = "TreasureTitle";
		public static final String BOOTH = "Booth";
		public static final String FLOORMAP = "FloorMap";
                /**
                 * ShowMessageInterval, Messagefrequency and IsViewUserCount repeat with the same
                 * strings in the beacon sensor tables further down.
                 */
                public static final String IMAGEURL = "ImageUrl";
                public static final String SHOWMESSAGEINTERVAL = "ShowMessageInterval";
                public static final String MESSAGEFREQUENCY = "Messagefrequency";
                public static final String ISVIEWUSER_COUNT = "IsViewUserCount";
	}
	
	public interface Table_ResourceDownload {
		/**
		 * Keeps fewer columns than TableResource. Its INSTANCEID string is "InstanceId", where
		 * TableResource uses "InstanceID", a difference SQLite ignores and Java equals does not.
		 */
		public static final String TABLE_NAME = "ResourceDownload"; // Table Name
		public static final String RESOURCEID = "ResourceID";
		public static final String RESOURCENAME = "ResourceName";
		public static final String INSTANCEID = "InstanceId";
		public static final String EVENTID = "EventID";
		public static final String TYPEID = "TypeID";
		public static final String RESOURCEURL = "ResourceURL";
		/**
		 * IsDownloaded exists both here and in TableResource and TableQrResource. Marking a file
		 * as downloaded in one table does not change the others.
		 */
		public static final String ISDOWNLOADED = "IsDownloaded";
	}
	
	
	public interface Table_BeaconShow {
		/**
		 * Each row records a UserID, a Type, the beacon's Major and Minor, and an EntryTime, all
		 * for one EventID.
		 */
		public static final String TABLE_NAME = "BeaconShow"; // Table Name
		public static final String UserID = "UserID";
		public static final String EventID = "EventID";
		public static final String Type = "Type";
		public static final String MAJOR = "Major";
		public static final String MINOR = "Minor";
		public static final String ENTRY_TIME = "EntryTime";
	}

	public interface Table_Branding_Asset {
		public static final String TABLE_NAME = "BrandingAsset"; // Table Name
		public static final String EVENTID = "EventId";
		/**
		 * The type column string is lower-case "type". SQLite matches it against "Type" in other
		 * tables without regard to case.
		 */
		public static final String TYPE = "type";
		public static final String URL = "Url";
	}
	
	public interface Table_Notification {
		/**
		 * ISREAD and SCREENID are stored per notification row alongside the UserID, so read state
		 * belongs to one user's row.
		 */
		public static final String TABLE_NAME = "Notification"; // Table Name
		public static final String ID = "Id";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "Title";
		public static final String USERID = "UserID";
		public static final String DATETIME = "DateTime";
		public static final String ISREAD = "IsRead";
		public static final String SCREENID = "ScreenID";
	}
	
	public interface TableAbstract {
		/**
		 * The table itself is named "TableAbstract". Its ROWID string is "RowID": if a table
		 * declares a column by that name, SQLite matches rowid case-insensitively, so that
		 * declared column, not the implicit integer row id, is what rowid refers to in queries on
		 * it.
		 */
		public static final String TABLE_NAME = "TableAbstract"; // Table Name
		public static final String ROWID = "RowID";
		public static final String ABSTRACTID = "AbstractID";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "Title";
		public static final String AUTHOR = "Author";
		public static final String ABSTRACTDETAILS = "AbstractDetails";
		/**
		 * Both the ids and the display names are stored for category and type, as
		 * CategoryID/CategoryName and TypeID/TypeName. Renaming a category means updating the name
		 * column on every row that carries it.
		 */
		public static final String CATEGORYID = "CategoryID";
		public static final String CATEGORYNAME = "CategoryName";
		public static final String TYPEID = "TypeID";
		public static final String TYPEName = "TypeName";
		public static final String CREATEDBY = "CreatedBy";
		public static final String MODIFIEDBY = "ModifiedBy";
		public static final String PUBLISHEDON = "PublishedOn";
	}
	
	public interface Table_Survey_Info {
		/**
		 * The four survey interfaces follow one shape: survey info, questions keyed by SurveyId,
		 * answers keyed by QuestionId and SurveyId, and feedback rows holding a user's Answer per
		 * QuestionId. The poll interfaces below repeat it with PollId.
		 */
		public static final String TABLE_NAME = "SurveyInfo"; // Table Name
		public static final String ID = "Id";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "Title";
		public static final String ISCOMPLETED = "IsCompleted";
		public static final String DISPLAY_ORDER = "DisplayOrder";
		public static final String SUCCESS_MESSAGE = "SuccessMessage";
		public static final String FAILURE_MESSAGE = "FailureMessage";
		/**
		 * RevisionNo is stored per survey row and again per poll row in Table_Poll_Info, each in
		 * its own table.
		 */
		public static final String REVISIONNO = "RevisionNo";
	}
	
	public interface Table_Survey_Question_Info {
		public static final String TABLE_NAME = "SurveyQuestionInfo"; // Table Name
		public static final String ID = "Id";
		public static final String SURVEYID =  "SurveyId";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "Title";
		/**
		 * IsMandatory and ShowOptional appear on survey questions only. Table_Poll_Question_Info
		 * declares neither.
		 */
		public static final String ISMANDATORY = "IsMandatory";
		public static final String SHOW_OPTIONAL = "ShowOptional";
		public static final String DISPLAY_ORDER = "DisplayOrder";
		public static final String TYPE = "Type";
	}
	
	public interface Table_Survey_Answer_Info {
		public static final String TABLE_NAME = "SurveyAnswerInfo"; // Table Name
		public static final String ID = "Id";
		public static final String QUESTIONID =  "QuestionId";
		public static final String SURVEYID =  "SurveyId";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "Title";
		public static final String DISPLAY_ORDER = "DisplayOrder";
	}
	
	public interface Table_Survey_Feedback_Info {
		public static final String TABLE_NAME = "SurveyFeedbackInfo"; // Table Name
		public static final String SURVEYID = "SurveyId";
		public static final String EVENTID = "EventId";
		public static final String USERID = "UserId";
		public static final String QUESTIONID = "QuestionId";
		public static final String ANSWER = "Answer";
	}
	
	public interface Table_Poll_Info {
		/**
		 * Poll info shares the survey info columns, then adds SessionId, IsExpired and the voting,
		 * timer and chart flags.
		 */
		public static final String TABLE_NAME = "PollInfo"; // Table Name
		public static final String ID = "Id";
		public static final String EVENTID = "EventId";
		public static final String SESSIONID = "SessionId";
		
		public static final String TITLE = "Title";
		public static final String ISCOMPLETED = "IsCompleted";
		public static final String ISEXPIRED = "IsExpired";
		public static final String DISPLAY_ORDER = "DisplayOrder";
		public static final String SUCCESS_MESSAGE = "SuccessMessage";
		public static final String FAILURE_MESSAGE = "FailureMessage";
		public static final String REVISIONNO = "RevisionNo";
		
		/**
		 * "IsAnoymousVoting" and "IsAnonymous" differ by more than case, so SQLite treats them as
		 * two separate columns. IsAnonymousMandatory is a third.
		 */
		public static final String ISANOYMOUSVOTING =  "IsAnoymousVoting";
		public static final String ISSHOWRESULT = "IsShowResult";
		public static final String ISCOMMENTMODERATED = "IsCommentModerated";
		public static final String ISTIMERENABLE = "IsTimerEnable";
		/**
		 * StartsAt and Duration go with IsTimerEnable, as two stored values rather than a start
		 * and an end.
		 */
		public static final String STARTSAT = "StartsAt";
		public static final String DURATION = "Duration";
		/**
		 * The bar, pie and both-chart settings are three separate flag columns. Nothing here
		 * forces only one of them to be set.
		 */
		public static final String ISBARCHARTENABLE = "IsBarChartEnable";
		public static final String ISPIECHARTENABLE = "IsPieChartEnable";
		public static final String ISBOTHCHARTENABLE = "IsBothChartEnable";
		public static final String ISANONYMOUS = "IsAnonymous";
		public static final String ISANONYMOUSMANDATORY = "IsAnonymousMandatory";
	}
	
	public interface Table_Poll_Question_Info {
		public static final String TABLE_NAME = "PollQuestionInfo"; // Table Name
		
		public static final String ID = "Id";
		public static final String POLLID =  "PollId";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "Title";
		public static final String TYPE = "Type";
		public static final String DISPLAY_ORDER = "DisplayOrder";
	}
	
	public interface Table_Poll_Answer_Info {
		public static final String TABLE_NAME = "PollAnswerInfo"; // Table Name
		
		public static final String ID = "Id";
		public static final String POLLID =  "PollId";
		public static final String QUESTIONID =  "QuestionId";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "Title";
		public static final String DISPLAY_ORDER = "DisplayOrder";
	}
	
	public interface Table_Poll_Feedback_Info {
		public static final String TABLE_NAME = "PollFeedbackInfo"; // Table Name
		
		/**
		 * Unlike the other poll tables this one has no Id column. A feedback row is identified by
		 * PollId, EventId, UserId and QuestionId together.
		 */
		public static final String POLLID = "PollId";
		public static final String EVENTID = "EventId";
		public static final String USERID = "UserId";
		public static final String QUESTIONID = "QuestionId";
		public static final String ANSWER = "Answer";
	}
	
	public interface Table_LawFirm_Info{
		/**
		 * Each row stores a Title, PracticeArea, State, Website and ImageUrl for one EventId.
		 */
		public static final String TABLE_NAME = "LawFirmInfo"; // Table Name
		
		public static final String ID = "Id";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "Title";
		public static final String PRACTICEAREA = "PracticeArea";
		public static final String STATE = "State";
		public static final String WEBSITE = "Website";
		public static final String IMAGEURL = "ImageUrl";
	}
	
	public interface Table_Disclaimer_Info{
		/**
		 * Frequency, AcceptanceLabel and IsUsedByEvent are stored with the disclaimer text, one
		 * row per Id and EventId.
		 */
		public static final String TABLE_NAME = "DisclaimerInfo"; // Table Name
		
		public static final String ID = "Id";
		public static final String EVENTID = "EventId";
		public static final String DISCLAIMER_TEXT = "DisclaimerText";
		public static final String FREQUENCY = "Frequency";
		public static final String ACCEPTANCELABEL = "AcceptanceLabel";
		public static final String ISUSEDBYEVENT = "IsUsedByEvent";
		
	}
	public interface Table_Badge{
		/**
		 * Holds each badge's title, type, description, icon URL, activation and score.
		 * TABLE_GAME_ACHIEVEMENT_BADGES reuses the strings BadgeTitle, BadgeType and
		 * BadgeActivatedOn.
		 */
		public static final String TABLE_NAME = "Badge";
		
		public static final String EVENTID = "EventID";
		public static final String INSTANCEID = "InstanceID";
		public static final String BADGETITLE = "BadgeTitle";
		public static final String BADGETYPE = "BadgeType";
		public static final String BADGESDESCRIPTION = "BadgeDescription";
		public static final String BADGEICONURL = "BadgeIconUrl";
		public static final String BADGESACTIVATEDON = "BadgeActivatedOn";
		public static final String BADGESCORE = "BadgeScore";
	}
	
	public interface TABLE_GAME_OPTION{
		/**
		 * Game rows point to their badge through BadgeID. The message, answer option and score
		 * tables below also carry BadgeID, and the first two carry GameId as well.
		 */
		public static final String TABLE_NAME = "GameOption"; 
		
		public static final String EVENTID = "EventID";
		public static final String INSTANCEID = "InstanceID";
		public static final String GAMETITLE = "GameTitle";
		public static final String GAMETYPE = "GameType";
		public static final String GAMESDESCRIPTION = "GameDescription";
		public static final String GAMETASK = "GameTask";
		public static final String GAMESCORE = "GameScore";
		public static final String GAMEATTEMPT = "GameAttempt";
		public static final String GAMEQRURL = "GameQRUrl";
		public static final String GAMEACTIVATEDON = "GameActivatedOn";
		public static final String BADGEID = "BadgeID";
		/**
		 * IsBeaconTypeLocation, AssociatedBeaconID and GameLocationID are three separate columns
		 * for where a game is played.
		 */
		public static final String ISBEACONTYPELOCATION = "IsBeaconTypeLocation";
		public static final String ASSOCIATEDBEACONID = "AssociatedBeaconID";
		public static final String GAMELOCATIONID = "GameLocationID";
	}
	
	public interface TABLE_BADGE_MESSAGES{
		public static final String TABLE_NAME = "BadgeMessages";
		
		public static final String EVENTID = "EventID";
		public static final String INSTANCEID = "InstanceID";
		public static final String BADGEID = "BadgeID";
		public static final String MESSAGETYPE = "MessageType";
		/**
		 * MESSAGETITLE holds the string "Title", the same as TABLE_GAME_MESSAGES and
		 * TABLE_GAME_ANSWER_OPTIONS, so code reading the title column by name works on all three.
		 */
		public static final String MESSAGETITLE = "Title";
	}
	
	public interface TABLE_GAME_MESSAGES{
		public static final String TABLE_NAME = "GameMessages"; 
		
		public static final String EVENTID = "EventID";
		public static final String INSTANCEID = "InstanceID";
		public static final String BADGEID = "BadgeID";
		public static final String GAMEID = "GameId";
		public static final String MESSAGETYPE = "MessageType";
		public static final String MESSAGETITLE = "Title";
	}
	
	public interface TABLE_GAME_ANSWER_OPTIONS{
		public static final String TABLE_NAME = "GameAnswerOptions"; 
		
		public static final String EVENTID = "EventID";
		public static final String INSTANCEID = "InstanceID";
		public static final String BADGEID = "BadgeID";
		public static final String GAMEID = "GameId";
		public static final String ANSWERTITLE = "Title";
		/**
		 * IsValid marks whether an answer option is correct, and DisplayOrder sorts the options.
		 * Each option row is scoped by BadgeID and GameId.
		 */
		public static final String ISVALID = "IsValid";
		public static final String DISPLAYORDER = "DisplayOrder";
	}
	
	public interface TABLE_GAME_SCORE{
		public static final String TABLE_NAME = "GameScore"; 
		
		public static final String BADGEID = "BadgeID";
		public static final String EVENTID = "EventID";
		public static final String INSTANCEID = "InstanceID";
		public static final String GAMETYPE = "GameType";
		public static final String SCORE = "Score";
		/**
		 * The constant is RETERIESLEFT, but the stored string is "RetriesLeft". Code refers to it
		 * by the constant name as declared.
		 */
		public static final String RETERIESLEFT = "RetriesLeft";
		public static final String ISSUCCESS = "IsSuccess";
	}
	
	public interface TABLE_BADGE_SCORE{
		/**
		 * Holds CompletedItem, TotalItem and IsSuccess per BadgeType and InstanceID.
		 * TABLE_GAME_ACHIEVEMENT_BADGES declares the same three strings.
		 */
		public static final String TABLE_NAME = "BadgeScore"; 
		
		public static final String BADGETYPE = "BadgeType";
		public static final String EVENTID = "EventID";
		public static final String INSTANCEID = "InstanceID";
		public static final String COMPLETEDITEM = "CompletedItem";
		public static final String TOTALITEM = "TotalItem";
		public static final String ISSUCCESS = "IsSuccess";
	}
	
	public interface TABLE_GAME_LEADERS{
		/**
		 * Per-user rows with UserName, TotalScore, IsTopScore and UserImagePath.
		 * TABLE_GAME_GROUP_LEADERS holds the same score fields per GroupID and GroupName instead.
		 */
		public static final String TABLE_NAME = "GameLeaders"; 
		
		public static final String USERNAME = "UserName";
		public static final String TOTALSCORE = "TotalScore";
		public static final String EVENTID = "EventID";
		/**
		 * The string here is "IsTopScore", while Table_LeaderBoardE2M uses "TopScore", so the two
		 * tables' top-score columns have different names.
		 */
		public static final String ISTOPSCORE = "IsTopScore";
		public static final String USERID = "UserID";
		public static final String USERIMAGEPATH = "UserImagePath";
	}
	
	public interface TABLE_GAME_GROUP_LEADERS{
		public static final String TABLE_NAME = "GameGroupLeaders";
		
		public static final String GROUPID = "GroupID";
		public static final String TOTALSCORE = "TotalScore";
		public static final String EVENTID = "EventID";
		public static final String ISTOPSCORE = "IsTopScore";
		public static final String GROUPNAME = "GroupName";
	}
	
	public interface TABLE_GAME_ACHIEVEMENT_USERACTIONS{
		/**
		 * Rows hold a Name, Count, Score and Type per InstanceID, all under one EventID.
		 */
		public static final String TABLE_NAME = "GameAchievementsUserActions";
		
		public static final String COUNT = "Count";
		public static final String EVENTID = "EventID";
		public static final String INSTANCEID = "InstanceID";
		public static final String NAME = "Name";
		public static final String SCORE = "Score";
		public static final String TYPE = "Type";
	}
	
/**
 * Although indented at class level, this interface and the next one sit inside DataBaseConstants's
 * braces. They are referenced as DataBaseConstants.TABLE_GAME_ACHIEVEMENT_BADGES like every other
 * table interface.
 */
public interface TABLE_GAME_ACHIEVEMENT_BADGES{
	public static final String TABLE_NAME = "GameAchievementsBadges";
	
	public static final String TOTALITEM = "TotalItem";
	public static final String EVENTID = "EventID";
	public static final String INSTANCEID = "InstanceID";
	public static final String COMPLETEDITEM = "CompletedItem";
	public static final String SCORE = "Score";
	public static final String ISSUCCESS = "IsSuccess";
	public static final String BADGESACTIVATEDON = "BadgeActivatedOn";
	public static final String BADGETITLE = "BadgeTitle";
	public static final String BADGETYPE = "BadgeType";
	
}

/**
 * Each item row holds ItemType, ItemScore, Attempts, IsSuccess, ActivatedOn and a Title, and
 * points to its badge through BadgeID.
 */
public interface TABLE_GAME_ACHIEVEMENT_BADGE_ITEM{
	public static final String TABLE_NAME = "GameAchievementsBadgeItem";
	
	public static final String ITEMTYPE = "ItemType";
	public static final String ITEMSCORE = "ItemScore";
	public static final String EVENTID = "EventID";
	public static final String INSTANCEID = "InstanceID";
	public static final String ATTEMPTS = "Attempts";
	public static final String ISSUCCESS = "IsSuccess";
	public static final String ACTIVATED = "ActivatedOn";
	public static final String BADGEID = "BadgeID";
	public static final String TITLE = "Title";
	
}
	/**
	 * Holds first, last and full name separately (FirstName, LastName, AttendeeName), so all three
	 * have to be written together when a name changes.
	 */
	public interface TableAttendee {
		public static final String TABLE_NAME = "Attendee";
		public static final String ATTENDEEID = "AttendeeID";
		public static final String EVENTID = "EventID";
		public static final String ATTENDEEIMAGE = "AttendeeImage";
		public static final String FIRSTNAME = "FirstName";
		public static final String GROUPID = "GroupID";
		public static final String LASTNAME = "LastName";
		public static final String ATTENDEENAME = "AttendeeName";
		public static final String ATTENDING = "Attending";
		public static final String DESIGNATION = "Designation";
		public static final String COMPANY = "Company";
		public static final String PROFILE = "Profile";
		public static final String USERTYPE = "UserType";
		public static final String EMAILID = "EmailID";
		public static final String PHONE = "Phone";
		public static final String FACEBOOK = "Facebook";
		public static final String TWITTER = "Twitter";
		public static final String LINKEDIN = "LinkedIn";
		public static final String ISEMAILDISABLED = "IsEmailDisabled";
		public static final String CANNOTVIEW = "CannotView";
		public static final String PRIVATEVIEW = "PrivateView";
		/**
		 * The disabled-contact strings here are "IsPhoneNoDisabled" and "IsMessageDisabled",
		 * differing from TableUser's "IsPhoneDisabled" and "IsMessagingDisabled". They match
		 * TableGroupedAttendee exactly.
		 */
		public static final String ISPHONENODISABLED = "IsPhoneNoDisabled";
		public static final String ISMESSAGEDISABLED = "IsMessageDisabled";
		public static final String LASTUPDATEDDATE = "LastUpdatedDate";
		/**
		 * IsVisible and AgendaViewType, together with UserType, exist only on this table.
		 * TableGroupedAttendee otherwise declares the same column strings.
		 */
		public static final String ISVISIBLE = "IsVisible";
		public static final String AGENDAVIEWTYPE = "AgendaViewType";
	}
	
	public interface TableGroupedAttendee {
		/**
		 * Declares every TableAttendee column string except UserType, IsVisible and
		 * AgendaViewType. Rows copied from "Attendee" into "GroupedAttendee" must drop those three
		 * columns.
		 */
		public static final String TABLE_NAME = "GroupedAttendee";
		public static final String ATTENDEEID = "AttendeeID";
		public static final String EVENTID = "EventID";
		public static final String ATTENDEEIMAGE = "AttendeeImage";
		public static final String FIRSTNAME = "FirstName";
		public static final String GROUPID = "GroupID";
		public static final String LASTNAME = "LastName";
		public static final String ATTENDEENAME = "AttendeeName";
		public static final String ATTENDING = "Attending";
		public static final String DESIGNATION = "Designation";
		public static final String COMPANY = "Company";
		public static final String PROFILE = "Profile";
		public static final String EMAILID = "EmailID";
		public static final String PHONE = "Phone";
		public static final String FACEBOOK = "Facebook";
		public static final String TWITTER = "Twitter";
		public static final String LINKEDIN = "LinkedIn";
		public static final String ISEMAILDISABLED = "IsEmailDisabled";
		public static final String CANNOTVIEW = "CannotView";
		public static final String PRIVATEVIEW = "PrivateView";
		public static final String ISPHONENODISABLED = "IsPhoneNoDisabled";
		public static final String ISMESSAGEDISABLED = "IsMessageDisabled";
		public static final String LASTUPDATEDDATE = "LastUpdatedDate";
	}
	
	public interface TableGroupAttendee {
		/**
		 * The display order string is "GroupDisplayorder" with a lower-case o. GroupID here is the
		 * same column name as GroupID in TableAttendee and TableGroupedAttendee.
		 */
		public static final String TABLE_NAME = "GroupAttendee";
		public static final String EVENTID = "EventID";
		public static final String GROUPDISPLAYORDER = "GroupDisplayorder";
		public static final String GROUPID = "GroupID";
		public static final String GROUPNAME = "GroupName";
		public static final String GROUPTAXONOMYTYPE = "GroupTaxonomyType";		
	}
	
	public interface TableMatchingAttendee {
		/**
		 * Each row pairs a UserId with a matched AttendeeID, a Percentage and Keywords for one
		 * EventID.
		 */
		public static final String TABLE_NAME = "MatchingAttendees";
		public static final String EVENTID = "EventID";
		public static final String USERID = "UserId";
		public static final String ATTENDEEID = "AttendeeID";
		public static final String PERCENTAGE = "Percentage";
		public static final String KEYWORDS = "Keywords";		
	}
	
	public interface TableMatchCategoryCollection {
		public static final String TABLE_NAME = "MatchCategoryCollection";
		public static final String EVENTID = "EventID";
		public static final String CATEGORYID = "CategoryID";
		public static final String ID = "ID";
		public static final String KEYWORD = "Keyword";
		public static final String KEYWORDDESCRIPTION = "KeywordDescription";
		public static final String PUBLISHEDDATE = "PublishedDate";
	}
	
	public interface TableMatchCategoryCollectionTxnmy {
		/**
		 * Its Key, Value, IsPrivate and Type strings are the same names as the class's instance
		 * fields, so one DataBaseConstants instance can carry one row of this table.
		 */
		public static final String TABLE_NAME = "MatchCategoryCollectionTxnmy";
		public static final String EVENTID = "EventID";
		public static final String KEY = "Key";
		public static final String VALUE = "Value";
		public static final String ISPRIVATE = "IsPrivate";
		public static final String TYPE = "Type";
	}
	
	public interface TableLayoutChild {
		/**
		 * Rows pair a ChildKey and ChildValue under a LayoutFor value, with DisplayOrder and
		 * IsPrivate.
		 */
		public static final String TABLE_NAME = "LayoutChild";
		public static final String EVENTID = "EventID";
		public static final String LAYOUTFOR = "LayoutFor";
		public static final String CHILD_KEY = "ChildKey";
		public static final String CHILD_VALUE = "ChildValue";
		public static final String DISPLAY_ORDER = "DisplayOrder";
		public static final String IS_PRIVATE = "IsPrivate";
	}
	
	public interface TableLayoutChildSponsor {
		/**
		 * Same shape as TableLayoutChild, but the order string is "Displayorder". SQLite reads it
		 * as the same column name as "DisplayOrder", while Java equals does not.
		 */
		public static final String TABLE_NAME = "LayoutChildSponsor";
		public static final String EVENTID = "EventID";
		public static final String LAYOUTFOR = "LayoutFor";
		public static final String CHILD_KEY = "ChildKey";
		public static final String CHILD_VALUE = "ChildValue";
		public static final String CHILD_Displayorder = "Displayorder";
		public static final String IS_PRIVATE = "IsPrivate";
	}
	
	public interface TableFloorMap {
		/**
		 * A separate table from Table_DFloorMap. Its strings are mostly lower case ("floorName",
		 * "totalwidth", "totalheight", "floorPath") and it adds a Type column.
		 */
		public static final String TABLE_NAME = "FloorMap";
		public static final String FLOORMAPID = "FloorMapID";
		public static final String EVENTID = "EventID";
		public static final String FLOORNAME = "floorName";
		public static final String TOTALWIDTH = "totalwidth";
		public static final String TOTALHEIGHT = "totalheight";
		public static final String FLOORPATH = "floorPath";
		public static final String Type = "Type";
	}
	
	public interface TableResource {
		/**
		 * TableQrResource below declares exactly the same eighteen column strings. Only TABLE_NAME
		 * distinguishes the two tables.
		 */
		public static final String TABLE_NAME = "Resource";
		public static final String RESOURCEID = "ResourceID";
		public static final String EVENTID = "EventID";
		public static final String TYPEID = "TypeID";
		public static final String RESOURCENAME = "ResourceName";
		public static final String RESOURCEURL = "ResourceURL";
		public static final String ISDOWNLOADED = "IsDownloaded";
		public static final String RESOURCETYPEID = "ResourceTypeID";
		public static final String TYPENAME = "TypeName";
		public static final String ISPRESENTATION = "IsPresentation";
		public static final String VIEWCOUNT = "ViewCount";
		public static final String INSTANCEID = "InstanceID";
		/**
		 * The constant is ISEVENTBRIEF, but the stored string is "IsEventBrif". Code refers to it
		 * by the constant name as declared.
		 */
		public static final String ISEVENTBRIEF = "IsEventBrif";
		public static final String ISENCRYPTED = "IsEncrypted";
		public static final String FILEATTRIBUTE = "FileAttribute";
		public static final String ISFILE = "isFile";
		public static final String ENTITYTYPE = "entityType";
		public static final String ISINTERNAL = "IsInternal";
		public static final String LASTMODIFIEDDATE = "LastModifiedDate";
	}
	
	public interface TableQrResource {
		/**
		 * Any column added to TableResource has to be added here too, and the reverse, to keep
		 * code that switches tables by TABLE_NAME alone working.
		 */
		public static final String TABLE_NAME = "QrResource";
		public static final String RESOURCEID = "ResourceID";
		public static final String EVENTID = "EventID";
		public static final String TYPEID = "TypeID";
		public static final String RESOURCENAME = "ResourceName";
		public static final String RESOURCEURL = "ResourceURL";
		public static final String ISDOWNLOADED = "IsDownloaded";
		public static final String RESOURCETYPEID = "ResourceTypeID";
		public static final String TYPENAME = "TypeName";
		public static final String ISPRESENTATION = "IsPresentation";
		public static final String VIEWCOUNT = "ViewCount";
		public static final String INSTANCEID = "InstanceID";
		public static final String ISEVENTBRIEF = "IsEventBrif";
		public static final String ISENCRYPTED = "IsEncrypted";
		public static final String FILEATTRIBUTE = "FileAttribute";
		public static final String ISFILE = "isFile";
		public static final String ENTITYTYPE = "entityType";
		public static final String ISINTERNAL = "IsInternal";
		public static final String LASTMODIFIEDDATE = "LastModifiedDate";
	}	
	
	public interface TableSession {
		/**
		 * Every TableAgenda column string also appears here with the same value. Code built for
		 * Agenda rows can read those columns from Session rows too.
		 */
		public static final String TABLE_NAME = "Session";
		public static final String ISQAAUTOPUBLISH = "IsQAAutoPublish";
		public static final String INSTANCEID = "InstanceId";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "Title";
		public static final String TITLEDISPLAYORDER = "TitleDisplayOrder";
		/**
		 * Local StartDate, EndDate, StartTime and EndTime are kept alongside separate UTC columns
		 * (UtcStartDateTime, UtcEndDateTime, UtcStartDate, UtcEndDate, UtcStartTime, UtcEndTime).
		 * Changing a session's time means updating both sets.
		 */
		public static final String STARTDATE = "StartDate";
		public static final String ENDDATE = "EndDate";
		public static final String STARTTIME = "StartTime";
		public static final String ENDTIME = "EndTime";
		public static final String LENGTH = "Length";
		public static final String LOCATION = "Location";
		public static final String ATTENDEE = "Attendee";
		/**
		 * Capacity and CapacityRemaining, plus the waitlist capacity pair, are stored counts.
		 * CapacityStartDateTime and CapacityEndDateTime bound the window they apply to.
		 */
		public static final String CAPACITY = "Capacity";
		public static final String CAPACITYREMAINING = "CapacityRemaining";
		/**
		 * The private flag string is "Isprivate", matching TableAgenda but not the "IsPrivate"
		 * used by TableLayoutChild and others. SQLite ignores the difference; Java equals does
		 * not.
		 */
		public static final String IS_PRIVATE = "Isprivate";
		public static final String CONFERENCEDETAILS = "ConferenceDetails";
		public static final String TYPE = "Type";
		public static final String TYPENAME = "TypeName";
		public static final String SPEAKERS = "Speakers";
		public static final String ACTIVESESSIONQA = "ActiveSessionQA";
		public static final String PARENTID = "ParentID";
		public static final String HASCHILD = "HasChild";
		public static final String PRIVATEVIEW = "PrivateView";
		public static final String CANNOTVIEW = "CannotView";
		public static final String RATINGENABLED = "RatingEnabled";
		public static final String VOTINGENABLED =  "VotingEnabled";
		public static final String QAENABLED = "QAEnabled";
		public static final String UPLOADEDIMAGES = "UploadedImages";
		public static final String RESOURCES = "Resources";
		public static final String ADDTOCALENDER = "IsAddedtoCalender";
		public static final String CAPACITYENABLED ="CapacityEnabled";
		public static final String CAPACITYAVAILIABLITYENABLED ="CapacityAvailiablityEnabled";
		public static final String WAITLISTENABLED ="WaitlistEnabled";
		public static final String WAITLISTCAPACITY ="WaitlistCapacity";
		public static final String WAITLISTCAPACITYREMAINING ="WaitlistCapacityRemaining";
		
		public static final String CAPACITYSTARTDATETIME ="CapacityStartDateTime";
		public static final String CAPACITYENDDATETIME ="CapacityEndDateTime";
		/**
		 * QA activation is stored as QAActivatedOn, QADeactivatedOn and QAActivationType.
		 * QAEnabled and ActiveSessionQA are further separate flags on the same row.
		 */
		public static final String QAACTIVATIONON ="QAActivatedOn";
		public static final String QADEACTIVATION ="QADeactivatedOn";
		public static final String BUTTONOPTIONS ="ButtonOptions";
		public static final String QACOMMENTENABLED ="QACommentEnabled";
		public static final String QAUPVOTEENABLED ="QAUpvoteEnabled";
		public static final String QADISPLAYUPVOTEENABLED="QADisplayUpvoteEnabled";
		public static final String UTCSTARTDATETIME="UtcStartDateTime";
		public static final String UTCENDDATETIME="UtcEndDateTime";
		public static final String QAACTIVATIONTYPE="QAActivationType";
		public static final String UTCSTARTDATE="UtcStartDate";
		public static final String UTCENDDATE="UtcEndDate";
		public static final String UTCSTARTTIME="UtcStartTime";
		public static final String UTCENDTIME="UtcEndTime";
		
	}
	
	public interface TableRate {
		/**
		 * Each rating row holds a RateValue and Name for one SessionID, UserID and EventID, with
		 * its own ID.
		 */
		public static final String TABLE_NAME = "Rate";
		public static final String ID = "ID";
		public static final String SESSIONID = "SessionID";
		public static final String USERID = "UserID";
		public static final String RATEVALUE = "RateValue";
		public static final String NAME = "Name";
		public static final String EVENTID = "EventID";
	}
	
	public interface TableEventSettings{
		/**
		 * A name/value table per EventID, so an event setting is added as a new row rather than a
		 * new column.
		 */
		public static final String TABLE_NAME = "EventSettings";
		public static final String ID = "ID";
		public static final String NAME = "Name";
		public static final String VALUE = "Value";
		public static final String EVENTID = "EventID";
	}
	
	public interface TableAttendeeImages {
		/**
		 * The interface is TableAttendeeImages, but its table string is "ProfileImage". SQL must
		 * use the string.
		 */
		public static final String TABLE_NAME = "ProfileImage";
		public static final String ID = "ID";
		public static final String USERID = "UserID";
		public static final String NAME = "Name";
		public static final String IMAGEURL = "ImageUrl";
		public static final String DISPLAYORDER = "DisplayOrder";
		/**
		 * IsDefault and DisplayOrder are stored per image row. Nothing in this file stops two
		 * images for one user from both being marked default.
		 */
		public static final String ISDEFAULT = "IsDefault";
		public static final String EVENTID = "EventID";
		public static final String LASTMODIFIEDDATE = "LastModifiedDate";
	}
	
	public interface TABLE_POLL_RESULTS{
		public static final String TABLE_NAME = "PollResults";
		/**
		 * QuestionID, with upper-case ID, identifies the question here. Each row adds an
		 * AnswerCount, OptionValue and OptionColor for one EventId and UserID.
		 */
		public static final String QUESTION_ID = "QuestionID";
		public static final String ANSWER_COUNT = "AnswerCount";
		public static final String QUESTION_TEXT = "QuestionText";
		public static final String OPTION_VALUE = "OptionValue";
		public static final String OPTION_COLOR = "OptionColor";
		public static final String EVENTID = "EventId";
		public static final String USERID = "UserID";
	}
	
	public interface TableEntityOptions {
		/**
		 * Rows link to a parent through ParentID and carry two image URI columns, ImageURI and
		 * ImageURI2, plus Name and NameOff.
		 */
		public static final String TABLE_NAME = "EntityOptions";
		public static final String ID = "ID";
		public static final String PARENTID = "ParentID";
		public static final String OPTIONTYPE = "OptionType";
		public static final String NAME = "Name";
		public static final String OPTIONCODE = "OptionCode";
		public static final String DESCRIPTION = "Description";
		public static final String DISPLAY_ORDER = "DisplayOrder";
		public static final String IMAGE = "ImageURI";
		public static final String IMAGE2 = "ImageURI2";
		public static final String ISACTIVE = "IsActive";
		public static final String EventID = "EventID";
		public static final String NAMEOFF = "NameOff";
		public static final String ENTITY_TYPE = "EntityType";
		public static final String LASTUPDATEDDATE = "LastUpdatedDate";
	}
	
	public interface TableSeatingLocation{
		/**
		 * Holds a Capacity and an AllocatedCount per location, with Attendees and ParentID. These
		 * are stored values, so allocating a seat means updating AllocatedCount.
		 */
		public static final String TABLE_NAME = "SeatingLocation";
		public static final String ID = "ID";
		public static final String NAME = "Name";
		public static final String ATTENDEES = "Attendees";
		public static final String PARENTID = "ParentID";
		public static final String CAPACITY = "Capacity";
		public static final String ALLOCATEDCOUNT = "AllocatedCount";
		public static final String EVENTID = "EventID";
	}
	
	public interface Table_Venue{
		/**
		 * Latitude and Longitude are separate columns, and FloorMapIDs names floor maps in one
		 * column. IsPrimary marks a venue among those of one EventID.
		 */
		public static final String TABLE_NAME = "Venue";
		public static final String ID = "ID";
		public static final String Venue = "Venue";
		public static final String City = "City";
		public static final String Address = "Address";
		public static final String ZipCode = "ZipCode";
		public static final String Latitude = "Latitude";
		public static final String Longitude = "Longitude";
		public static final String EventID = "EventID";
		public static final String CountryCode = "CountryCode";
		public static final String CountryName = "CountryName";
		public static final String IsPrimary = "IsPrimary";
		public static final String ToolTipState = "ToolTipState";
		public static final String PinColor = "PinColor";
		public static final String FloorMapIDs = "FloorMapIDs";
	}
	
	public interface Table_Beacon_Sensors{
		/**
		 * RangeRadius, RangeRadiusTreasureHunt and RangeRadiusFootfall are three distinct radius
		 * columns. Code reading a range for one purpose must pick the matching column.
		 */
		public static final String TABLE_NAME = "Beacon_Sensors";
		public static final String ID = "ID";
		public static final String Name = "Name";
		public static final String Major = "Major";
		public static final String Minor = "Minor";
		public static final String EventID = "EventID";
		public static final String ParentID = "ParentID";
		public static final String LastModifiedDate = "LastModifiedDate";
		public static final String RangeRadius = "RangeRadius";
		public static final String IsViewUserCount = "IsViewUserCount";
		public static final String BackGroundMessage = "BackgroundMessage"; 
		public static final String FootfallDuration = "FootfallDuration";
		public static final String RangeRadiusTreasureHunt = "RangeRadiusTreasureHunt";
		public static final String RangeRadiusFootfall = "RangeRadiusFootfall";
	}
	
	public interface Table_Beacon_Sensors_Notifications{
		/**
		 * The window is stored as UTC date and time pairs, along with a UtcOffset and a
		 * TimeZoneStanderdName string, spelled as written. All of these are needed to turn the
		 * stored UTC values into local times.
		 */
		public static final String TABLE_NAME = "Beacon_Sensor_Notification";
		public static final String ID = "ID";
		public static final String Name = "Name";
		public static final String Desc = "Desc";
		public static final String ParentID = "ParentID";
		public static final String EventID = "EventID";
		public static final String ViewUserMsgTitle = "ViewUserMsgTitle";
		public static final String UTCStartDate="UTCStartDate";
		public static final String UTCEndDate="UTCEndDate";
		public static final String UTCStartTime="UTCStartTime";
		public static final String UTCEndTime="UTCEndTime";
		public static final String ImageUrl = "ImageUrl";
		public static final String UtcOffset = "UtcOffset";

		public static final String ShowMessageInterval = "ShowMessageInterval";
		public static final String Messagefrequency = "Messagefrequency";
		public static final String DescType = "DescType";
		public static final String TimeZoneStanderdName = "TimeZoneStanderdName";
	}
	
	public interface Table_Beacon_Game_Settings{
		/**
		 * Points, Life and TreasurePoints are stored between StartDate and EndDate for each
		 * settings row under a ParentID.
		 */
		public static final String TABLE_NAME = "Beacon_Game_Settings";
		public static final String ID = "ID";
		public static final String Name = "Name";
		public static final String EventID = "EventID";
		public static final String StartDate = "StartDate";
		public static final String EndDate = "EndDate";
		public static final String ParentID = "ParentID";
		public static final String Points = "Points";
		public static final String Life = "Life";
		public static final String TreasurePoints = "TreasurePoints";
	}
	
	public interface Table_Beacon_User_Game_Points{
		/**
		 * Per-user counts of Visits, Points and LifeFound under a ParentID, one row per UserId and
		 * EventID.
		 */
		public static final String TABLE_NAME = "Beacon_User_Game_Points";
		public static final String Name = "Name";
		public static final String UserId = "UserId";
		public static final String EventID = "EventID";
		public static final String ParentID = "ParentID";
		public static final String Visits = "Visits";
		public static final String Points = "Points";
		public static final String LifeFound = "LifeFound";
	}
	
	public interface Table_MediaInfo{
		/**
		 * Holds TimeSpan, URI, Type, Switch, LengthX, LengthY and FolderName per media row.
		 */
		public static final String TABLE_NAME = "MediaInfo";
		public static final String ID = "ID";
		public static final String TIMESPAN = "TimeSpan";
		public static final String URI = "URI";
		public static final String TYPE = "Type";
		public static final String SWITCH = "Switch";
		public static final String EVENTID = "EventID";
		public static final String LENGTHX = "LengthX";
		public static final String LENGTHY = "LengthY";
		public static final String FOLDER_NAME = "FolderName";
	}
	
	public interface TableMsgMaster{
		/**
		 * Messages reference their parent through ParentId, which here uses a lower-case d, and
		 * name both SenderID and ReceiverID.
		 */
		public static final String TABLE_NAME = "MsgMaster";
		public static final String ID = "Id";
		public static final String NAME = "Name";
		public static final String PUBLISHED_DATE = "PublishedDate";
		public static final String LAST_MODIFIED_DATE = "LastModifiedDate";
		public static final String PARENTID = "ParentId";
		public static final String SENDER_ID = "SenderID";
		public static final String RECEIVER_ID = "ReceiverID";
		public static final String EVENTID = "EventID";
	}
	public interface TableLasteMsg{
		/**
		 * The interface is TableLasteMsg, and its table string is "LastMsg". Each row pairs a
		 * UserID with a MessageID for one EventID.
		 */
		public static final String TABLE_NAME = "LastMsg";
		public static final String USERID = "UserID";
		public static final String MESSAGEID = "MessageID";
		public static final String EVENTID = "EventID";
		
	}
	public interface TableMsgList{
		/**
		 * The list view keeps LastMessage and MessageCount per sender and UserID. TableMsgDetail
		 * keeps the full MessageContent per MessageID instead.
		 */
		public static final String TABLE_NAME = "MsgList";
		public static final String SenderID = "SenderID";
		public static final String SenderName = "SenderName";
		public static final String SenderImage = "SenderImage";
		public static final String SenderType = "SenderType";
		public static final String LastMessage = "LastMessage";
		public static final String MessageCount = "MessageCount";
		public static final String EVENTID = "EventID";
		public static final String DateTime = "DateTime";
		public static final String UserID = "UserID";
	}
	
	public interface TableMsgDetail{
		/**
		 * Each message detail row stores its sender's name, image and type, so a sender's profile
		 * change is not reflected in rows written earlier.
		 */
		public static final String TABLE_NAME = "MsgDetail";
		public static final String MessageID = "MessageID";
		public static final String SenderID = "SenderID";
		public static final String SenderName = "SenderName";
		public static final String SenderImage = "SenderImage";
		public static final String SenderType = "SenderType";
		public static final String MessageContent = "MessageContent";
		public static final String EVENTID = "EventID";
		public static final String DateTime = "DateTime";
		public static final String ReceiverID = "ReceiverID";
		public static final String ReceiverType = "ReceiverType";
	}
	
	
	public interface TableForum{
		/**
		 * The created-date string is all capitals, "CREATEDDATE", and OWNERNAME's string is
		 * "Owner". Both are used exactly as written when building SQL.
		 */
		public static final String TABLE_NAME = "Forum";
		public static final String CREATED_DATE = "CREATEDDATE";
		public static final String FORUMID = "ForumID";
		public static final String TOPIC = "Topic";
		public static final String DESCRIPTION = "Description";
		public static final String OWNERID = "OwnerID";
		public static final String OWNERNAME = "Owner";
		public static final String OWNERIMAGE = "OwnerImage";
		public static final String OWNERTYPE = "OwnerType";
		public static final String EVENTID = "EventID";
		public static final String DATETIME = "DateTime";
		/**
		 * LikeBy, Likes, MentionBy and CommentCount are stored columns. Comments are kept in the
		 * same table, through the Comment and ParentID columns.
		 */
		public static final String LIKE_BY = "LikeBy";
		public static final String COMMENT_COUNT = "CommentCount";
		public static final String COMMENT = "Comment";
		public static final String LIKES = "Likes";
		public static final String PARENTID = "ParentID";
		public static final String MENTION_BY = "MentionBy";
	}
	public interface TableSpeaker{
		/**
		 * SpeakerName sits beside SpeakerFirstName and SpeakerLastName, and Sessions holds the
		 * speaker's sessions in a single column.
		 */
		public static final String TABLE_NAME = "Speaker";
		public static final String SPEAKERID = "SpeakerID";
		public static final String SPEAKERNAME = "SpeakerName";
		public static final String STATE = "State";
		public static final String SPEAKERFIRSTNAME = "SpeakerFirstName";
		public static final String SPEAKERLASTNAME = "SpeakerLastName";
		public static final String SPEAKERIMAGE = "SpeakerImage";
		public static final String SPEAKERPROFILE = "SpeakerProfile";
		public static final String COMPANY = "Company";
		public static final String DESIGNATION = "Designation";
		public static final String CITY = "City";
		public static final String PHONE = "Phone";
		public static final String EMAILID = "EmailID";
		public static final String TWITTER = "Twitter";
		public static final String FACEBOOK = "Facebook";
		public static final String LINKEDIN = "LinkedIn";
		public static final String EVENTID = "EventID";
		public static final String WEBSITE = "Website";
		public static final String SESSIONS = "Sessions";
		public static final String ISFEATUREDSPEAKER = "IsFeaturedSpeaker";
		public static final String LASTUPDATEDDATE = "LastUpdatedDate";
	}
	
	public interface TableAgenda{
		/**
		 * A narrower copy of TableSession's columns. Every string here has the same value in
		 * TableSession, including "InstanceId", "EventId" and "Isprivate".
		 */
		public static final String TABLE_NAME = "Agenda";
		public static final String STARTDATE = "StartDate";
		public static final String ENDDATE = "EndDate";
		public static final String INSTANCEID = "InstanceId";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "Title";
		public static final String STARTTIME = "StartTime";
		public static final String ENDTIME = "EndTime";
		public static final String LENGTH = "Length";
		public static final String LOCATION = "Location";
		public static final String ATTENDEE = "Attendee";
		public static final String IS_PRIVATE = "Isprivate";
		public static final String CONFERENCEDETAILS = "ConferenceDetails";
		public static final String TYPE = "Type";
		public static final String TYPENAME = "TypeName";
		public static final String SPEAKERS = "Speakers";
		public static final String PARENTID = "ParentID";
		public static final String HASCHILD = "HasChild";
		public static final String PRIVATEVIEW = "PrivateView";
		public static final String CANNOTVIEW = "CannotView";
		public static final String RATINGENABLED = "RatingEnabled";
		public static final String VOTINGENABLED =  "VotingEnabled";
		public static final String QAENABLED = "QAEnabled";
		public static final String RESOURCES = "Resources";
	}
	public interface TableNews{
		/**
		 * Most column strings here are lower case ("date", "instanceId", "title", "time",
		 * "description", "userId"), but the event column is "EventId".
		 */
		public static final String TABLE_NAME = "News";
		public static final String DATE = "date";
		public static final String INSTANCEID = "instanceId";
		public static final String EVENTID = "EventId";
		public static final String TITLE = "title";
		public static final String TIME = "time";		
		public static final String DESCRIPTION = "description";
		public static final String USERID = "userId";
	}
	public interface TableAchievement{
		/**
		 * Each row records a StepName, AttemptNo, GameType and TotalScore for one UserId and
		 * EventId.
		 */
		public static final String TABLE_NAME = "Achievement";
		public static final String STEPNAME = "StepName";
		public static final String USERID = "UserId";
		public static final String EVENTID = "EventId";
		public static final String ATTEMPTNO = "AttemptNo";
		public static final String GAMETYPE = "GameType";
		public static final String TOTALSCORE = "TotalScore";
	}
	
	public interface TableBanner {
		/**
		 * Interval and BannerData are stored per banner row, and the image column string is
		 * lower-case "img".
		 */
		public static final String TABLE_NAME = "Banner";
		public static final String BANNERID = "BannerId";
		public static final String EVENTID = "EventId";
		public static final String BANNER_NAME = "BannerName";
		public static final String URL = "URL";
		public static final String INTERVAL = "Interval";
		public static final String BANNER_DATA = "BannerData";
		public static final String IMG = "img";
	}
	
	public interface TableUsefulInfo{
		/**
		 * The title string is lower-case "title", while the other columns here start with a
		 * capital.
		 */
		public static final String TABLE_NAME = "UsefulInfo";
		public static final String USEFULINFOID = "UsefulInfoID";
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "Description";
		public static final String DISPLAYORDER = "DisplayOrder";
	    public static final String EVENTID = "EventID";
	}
	
	 public interface TableSessionQAReaction{
		 /**
		  * TableSessionQAComments below declares exactly the same nine column strings, with
		  * "PostedByID" and "IsOffline". Only TABLE_NAME tells the two tables apart.
		  */
		 public static final String TABLE_NAME = "SessionQAReactions";
		    
		    public static final String EVENTID = "EventID";
		    public static final String ID = "ID";
		    public static final String NAME = "Name";
		    public static final String TYPE = "Type";
		    public static final String SESSIONQAID = "SessionQAID";
		    public static final String LASTMODIFIEDDATE = "LastModifiedDate";
		    public static final String POSTEDBY = "PostedByID";
		    public static final String PARENTTYPE = "ParentType";
		    public static final String ISOFFLINE = "IsOffline";
	  }	
		
	 public interface TableSessionQuestions{
		    /**
		     * The same constant names POSTEDBY and ISOFFLINE hold different strings here,
		     * "PostedBy" and "IsOffile", than in the reaction and comment tables. A constant from
		     * one interface cannot stand in for the other.
		     */
		    public static final String TABLE_NAME = "SessionQuestion";
		    
		    public static final String EVENTID = "EventID";
		    public static final String ID = "ID";
		    public static final String NAME = "Name";
		    public static final String TYPE = "Type";
		    public static final String LASTMODIFIEDDATE = "LastModifiedDate";
		    public static final String SESSIONID = "SessionID";
		    public static final String POSTEDBY = "PostedBy";
		    public static final String CATEGORYID = "CategoryId";
		    public static final String COMMENTS = "Comments";
		    public static final String REACTIONS = "Reactions";
		    public static final String ISVIEWED = "IsViewed";
		    public static final String REACTEDBY = "ReactedBy";
		    public static final String ISOFFLINE = "IsOffile";
	  }	
	
	public interface TableSessionQACategory{
		/**
		 * Category rows carry Name, DisplayOrder, IsPrivate, ID and a TaxonomyType. The constant
		 * is named TAXNOMYTYPE, but its string is "TaxonomyType".
		 */
		public static final String TABLE_NAME = "SessionQACategory"; 
		
		public static final String EVENTID = "EventID";
	    public static final String NAME = "Name";
	    public static final String DISPLAYORDER = "DisplayOrder";
	    public static final String ISPRIVATE = "IsPrivate";
	    public static final String ID = "ID";
	    public static final String TAXNOMYTYPE = "TaxonomyType";
  }
	 
	public interface TableSessionQAComments{
		public static final String TABLE_NAME = "SessionQAComments"; 
		
		public static final String EVENTID = "EventID";
	    public static final String ID = "ID";
	    public static final String NAME = "Name";
	    public static final String TYPE = "Type";
	    public static final String SESSIONQAID = "SessionQAID";
	    public static final String LASTMODIFIEDDATE = "LastModifiedDate";
	    public static final String POSTEDBY = "PostedByID";
	    public static final String PARENTTYPE = "ParentType";
	    public static final String ISOFFLINE = "IsOffline";
 }
	
	public interface TableSessionQueueMapping{
		/**
		 * Rows link a ParentID to a ChildID with a Position, so the ordering lives in this mapping
		 * rather than in the linked rows.
		 */
		public static final String TABLE_NAME = "SessionQueueMapping"; 
		
		public static final String EVENTID = "EventID"; 
	    public static final String ID = "ID";
	    public static final String NAME = "Name";
	    public static final String TYPE = "Type";
	    public static final String PARENTID = "ParentID";
	    public static final String CHILDID = "ChildID";
	    public static final String POSITION = "Position";
	    public static final String LASTMODIFIEDDATE = "LastModifiedDate";
	}
	
	public interface TableItinerary{
		/**
		 * The constant is ALLOWROMVAL, but the stored string is "AllowRemoval". Code refers to it
		 * by the constant name as declared.
		 */
		public static final String TABLE_NAME = "Itinerary"; 
		
		public static final String EVENTID = "EventID"; 
	    public static final String ID = "ID";
	    public static final String NAME = "Name";
	    public static final String PARENTID = "ParentID";
	    public static final String LASTMODIFIEDDATE = "LastModifiedDate";
	    public static final String SESSIONID = "SessionID";
	    public static final String ALLOWROMVAL= "AllowRemoval";
	}
	
	public interface TableLiveVideo{
		/**
		 * Holds both an EmbadedCode column, spelled as written, and URL and WebLink columns, so a
		 * video row can carry an embed snippet and links side by side.
		 */
		public static final String TABLE_NAME = "LiveVideo"; 
		
		public static final String EVENTID = "EventID";
	    public static final String ID = "ID";
	    public static final String NAME = "Name";
	    public static final String TITLE = "Title";
	    public static final String TYPE = "Type";
	    public static final String EMBADEDCODE = "EmbadedCode";
	    public static final String URL = "URL";
	    public static final String LASTMODIFIEDDATE = "LastModifiedDate";
	    public static final String PARENTID = "ParentID";
	    public static final String DATE= "Date";
	    public static final String WEBLINK= "WebLink";
	}
	
	public interface TableMeetingConfiguration{
		/**
		 * Activation is stored as separate start and end date and time columns, together with a
		 * TimeZoneID, TimeZoneName and OffSet. Interpreting those times needs all three zone
		 * values.
		 */
		public static final String TABLE_NAME = "MeetingConfiguration"; 
		
		public static final String EVENTID = "EventID"; 
	    public static final String ACTIVATIONSTARTDATE = "ActivationStartDate";
	    public static final String ACTIVATIONENDDATE = "ActivationEndDate";
	    public static final String ACTIVATIONSTARTTIME = "ActivationStartTime";
	    public static final String ACTIVATIONENDTIME = "ActivationEndTime";
	    public static final String LASTMODIFIEDDATETIME = "LastModifiedDateTime";
	    public static final String SETUPMEETING = "SetUpMeeting";
	    public static final String TIMESLOT= "TimeSlot";
	    public static final String DYNAMICLOCATION = "DynamicLocation";
	    public static final String DYNAMICLOCATIONID= "DynamicLocationId";
	    public static final String TIMEZONEID= "TimeZoneID";
	    public static final String CREATEDBY = "CreatedBy";
	    public static final String CREATEDDATETIME = "CreateDateTime";
	    public static final String MODIFIEDBY = "ModifiedBy";
	    public static final String PUSHNOTIFICATIONENABLED = "PushNotificationEnabled";
	    public static final String PUSHMESSAGE = "PushMessage";
	    public static final String EVENTSHORTNAME = "EventShortName";
	    /**
	     * The stored string is "EmailNofification", spelled as written, and SQL must use it that
	     * way.
	     */
	    public static final String EMAILNOTIFICATION = "EmailNofification";
	    public static final String OFFSET = "OffSet";
	    public static final String TIMEZONENAME = "TimeZoneName";
	}
	
	public interface TableMeetingConfigurationGenuis{
		/**
		 * Shares the activation, time slot, location and zone columns of
		 * TableMeetingConfiguration, but adds break times, header texts and tab names. It has no
		 * Created/Modified or push notification columns.
		 */
		public static final String TABLE_NAME = "MeetingConfigurationGenuis"; 
		
		public static final String EVENTID = "EventID"; 
	    public static final String ACTIVATIONSTARTDATE = "ActivationStartDate";
	    public static final String ACTIVATIONENDDATE = "ActivationEndDate";
	    public static final String ACTIVATIONSTARTTIME = "ActivationStartTime";
	    public static final String ACTIVATIONENDTIME = "ActivationEndTime";
	    public static final String LASTMODIFIEDDATETIME = "LastModifiedDateTime";
	    public static final String SETUPMEETING = "SetUpMeeting";
	    public static final String TIMESLOT= "TimeSlot";
	    public static final String DYNAMICLOCATION = "DynamicLocation";
	    public static final String DYNAMICLOCATIONID= "DynamicLocationId";
	    public static final String TIMEZONEID= "TimeZoneID";
	    public static final String LOGODESCRIPTION= "LogoDescription";
	    public static final String OPENLOCATION= "OpenLocation";
	    public static final String AFTERNOONTIMEBREAK= "AfternoonTimeBreak";
	    public static final String MEETINGDESCRIPTION1 = "MeetingDescription1";
	    public static final String MEETINGDESCRIPTION2= "MeetingDescription2";
	    public static final String GENUISLABICON= "GeniusLabIcon";
	    public static final String MORNINGTIMEBREAK = "MorningTimeBreak";
	    public static final String OFFSET = "OffSet";
	    public static final String TIMEZONENAME = "TimeZoneName";
	    
	    public static final String TIMETABNAME = "TimeTabNames";
	    public static final String HEADERDATETIME ="HeaderDatetime";
	    public static final String TABNAME ="TabName";
	    public static final String HEADERMEETINGSCREEN ="HeaderMeetingScreenText";
	    public static final String HEADERMEETINGDETAILSCREEN ="HeaderMeetingDetailText";
	    public static final String HEADERLOCATION ="HeaderLocationText";
	    public static final String USERSELECTLOCATION ="UserSelectLocation";
	}
	
	
	public interface TableMeetingConfigurationAttendee{
		/**
		 * Declares the same strings as TableMeetingConfigurationGenuis except MeetingDescription1,
		 * MeetingDescription2 and GeniusLabIcon. It adds IsNewMeeting, AttendeeLabIcon and the
		 * PendingCode, CanceledCode and AcceptedCode columns.
		 */
		public static final String TABLE_NAME = "MeetingConfigurationAttendee"; 
		
		public static final String EVENTID = "EventID"; 
	    public static final String ACTIVATIONSTARTDATE = "ActivationStartDate";
	    public static final String ACTIVATIONENDDATE = "ActivationEndDate";
	    public static final String ACTIVATIONSTARTTIME = "ActivationStartTime";
	    public static final String ACTIVATIONENDTIME = "ActivationEndTime";
	    public static final String LASTMODIFIEDDATETIME = "LastModifiedDateTime";
	    public static final String SETUPMEETING = "SetUpMeeting";
	    public static final String TIMESLOT= "TimeSlot";
	    public static final String DYNAMICLOCATION = "DynamicLocation";
	    public static final String DYNAMICLOCATIONID= "DynamicLocationId";
	    public static final String TIMEZONEID= "TimeZoneID";
	    public static final String LOGODESCRIPTION= "LogoDescription";
	    public static final String OPENLOCATION= "OpenLocation";
	    public static final String AFTERNOONTIMEBREAK= "AfternoonTimeBreak";
	    public static final String MORNINGTIMEBREAK = "MorningTimeBreak";
	    public static final String OFFSET = "OffSet";
	    public static final String TIMEZONENAME = "TimeZoneName";
	    
	    public static final String TIMETABNAME = "TimeTabNames";
	    public static final String HEADERDATETIME ="HeaderDatetime";
	    public static final String TABNAME ="TabName";
	    public static final String HEADERMEETINGSCREEN ="HeaderMeetingScreenText";
	    public static final String HEADERMEETINGDETAILSCREEN ="HeaderMeetingDetailText";
	    public static final String HEADERLOCATION ="HeaderLocationText";
	    public static final String USERSELECTLOCATION ="UserSelectLocation";
	    public static final String ISNEWMEETING ="IsNewMeeting";
	    
	    public static final String ATTENDEELABICON = "AttendeeLabIcon";
	    public static final String PENDINGCODE = "PendingCode";
	    public static final String CANCELCODE = "CanceledCode";
	    public static final String ACCEPTEDCODE = "AcceptedCode";
	   
	}
	
	public interface TableMeeting{
		/**
		 * Each meeting row stores the name, designation, image and company for its sender,
		 * receiver and organiser. These copies are not updated when a profile changes later.
		 */
		public static final String TABLE_NAME = "Meeting"; 
		
		public static final String EVENTID = "EventID"; 
	    public static final String MEETINGID = "MeetingID";
	    public static final String MEETINGSTARTDATETIME = "MeetingStartDateTime";
	    public static final String MEETINGENDDATETIME = "MeetingEndDateTime";
	    public static final String MEETINGDATE = "MeetingDate";
	    public static final String MEETINGSTARTTIME = "MeetingStartTime";
	    public static final String MEETINGENDTIME = "MeetingEndTime";
	    public static final String MEETINGTITLE = "MeetingTitle";
	    /**
	     * MeetingStatus is stored alongside separate IsDeclined, IsCanceled, IsAccepted and
	     * IsReschedule flags. Changing a meeting's state may mean writing more than one of these
	     * columns.
	     */
	    public static final String MEETINGSTATUS = "MeetingStatus";
	    public static final String MEETINGDESC= "MeetingDescription";
	    public static final String MEETINGVENUE= "MeetingVenue";
	    public static final String MEETINGVENUEID = "MeetingVenueID";
	    public static final String SENDER= "Sender";
	    public static final String ORGANISER= "Organiser";
	    /**
	     * RescheduledMeetingID, RescheduledDateTime and RescheduleReason go with IsReschedule.
	     * UpdateReason is a separate column.
	     */
	    public static final String RESCHEDULEMEETINGID = "RescheduledMeetingID";
	    public static final String RESCHEDULEDATETIME= "RescheduledDateTime";
	    public static final String ISDECLINED= "IsDeclined";
	    public static final String TOPICID= "TopicID";
	    public static final String SUBTOPICID= "SubTopicID";
	    public static final String NOTES= "Notes";
	    public static final String MEETINGTIMEZONE= "MeetingTimeZone";
	    public static final String ISRESCHEDULE= "IsReschedule";
	    public static final String UPDATEREASON= "UpdateReason";
	    
	    public static final String RESCHEDULEREASON = "RescheduleReason";
	    public static final String CREATEDDATE = "CreateDate";
	    public static final String ISCANCELED = "IsCanceled";
	    public static final String ORGANISEDBY = "OrganisedBy";
	    public static final String SENDERNAME= "SenderName";
	    public static final String SENDERDESIGNATION= "SenderDesignation";
	    public static final String SENDERUSERIMAGE= "SenderUserImage";
	    public static final String SENDERCOMPANYNAME= "SenderCompanyName";
	    public static final String RECEIVER= "Receiver";
	    public static final String RECEIVERNAME= "ReceiverName";
	    public static final String RECEIVERDESIGNATION= "ReceiverDesignation";
	    public static final String RECEIVERUSERIMAGE= "ReceiverUserImage";
	    public static final String RECEIVERCOMPANYNAME= "ReceiverCompanyName";
	    public static final String ORGANISERNAME= "OrganiserName";
	    public static final String ORGANISERDESIGNATION= "OrganiserDesignation";
	    /**
	     * The constant is ORGANISEDUSERIMAGE, but its string is "OrganiserUserImage". It lines up
	     * with OrganiserName and the other organiser columns, not with OrganisedBy.
	     */
	    public static final String ORGANISEDUSERIMAGE= "OrganiserUserImage";
	    public static final String ORGANISERCOMPANYNAME= "OrganiserCompanyName";
	    public static final String LOCATIONTEXT= "LocationText";
	    public static final String REQUESTEDBY = "RequestedBy";
	    public static final String REQUESTEDTO= "RequestedTo";	    
	    public static final String ISACCEPTED= "IsAccepted";	 
	    public static final String STATUSMODIFIEDDATE= "StatusModifiedDate";
	}
	
	public interface TableMeetingDateTimeAvailability{
		/**
		 * Declares no EventID column. Rows hold a Date, DayName, TimeSlot, AvailableCount, start
		 * and end times, and DisableTimeSlots.
		 */
		public static final String TABLE_NAME = "MeetingDateTimeAvailability"; 
		
	    public static final String DATE = "Date";
	    public static final String DAYNAME = "DayName";
	    public static final String TIMESLOT = "TimeSlot";
	    public static final String AVAILABLECOUNT= "AvailableCount";
	    public static final String STARTTIME= "StartTime";
	    public static final String ENDTIME= "EndTime"; 
	    public static final String DISABLETIMESLOTS= "DisableTimeSlots"; 
	}
	
	
	public interface TableMeetingLocation{
		/**
		 * Locations are ordered by DisplayOrder and marked open or not by IsOpen, per EventID.
		 */
		public static final String TABLE_NAME = "MeetingLocation"; 
		 public static final String EVENTID = "EventID"; 
		 public static final String LOCATIONID = "LocationID";
		 public static final String LOCATIONNAME = "LocationName";
		 public static final String DISPLAYORDER = "DisplayOrder";
		 public static final String ISOPEN= "IsOpen";
		
	}
	
	public interface TableMeetingTopic{
		public static final String TABLE_NAME = "MeetingTopic"; 
		 public static final String EVENTID = "EventID"; 
		 public static final String TOPICID = "TopicID";
		 public static final String TOPICNAME = "TopicName";
		 /**
		  * The constant is OREDER, but its string is "Displayorder". SQLite treats that as the
		  * same name as "DisplayOrder" in the other meeting tables.
		  */
		 public static final String OREDER = "Displayorder";
	}
	
	public interface TableMeetingSubTopic{
		/**
		 * A subtopic row carries a ParentID and no TopicID column. TableMeeting stores TopicID and
		 * SubTopicID separately.
		 */
		public static final String TABLE_NAME = "MeetingSubTopic"; 
		 public static final String EVENTID = "EventID"; 
		 public static final String SUBTOPICID = "SubTopicID";
		 public static final String SUBTOPICNAME = "SubTopicName";
		 public static final String PARENTID = "ParentID";
	}
	
	
	public interface TableMeetingLocationAvailability{
		/**
		 * Declares no EventID column. Its ORDER string is "DisplayOrder", the same column name
		 * TableMeetingLocation uses.
		 */
		public static final String TABLE_NAME = "MeetingLocationAvailability"; 
		 public static final String ID = "ID"; 
		 public static final String NAME = "Name";
		 public static final String ORDER = "DisplayOrder";
		
	}
	
}
