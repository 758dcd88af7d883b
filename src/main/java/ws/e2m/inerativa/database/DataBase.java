/*
 * Defines the app's local SQLite schema through SQLiteOpenHelper: the constructor names the
 * database file and its version, onCreate runs one CREATE statement per table plus three indexes,
 * and onUpgrade wipes the data and rebuilds. SQLiteOpenHelper calls onCreate when the file does
 * not exist yet, and calls onUpgrade when the stored version is below
 * DataBaseConstants.DATABASE_VERSION. Both happen on the first getReadableDatabase or
 * getWritableDatabase call, inside a transaction the helper manages. An upgrade keeps no rows
 * except those in Rate: it drops every other table, reruns onCreate, clears the app's preferences,
 * deletes cached files under an E2MGeneric folder in external storage, and sends the user to
 * WelcomeLoginActivity. That last part uses the stored context as an Activity, and nearly every
 * column is TEXT, so numbers, dates and flags are stored and compared as strings.
 */
package ws.e2m.inerativa.database;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

import ws.e2m.inerativa.screens.WelcomeLoginActivity;
import ws.e2m.inerativa.util.AppPreferences;

/**
 * Holds no open connection of its own; callers get one from the inherited getReadableDatabase or
 * getWritableDatabase, and that call is when creation or upgrade runs. A schema change needs three
 * edits to reach existing installs: the CREATE in onCreate, a matching DROP in onUpgrade, and a
 * higher DATABASE_VERSION. Without the version bump, a device that already has the file never runs
 * onCreate again and keeps the old tables.
 */
public class DataBase extends SQLiteOpenHelper {


    /**
     * Read only by onUpgrade, which casts it to Activity to reach the application context, start
     * the login screen and finish the current screen. If an object that is not an Activity is
     * stored here and an upgrade is pending, that cast throws ClassCastException.
     */
    private Context context;

    /**
     * Passes a null CursorFactory, so queries return SQLite's default cursor. Constructing the
     * helper does not open or create the file; that waits for the first get...Database call, and
     * the context stored here is the one onUpgrade will use then.
     */
    public DataBase(Context context) {
        super(context, DataBaseConstants.DATABASE_NAME, null,
                DataBaseConstants.DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs the statements in order against an empty database. Because SQLiteOpenHelper wraps this
     * call in a transaction, a statement that throws leaves no tables behind and no version
     * recorded, so the next open tries again from scratch. onUpgrade also calls this after its
     * drops, so every table created here must either be dropped there first or be created with IF
     * NOT EXISTS, or the rerun fails with "table already exists".
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // One row per EventID, holding the event's details and its display and feature switches.
        // The three social flags default to the string 'false', not 0, so a row inserted without
        // them reads back as the text 'false'.
        db.execSQL("CREATE TABLE Events ( EventID TEXT NOT NULL, ClientID TEXT, ContactInfo TEXT, Description TEXT , Direction TEXT , StartDate TEXT , EndDate TEXT, EventLogo TEXT, EventName TEXT , LastUpdatedDate TEXT , MoreMenu TEXT , Organizers TEXT , ShortAddress TEXT, Facebook TEXT, LinkedIn TEXT , Twitter TEXT , Blog TEXT , TimeZoneDateFormat TEXT , VenueDescription TEXT , VenueGeoLocation TEXT , AllowAnonymousQA TEXT , AllowAnonymousRate TEXT , AllowAnonymousVote TEXT , BannerEnabled TEXT , Font TEXT , HeaderBar TEXT , TopBar TEXT , DateFormat TEXT , UserId TEXT , iconback TEXT , IsTimeEnable TEXT ,TimeTabTitle TEXT , isTracktabEnable TEXT ,TrackTabTitle TEXT , isMyAgendaEnable TEXT ,MyAgendaTabTitle TEXT , isExCatEnable TEXT , ExCatTabTitle TEXT , isExNameEnable TEXT , ExNameTabTitle TEXT , isSponsCatEnable TEXT , SponsCatTabTitle TEXT , isSponsNameEnable TEXT , SponsNameTabTitle TEXT , FacebookEnabled TEXT DEFAULT 'false', TwitterEnabled TEXT DEFAULT 'false', YammerEnabled TEXT DEFAULT 'false', FaceBookPage TEXT , TwitterPage TEXT , AddTocontactsEnable TEXT , AddTocontactsEmailEnable TEXT , AddToContactPhoneEnable TEXT , MeetingSetup TEXT , RouteColor TEXT , PinColor TEXT , isWayFinderEnable TEXT , TintURL TEXT , pollsurvey_poll_InApp TEXT , pollsurvey_survey_InApp TEXT , match_making_enabled TEXT , attendee_name_display_format TEXT , attendee_name_group_by TEXT , attendee_name_sort_by TEXT , speaker_name_display_format TEXT , speaker_name_group_by TEXT , speaker_name_sort_by TEXT , attendee_group_enabled TEXT , attendee_group_name TEXT , ScheduleSettingsEnabled TEXT , Agn_ImageOrDocSharing_Enable TEXT , PRIMARY KEY ( EventID ) )");

        db.execSQL("CREATE TABLE Role ( RoleID TEXT NOT NULL, RoleName TEXT , Privileges TEXT , PRIMARY KEY ( RoleID ) )");

        // Key/value store scoped to a user and an event. The three-column key allows one
        // UpdateValue per UpdateKey: user U, event E and key K share one row, while the same K
        // under another event gets its own row.
        db.execSQL("CREATE TABLE LastUpdate ( UserID TEXT NOT NULL, EventID TEXT NOT NULL, UpdateKey TEXT NOT NULL, UpdateValue TEXT, PRIMARY KEY ( UserID, EventID, UpdateKey ) )");

        // InstanceID is part of the key but may be NULL. SQLite treats NULLs in a non-INTEGER key
        // as distinct, so two rows with the same EventID, EntityID and UserID and a NULL
        // InstanceID do not conflict.
        db.execSQL("CREATE TABLE Bookmark ( EventID TEXT NOT NULL, EntityID TEXT NOT NULL, UserID TEXT NOT NULL, InstanceID TEXT, ID TEXT, PRIMARY KEY ( EventID, EntityID, UserID, InstanceID ) )");

        db.execSQL("CREATE TABLE Note ( UserID TEXT NOT NULL, EventID TEXT NOT NULL, SessionID TEXT NOT NULL, NoteID TEXT NOT NULL, Date TEXT, Description TEXT, PRIMARY KEY ( UserID, EventID, SessionID, NoteID ) )");

        // This is the one table with an INTEGER autoincrement key, so SQLite assigns noteid and,
        // because of AUTOINCREMENT, does not hand out an id again after its row is deleted. It has
        // no EventID or UserID column, so these notes are not separated by event or user.
        db.execSQL("CREATE TABLE PdfNote ( noteid integer primary key autoincrement, PdfPath TEXT, PdfName TEXT, Page TEXT, Date TEXT, Description TEXT  )");

        // Has no primary key, so identical rows can be inserted more than once; only SQLite's
        // hidden rowid tells them apart.
        db.execSQL("CREATE TABLE Achievement ( UserId TEXT NOT NULL, EventId TEXT NOT NULL, AttemptNo TEXT, GameType TEXT, StepName TEXT, TotalScore TEXT  )");

        // DisplayOrder is TEXT, so ORDER BY DisplayOrder compares strings: '10' sorts before '9'
        // unless the query casts the column to INTEGER. The same holds for the other TEXT order
        // columns below.
        db.execSQL("CREATE TABLE LayoutChild ( EventID TEXT NOT NULL, LayoutFor TEXT NOT NULL, ChildKey TEXT NOT NULL, ChildValue TEXT, IsPrivate TEXT, DisplayOrder TEXT, PRIMARY KEY ( EventID, LayoutFor, ChildKey ) )");

        // Same columns as LayoutChild, except the order column is spelled Displayorder. SQLite
        // column names are case-insensitive, so queries may use either spelling against either
        // table.
        db.execSQL("CREATE TABLE LayoutChildSponsor ( EventID TEXT NOT NULL, LayoutFor TEXT NOT NULL, ChildKey TEXT NOT NULL, ChildValue TEXT, Displayorder TEXT, IsPrivate TEXT, PRIMARY KEY ( EventID, LayoutFor, ChildKey ) )");

        // Keyed per event, so the same ExhibitorID can have a separate row for each EventID.
        db.execSQL("CREATE TABLE Exhibitor ( EventID TEXT NOT NULL, ExhibitorID TEXT NOT NULL, Address TEXT , BoothNo TEXT, City TEXT, State TEXT, ContactNo TEXT, Details TEXT, EmailID TEXT, ExhibitorName TEXT, FirstName TEXT, LastName TEXT, ExhibitorType TEXT, Zip TEXT, Logo TEXT, Website TEXT, Product TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, IsInBooth TEXT, UploadedImages TEXT, DisplayOrder TEXT, PRIMARY KEY ( EventID, ExhibitorID ) )");

        // Keyed on UserID alone even though there is an EventID column, so a user has a single row
        // whatever the event. Writing the same UserID for a second event has to replace or update
        // that row.
        db.execSQL("CREATE TABLE User ( EventID TEXT , UserID TEXT NOT NULL, RoleID TEXT , FirstName TEXT, LastName TEXT, Email TEXT, City TEXT, State TEXT, Country TEXT, CountryID TEXT, Company TEXT, ContactNo TEXT, Designation TEXT, Profile TEXT, ImagePath TEXT, QrImagePath TEXT, IsE2mUser TEXT, IsMessagingDisabled TEXT, IsPhoneDisabled TEXT, IsEmailDisabled TEXT, IsGameTNCApplied TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, PrivateView TEXT, CannotView TEXT, MakeMeVisible TEXT, QrGamePath TEXT, PRIMARY KEY ( UserID ) )");

        // One row per attendee per event. GroupedAttendee further down repeats most of these
        // columns with GroupID added to its key.
        db.execSQL("CREATE TABLE Attendee ( EventID TEXT NOT NULL, AttendeeID TEXT NOT NULL, AttendeeName TEXT , AttendeeImage TEXT, Attending TEXT, Company TEXT, Designation TEXT, EmailID TEXT, IsEmailDisabled TEXT, IsPhoneNoDisabled TEXT, IsMessageDisabled TEXT, LastUpdatedDate TEXT, Phone TEXT, Profile TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, PrivateView TEXT, CannotView TEXT, GroupID TEXT, FirstName TEXT, LastName TEXT, AgendaViewType TEXT, IsVisible TEXT, UserType TEXT, PRIMARY KEY ( EventID, AttendeeID ) )");

        // Keyed on AttendeeID alone, so an attendee has one match row across all events and all
        // values of UserId.
        db.execSQL("CREATE TABLE MatchingAttendees ( EventID TEXT NOT NULL, AttendeeID TEXT NOT NULL, Keywords TEXT , UserId TEXT , Percentage TEXT, PRIMARY KEY ( AttendeeID ) )");

        db.execSQL("CREATE TABLE MatchCategoryCollection ( EventID TEXT NOT NULL, CategoryID TEXT NOT NULL, ID TEXT , Keyword TEXT, KeywordDescription TEXT, PublishedDate TEXT, PRIMARY KEY ( ID ) )");

        // Keyed on Key alone, so a Key is unique across events. IsPrivate is NOT NULL, so every
        // insert must supply it.
        db.execSQL("CREATE TABLE MatchCategoryCollectionTxnmy ( EventID TEXT NOT NULL, IsPrivate TEXT NOT NULL, Key TEXT, Value TEXT, Type TEXT, PRIMARY KEY ( Key ) )");

        // SpeakerFirstName and SpeakerLastName get NOCASE indexes right after this table.
        db.execSQL("CREATE TABLE Speaker ( EventID TEXT NOT NULL, SpeakerID TEXT NOT NULL, SpeakerName TEXT , SpeakerProfile TEXT, SpeakerImage TEXT, Sessions TEXT, City TEXT, State TEXT, EmailID TEXT, Designation TEXT, IsFeaturedSpeaker TEXT, Company TEXT, LastUpdatedDate TEXT, Phone TEXT, Website TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, SpeakerFirstName TEXT, SpeakerLastName TEXT, PRIMARY KEY ( EventID, SpeakerID ) )");

        // NOCASE orders names while ignoring ASCII letter case, e.g. 'adams' before 'Baker', where
        // the default BINARY collation would put 'Baker' first. A query that sorts or filters
        // SpeakerLastName with the same collation can use this index. Dropping Speaker in
        // onUpgrade removes the index with it.
        db.execSQL("CREATE INDEX IF NOT EXISTS last_name ON Speaker ( SpeakerLastName COLLATE NOCASE ASC )");

        // Separate single-column index on first names; a query ordering by SpeakerFirstName
        // COLLATE NOCASE can use it independently of last_name.
        db.execSQL("CREATE INDEX IF NOT EXISTS first_name ON Speaker ( SpeakerFirstName COLLATE NOCASE ASC )");

        db.execSQL("CREATE TABLE FloorMap ( EventID TEXT NOT NULL, FloorMapID TEXT NOT NULL, floorName TEXT , Type TEXT , floorPath TEXT, totalheight TEXT, totalwidth TEXT, PRIMARY KEY ( EventID, FloorMapID ) )");

        db.execSQL("CREATE TABLE Forum ( EventID TEXT NOT NULL, ForumID TEXT NOT NULL, ParentID TEXT , Topic TEXT , DateTime TEXT , Description TEXT, Comment TEXT, CommentCount TEXT, OwnerID TEXT, Owner TEXT, OwnerImage TEXT, OwnerType TEXT, Likes TEXT, LikeBy TEXT, MentionBy TEXT, CREATEDDATE TEXT , PRIMARY KEY ( EventID, ForumID ) )");

        // entityType is in the key, so the same ResourceID can appear once per entity type within
        // an event. QrResource further down has the same columns but is keyed on ResourceName.
        db.execSQL("CREATE TABLE Resource ( EventID TEXT NOT NULL , ResourceID TEXT NOT NULL , entityType TEXT , InstanceID TEXT , isFile TEXT, IsPresentation TEXT, ResourceName TEXT, ResourceURL TEXT, ResourceTypeID TEXT, FileAttribute TEXT, TypeID TEXT, IsEventBrif TEXT, IsInternal TEXT, LastModifiedDate TEXT, TypeName TEXT, ViewCount TEXT, IsDownloaded TEXT, IsEncrypted TEXT, PRIMARY KEY ( EventID, entityType, ResourceID ) )");

        // IsAddedtoCalender is the one INTEGER column here; it defaults to 0 when an insert omits
        // it. Start and end values are kept twice, as local StartDate/StartTime strings and as UTC
        // date, time and combined date-time strings. UtcStartTime gets its own index at the end of
        // onCreate.
        db.execSQL("CREATE TABLE Session ( EventId TEXT NOT NULL, InstanceId TEXT NOT NULL, ParentID TEXT , Attendee TEXT, ConferenceDetails TEXT , Title TEXT, Type TEXT, TypeName TEXT, Resources TEXT, Length TEXT, Location TEXT, Speakers TEXT, StartDate TEXT, StartTime TEXT, EndDate TEXT, EndTime TEXT, HasChild TEXT, QAEnabled TEXT, RatingEnabled TEXT, VotingEnabled TEXT, Isprivate TEXT, PrivateView TEXT, CannotView TEXT, UtcStartDate TEXT, UtcStartTime TEXT, UtcEndDate TEXT, UtcEndTime TEXT, UtcStartDateTime TEXT, UtcEndDateTime TEXT, IsAddedtoCalender INTEGER DEFAULT 0 , TitleDisplayOrder TEXT, UploadedImages TEXT, ButtonOptions TEXT, IsQAAutoPublish TEXT, QACommentEnabled TEXT, QADisplayUpvoteEnabled TEXT, QAUpvoteEnabled TEXT, WaitlistCapacity TEXT, WaitlistEnabled TEXT, WaitlistCapacityRemaining TEXT, Capacity TEXT, CapacityEnabled TEXT, CapacityRemaining TEXT, CapacityAvailiablityEnabled TEXT, CapacityStartDateTime TEXT, CapacityEndDateTime TEXT, ActiveSessionQA TEXT, QAActivationType TEXT, QAActivatedOn TEXT, QADeactivatedOn TEXT, PRIMARY KEY ( EventId, InstanceId ) )");

        // Repeats the first 23 columns of Session under the same key, without the UTC, image,
        // capacity, waitlist and QA-settings columns.
        db.execSQL("CREATE TABLE Agenda ( EventId TEXT NOT NULL, InstanceId TEXT NOT NULL, ParentID TEXT , Attendee TEXT, ConferenceDetails TEXT , Title TEXT, Type TEXT, TypeName TEXT, Resources TEXT, Length TEXT, Location TEXT, Speakers TEXT, StartDate TEXT, StartTime TEXT, EndDate TEXT, EndTime TEXT, HasChild TEXT, QAEnabled TEXT, RatingEnabled TEXT, VotingEnabled TEXT, Isprivate TEXT, PrivateView TEXT, CannotView TEXT, PRIMARY KEY ( EventId, InstanceId ) )");

        // img is a BLOB declared NOT NULL, so every insert must carry the image bytes; an insert
        // with no value for img fails.
        db.execSQL("CREATE TABLE Banner ( EventId TEXT NOT NULL, BannerId TEXT NOT NULL, BannerName TEXT , BannerData TEXT , Interval TEXT, URL TEXT , img blob not null , PRIMARY KEY ( EventId, BannerId ) )");

        db.execSQL("CREATE TABLE News ( EventId TEXT NOT NULL, instanceId TEXT NOT NULL, date TEXT , description TEXT, time TEXT , title TEXT, userId TEXT, PRIMARY KEY ( EventId, instanceId ) )");

        // The key is (EventID, UserID), so a user has at most one row, and therefore one
        // InstanceID value, per event.
        db.execSQL("CREATE TABLE MySchedule ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, InstanceID TEXT , PRIMARY KEY ( EventID, UserID ) )");

        db.execSQL("CREATE TABLE AppContent ( EventId TEXT NOT NULL, ID TEXT NOT NULL, Type TEXT, Name TEXT, Category TEXT, Content TEXT, Link TEXT, LastModifiedDate TEXT, PRIMARY KEY ( EventId, ID ) )");

        // Holds a room's box on a floor map as Left, Top, Right, Bottom, Height and Width strings.
        // The key lets the same RoomID exist on different floor maps of one event.
        db.execSQL("CREATE TABLE DBooth ( EventId TEXT NOT NULL, FloorMapID TEXT NOT NULL, RoomID TEXT NOT NULL, RoomName TEXT, RoomDescription TEXT, Left TEXT, Top TEXT, Right TEXT, Bottom TEXT, Height TEXT, Width TEXT, BoothEntity TEXT, PRIMARY KEY ( EventId, FloorMapID, RoomID ) )");

        db.execSQL("CREATE TABLE DFloorMap ( EventId TEXT NOT NULL, FloorMapID TEXT NOT NULL, FloorMapName TEXT, ImageFilePath TEXT, TotalHeight TEXT, TotalWidth TEXT, FloorMapDisplayOrder TEXT, PRIMARY KEY ( EventId, FloorMapID ) )");

        // Links a room to an exhibitor on a floor map. RoomID and ExhibitorID are nullable and
        // outside the key, so a mapping row can exist with either side missing.
        db.execSQL("CREATE TABLE DMapping ( EventID TEXT NOT NULL, MapID TEXT NOT NULL, FloormapID TEXT NOT NULL, RoomID TEXT, ExhibitorID TEXT, PRIMARY KEY ( EventID, FloormapID, MapID ) )");

        // The five-column key allows several routes between the same source and destination rooms
        // as long as their WayID differs. Coordinates is a single TEXT value per route.
        db.execSQL("CREATE TABLE WayFinder ( WayID TEXT NOT NULL, EventID TEXT NOT NULL, FloormapID TEXT NOT NULL, SourceRoomID TEXT NOT NULL, DestinationRoomID TEXT NOT NULL, RouteName TEXT, LastModifiedDate TEXT, Coordinates TEXT, PRIMARY KEY ( EventID, FloormapID, WayID, SourceRoomID, DestinationRoomID ) )");

        // One row per sender per receiving user per event; MessageCount and LastMessage are stored
        // on that row as strings.
        db.execSQL("CREATE TABLE MsgList ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, SenderID TEXT NOT NULL, SenderName TEXT , SenderImage TEXT , MessageCount TEXT , DateTime TEXT, LastMessage TEXT, SenderType TEXT, PRIMARY KEY ( EventID, SenderID, UserID ) )");

        db.execSQL("CREATE TABLE MsgDetail ( EventID TEXT NOT NULL, MessageID TEXT NOT NULL, ReceiverID TEXT , SenderID TEXT , SenderName TEXT , SenderImage TEXT , MessageContent TEXT , DateTime TEXT, SenderType TEXT, ReceiverType TEXT, PRIMARY KEY ( EventID, MessageID ) )");

        // Keyed on ID alone; EventId is nullable and outside the key, so an ID is unique across
        // events.
        db.execSQL("CREATE TABLE LeaderBoard ( EventId TEXT , ID TEXT NOT NULL, Name TEXT, Rank TEXT, Score TEXT, PRIMARY KEY ( ID ) )");

        // The key (UserID, SessionID) leaves EventID out, so a user can have one row per session
        // id, whatever the event.
        db.execSQL("CREATE TABLE RatedSession ( EventID TEXT , UserID TEXT NOT NULL, SessionID TEXT NOT NULL, PRIMARY KEY ( UserID, SessionID) )");

        db.execSQL("CREATE TABLE AttendeGroup ( EventID TEXT  NOT NULL, ID TEXT NOT NULL, Name TEXT , PRIMARY KEY ( EventID, ID) )");

        db.execSQL("CREATE TABLE LeaderBoard_E2M ( EventId TEXT , ID TEXT NOT NULL, ActionCount TEXT, ActionName TEXT, ActionTypeCODE TEXT, TotalScore TEXT, UserID TEXT, UserImagePath TEXT, UserName TEXT, TopScore TEXT, LastUpdatedDate TEXT, PRIMARY KEY ( EventId, ID ) )");

        // Description and DisplayOrder are NOT NULL, so each menu row must supply both. Several
        // display-order columns (DisplayOrder, BottomDisplayOrder, HomeMenuDisplayOrder) are TEXT
        // and sort as strings.
        db.execSQL("CREATE TABLE Menu ( EventID TEXT , ID TEXT NOT NULL, Description TEXT NOT NULL, DisplayOrder TEXT NOT NULL, IntPrivilegeCodes TEXT, ParentID TEXT, PrivilegeCodes TEXT, Text TEXT, MenuIconLocalPath TEXT, MenuIconServerPath TEXT, IsFooter TEXT, BottomDisplayOrder TEXT, IsHome TEXT, HomeMenuDisplayOrder TEXT, IsDefaultMenu TEXT, HeaderCaptionList TEXT, HeaderCaptionDetails TEXT, PRIMARY KEY ( EventID, ID ) )");

        // Every column except EventID is NOT NULL, so an insert that leaves any of the other
        // fifteen null, even an empty-looking one such as Website, is rejected.
        db.execSQL("CREATE TABLE Sponsor ( EventID TEXT , Instanceid TEXT NOT NULL, LayoutDisplayorder TEXT NOT NULL, SponsorlogoURL TEXT NOT NULL, Sponsorname TEXT NOT NULL, Sponsortype TEXT NOT NULL, Website TEXT NOT NULL, Address TEXT NOT NULL, BoothNo TEXT NOT NULL, ContactNo TEXT NOT NULL, DisplayOrderInCategory TEXT NOT NULL, SponsorMultiImageURLs TEXT NOT NULL, CountryName TEXT NOT NULL, Description TEXT NOT NULL, Email TEXT NOT NULL, ViewType TEXT NOT NULL, PRIMARY KEY ( EventID, Instanceid ) )");

        // UserId is part of the key, so the same photo ID can appear once per user within an
        // event.
        db.execSQL("CREATE TABLE Photo_Gallery ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Caption TEXT , Category TEXT NOT NULL, FilePath TEXT , LikedUsers TEXT , TotalComment TEXT , TotalLike TEXT , PublishedDate TEXT , CreatedDate TEXT , UserId TEXT NOT NULL, PRIMARY KEY ( EventID, ID, UserId ) )");

        // All six columns are NOT NULL, so a comment row needs every field; the key is one
        // CommentID per event.
        db.execSQL("CREATE TABLE PhotoWall_Comment ( EventID TEXT NOT NULL, Comment TEXT NOT NULL, CommentID TEXT NOT NULL, CreatedDate TEXT NOT NULL, PhotoId TEXT NOT NULL, UserId TEXT NOT NULL, PRIMARY KEY ( EventID, CommentID))");

        // Mirrors PhotoWall_Comment column for column, key and NOT NULL rules included.
        db.execSQL("CREATE TABLE VideoWall_Comment ( EventID TEXT NOT NULL, Comment TEXT NOT NULL, CommentID TEXT NOT NULL, CreatedDate TEXT NOT NULL, PhotoId TEXT NOT NULL, UserId TEXT NOT NULL, PRIMARY KEY ( EventID, CommentID))");

        db.execSQL("CREATE TABLE Video_Gallery ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Caption TEXT , Category TEXT NOT NULL, FilePath TEXT , LikedUsers TEXT , TotalComment TEXT , TotalLike TEXT , PublishedDate TEXT , CreatedDate TEXT , UserId TEXT NOT NULL, PRIMARY KEY ( EventID, ID, UserId ) )");

        // Has no key and no NOT NULL column, so duplicate and partly empty mapping rows are
        // accepted.
        db.execSQL("CREATE TABLE HashTagMapping ( EventID TEXT , ID TEXT , HashTag TEXT, HashID TEXT, InstanceID TEXT  )");

        // The key is written as (ID, EventID); uniqueness is the same pair as (EventID, ID), only
        // the order of the backing index differs.
        db.execSQL("CREATE TABLE HashTag ( EventID TEXT NOT NULL, ID TEXT NOT NULL, HashTag TEXT, PRIMARY KEY ( ID, EventID ) )");

        db.execSQL("CREATE TABLE MediaInfo ( EventID TEXT NOT NULL, ID TEXT NOT NULL, LengthX TEXT, LengthY TEXT, Switch TEXT, TimeSpan TEXT, Type TEXT, URI TEXT, FolderName TEXT, PRIMARY KEY ( ID, EventID ) )");

        // Major and Minor are NOT NULL, so a beacon row cannot be stored without both.
        db.execSQL("CREATE TABLE Beacon ( EventID TEXT NOT NULL, ID TEXT NOT NULL, AlertText TEXT , Booth TEXT , FloorMap TEXT , Major TEXT NOT NULL , Message TEXT , Minor TEXT NOT NULL , Name TEXT , TreasurePoints TEXT , TreasureTitle TEXT , UserPoint TEXT , GameEndTime TEXT , GameStartTime TEXT , IbeaconLife TEXT , IsGamebeacon TEXT , LifeFound TEXT , IdleTime TEXT , IsViewUserCount TEXT , ShowMessageInterval TEXT , ImageUrl TEXT , Messagefrequency TEXT , PRIMARY KEY ( EventID, ID ) )");

        // No primary key, so the same ResourceID can be recorded more than once. IsDownloaded is
        // NOT NULL with a default of 0, so an insert that omits it still succeeds.
        db.execSQL("CREATE TABLE ResourceDownload ( EventID TEXT NOT NULL , ResourceID TEXT NOT NULL , IsDownloaded TEXT NOT NULL DEFAULT 0 , ResourceName TEXT , InstanceId TEXT , ResourceURL TEXT , TypeID TEXT  ) ");

        // Minor is required but not in the key, so a user has one row per Major and Type within an
        // event; a second Minor under the same Major conflicts with the first.
        db.execSQL("CREATE TABLE BeaconShow ( EventID TEXT NOT NULL, UserID TEXT NOT NULL , Major TEXT NOT NULL , Minor TEXT NOT NULL , EntryTime TEXT , Type TEXT NOT NULL , PRIMARY KEY ( EventID, UserID, Major, Type ) )");

        db.execSQL("CREATE TABLE TableAbstract ( EventId TEXT NOT NULL, AbstractID TEXT NOT NULL, AbstractDetails TEXT, Author TEXT , CategoryID TEXT, CategoryName TEXT , CreatedBy TEXT, ModifiedBy TEXT, PublishedOn TEXT, RowID TEXT, Title TEXT, TypeID TEXT, TypeName TEXT, PRIMARY KEY ( EventId, AbstractID ) )");

        // No key and only EventId required, so notifications can repeat; the Id column is not
        // enforced as unique.
        db.execSQL("CREATE TABLE Notification ( EventId TEXT NOT NULL, Title TEXT , ScreenID TEXT, IsRead TEXT, DateTime TEXT, UserID TEXT, Id TEXT   )");

        // No key and no required column, not even EventId.
        db.execSQL("CREATE TABLE BrandingAsset ( Url TEXT , type TEXT  ,EventId TEXT    )");

        db.execSQL("CREATE TABLE SurveyInfo ( EventId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , DisplayOrder TEXT , SuccessMessage TEXT , FailureMessage TEXT , IsCompleted TEXT , RevisionNo TEXT , PRIMARY KEY ( EventId, Id ) )");

        db.execSQL("CREATE TABLE SurveyQuestionInfo ( EventId TEXT NOT NULL , SurveyId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , DisplayOrder TEXT , IsMandatory TEXT , Type TEXT , ShowOptional TEXT , PRIMARY KEY ( EventId, SurveyId, Id ) )");

        // The key (EventId, QuestionId, Id) leaves SurveyId out, so an answer Id must be unique
        // per question within an event, whatever the survey.
        db.execSQL("CREATE TABLE SurveyAnswerInfo ( EventId TEXT NOT NULL , SurveyId TEXT NOT NULL , QuestionId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , DisplayOrder TEXT , PRIMARY KEY ( EventId, QuestionId, Id ) )");

        // One Answer per user per question per survey within an event.
        db.execSQL("CREATE TABLE SurveyFeedbackInfo ( EventId TEXT NOT NULL , SurveyId TEXT NOT NULL , QuestionId TEXT NOT NULL , UserId TEXT NOT NULL , Answer TEXT , PRIMARY KEY ( EventId, SurveyId, QuestionId, UserId ) )");

        // SessionId is required and part of the key, so the same poll Id may appear once per
        // session.
        db.execSQL("CREATE TABLE PollInfo ( EventId TEXT NOT NULL , Id TEXT NOT NULL , SessionId TEXT NOT NULL , Duration TEXT , StartsAt TEXT , IsTimerEnable TEXT , IsAnoymousVoting TEXT , IsShowResult TEXT , IsPieChartEnable TEXT , IsBarChartEnable TEXT , IsBothChartEnable TEXT , IsCommentModerated TEXT , Title TEXT , DisplayOrder TEXT , SuccessMessage TEXT , FailureMessage TEXT , IsExpired TEXT , IsCompleted TEXT , RevisionNo TEXT , IsAnonymous TEXT,IsAnonymousMandatory TEXT,PRIMARY KEY ( EventId, SessionId, Id ) )");

        db.execSQL("CREATE TABLE PollQuestionInfo ( EventId TEXT NOT NULL , PollId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , DisplayOrder TEXT , Type TEXT , PRIMARY KEY ( EventId, PollId, Id ) )");

        // Like SurveyAnswerInfo, the key leaves PollId out: an answer Id is unique per question
        // within an event.
        db.execSQL("CREATE TABLE PollAnswerInfo ( EventId TEXT NOT NULL , PollId TEXT NOT NULL , QuestionId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , DisplayOrder TEXT , PRIMARY KEY ( EventId, QuestionId, Id ) )");

        // One Answer per user per question per poll within an event.
        db.execSQL("CREATE TABLE PollFeedbackInfo ( EventId TEXT NOT NULL , PollId TEXT NOT NULL , QuestionId TEXT NOT NULL , UserId TEXT NOT NULL , Answer TEXT , PRIMARY KEY ( EventId, PollId, QuestionId, UserId ) )");

        db.execSQL("CREATE TABLE LawFirmInfo ( EventId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , State TEXT , PracticeArea TEXT , Website TEXT , ImageUrl TEXT , PRIMARY KEY ( EventId, Id ) )");

        // title is required; DisplayOrder defaults to the string '0' when omitted.
        db.execSQL("CREATE TABLE UsefulInfo ( EventID TEXT NOT NULL, UsefulInfoID TEXT NOT NULL, title TEXT NOT NULL, Description TEXT, DisplayOrder TEXT DEFAULT '0', PRIMARY KEY ( EventID, UsefulInfoID ) )");

        db.execSQL("CREATE TABLE DisclaimerInfo ( EventId TEXT NOT NULL, Id TEXT NOT NULL, DisclaimerText TEXT , Frequency  TEXT , IsUsedByEvent TEXT , AcceptanceLabel TEXT , PRIMARY KEY ( EventId, Id ) )");

        // Keyed as (InstanceID, EventID), so a badge instance id can repeat across events but not
        // within one.
        db.execSQL("CREATE TABLE Badge ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeType TEXT, BadgeTitle TEXT, BadgeIconUrl TEXT, BadgeScore TEXT, BadgeDescription TEXT, BadgeActivatedOn TEXT, PRIMARY KEY ( InstanceID, EventID ) )");

        db.execSQL("CREATE TABLE GameOption ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, GameType TEXT, GameTitle TEXT, GameScore TEXT, GameQRUrl TEXT, GameAttempt TEXT, GameDescription TEXT, GameActivatedOn TEXT, GameTask TEXT, GameLocationID TEXT, IsBeaconTypeLocation TEXT, AssociatedBeaconID TEXT, PRIMARY KEY ( InstanceID, EventID, BadgeID ) )");

        db.execSQL("CREATE TABLE GameMessages ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, GameId TEXT NOT NULL, Title TEXT, MessageType TEXT, PRIMARY KEY ( InstanceID, EventID, BadgeID, GameId ) )");

        db.execSQL("CREATE TABLE BadgeMessages ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, Title TEXT, MessageType TEXT, PRIMARY KEY ( InstanceID, EventID, BadgeID ) )");

        // The key has no per-option column, so there is one row for each combination of
        // InstanceID, BadgeID and GameId within an event.
        db.execSQL("CREATE TABLE GameAnswerOptions ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, GameId TEXT NOT NULL, Title TEXT, DisplayOrder TEXT, IsValid TEXT, PRIMARY KEY ( InstanceID, EventID, BadgeID, GameId ) )");

        db.execSQL("CREATE TABLE BadgeScore ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeType TEXT, CompletedItem TEXT, IsSuccess TEXT, TotalItem TEXT, PRIMARY KEY ( InstanceID, EventID ) )");

        db.execSQL("CREATE TABLE GameScore ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, GameType TEXT, RetriesLeft TEXT, IsSuccess TEXT, Score TEXT, PRIMARY KEY ( InstanceID, EventID, BadgeID ) )");

        // The key repeats UserID and leaves EventID out, so uniqueness rests on UserID alone: a
        // second event's row for the same user conflicts with the first.
        db.execSQL("CREATE TABLE GameLeaders ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, IsTopScore TEXT, UserImagePath TEXT, UserName TEXT, TotalScore TEXT, PRIMARY KEY ( UserID, UserID ) )");

        db.execSQL("CREATE TABLE GameGroupLeaders ( EventID TEXT NOT NULL, GroupID TEXT NOT NULL, GroupName TEXT, IsTopScore TEXT, TotalScore TEXT, PRIMARY KEY ( EventID, GroupID ) )");

        db.execSQL("CREATE TABLE GameAchievementsUserActions ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, Count TEXT , Name TEXT, Score TEXT, Type TEXT, PRIMARY KEY ( EventID, InstanceID ) )");

        db.execSQL("CREATE TABLE GameAchievementsBadges ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeType TEXT, CompletedItem TEXT, IsSuccess TEXT, TotalItem TEXT, BadgeTitle TEXT, BadgeActivatedOn TEXT, Score TEXT, PRIMARY KEY ( EventID, InstanceID ) )");

        db.execSQL("CREATE TABLE GameAchievementsBadgeItem ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, ItemType TEXT, ActivatedOn TEXT, IsSuccess TEXT, Attempts TEXT, ItemScore TEXT, Title TEXT, PRIMARY KEY ( EventID, InstanceID, BadgeID ) )");

        // One row per MeetingID per event. Dates and times appear in several forms (MeetingDate,
        // start and end time strings, start and end date-time strings, MeetingTimeZone), all as
        // TEXT.
        db.execSQL("CREATE TABLE Meeting ( EventID TEXT NOT NULL, CreateDate TEXT, IsAccepted TEXT, IsDeclined TEXT , IsReschedule TEXT, MeetingDate TEXT , MeetingDescription TEXT, MeetingEndDateTime TEXT, MeetingEndTime TEXT, MeetingID TEXT NOT NULL, MeetingStartDateTime TEXT, MeetingStartTime TEXT, MeetingTimeZone TEXT, MeetingTitle TEXT, MeetingVenue TEXT , Organiser TEXT, OrganiserCompanyName TEXT , OrganiserDesignation TEXT, OrganiserName TEXT, Receiver TEXT, ReceiverCompanyName TEXT, ReceiverDesignation TEXT, ReceiverName TEXT, RescheduleReason TEXT, RescheduledDateTime TEXT , RescheduledMeetingID TEXT, Sender TEXT , SenderCompanyName TEXT, SenderDesignation TEXT, SenderName TEXT, StatusModifiedDate TEXT, UpdateReason TEXT, OrganisedBy TEXT, OrganiserUserImage TEXT, ReceiverUserImage TEXT, RequestedBy TEXT, RequestedTo TEXT, SenderUserImage TEXT, MeetingStatus TEXT, MeetingVenueID TEXT, IsCanceled TEXT, TopicID TEXT, SubTopicID TEXT, Notes TEXT, LocationText TEXT, PRIMARY KEY ( EventID, MeetingID ) )");

        // EventID is the whole key, so each event holds a single configuration row; the two
        // configuration tables below follow the same rule.
        db.execSQL("CREATE TABLE MeetingConfiguration ( EventID TEXT NOT NULL, SetUpMeeting TEXT, PushNotificationEnabled TEXT, EventShortName TEXT , PushMessage TEXT, EmailNofification TEXT , ActivationStartTime TEXT, ActivationEndTime TEXT, ActivationStartDate TEXT, ActivationEndDate TEXT, TimeSlot TEXT, CreateDateTime TEXT, LastModifiedDateTime TEXT, CreatedBy TEXT, ModifiedBy TEXT, TimeZoneName TEXT, TimeZoneID TEXT, DynamicLocation TEXT, DynamicLocationId TEXT, OffSet TEXT, PRIMARY KEY ( EventID ) )");

        db.execSQL("CREATE TABLE MeetingConfigurationAttendee ( EventID TEXT NOT NULL, SetUpMeeting TEXT, ActivationStartTime TEXT, ActivationEndTime TEXT, ActivationStartDate TEXT, ActivationEndDate TEXT, TimeSlot TEXT, LastModifiedDateTime TEXT, TimeZoneName TEXT, TimeZoneID TEXT, DynamicLocation TEXT, DynamicLocationId TEXT, OffSet TEXT, MorningTimeBreak TEXT, AfternoonTimeBreak TEXT, IsNewMeeting TEXT, AttendeeLabIcon TEXT, LogoDescription TEXT, TabName TEXT, HeaderMeetingScreenText TEXT, HeaderDatetime TEXT, TimeTabNames TEXT, HeaderMeetingDetailText TEXT, HeaderLocationText TEXT, UserSelectLocation TEXT, OpenLocation TEXT, AcceptedCode TEXT, CanceledCode TEXT, PendingCode TEXT, PRIMARY KEY ( EventID ) )");

        db.execSQL("CREATE TABLE MeetingConfigurationGenuis ( EventID TEXT NOT NULL, SetUpMeeting TEXT, ActivationStartTime TEXT, ActivationEndTime TEXT, ActivationStartDate TEXT, ActivationEndDate TEXT, TimeSlot TEXT, LastModifiedDateTime TEXT, TimeZoneName TEXT, TimeZoneID TEXT, DynamicLocation TEXT, DynamicLocationId TEXT, OffSet TEXT, MorningTimeBreak TEXT, AfternoonTimeBreak TEXT, GeniusLabIcon TEXT, MeetingDescription1 TEXT, MeetingDescription2 TEXT, LogoDescription TEXT, TabName TEXT, HeaderMeetingScreenText TEXT, HeaderDatetime TEXT, TimeTabNames TEXT, HeaderMeetingDetailText TEXT, HeaderLocationText TEXT, UserSelectLocation TEXT, OpenLocation TEXT, PRIMARY KEY ( EventID ) )");

        // Keyed on LocationID alone with a nullable EventID, so a location id is unique across
        // events; MeetingTopic and MeetingSubTopic below are keyed the same way on their own ids.
        db.execSQL("CREATE TABLE MeetingLocation ( EventID TEXT , LocationID TEXT NOT NULL, LocationName TEXT, DisplayOrder TEXT, IsOpen TEXT, PRIMARY KEY ( LocationID ) )");

        db.execSQL("CREATE TABLE MeetingTopic ( EventID TEXT , TopicID TEXT NOT NULL, TopicName TEXT, Displayorder TEXT, PRIMARY KEY ( TopicID ) )");

        db.execSQL("CREATE TABLE MeetingSubTopic ( EventID TEXT , SubTopicID TEXT NOT NULL, SubTopicName TEXT, ParentID TEXT, PRIMARY KEY ( SubTopicID ) )");

        // Has neither EventID nor a key, so its rows are not tied to any event and may repeat.
        db.execSQL("CREATE TABLE MeetingDateTimeAvailability ( Date TEXT, StartTime TEXT, EndTime TEXT, TimeSlot TEXT, DayName TEXT, AvailableCount TEXT, DisableTimeSlots TEXT  )");

        // Likewise has no EventID and no key.
        db.execSQL("CREATE TABLE MeetingLocationAvailability ( ID TEXT, Name TEXT, DisplayOrder TEXT  )");

        // Id is the key but not declared NOT NULL; SQLite allows NULL in a non-INTEGER key and
        // treats each NULL as distinct, so rows with a NULL Id do not collide. LastMsg below has
        // the same property on MessageID.
        db.execSQL("CREATE TABLE MsgMaster ( Id TEXT , EventID TEXT NOT NULL, Name TEXT, ParentId TEXT, LastModifiedDate TEXT, PublishedDate TEXT, ReceiverID TEXT, SenderID TEXT, PRIMARY KEY ( Id ) )");

        db.execSQL("CREATE TABLE LastMsg ( MessageID TEXT , EventID TEXT NOT NULL, UserID TEXT, PRIMARY KEY ( MessageID ) )");

        db.execSQL("CREATE TABLE Venue ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Address TEXT , City TEXT, CountryCode TEXT, FloorMapIDs TEXT, IsPrimary TEXT, Latitude TEXT, Longitude TEXT, Venue TEXT, ZipCode TEXT, CountryName TEXT, ToolTipState TEXT, PinColor TEXT, PRIMARY KEY ( EventID, ID ) )");

        db.execSQL("CREATE TABLE Beacon_Sensors ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT , LastModifiedDate TEXT , BackgroundMessage TEXT, FootfallDuration TEXT, IsViewUserCount TEXT, Major TEXT, Minor TEXT, RangeRadius TEXT, RangeRadiusFootfall TEXT, RangeRadiusTreasureHunt TEXT, PRIMARY KEY ( EventID, ID ) )");

        db.execSQL("CREATE TABLE Beacon_Sensor_Notification ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT, Desc TEXT, DescType TEXT, ImageUrl TEXT, Messagefrequency TEXT, ShowMessageInterval TEXT, TimeZoneStanderdName TEXT, UtcOffset TEXT, ViewUserMsgTitle TEXT, UTCStartDate TEXT, UTCEndDate TEXT, UTCStartTime TEXT, UTCEndTime TEXT, PRIMARY KEY ( EventID, ID ) )");

        db.execSQL("CREATE TABLE Beacon_Game_Settings ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT, StartDate TEXT, EndDate TEXT, Life TEXT, Points TEXT, TreasurePoints TEXT, PRIMARY KEY ( EventID, ID ) )");

        db.execSQL("CREATE TABLE EntityOptions ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT, Description TEXT, DisplayOrder TEXT, EntityType TEXT, LastUpdatedDate TEXT, ImageURI TEXT, ImageURI2 TEXT, IsActive TEXT, OptionCode TEXT, OptionType TEXT, NameOff TEXT, PRIMARY KEY ( EventID, ID ) )");

        // Keyed on ID alone with a nullable EventID, so a seating location id is unique across
        // events.
        db.execSQL("CREATE TABLE SeatingLocation ( EventID TEXT , ID TEXT NOT NULL, Name TEXT, ParentID TEXT, AllocatedCount TEXT, Attendees TEXT, Capacity TEXT, PRIMARY KEY ( ID ) )");

        db.execSQL("CREATE TABLE GroupAttendee ( EventID TEXT NOT NULL, GroupID TEXT NOT NULL, GroupName TEXT , GroupDisplayorder TEXT, GroupTaxonomyType TEXT, PRIMARY KEY ( EventID, GroupID ) )");

        // No EventID and no key; only QuestionID is required, so several option rows share one
        // question.
        db.execSQL("CREATE TABLE PollResults ( QuestionText TEXT, QuestionID TEXT NOT NULL, OptionValue TEXT, AnswerCount TEXT, OptionColor TEXT  )");

        // Same columns as Attendee minus AgendaViewType, IsVisible and UserType. GroupID is in the
        // key, so one attendee can appear once in each group of an event; GroupID is nullable, and
        // SQLite treats NULLs in the key as distinct.
        db.execSQL("CREATE TABLE GroupedAttendee ( EventID TEXT NOT NULL, AttendeeID TEXT NOT NULL, AttendeeName TEXT , AttendeeImage TEXT, Attending TEXT, Company TEXT, Designation TEXT, EmailID TEXT, IsEmailDisabled TEXT, IsPhoneNoDisabled TEXT, IsMessageDisabled TEXT, LastUpdatedDate TEXT, Phone TEXT, Profile TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, PrivateView TEXT, CannotView TEXT, GroupID TEXT, FirstName TEXT, LastName TEXT, PRIMARY KEY ( EventID, AttendeeID, GroupID ) )");

        // One points row per user per ParentID within an event.
        db.execSQL("CREATE TABLE Beacon_User_Game_Points ( EventID TEXT NOT NULL , UserId TEXT NOT NULL, Name TEXT, ParentID TEXT, LifeFound TEXT, Points TEXT, Visits TEXT, PRIMARY KEY ( EventID,UserId,ParentID) )");

        // DisplayOrder here is INTEGER with default 0, so it sorts numerically, unlike the TEXT
        // order columns elsewhere.
        db.execSQL("CREATE TABLE ProfileImage ( UserID TEXT NOT NULL, ID TEXT NOT NULL, ImageUrl TEXT , DisplayOrder INTEGER DEFAULT 0, IsDefault TEXT, Name TEXT,EventID TEXT,LastModifiedDate TEXT,PRIMARY KEY ( UserID,EventID, ID ) )");

        // Keyed on (EventID, ResourceName), so within an event two resources with the same name
        // share one row even if their ResourceID differs.
        db.execSQL("CREATE TABLE QrResource ( EventID TEXT NOT NULL , ResourceID TEXT NOT NULL , entityType TEXT , InstanceID TEXT , isFile TEXT, IsPresentation TEXT, ResourceName TEXT, ResourceURL TEXT, ResourceTypeID TEXT, FileAttribute TEXT, TypeID TEXT, IsEventBrif TEXT, IsInternal TEXT, LastModifiedDate TEXT, TypeName TEXT, ViewCount TEXT, IsDownloaded TEXT, IsEncrypted TEXT, PRIMARY KEY ( EventID, ResourceName ) )");

        // Name/Value pairs, one per setting ID per event.
        db.execSQL("CREATE TABLE EventSettings ( ID TEXT NOT NULL, EventID TEXT NOT NULL, Name TEXT , Value TEXT, PRIMARY KEY ( EventID, ID ) )");

        // Rate is the only table created here that onUpgrade does not drop. IF NOT EXISTS lets the
        // onCreate call made by onUpgrade pass over it without an "already exists" error, so its
        // rows carry over an upgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS Rate ( ID TEXT NOT NULL, EventID TEXT NOT NULL, SessionID TEXT NOT NULL, UserID TEXT NOT NULL, Name TEXT , RateValue TEXT, PRIMARY KEY ( EventID, ID, EventID, SessionID, UserID ) )");

        // ParentID is part of the key but nullable, so rows that differ only by a NULL ParentID
        // are treated as distinct by SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS Itinerary ( ID TEXT NOT NULL, EventID TEXT NOT NULL, SessionID TEXT NOT NULL, AllowRemoval TEXT NOT NULL, Name TEXT , LastModifiedDate TEXT, ParentID TEXT, PRIMARY KEY ( EventID, ID, EventID, SessionID, ParentID ) )");

        // One question row per ID per session within an event; Comments and Reactions are single
        // TEXT values on the row.
        db.execSQL("CREATE TABLE IF NOT EXISTS SessionQuestion ( ID TEXT NOT NULL, EventID TEXT NOT NULL, SessionID TEXT NOT NULL, Name TEXT , LastModifiedDate TEXT, Comments TEXT, IsViewed TEXT, PostedBy TEXT, Reactions TEXT, Type TEXT, ReactedBy TEXT, CategoryId TEXT, IsOffile TEXT, PRIMARY KEY ( EventID, ID, SessionID ) )");

        // Same shape as SessionQAReactions below: one row per ID per SessionQAID within an event.
        db.execSQL("CREATE TABLE SessionQAComments ( EventID TEXT NOT NULL, ID TEXT NOT NULL, SessionQAID TEXT NOT NULL, Name TEXT , LastModifiedDate TEXT , ParentType TEXT , PostedByID TEXT , Type TEXT , IsOffline TEXT , PRIMARY KEY ( EventID, ID, SessionQAID ) )");

        db.execSQL("CREATE TABLE SessionQAReactions ( EventID TEXT NOT NULL, ID TEXT NOT NULL, SessionQAID TEXT NOT NULL, Name TEXT , LastModifiedDate TEXT , ParentType TEXT , PostedByID TEXT , Type TEXT , IsOffline TEXT , PRIMARY KEY ( EventID, ID, SessionQAID ) )");

        db.execSQL("CREATE TABLE SessionQACategory ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , DisplayOrder TEXT , TaxonomyType TEXT , IsPrivate TEXT , PRIMARY KEY ( EventID, ID ) )");

        // Name is NOT NULL, so a live-video row needs it even if only Title or URL are set.
        db.execSQL("CREATE TABLE LiveVideo ( EventID TEXT NOT NULL , ID TEXT NOT NULL, Name TEXT NOT NULL, ParentID TEXT, LastModifiedDate TEXT, Date TEXT, EmbadedCode TEXT, Title TEXT, Type TEXT, URL TEXT, WebLink TEXT, PRIMARY KEY ( EventID, ID ) )");

        // Has no IF NOT EXISTS. It still succeeds on the onCreate rerun during an upgrade, because
        // dropping Session there removes this index along with the table.
        db.execSQL("CREATE INDEX utcstarttime_index ON Session (UtcStartTime);");

        // One mapping row per ID per event; Position is TEXT, so ordering by it compares strings.
        db.execSQL("CREATE TABLE SessionQueueMapping ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT , ChildID TEXT , Position TEXT , Type TEXT , LastModifiedDate TEXT , PRIMARY KEY ( EventID, ID ) )");
    }

    /**
     * Replaces the schema instead of migrating it: drops the tables, rebuilds them through
     * onCreate, then resets app state and opens the login screen. Rows in every table except Rate
     * are lost. The later steps cast the stored context to Activity, so the helper must have been
     * built with an Activity for an upgrade to finish.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this method only when the stored version is lower than the
        // requested one, so this check holds whenever the helper is the caller; a direct call with
        // equal versions does nothing.
        if (oldVersion < newVersion) {

            // IF EXISTS makes each drop a no-op when the table is absent, as when the device's
            // file predates that table, so an old schema at any version can pass through this
            // list.
            db.execSQL("DROP TABLE IF EXISTS LiveVideo");
            db.execSQL("DROP TABLE IF EXISTS SessionQAComments");
            db.execSQL("DROP TABLE IF EXISTS EventSettings");
            db.execSQL("DROP TABLE IF EXISTS SessionQACategory");
            db.execSQL("DROP TABLE IF EXISTS SessionQAReactions");

            db.execSQL("DROP TABLE IF EXISTS Events");
            db.execSQL("DROP TABLE IF EXISTS Role");
            db.execSQL("DROP TABLE IF EXISTS LastUpdate");
            db.execSQL("DROP TABLE IF EXISTS Bookmark");
            db.execSQL("DROP TABLE IF EXISTS Note");
            db.execSQL("DROP TABLE IF EXISTS Achievement");
            db.execSQL("DROP TABLE IF EXISTS LayoutChild");
            db.execSQL("DROP TABLE IF EXISTS LayoutChildSponsor");
            db.execSQL("DROP TABLE IF EXISTS Exhibitor");
            db.execSQL("DROP TABLE IF EXISTS User");
            db.execSQL("DROP TABLE IF EXISTS Attendee");

            // Dropping Speaker also drops its last_name and first_name indexes; SQLite removes a
            // table's indexes with it.
            db.execSQL("DROP TABLE IF EXISTS Speaker");
            db.execSQL("DROP TABLE IF EXISTS FloorMap");
            db.execSQL("DROP TABLE IF EXISTS Forum");
            db.execSQL("DROP TABLE IF EXISTS Resource");

            // Dropping Session also removes utcstarttime_index, which is what lets onCreate
            // recreate that index without IF NOT EXISTS.
            db.execSQL("DROP TABLE IF EXISTS Session");
            db.execSQL("DROP TABLE IF EXISTS Agenda");
            db.execSQL("DROP TABLE IF EXISTS Banner");
            db.execSQL("DROP TABLE IF EXISTS News");

            db.execSQL("DROP TABLE IF EXISTS MySchedule");
            db.execSQL("DROP TABLE IF EXISTS AppContent");

            db.execSQL("DROP TABLE IF EXISTS DBooth");
            db.execSQL("DROP TABLE IF EXISTS DFloorMap");
            db.execSQL("DROP TABLE IF EXISTS DMapping");

            db.execSQL("DROP TABLE IF EXISTS WayFinder");


            db.execSQL("DROP TABLE IF EXISTS MsgList");
            db.execSQL("DROP TABLE IF EXISTS MsgDetail");

            db.execSQL("DROP TABLE IF EXISTS LeaderBoard");
            db.execSQL("DROP TABLE IF EXISTS RatedSession");
            db.execSQL("DROP TABLE IF EXISTS AttendeGroup");
            db.execSQL("DROP TABLE IF EXISTS LeaderBoard_E2M");
            db.execSQL("DROP TABLE IF EXISTS Menu");


            db.execSQL("DROP TABLE IF EXISTS Sponsor");


            db.execSQL("DROP TABLE IF EXISTS Photo_Gallery");
            db.execSQL("DROP TABLE IF EXISTS PhotoWall_Comment");


            db.execSQL("DROP TABLE IF EXISTS Video_Gallery");


            db.execSQL("DROP TABLE IF EXISTS HashTagMapping");
            db.execSQL("DROP TABLE IF EXISTS HashTag");

            db.execSQL("DROP TABLE IF EXISTS VideoWall_Comment");
            db.execSQL("DROP TABLE IF EXISTS MediaInfo");
            db.execSQL("DROP TABLE IF EXISTS Beacon");
            db.execSQL("DROP TABLE IF EXISTS BeaconShow");
            db.execSQL("DROP TABLE IF EXISTS TableAbstract");
            db.execSQL("DROP TABLE IF EXISTS Notification");
            db.execSQL("DROP TABLE IF EXISTS BrandingAsset");

            db.execSQL("DROP TABLE IF EXISTS UsefulInfo");

            db.execSQL("DROP TABLE IF EXISTS Badge");
            db.execSQL("DROP TABLE IF EXISTS BadgeMessages");
            db.execSQL("DROP TABLE IF EXISTS GameOption");
            db.execSQL("DROP TABLE IF EXISTS GameMessages");
            db.execSQL("DROP TABLE IF EXISTS GameAnswerOptions");
            db.execSQL("DROP TABLE IF EXISTS GameLeaders");
            db.execSQL("DROP TABLE IF EXISTS GameGroupLeaders");
            db.execSQL("DROP TABLE IF EXISTS GameAchievementsUserActions");
            db.execSQL("DROP TABLE IF EXISTS GameAchievementsBadges");
            db.execSQL("DROP TABLE IF EXISTS GameAchievementsBadgeItem");

            db.execSQL("DROP TABLE IF EXISTS Meeting");
            db.execSQL("DROP TABLE IF EXISTS MeetingConfiguration");
            db.execSQL("DROP TABLE IF EXISTS MeetingConfigurationAttendee");
            db.execSQL("DROP TABLE IF EXISTS MeetingConfigurationGenuis");
            db.execSQL("DROP TABLE IF EXISTS MeetingLocation");
            db.execSQL("DROP TABLE IF EXISTS MeetingTopic");
            db.execSQL("DROP TABLE IF EXISTS MeetingSubTopic");
            db.execSQL("DROP TABLE IF EXISTS MeetingDateTimeAvailability");
            db.execSQL("DROP TABLE IF EXISTS MeetingLocationAvailability");

            db.execSQL("DROP TABLE IF EXISTS MsgMaster");
            db.execSQL("DROP TABLE IF EXISTS LastMsg");

            db.execSQL("DROP TABLE IF EXISTS Venue");

            db.execSQL("DROP TABLE IF EXISTS PdfNote");
            db.execSQL("DROP TABLE IF EXISTS MatchingAttendees");
            db.execSQL("DROP TABLE IF EXISTS MatchCategoryCollection");
            db.execSQL("DROP TABLE IF EXISTS MatchCategoryCollectionTxnmy");

            db.execSQL("DROP TABLE IF EXISTS ResourceDownload");

            db.execSQL("DROP TABLE IF EXISTS SurveyInfo");
            db.execSQL("DROP TABLE IF EXISTS SurveyQuestionInfo");
            db.execSQL("DROP TABLE IF EXISTS SurveyAnswerInfo");
            db.execSQL("DROP TABLE IF EXISTS SurveyFeedbackInfo");
            db.execSQL("DROP TABLE IF EXISTS PollInfo");
            db.execSQL("DROP TABLE IF EXISTS PollQuestionInfo");
            db.execSQL("DROP TABLE IF EXISTS PollAnswerInfo");
            db.execSQL("DROP TABLE IF EXISTS PollFeedbackInfo");
            db.execSQL("DROP TABLE IF EXISTS LawFirmInfo");
            db.execSQL("DROP TABLE IF EXISTS UsefulInfo");
            db.execSQL("DROP TABLE IF EXISTS DisclaimerInfo");
            db.execSQL("DROP TABLE IF EXISTS BadgeScore");
            db.execSQL("DROP TABLE IF EXISTS GameScore");
            db.execSQL("DROP TABLE IF EXISTS Beacon_Sensors");
            db.execSQL("DROP TABLE IF EXISTS Beacon_Sensor_Notification");
            db.execSQL("DROP TABLE IF EXISTS EntityOptions");
            db.execSQL("DROP TABLE IF EXISTS Beacon_Game_Settings");
            db.execSQL("DROP TABLE IF EXISTS SeatingLocation");
            db.execSQL("DROP TABLE IF EXISTS GroupAttendee");
            db.execSQL("DROP TABLE IF EXISTS PollResults");
            db.execSQL("DROP TABLE IF EXISTS GroupedAttendee");
            db.execSQL("DROP TABLE IF EXISTS Beacon_User_Game_Points");
            db.execSQL("DROP TABLE IF EXISTS ProfileImage");
            db.execSQL("DROP TABLE IF EXISTS QrResource");

            // Itinerary and SessionQuestion are created with IF NOT EXISTS but are still dropped
            // here, so they are rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS Itinerary");
            db.execSQL("DROP TABLE IF EXISTS SessionQuestion");
            db.execSQL("DROP TABLE IF EXISTS SessionQueueMapping");

            // Must come after the drops: most CREATE statements lack IF NOT EXISTS and would fail
            // on a table that still exists. It runs inside the same helper transaction, so a
            // failure here rolls back the drops too.
            onCreate(db);

            // Built from the application context of the stored Activity; preferences are cleared
            // in the same step as the tables, so neither keeps state from before the upgrade.
            AppPreferences pref = new AppPreferences(((Activity) context).getApplicationContext());
            pref.clearAllPreferences();

            // Remove the cached app files from external storage
            File dir = new File(Environment.getExternalStorageDirectory()+"/E2MGeneric");
            // Skips removal when the path is missing or is a plain file rather than a folder.
            if (dir.exists() && dir.isDirectory()) {
                // File.list returns null when the folder cannot be read, which the next check
                // treats like an error and not as an empty folder.
                String[] children = dir.list();
                if (children != null && children.length > 0)
                    {
                    // Deletes only the folder's direct entries; nothing recurses into subfolders.
                    for (int i = 0; i < children.length; i++)
                        {
                            // File.delete removes a file or an empty subfolder and returns false
                            // for a subfolder that still has contents. For a folder holding a.pdf
                            // and img/x.png, a.pdf is deleted and img stays.
                            new File(dir, children[i]).delete();
                        }

                    // Lists again after the deletes, since the folder itself can only be removed
                    // once it is empty.
                    children = dir.list();
                    // In the a.pdf and img/x.png case, img remains, the count is 1, and the folder
                    // is kept.
                    if (children != null && children.length == 0) {
                        dir.delete();
                    }
                    } else {
                        // Reached when the first listing was empty or null; delete succeeds only
                        // if the folder really is empty.
                        dir.delete();
                    }
            }

            // Opens WelcomeLoginActivity from the stored Activity and then finishes that Activity,
            // so the user comes back at the welcome/login screen once the rebuild is done.
            Intent intnt = new Intent((Activity) context, WelcomeLoginActivity.class);
            ((Activity) context).startActivity(intnt);
            ((Activity) context).finish();
        }

    }
}
