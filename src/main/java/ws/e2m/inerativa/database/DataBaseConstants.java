/*
 * Declares, as String constants, the identifiers of a set of database tables: one nested interface
 * per table, each with a TABLE_NAME constant and one constant per other identifier, plus two
 * package-private static settings and five public instance fields. No logic runs here. Other code
 * reads these values and builds its statements from them, so the string value, not the Java
 * constant name, is what reaches the database. Interface fields with literal initialisers are
 * constant expressions, so javac copies their values into every class that uses them, and a
 * changed value takes effect only in classes recompiled against it. The same Java name often
 * carries different casing in different tables ("EventID" or "EventId"), so always take a column
 * from its own table's interface.
 */
package ws.e2m.inerativa.database;

/**
 * The class is instantiable and holds both per-instance data fields and static settings. The
 * nested interfaces are implicitly static, so they are reached as DataBaseConstants.TableRate with
 * no instance. The class implements none of them, so inside it their constants still need
 * qualifying.
 */
public class DataBaseConstants {
    /**
     * These five public, non-final fields make a mutable holder whose names match the
     * TableMatchCategoryCollectionTxnmy values (EventID, Type, Key, Value, IsPrivate). No
     * initialiser or constructor sets them, so on a new instance each is null until a caller
     * assigns it, and readers must allow for that.
     */
    public String eventID;
    /**
     * Java names are case-sensitive, so the field eventID above and the EVENTID or EventID
     * constants below are unrelated identifiers. Only the string values tie a field to a column.
     */
    public String Type;
    public String Key;
    public String Value;
    public String IsPrivate;
    /**
     * Package-private and not final, so it is visible only inside ws.e2m.inerativa.database,
     * readable without an instance, and reassignable by any class there. It is not a constant
     * expression, so readers fetch its current value at run time instead of having it inlined; a
     * reader sees any reassignment made before it runs.
     */
    static String DATABASE_NAME = "db_e2m_inerativa.db.sqlite";
    /**
     * Same access rules as DATABASE_NAME, holding the int 1. Being non-final, it is read at run
     * time. Classes outside the package cannot reach it at all.
     */
    static int DATABASE_VERSION = 1;

    /**
     * Like every interface below, its fields are implicitly public static final. A concatenation
     * of these constants is itself a constant expression: "SELECT " + TITLE + " FROM " +
     * TABLE_NAME folds at compile time to "SELECT Title FROM LiveVideo". EmbadedCode, URL and
     * WebLink are three separate columns with distinct values.
     */
    public interface TableLiveVideo {
        String DATE = "Date";
        String EMBADEDCODE = "EmbadedCode";
        String EVENTID = "EventID";
        String ID = "ID";
        String LASTMODIFIEDDATE = "LastModifiedDate";
        String NAME = "Name";
        String PARENTID = "ParentID";
        String TABLE_NAME = "LiveVideo";
        String TITLE = "Title";
        String TYPE = "Type";
        String URL = "URL";
        String WEBLINK = "WebLink";
    }

    /**
     * A class implementing two of these interfaces at once, for instance this one and
     * TableLiveVideo, inherits two fields named ID, EVENTID, NAME and so on. Any unqualified use
     * of such a shared name is then a compile-time ambiguity error, so qualify it as
     * TableSessionQueueMapping.ID. Position, ChildID and ParentID are independent columns, and
     * these constants enforce no ordering among rows.
     */
    public interface TableSessionQueueMapping {
        String CHILDID = "ChildID";
        String EVENTID = "EventID";
        String ID = "ID";
        String LASTMODIFIEDDATE = "LastModifiedDate";
        String NAME = "Name";
        String PARENTID = "ParentID";
        String POSITION = "Position";
        String TABLE_NAME = "SessionQueueMapping";
        String TYPE = "Type";
    }

    public interface TableSessionQACategory {
        String DISPLAYORDER = "DisplayOrder";
        String EVENTID = "EventID";
        String ID = "ID";
        /**
         * This interface spells the value "IsPrivate", as TableLayoutChild and
         * TableMatchCategoryCollectionTxnmy do, while TableAgenda and TableSession use
         * "Isprivate". String.equals treats the two spellings as different strings.
         */
        String ISPRIVATE = "IsPrivate";
        String NAME = "Name";
        String TABLE_NAME = "SessionQACategory";
        String TAXNOMYTYPE = "TaxonomyType";
    }

    /**
     * TableSessionQAReaction and TableSessionQAComments declare the same constant names with the
     * same values and differ only in TABLE_NAME. Code serving both can choose the interface by
     * table and reuse the column names. A value changed in one is not carried over to the other.
     */
    public interface TableSessionQAReaction {
        String EVENTID = "EventID";
        String ID = "ID";
        String ISOFFLINE = "IsOffline";
        String LASTMODIFIEDDATE = "LastModifiedDate";
        String NAME = "Name";
        String PARENTTYPE = "ParentType";
        /**
         * The value is "PostedByID" here and in TableSessionQAComments, but
         * TableSessionQuestions.POSTEDBY is "PostedBy". The same Java name therefore yields two
         * different column identifiers.
         */
        String POSTEDBY = "PostedByID";
        String SESSIONQAID = "SessionQAID";
        String TABLE_NAME = "SessionQAReactions";
        String TYPE = "Type";
    }

    public interface TableSessionQAComments {
        String EVENTID = "EventID";
        String ID = "ID";
        String ISOFFLINE = "IsOffline";
        String LASTMODIFIEDDATE = "LastModifiedDate";
        String NAME = "Name";
        String PARENTTYPE = "ParentType";
        String POSTEDBY = "PostedByID";
        String SESSIONQAID = "SessionQAID";
        String TABLE_NAME = "SessionQAComments";
        String TYPE = "Type";
    }

    /**
     * Comments, Reactions and ReactedBy are declared as columns of this table. The separate
     * SessionQAComments and SessionQAReactions tables also exist, and these constants alone do
     * nothing to keep the two in step. CategoryId uses a lower-case d, unlike the CategoryID of
     * TableAbstract and TableMatchCategoryCollection.
     */
    public interface TableSessionQuestions {
        String CATEGORYID = "CategoryId";
        String COMMENTS = "Comments";
        String EVENTID = "EventID";
        String ID = "ID";
        String ISOFFLINE = "IsOffile";
        String ISVIEWED = "IsViewed";
        String LASTMODIFIEDDATE = "LastModifiedDate";
        String NAME = "Name";
        String POSTEDBY = "PostedBy";
        String REACTEDBY = "ReactedBy";
        String REACTIONS = "Reactions";
        String SESSIONID = "SessionID";
        String TABLE_NAME = "SessionQuestion";
        String TYPE = "Type";
    }

    /**
     * ALLOWROMVAL is the Java name under which the AllowRemoval column is reached. Rows here carry
     * SessionID beside their own ID and ParentID.
     */
    public interface TableItinerary {
        String ALLOWROMVAL = "AllowRemoval";
        String EVENTID = "EventID";
        String ID = "ID";
        String LASTMODIFIEDDATE = "LastModifiedDate";
        String NAME = "Name";
        String PARENTID = "ParentID";
        String SESSIONID = "SessionID";
        String TABLE_NAME = "Itinerary";
    }

    /**
     * RateValue is stored against SessionID and UserID. Table_RatedSession declares the same
     * EventID, SessionID and UserID values but has no value column.
     */
    public interface TableRate {
        String EVENTID = "EventID";
        String ID = "ID";
        String NAME = "Name";
        String RATEVALUE = "RateValue";
        String SESSIONID = "SessionID";
        String TABLE_NAME = "Rate";
        String USERID = "UserID";
    }

    /**
     * Each row pairs a Name with a Value under an EventID. Both constants are only identifiers, so
     * the type and meaning of a stored value are decided by whatever code reads the row.
     */
    public interface TableEventSettings {
        String EVENTID = "EventID";
        String ID = "ID";
        String NAME = "Name";
        String TABLE_NAME = "EventSettings";
        String VALUE = "Value";
    }

    public interface TableAttendeeImages {
        String DISPLAYORDER = "DisplayOrder";
        String EVENTID = "EventID";
        String ID = "ID";
        String IMAGEURL = "ImageUrl";
        String ISDEFAULT = "IsDefault";
        String LASTMODIFIEDDATE = "LastModifiedDate";
        String NAME = "Name";
        /**
         * The table identifier here is "ProfileImage", which does not follow from the interface
         * name. Several other interfaces differ in the same way, for instance TableEvent
         * ("Events"), TableSessionQuestions ("SessionQuestion") and Table_VideoWall
         * ("Video_Gallery"). Always use TABLE_NAME rather than deriving a table name from a Java
         * name.
         */
        String TABLE_NAME = "ProfileImage";
        String USERID = "UserID";
    }

    /**
     * Declares every constant of TableAttendee with identical values except TABLE_NAME, and lacks
     * that interface's AGENDAVIEWTYPE, ISVISIBLE and USERTYPE. Code copying rows between the two
     * tables can reuse these names for the shared columns but must leave out or supply the three
     * extra ones.
     */
    public interface TableGroupedAttendee {
        String ATTENDEEID = "AttendeeID";
        String ATTENDEEIMAGE = "AttendeeImage";
        String ATTENDEENAME = "AttendeeName";
        String ATTENDING = "Attending";
        String CANNOTVIEW = "CannotView";
        String COMPANY = "Company";
        String DESIGNATION = "Designation";
        String EMAILID = "EmailID";
        String EVENTID = "EventID";
        String FACEBOOK = "Facebook";
        String FIRSTNAME = "FirstName";
        String GROUPID = "GroupID";
        String ISEMAILDISABLED = "IsEmailDisabled";
        String ISMESSAGEDISABLED = "IsMessageDisabled";
        String ISPHONENODISABLED = "IsPhoneNoDisabled";
        String LASTNAME = "LastName";
        String LASTUPDATEDDATE = "LastUpdatedDate";
        String LINKEDIN = "LinkedIn";
        String PHONE = "Phone";
        String PRIVATEVIEW = "PrivateView";
        String PROFILE = "Profile";
        String TABLE_NAME = "GroupedAttendee";
        String TWITTER = "Twitter";
    }

    public interface TABLE_POLL_RESULTS {
        String ANSWER_COUNT = "AnswerCount";
        /**
         * The value is "EventId" here but "EventID" in the tables just above. Wherever these
         * strings serve as keys of a Java map or are compared with equals, the two do not match.
         */
        String EVENTID = "EventId";
        String OPTION_COLOR = "OptionColor";
        String OPTION_VALUE = "OptionValue";
        String QUESTION_ID = "QuestionID";
        String QUESTION_TEXT = "QuestionText";
        String TABLE_NAME = "PollResults";
        String USERID = "UserID";
    }

    /**
     * Capacity, AllocatedCount and Attendees are separate columns. Nothing declared here derives
     * one from another or bounds AllocatedCount by Capacity.
     */
    public interface TableSeatingLocation {
        String ALLOCATEDCOUNT = "AllocatedCount";
        String ATTENDEES = "Attendees";
        String CAPACITY = "Capacity";
        String EVENTID = "EventID";
        String ID = "ID";
        String NAME = "Name";
        String PARENTID = "ParentID";
        String TABLE_NAME = "SeatingLocation";
    }

    public interface TableEntityOptions {
        String DESCRIPTION = "Description";
        String DISPLAY_ORDER = "DisplayOrder";
        String ENTITY_TYPE = "EntityType";
        /**
         * This interface mixes naming styles. The event column is reached as
         * TableEntityOptions.EventID while its neighbours are upper-case, so
         * TableEntityOptions.EVENTID does not compile. IMAGE and IMAGE2 map to "ImageURI" and
         * "ImageURI2".
         */
        String EventID = "EventID";
        String ID = "ID";
        String IMAGE = "ImageURI";
        String IMAGE2 = "ImageURI2";
        String ISACTIVE = "IsActive";
        String LASTUPDATEDDATE = "LastUpdatedDate";
        String NAME = "Name";
        String NAMEOFF = "NameOff";
        String OPTIONCODE = "OptionCode";
        String OPTIONTYPE = "OptionType";
        String PARENTID = "ParentID";
        String TABLE_NAME = "EntityOptions";
    }

    /**
     * Constant names here copy their values' casing. The user column is "UserId", while
     * Table_BeaconShow and many other tables use "UserID". This table declares no ID column of its
     * own.
     */
    public interface Table_Beacon_User_Game_Points {
        String EventID = "EventID";
        String LifeFound = "LifeFound";
        String Name = "Name";
        String ParentID = "ParentID";
        String Points = "Points";
        String TABLE_NAME = "Beacon_User_Game_Points";
        String UserId = "UserId";
        String Visits = "Visits";
    }

    /**
     * Points, TreasurePoints and Life are distinct columns. Table_Beacon declares TREASURE_POINTS
     * with the same "TreasurePoints" value, and its LIFE_FOUND equals the LifeFound value of
     * Table_Beacon_User_Game_Points.
     */
    public interface Table_Beacon_Game_Settings {
        String EndDate = "EndDate";
        String EventID = "EventID";
        String ID = "ID";
        String Life = "Life";
        String Name = "Name";
        String ParentID = "ParentID";
        String Points = "Points";
        String StartDate = "StartDate";
        String TABLE_NAME = "Beacon_Game_Settings";
        String TreasurePoints = "TreasurePoints";
    }

    /**
     * Start and end are each split into a UTC date column and a UTC time column, next to UtcOffset
     * and TimeZoneStanderdName. A full start needs both UTCStartDate and UTCStartTime, and
     * combining them into one instant is left to the code that reads them.
     */
    public interface Table_Beacon_Sensors_Notifications {
        String Desc = "Desc";
        String DescType = "DescType";
        String EventID = "EventID";
        String ID = "ID";
        String ImageUrl = "ImageUrl";
        String Messagefrequency = "Messagefrequency";
        String Name = "Name";
        String ParentID = "ParentID";
        String ShowMessageInterval = "ShowMessageInterval";
        String TABLE_NAME = "Beacon_Sensor_Notification";
        String TimeZoneStanderdName = "TimeZoneStanderdName";
        String UTCEndDate = "UTCEndDate";
        String UTCEndTime = "UTCEndTime";
        String UTCStartDate = "UTCStartDate";
        String UTCStartTime = "UTCStartTime";
        String UtcOffset = "UtcOffset";
        String ViewUserMsgTitle = "ViewUserMsgTitle";
    }

    public interface Table_Beacon_Sensors {
        String BackGroundMessage = "BackgroundMessage";
        String EventID = "EventID";
        String FootfallDuration = "FootfallDuration";
        String ID = "ID";
        String IsViewUserCount = "IsViewUserCount";
        String LastModifiedDate = "LastModifiedDate";
        /**
         * Major and Minor have the same values as the upper-case MAJOR and MINOR constants of
         * Table_Beacon and Table_BeaconShow: the strings are equal, the Java names are not. Three
         * radius columns (RangeRadius, RangeRadiusFootfall and RangeRadiusTreasureHunt) are
         * declared separately.
         */
        String Major = "Major";
        String Minor = "Minor";
        String Name = "Name";
        String ParentID = "ParentID";
        String RangeRadius = "RangeRadius";
        String RangeRadiusFootfall = "RangeRadiusFootfall";
        String RangeRadiusTreasureHunt = "RangeRadiusTreasureHunt";
        String TABLE_NAME = "Beacon_Sensors";
    }

    public interface Table_Venue {
        String Address = "Address";
        String City = "City";
        String CountryCode = "CountryCode";
        String CountryName = "CountryName";
        String EventID = "EventID";
        String FloorMapIDs = "FloorMapIDs";
        String ID = "ID";
        String IsPrimary = "IsPrimary";
        /**
         * Latitude and Longitude are two columns here, whereas TableEvent keeps a single
         * VenueGeoLocation column. Converting between the two forms is up to callers.
         */
        String Latitude = "Latitude";
        String Longitude = "Longitude";
        String PinColor = "PinColor";
        String TABLE_NAME = "Venue";
        String ToolTipState = "ToolTipState";
        /**
         * The column constant Venue and TABLE_NAME hold the same string "Venue". Any check that
         * compares against the table name therefore also matches this column identifier.
         */
        String Venue = "Venue";
        String ZipCode = "ZipCode";
    }

    /**
     * Declares only EventID, MessageID and UserID, with no ID column. The stored table identifier
     * is "LastMsg".
     */
    public interface TableLasteMsg {
        String EVENTID = "EventID";
        String MESSAGEID = "MessageID";
        String TABLE_NAME = "LastMsg";
        String USERID = "UserID";
    }

    public interface TableMsgMaster {
        String EVENTID = "EventID";
        /**
         * ID and PARENTID carry "Id" and "ParentId" here rather than the "ID" and "ParentID" used
         * in many other tables. Keep to this interface's constants when reading its rows through
         * any name-keyed lookup.
         */
        String ID = "Id";
        String LAST_MODIFIED_DATE = "LastModifiedDate";
        String NAME = "Name";
        String PARENTID = "ParentId";
        String PUBLISHED_DATE = "PublishedDate";
        String RECEIVER_ID = "ReceiverID";
        String SENDER_ID = "SenderID";
        String TABLE_NAME = "MsgMaster";
    }

    /**
     * This is one of exactly four interfaces here with no event-id constant; the others are
     * TableMeetingDateTimeAvailability, TableRole and PdfTableNote. Rows of these tables cannot be
     * narrowed by event through these names. ORDER maps to "DisplayOrder".
     */
    public interface TableMeetingLocationAvailability {
        String ID = "ID";
        String NAME = "Name";
        String ORDER = "DisplayOrder";
        String TABLE_NAME = "MeetingLocationAvailability";
    }

    /**
     * Declares neither an ID nor an event-id constant. Date and DayName are stored separately, so
     * nothing here keeps them consistent, and AvailableCount and DisableTimeSlots sit beside the
     * slot's start, end and TimeSlot columns.
     */
    public interface TableMeetingDateTimeAvailability {
        String AVAILABLECOUNT = "AvailableCount";
        String DATE = "Date";
        String DAYNAME = "DayName";
        String DISABLETIMESLOTS = "DisableTimeSlots";
        String ENDTIME = "EndTime";
        String STARTTIME = "StartTime";
        String TABLE_NAME = "MeetingDateTimeAvailability";
        String TIMESLOT = "TimeSlot";
    }

    /**
     * TableMeeting declares TOPICID and SUBTOPICID with the same values as
     * TableMeetingTopic.TOPICID and this SUBTOPICID. Code joining a meeting to its topic and
     * sub-topic can match on these names.
     */
    public interface TableMeetingSubTopic {
        String EVENTID = "EventID";
        String PARENTID = "ParentID";
        String SUBTOPICID = "SubTopicID";
        String SUBTOPICNAME = "SubTopicName";
        String TABLE_NAME = "MeetingSubTopic";
    }

    public interface TableMeetingTopic {
        String EVENTID = "EventID";
        /**
         * The value is "Displayorder" with a lower-case o, while TableMeetingLocation.DISPLAYORDER
         * and most other display-order constants hold "DisplayOrder".
         */
        String OREDER = "Displayorder";
        String TABLE_NAME = "MeetingTopic";
        String TOPICID = "TopicID";
        String TOPICNAME = "TopicName";
    }

    public interface TableMeetingLocation {
        String DISPLAYORDER = "DisplayOrder";
        String EVENTID = "EventID";
        String ISOPEN = "IsOpen";
        String LOCATIONID = "LocationID";
        String LOCATIONNAME = "LocationName";
        String TABLE_NAME = "MeetingLocation";
    }

    /**
     * Shares most constants and values with TableMeetingConfigurationAttendee. Only this one adds
     * GENUISLABICON, MEETINGDESCRIPTION1 and MEETINGDESCRIPTION2. The attendee variant instead
     * adds ACCEPTEDCODE, CANCELCODE, PENDINGCODE, ATTENDEELABICON and ISNEWMEETING.
     */
    public interface TableMeetingConfigurationGenuis {
        String ACTIVATIONENDDATE = "ActivationEndDate";
        String ACTIVATIONENDTIME = "ActivationEndTime";
        String ACTIVATIONSTARTDATE = "ActivationStartDate";
        String ACTIVATIONSTARTTIME = "ActivationStartTime";
        String AFTERNOONTIMEBREAK = "AfternoonTimeBreak";
        String DYNAMICLOCATION = "DynamicLocation";
        String DYNAMICLOCATIONID = "DynamicLocationId";
        String EVENTID = "EventID";
        String GENUISLABICON = "GeniusLabIcon";
        String HEADERDATETIME = "HeaderDatetime";
        /**
         * The header constants drop the Text suffix their values carry: HEADERLOCATION is
         * "HeaderLocationText", and the two meeting-screen headers end in "Text" as well.
         * HEADERDATETIME is the exception and holds "HeaderDatetime".
         */
        String HEADERLOCATION = "HeaderLocationText";
        String HEADERMEETINGDETAILSCREEN = "HeaderMeetingDetailText";
        String HEADERMEETINGSCREEN = "HeaderMeetingScreenText";
        String LASTMODIFIEDDATETIME = "LastModifiedDateTime";
        String LOGODESCRIPTION = "LogoDescription";
        String MEETINGDESCRIPTION1 = "MeetingDescription1";
        String MEETINGDESCRIPTION2 = "MeetingDescription2";
        String MORNINGTIMEBREAK = "MorningTimeBreak";
        /**
         * The value has a capital S, "OffSet", and all three meeting-configuration interfaces use
         * the same spelling.
         */
        String OFFSET = "OffSet";
        String OPENLOCATION = "OpenLocation";
        String SETUPMEETING = "SetUpMeeting";
        String TABLE_NAME = "MeetingConfigurationGenuis";
        String TABNAME = "TabName";
        String TIMESLOT = "TimeSlot";
        String TIMETABNAME = "TimeTabNames";
        String TIMEZONEID = "TimeZoneID";
        String TIMEZONENAME = "TimeZoneName";
        String USERSELECTLOCATION = "UserSelectLocation";
    }

    public interface TableMeetingConfigurationAttendee {
        /**
         * Three separate code columns are declared: AcceptedCode, CanceledCode and PendingCode.
         * CANCELCODE is the Java name for "CanceledCode".
         */
        String ACCEPTEDCODE = "AcceptedCode";
        String ACTIVATIONENDDATE = "ActivationEndDate";
        String ACTIVATIONENDTIME = "ActivationEndTime";
        String ACTIVATIONSTARTDATE = "ActivationStartDate";
        String ACTIVATIONSTARTTIME = "ActivationStartTime";
        String AFTERNOONTIMEBREAK = "AfternoonTimeBreak";
        String ATTENDEELABICON = "AttendeeLabIcon";
        String CANCELCODE = "CanceledCode";
        String DYNAMICLOCATION = "DynamicLocation";
        String DYNAMICLOCATIONID = "DynamicLocationId";
        String EVENTID = "EventID";
        String HEADERDATETIME = "HeaderDatetime";
        String HEADERLOCATION = "HeaderLocationText";
        String HEADERMEETINGDETAILSCREEN = "HeaderMeetingDetailText";
        String HEADERMEETINGSCREEN = "HeaderMeetingScreenText";
        String ISNEWMEETING = "IsNewMeeting";
        String LASTMODIFIEDDATETIME = "LastModifiedDateTime";
        String LOGODESCRIPTION = "LogoDescription";
        String MORNINGTIMEBREAK = "MorningTimeBreak";
        String OFFSET = "OffSet";
        String OPENLOCATION = "OpenLocation";
        String PENDINGCODE = "PendingCode";
        String SETUPMEETING = "SetUpMeeting";
        String TABLE_NAME = "MeetingConfigurationAttendee";
        String TABNAME = "TabName";
        String TIMESLOT = "TimeSlot";
        String TIMETABNAME = "TimeTabNames";
        String TIMEZONEID = "TimeZoneID";
        String TIMEZONENAME = "TimeZoneName";
        String USERSELECTLOCATION = "UserSelectLocation";
    }

    /**
     * Overlaps the two configuration interfaces above in activation, dynamic-location, OffSet,
     * TimeSlot, SetUpMeeting and time-zone constants, with equal values. It adds creator,
     * modifier, e-mail and push-notification columns and has no header-text or break-time columns.
     * CREATEDDATETIME holds "CreateDateTime".
     */
    public interface TableMeetingConfiguration {
        String ACTIVATIONENDDATE = "ActivationEndDate";
        String ACTIVATIONENDTIME = "ActivationEndTime";
        String ACTIVATIONSTARTDATE = "ActivationStartDate";
        String ACTIVATIONSTARTTIME = "ActivationStartTime";
        String CREATEDBY = "CreatedBy";
        String CREATEDDATETIME = "CreateDateTime";
        String DYNAMICLOCATION = "DynamicLocation";
        String DYNAMICLOCATIONID = "DynamicLocationId";
        String EMAILNOTIFICATION = "EmailNofification";
        String EVENTID = "EventID";
        String EVENTSHORTNAME = "EventShortName";
        String LASTMODIFIEDDATETIME = "LastModifiedDateTime";
        String MODIFIEDBY = "ModifiedBy";
        String OFFSET = "OffSet";
        String PUSHMESSAGE = "PushMessage";
        String PUSHNOTIFICATIONENABLED = "PushNotificationEnabled";
        String SETUPMEETING = "SetUpMeeting";
        String TABLE_NAME = "MeetingConfiguration";
        String TIMESLOT = "TimeSlot";
        String TIMEZONEID = "TimeZoneID";
        String TIMEZONENAME = "TimeZoneName";
    }

    /**
     * Describes a meeting from three sides, Organiser, Receiver and Sender, each with its own
     * name, company, designation and image column, plus RequestedBy, RequestedTo and OrganisedBy.
     * Status is spread over MeetingStatus and four flags (IsAccepted, IsCanceled, IsDeclined and
     * IsReschedule). These constants declare them as independent columns and enforce no relation
     * among them.
     */
    public interface TableMeeting {
        String CREATEDDATE = "CreateDate";
        String EVENTID = "EventID";
        String ISACCEPTED = "IsAccepted";
        String ISCANCELED = "IsCanceled";
        String ISDECLINED = "IsDeclined";
        String ISRESCHEDULE = "IsReschedule";
        String LOCATIONTEXT = "LocationText";
        /**
         * The schedule appears twice: as separate MeetingDate, MeetingStartTime and MeetingEndTime
         * columns, and as combined MeetingStartDateTime and MeetingEndDateTime columns, with
         * MeetingTimeZone alongside. Writers must fill both forms if readers use either.
         */
        String MEETINGDATE = "MeetingDate";
        String MEETINGDESC = "MeetingDescription";
        String MEETINGENDDATETIME = "MeetingEndDateTime";
        String MEETINGENDTIME = "MeetingEndTime";
        String MEETINGID = "MeetingID";
        String MEETINGSTARTDATETIME = "MeetingStartDateTime";
        String MEETINGSTARTTIME = "MeetingStartTime";
        String MEETINGSTATUS = "MeetingStatus";
        String MEETINGTIMEZONE = "MeetingTimeZone";
        String MEETINGTITLE = "MeetingTitle";
        String MEETINGVENUE = "MeetingVenue";
        String MEETINGVENUEID = "MeetingVenueID";
        String NOTES = "Notes";
        String ORGANISEDBY = "OrganisedBy";
        String ORGANISEDUSERIMAGE = "OrganiserUserImage";
        String ORGANISER = "Organiser";
        String ORGANISERCOMPANYNAME = "OrganiserCompanyName";
        String ORGANISERDESIGNATION = "OrganiserDesignation";
        String ORGANISERNAME = "OrganiserName";
        String RECEIVER = "Receiver";
        String RECEIVERCOMPANYNAME = "ReceiverCompanyName";
        String RECEIVERDESIGNATION = "ReceiverDesignation";
        String RECEIVERNAME = "ReceiverName";
        String RECEIVERUSERIMAGE = "ReceiverUserImage";
        String REQUESTEDBY = "RequestedBy";
        String REQUESTEDTO = "RequestedTo";
        String RESCHEDULEDATETIME = "RescheduledDateTime";
        String RESCHEDULEMEETINGID = "RescheduledMeetingID";
        String RESCHEDULEREASON = "RescheduleReason";
        String SENDER = "Sender";
        String SENDERCOMPANYNAME = "SenderCompanyName";
        String SENDERDESIGNATION = "SenderDesignation";
        String SENDERNAME = "SenderName";
        String SENDERUSERIMAGE = "SenderUserImage";
        String STATUSMODIFIEDDATE = "StatusModifiedDate";
        String SUBTOPICID = "SubTopicID";
        String TABLE_NAME = "Meeting";
        String TOPICID = "TopicID";
        String UPDATEREASON = "UpdateReason";
    }

    /**
     * Rows are keyed by BadgeID and InstanceID under an EventID. The title column is reached as
     * TITLE here but as MESSAGETITLE or ANSWERTITLE in the message and answer-option interfaces
     * below, all with the value "Title".
     */
    public interface TABLE_GAME_ACHIEVEMENT_BADGE_ITEM {
        String ACTIVATED = "ActivatedOn";
        String ATTEMPTS = "Attempts";
        String BADGEID = "BadgeID";
        String EVENTID = "EventID";
        String INSTANCEID = "InstanceID";
        String ISSUCCESS = "IsSuccess";
        String ITEMSCORE = "ItemScore";
        String ITEMTYPE = "ItemType";
        String TABLE_NAME = "GameAchievementsBadgeItem";
        String TITLE = "Title";
    }

    /**
     * Declares the BadgeType, CompletedItem, TotalItem, IsSuccess, InstanceID and EventID
     * constants of TABLE_BADGE_SCORE with equal values. It adds BadgeTitle, BadgeActivatedOn and
     * Score.
     */
    public interface TABLE_GAME_ACHIEVEMENT_BADGES {
        String BADGESACTIVATEDON = "BadgeActivatedOn";
        String BADGETITLE = "BadgeTitle";
        String BADGETYPE = "BadgeType";
        String COMPLETEDITEM = "CompletedItem";
        String EVENTID = "EventID";
        String INSTANCEID = "InstanceID";
        String ISSUCCESS = "IsSuccess";
        String SCORE = "Score";
        String TABLE_NAME = "GameAchievementsBadges";
        String TOTALITEM = "TotalItem";
    }

    public interface TABLE_GAME_ACHIEVEMENT_USERACTIONS {
        String COUNT = "Count";
        String EVENTID = "EventID";
        String INSTANCEID = "InstanceID";
        String NAME = "Name";
        String SCORE = "Score";
        String TABLE_NAME = "GameAchievementsUserActions";
        String TYPE = "Type";
    }

    /**
     * Both leader tables share EventID, IsTopScore and TotalScore. This one identifies rows by
     * GroupID and GroupName, and TABLE_GAME_LEADERS by UserID with UserName and UserImagePath.
     * Table_LeaderBoardE2M also declares TotalScore, UserID, UserName and UserImagePath, but with
     * TopScore instead of IsTopScore.
     */
    public interface TABLE_GAME_GROUP_LEADERS {
        String EVENTID = "EventID";
        String GROUPID = "GroupID";
        String GROUPNAME = "GroupName";
        String ISTOPSCORE = "IsTopScore";
        String TABLE_NAME = "GameGroupLeaders";
        String TOTALSCORE = "TotalScore";
    }

    public interface TABLE_GAME_LEADERS {
        String EVENTID = "EventID";
        String ISTOPSCORE = "IsTopScore";
        String TABLE_NAME = "GameLeaders";
        String TOTALSCORE = "TotalScore";
        String USERID = "UserID";
        String USERIMAGEPATH = "UserImagePath";
        String USERNAME = "UserName";
    }

    public interface TABLE_GAME_SCORE {
        String BADGEID = "BadgeID";
        String EVENTID = "EventID";
        /**
         * GameType has the same value as TABLE_GAME_OPTION.GAMETYPE and TableAchievement.GAMETYPE.
         * The table identifier "GameScore" also equals the value of TABLE_GAME_OPTION.GAMESCORE,
         * which is a column there.
         */
        String GAMETYPE = "GameType";
        String INSTANCEID = "InstanceID";
        String ISSUCCESS = "IsSuccess";
        String RETERIESLEFT = "RetriesLeft";
        String SCORE = "Score";
        String TABLE_NAME = "GameScore";
    }

    public interface TABLE_BADGE_SCORE {
        String BADGETYPE = "BadgeType";
        String COMPLETEDITEM = "CompletedItem";
        String EVENTID = "EventID";
        String INSTANCEID = "InstanceID";
        String ISSUCCESS = "IsSuccess";
        /**
         * "BadgeScore" is both this table's identifier and the value of Table_Badge.BADGESCORE, a
         * column of the Badge table.
         */
        String TABLE_NAME = "BadgeScore";
        String TOTALITEM = "TotalItem";
    }

    /**
     * Each option row carries GameId, BadgeID, InstanceID and DisplayOrder. IsValid is a per-row
     * flag column, and nothing here limits how many options of one game may carry it.
     */
    public interface TABLE_GAME_ANSWER_OPTIONS {
        String ANSWERTITLE = "Title";
        String BADGEID = "BadgeID";
        String DISPLAYORDER = "DisplayOrder";
        String EVENTID = "EventID";
        String GAMEID = "GameId";
        String INSTANCEID = "InstanceID";
        String ISVALID = "IsValid";
        String TABLE_NAME = "GameAnswerOptions";
    }

    public interface TABLE_BADGE_MESSAGES {
        String BADGEID = "BadgeID";
        String EVENTID = "EventID";
        String INSTANCEID = "InstanceID";
        String MESSAGETITLE = "Title";
        String MESSAGETYPE = "MessageType";
        String TABLE_NAME = "BadgeMessages";
    }

    /**
     * Repeats every constant and value of TABLE_BADGE_MESSAGES apart from TABLE_NAME, and adds
     * GAMEID with the value "GameId".
     */
    public interface TABLE_GAME_MESSAGES {
        String BADGEID = "BadgeID";
        String EVENTID = "EventID";
        String GAMEID = "GameId";
        String INSTANCEID = "InstanceID";
        String MESSAGETITLE = "Title";
        String MESSAGETYPE = "MessageType";
        String TABLE_NAME = "GameMessages";
    }

    /**
     * The widest of the game interfaces. Beside title, description, task, type, score, attempt
     * count, activation date and QR URL, it declares GameLocationID together with
     * IsBeaconTypeLocation and AssociatedBeaconID. The constants tie none of these together.
     */
    public interface TABLE_GAME_OPTION {
        String ASSOCIATEDBEACONID = "AssociatedBeaconID";
        String BADGEID = "BadgeID";
        String EVENTID = "EventID";
        String GAMEACTIVATEDON = "GameActivatedOn";
        String GAMEATTEMPT = "GameAttempt";
        String GAMELOCATIONID = "GameLocationID";
        String GAMEQRURL = "GameQRUrl";
        String GAMESCORE = "GameScore";
        String GAMESDESCRIPTION = "GameDescription";
        String GAMETASK = "GameTask";
        String GAMETITLE = "GameTitle";
        String GAMETYPE = "GameType";
        String INSTANCEID = "InstanceID";
        String ISBEACONTYPELOCATION = "IsBeaconTypeLocation";
        String TABLE_NAME = "GameOption";
    }

    public interface Table_Badge {
        String BADGEICONURL = "BadgeIconUrl";
        /**
         * BADGESACTIVATEDON has the same Java name and the same value "BadgeActivatedOn" here and
         * in TABLE_GAME_ACHIEVEMENT_BADGES.
         */
        String BADGESACTIVATEDON = "BadgeActivatedOn";
        String BADGESCORE = "BadgeScore";
        String BADGESDESCRIPTION = "BadgeDescription";
        String BADGETITLE = "BadgeTitle";
        String BADGETYPE = "BadgeType";
        String EVENTID = "EventID";
        String INSTANCEID = "InstanceID";
        String TABLE_NAME = "Badge";
    }

    /**
     * Uses "Id" and "EventId", the lower-case-d style shared by the law-firm, poll, survey and
     * notification tables. Frequency and IsUsedByEvent are plain columns whose meaning rests with
     * the code that reads them.
     */
    public interface Table_Disclaimer_Info {
        String ACCEPTANCELABEL = "AcceptanceLabel";
        String DISCLAIMER_TEXT = "DisclaimerText";
        String EVENTID = "EventId";
        String FREQUENCY = "Frequency";
        String ID = "Id";
        String ISUSEDBYEVENT = "IsUsedByEvent";
        String TABLE_NAME = "DisclaimerInfo";
    }

    public interface Table_LawFirm_Info {
        String EVENTID = "EventId";
        String ID = "Id";
        String IMAGEURL = "ImageUrl";
        String PRACTICEAREA = "PracticeArea";
        String STATE = "State";
        String TABLE_NAME = "LawFirmInfo";
        String TITLE = "Title";
        String WEBSITE = "Website";
    }

    /**
     * The poll tables chain by identifier. PollInfo has Id, PollQuestionInfo carries PollId,
     * PollAnswerInfo carries PollId and QuestionId, and this table holds a UserId's Answer against
     * PollId and QuestionId. The survey interfaces below repeat the same shape with SurveyId.
     */
    public interface Table_Poll_Feedback_Info {
        String ANSWER = "Answer";
        String EVENTID = "EventId";
        String POLLID = "PollId";
        String QUESTIONID = "QuestionId";
        String TABLE_NAME = "PollFeedbackInfo";
        String USERID = "UserId";
    }

    public interface Table_Poll_Answer_Info {
        String DISPLAY_ORDER = "DisplayOrder";
        String EVENTID = "EventId";
        String ID = "Id";
        String POLLID = "PollId";
        String QUESTIONID = "QuestionId";
        String TABLE_NAME = "PollAnswerInfo";
        String TITLE = "Title";
    }

    public interface Table_Poll_Question_Info {
        String DISPLAY_ORDER = "DisplayOrder";
        String EVENTID = "EventId";
        String ID = "Id";
        String POLLID = "PollId";
        String TABLE_NAME = "PollQuestionInfo";
        String TITLE = "Title";
        String TYPE = "Type";
    }

    /**
     * Declares chart flags (bar, pie and both), timer columns (IsTimerEnable, Duration and
     * StartsAt) and three anonymity columns: IsAnonymous, IsAnonymousMandatory and
     * ISANOYMOUSVOTING. Each Java name maps to its own distinct value. SessionId links a poll to a
     * session.
     */
    public interface Table_Poll_Info {
        String DISPLAY_ORDER = "DisplayOrder";
        String DURATION = "Duration";
        String EVENTID = "EventId";
        String FAILURE_MESSAGE = "FailureMessage";
        String ID = "Id";
        String ISANONYMOUS = "IsAnonymous";
        String ISANONYMOUSMANDATORY = "IsAnonymousMandatory";
        String ISANOYMOUSVOTING = "IsAnoymousVoting";
        String ISBARCHARTENABLE = "IsBarChartEnable";
        String ISBOTHCHARTENABLE = "IsBothChartEnable";
        String ISCOMMENTMODERATED = "IsCommentModerated";
        String ISCOMPLETED = "IsCompleted";
        String ISEXPIRED = "IsExpired";
        String ISPIECHARTENABLE = "IsPieChartEnable";
        String ISSHOWRESULT = "IsShowResult";
        String ISTIMERENABLE = "IsTimerEnable";
        /**
         * RevisionNo appears with the same value in both PollInfo and SurveyInfo.
         */
        String REVISIONNO = "RevisionNo";
        String SESSIONID = "SessionId";
        String STARTSAT = "StartsAt";
        String SUCCESS_MESSAGE = "SuccessMessage";
        String TABLE_NAME = "PollInfo";
        String TITLE = "Title";
    }

    /**
     * Mirrors Table_Poll_Feedback_Info column for column, with SurveyId in place of PollId and the
     * same "EventId", "UserId" and "Answer" values.
     */
    public interface Table_Survey_Feedback_Info {
        String ANSWER = "Answer";
        String EVENTID = "EventId";
        String QUESTIONID = "QuestionId";
        String SURVEYID = "SurveyId";
        String TABLE_NAME = "SurveyFeedbackInfo";
        String USERID = "UserId";
    }

    public interface Table_Survey_Answer_Info {
        String DISPLAY_ORDER = "DisplayOrder";
        String EVENTID = "EventId";
        String ID = "Id";
        String QUESTIONID = "QuestionId";
        String SURVEYID = "SurveyId";
        String TABLE_NAME = "SurveyAnswerInfo";
        String TITLE = "Title";
    }

    public interface Table_Survey_Question_Info {
        String DISPLAY_ORDER = "DisplayOrder";
        String EVENTID = "EventId";
        String ID = "Id";
        /**
         * IsMandatory and ShowOptional are separate columns that only survey questions declare.
         * Table_Poll_Question_Info has neither.
         */
        String ISMANDATORY = "IsMandatory";
        String SHOW_OPTIONAL = "ShowOptional";
        String SURVEYID = "SurveyId";
        String TABLE_NAME = "SurveyQuestionInfo";
        String TITLE = "Title";
        String TYPE = "Type";
    }

    /**
     * Declares the same SuccessMessage, FailureMessage, IsCompleted, RevisionNo, DisplayOrder and
     * Title columns as Table_Poll_Info, but none of the poll's chart, timer, anonymity or session
     * columns.
     */
    public interface Table_Survey_Info {
        String DISPLAY_ORDER = "DisplayOrder";
        String EVENTID = "EventId";
        String FAILURE_MESSAGE = "FailureMessage";
        String ID = "Id";
        String ISCOMPLETED = "IsCompleted";
        String REVISIONNO = "RevisionNo";
        String SUCCESS_MESSAGE = "SuccessMessage";
        String TABLE_NAME = "SurveyInfo";
        String TITLE = "Title";
    }

    public interface Table_Branding_Asset {
        String EVENTID = "EventId";
        String TABLE_NAME = "BrandingAsset";
        /**
         * The value is the all-lower-case "type", while URL and EVENTID in this interface start
         * with a capital letter.
         */
        String TYPE = "type";
        String URL = "Url";
    }

    /**
     * Each notification row carries its own IsRead and ScreenID columns next to Title, DateTime
     * and UserID, under the "Id" and "EventId" casing.
     */
    public interface Table_Notification {
        String DATETIME = "DateTime";
        String EVENTID = "EventId";
        String ID = "Id";
        String ISREAD = "IsRead";
        String SCREENID = "ScreenID";
        String TABLE_NAME = "Notification";
        String TITLE = "Title";
        String USERID = "UserID";
    }

    /**
     * The table identifier is "TableAbstract". CategoryID with CategoryName and TypeID with
     * TypeName keep both an id and its label on every row. RowID is declared as an ordinary column
     * separate from AbstractID, and TYPEName is the Java name for "TypeName".
     */
    public interface TableAbstract {
        String ABSTRACTDETAILS = "AbstractDetails";
        String ABSTRACTID = "AbstractID";
        String AUTHOR = "Author";
        String CATEGORYID = "CategoryID";
        String CATEGORYNAME = "CategoryName";
        String CREATEDBY = "CreatedBy";
        String EVENTID = "EventId";
        String MODIFIEDBY = "ModifiedBy";
        String PUBLISHEDON = "PublishedOn";
        String ROWID = "RowID";
        String TABLE_NAME = "TableAbstract";
        String TITLE = "Title";
        String TYPEID = "TypeID";
        String TYPEName = "TypeName";
    }

    /**
     * Constant names mix styles (ENTRY_TIME, EventID, MAJOR, MINOR, Type, UserID). Write
     * Table_BeaconShow.EventID and Table_BeaconShow.Type; EVENTID and TYPE do not exist in this
     * interface.
     */
    public interface Table_BeaconShow {
        String ENTRY_TIME = "EntryTime";
        String EventID = "EventID";
        String MAJOR = "Major";
        String MINOR = "Minor";
        String TABLE_NAME = "BeaconShow";
        String Type = "Type";
        String UserID = "UserID";
    }

    public interface Table_ResourceDownload {
        String EVENTID = "EventID";
        /**
         * The value is "InstanceId" here, while TableResource.INSTANCEID is "InstanceID". The
         * other shared names (ResourceID, ResourceName, ResourceURL, IsDownloaded and TypeID) have
         * equal values in both.
         */
        String INSTANCEID = "InstanceId";
        String ISDOWNLOADED = "IsDownloaded";
        String RESOURCEID = "ResourceID";
        String RESOURCENAME = "ResourceName";
        String RESOURCEURL = "ResourceURL";
        String TABLE_NAME = "ResourceDownload";
        String TYPEID = "TypeID";
    }

    /**
     * Message timing columns match Table_Beacon_Sensors_Notifications in value ("Messagefrequency"
     * and "ShowMessageInterval"), and ISVIEWUSER_COUNT matches
     * Table_Beacon_Sensors.IsViewUserCount. Game columns (start and end time, life, treasure
     * points and title, user point) sit in the same row as the ID, Name, Major and Minor columns.
     */
    public interface Table_Beacon {
        String ALERT_TEXT = "AlertText";
        String BOOTH = "Booth";
        String EventID = "EventID";
        String FLOORMAP = "FloorMap";
        String GAME_END_TIME = "GameEndTime";
        String GAME_START_TIME = "GameStartTime";
        String IBEACON_LIFE = "IbeaconLife";
        String ID = "ID";
        String IDLE_TIME = "IdleTime";
        String IMAGEURL = "ImageUrl";
        String ISGAME_BEACON = "IsGamebeacon";
        String ISVIEWUSER_COUNT = "IsViewUserCount";
        String LIFE_FOUND = "LifeFound";
        String MAJOR = "Major";
        String MESSAGE = "Message";
        String MESSAGEFREQUENCY = "Messagefrequency";
        String MINOR = "Minor";
        String NAME = "Name";
        String SHOWMESSAGEINTERVAL = "ShowMessageInterval";
        String TABLE_NAME = "Beacon";
        String TREASURE_POINTS = "TreasurePoints";
        String TREASURE_TITLE = "TreasureTitle";
        String USER_POINT = "UserPoint";
    }

    public interface Table_MediaInfo {
        String EVENTID = "EventID";
        String FOLDER_NAME = "FolderName";
        String ID = "ID";
        String LENGTHX = "LengthX";
        String LENGTHY = "LengthY";
        /**
         * SWITCH is a legal field name because only lower-case switch is a Java keyword. Its value
         * is "Switch". LengthX, LengthY and TimeSpan are separate columns.
         */
        String SWITCH = "Switch";
        String TABLE_NAME = "MediaInfo";
        String TIMESPAN = "TimeSpan";
        String TYPE = "Type";
        String URI = "URI";
    }

    /**
     * Declares exactly the constants and values of Table_PhotoG and differs only in TABLE_NAME
     * ("Video_Gallery" against "Photo_Gallery"). TotalLike and LikedUsers are independent columns,
     * so nothing here keeps the count equal to the number of users listed.
     */
    public interface Table_VideoWall {
        String Caption = "Caption";
        String Category = "Category";
        String CreatedDate = "CreatedDate";
        String EventID = "EventID";
        String FilePath = "FilePath";
        String ID = "ID";
        String LikedUsers = "LikedUsers";
        String PublishedDate = "PublishedDate";
        String TABLE_NAME = "Video_Gallery";
        String TotalComment = "TotalComment";
        String TotalLike = "TotalLike";
        String UserId = "UserId";
    }

    public interface Table_HashTag {
        String EVENTID = "EventID";
        String HASHTAG = "HashTag";
        String ID = "ID";
        /**
         * The table identifier "HashTag" equals the value of the HASHTAG column constant just
         * above.
         */
        String TABLE_NAME = "HashTag";
    }

    /**
     * Keeps the tag text in the HashTag column beside HashID, so each mapping row carries both the
     * id and the text. INSTANTID is the Java name for the "InstanceID" column.
     */
    public interface Table_HashTagMapping {
        String EVENTID = "EventID";
        String HASHID = "HashID";
        String HASHTAG = "HashTag";
        String ID = "ID";
        String INSTANTID = "InstanceID";
        String TABLE_NAME = "HashTagMapping";
    }

    /**
     * Identical to Table_CommentPhotoWall in names and values apart from TABLE_NAME. The photo-id
     * column keeps the value "PhotoId" in both.
     */
    public interface Table_CommentVideoWall {
        String Comment = "Comment";
        String CommentID = "CommentID";
        String CreatedDate = "CreatedDate";
        String EventID = "EventID";
        String PhotoID = "PhotoId";
        String TABLE_NAME = "VideoWall_Comment";
        String UserId = "UserId";
    }

    public interface Table_CommentPhotoWall {
        String Comment = "Comment";
        String CommentID = "CommentID";
        String CreatedDate = "CreatedDate";
        String EventID = "EventID";
        String PhotoID = "PhotoId";
        String TABLE_NAME = "PhotoWall_Comment";
        String UserId = "UserId";
    }

    public interface Table_PhotoG {
        String Caption = "Caption";
        String Category = "Category";
        String CreatedDate = "CreatedDate";
        String EventID = "EventID";
        String FilePath = "FilePath";
        String ID = "ID";
        String LikedUsers = "LikedUsers";
        String PublishedDate = "PublishedDate";
        String TABLE_NAME = "Photo_Gallery";
        String TotalComment = "TotalComment";
        String TotalLike = "TotalLike";
        String UserId = "UserId";
    }

    /**
     * The Java names copy unusual value casing exactly, for example Instanceid, Sponsorname and
     * LayoutDisplayorder, so the references are Table_Sponsor.Instanceid and so on. Two orderings
     * are declared: DisplayOrderInCategory and LayoutDisplayorder.
     */
    public interface Table_Sponsor {
        String Address = "Address";
        String BoothNo = "BoothNo";
        String ContactNo = "ContactNo";
        String CountryName = "CountryName";
        String Description = "Description";
        String DisplayOrderInCategory = "DisplayOrderInCategory";
        String Email = "Email";
        String EventID = "EventID";
        String Instanceid = "Instanceid";
        String LayoutDisplayorder = "LayoutDisplayorder";
        String SponsorMultiImageURLs = "SponsorMultiImageURLs";
        String SponsorlogoURL = "SponsorlogoURL";
        String Sponsorname = "Sponsorname";
        String Sponsortype = "Sponsortype";
        String TABLE_NAME = "Sponsor";
        String ViewType = "ViewType";
        String Website = "Website";
    }

    /**
     * Declares three display orders (DisplayOrder, BottomDisplayOrder and HomeMenuDisplayOrder),
     * the IsFooter and IsHome flags, both PrivilegeCodes and IntPrivilegeCodes, and both local and
     * server icon paths. ParentID lets menu rows refer to other rows.
     */
    public interface Table_Menu {
        String BottomDisplayOrder = "BottomDisplayOrder";
        String Description = "Description";
        String DisplayOrder = "DisplayOrder";
        String EventID = "EventID";
        String HeaderCaptionDetails = "HeaderCaptionDetails";
        String HeaderCaptionList = "HeaderCaptionList";
        String HomeMenuDisplayOrder = "HomeMenuDisplayOrder";
        String ID = "ID";
        String IntPrivilegeCodes = "IntPrivilegeCodes";
        String IsDefaultMenu = "IsDefaultMenu";
        String IsFooter = "IsFooter";
        String IsHome = "IsHome";
        String MenuIconLocalPath = "MenuIconLocalPath";
        String MenuIconServerPath = "MenuIconServerPath";
        String ParentID = "ParentID";
        String PrivilegeCodes = "PrivilegeCodes";
        String TABLE_NAME = "Menu";
        String Text = "Text";
    }

    /**
     * Besides the leader columns it declares ActionName, ActionCount and ActionTypeCODE with a
     * Leaders column. EVENTID here is "EventId", while its other constants follow "UserID" casing.
     */
    public interface Table_LeaderBoardE2M {
        String ActionCount = "ActionCount";
        String ActionName = "ActionName";
        String ActionTypeCODE = "ActionTypeCODE";
        String EVENTID = "EventId";
        String ID = "ID";
        String LastUpdatedDate = "LastUpdatedDate";
        String Leaders = "Leaders";
        String TABLE_NAME = "LeaderBoard_E2M";
        String TopScore = "TopScore";
        String TotalScore = "TotalScore";
        String UserID = "UserID";
        String UserImagePath = "UserImagePath";
        String UserName = "UserName";
    }

    /**
     * Declares only ID and Name under EventID. TableGroupAttendee and TableGroupedAttendee refer
     * to a group through GroupID instead.
     */
    public interface Table_AttendeGroup {
        String EventID = "EventID";
        String ID = "ID";
        String Name = "Name";
        String TABLE_NAME = "AttendeGroup";
    }

    public interface Table_RatedSession {
        String EventID = "EventID";
        String SessionID = "SessionID";
        String TABLE_NAME = "RatedSession";
        String UserID = "UserID";
    }

    /**
     * Rank is declared as a stored column beside Score. Nothing here computes one from the other.
     */
    public interface Table_LeaderBoard {
        String EVENTID = "EventId";
        String ID = "ID";
        String Name = "Name";
        String Rank = "Rank";
        String Score = "Score";
        String TABLE_NAME = "LeaderBoard";
    }

    /**
     * Describes one route by RouteName between SourceRoomID and DestinationRoomID on a FloormapID.
     * The encoding of the single Coordinates column is decided by whatever code writes it.
     */
    public interface Table_WayFinder {
        String Coordinates = "Coordinates";
        String DestinationRoomID = "DestinationRoomID";
        String EventID = "EventID";
        /**
         * The value is "FloormapID" with a lower-case m, as in Table_DMapping. Table_DFloorMap,
         * Table_DBooth and TableFloorMap use "FloorMapID", and a string comparison between the two
         * spellings fails.
         */
        String FloormapID = "FloormapID";
        String LastModifiedDate = "LastModifiedDate";
        String RouteName = "RouteName";
        String SourceRoomID = "SourceRoomID";
        String TABLE_NAME = "WayFinder";
        String WayID = "WayID";
    }

    /**
     * Each row links ExhibitorID, RoomID, MapID and FloormapID under an EventID. There is no ID
     * column of its own.
     */
    public interface Table_DMapping {
        String EventID = "EventID";
        String ExhibitorID = "ExhibitorID";
        String FloormapID = "FloormapID";
        String MapID = "MapID";
        String RoomID = "RoomID";
        String TABLE_NAME = "DMapping";
    }

    /**
     * TotalHeight and TotalWidth are capitalised here, while TableFloorMap stores "totalheight"
     * and "totalwidth" in lower case.
     */
    public interface Table_DFloorMap {
        String EVENTID = "EventId";
        String FloorMapDisplayOrder = "FloorMapDisplayOrder";
        String FloorMapID = "FloorMapID";
        String FloorMapName = "FloorMapName";
        String ImageFilePath = "ImageFilePath";
        String TABLE_NAME = "DFloorMap";
        String TotalHeight = "TotalHeight";
        String TotalWidth = "TotalWidth";
    }

    /**
     * Left, Right, Top, Bottom, Width and Height are all declared as separate columns. Nothing
     * declared here keeps Width equal to Right minus Left or Height equal to Bottom minus Top.
     */
    public interface Table_DBooth {
        String BoothEntity = "BoothEntity";
        String Bottom = "Bottom";
        String EVENTID = "EventId";
        String FloorMapID = "FloorMapID";
        String Height = "Height";
        String Left = "Left";
        String Right = "Right";
        String RoomDescription = "RoomDescription";
        String RoomID = "RoomID";
        String RoomName = "RoomName";
        String TABLE_NAME = "DBooth";
        String Top = "Top";
        String Width = "Width";
    }

    /**
     * Content, Link, Category and Type are distinct columns of one content row. EVENTID uses
     * "EventId".
     */
    public interface Table_AppContent {
        String Category = "Category";
        String Content = "Content";
        String EVENTID = "EventId";
        String ID = "ID";
        String LastModifiedDate = "LastModifiedDate";
        String Link = "Link";
        String Name = "Name";
        String TABLE_NAME = "AppContent";
        String Type = "Type";
    }

    /**
     * Declares only three columns, EventID, InstanceID and UserID, and no ID.
     */
    public interface TableMySchedule {
        String EVENTID = "EventID";
        String INSTANCEID = "InstanceID";
        String TABLE_NAME = "MySchedule";
        String USERID = "UserID";
    }

    /**
     * RoleID here has the same value as TableUser.ROLEID. Privileges is a single column per role.
     */
    public interface TableRole {
        String PRIVILEGES = "Privileges";
        String ROLEID = "RoleID";
        String ROLENAME = "RoleName";
        String TABLE_NAME = "Role";
    }

    /**
     * NOTEID is "noteid" in lower case, while TableNote.NOTEID is "NoteID". This interface has no
     * event or user column; notes are located by PdfName, PdfPath and Page.
     */
    public interface PdfTableNote {
        String DATE = "Date";
        String DESCRIPTION = "Description";
        String NOTEID = "noteid";
        String PAGE = "Page";
        String PDFNAME = "PdfName";
        String PDFPATH = "PdfPath";
        String TABLE_NAME = "PdfNote";
    }

    public interface TableNote {
        String DATE = "Date";
        String DESCRIPTION = "Description";
        String EVENTID = "EventID";
        String NOTEID = "NoteID";
        String SESSIONID = "SessionID";
        String TABLE_NAME = "Note";
        String USERID = "UserID";
    }

    public interface TableBanner {
        String BANNERID = "BannerId";
        String BANNER_DATA = "BannerData";
        String BANNER_NAME = "BannerName";
        String EVENTID = "EventId";
        /**
         * The value is the lower-case "img", while its neighbours are capitalised. BannerData,
         * Interval and URL are separate columns.
         */
        String IMG = "img";
        String INTERVAL = "Interval";
        String TABLE_NAME = "Banner";
        String URL = "URL";
    }

    /**
     * Records AttemptNo and StepName beside GameType and TotalScore. USERID is "UserId" and
     * EVENTID is "EventId".
     */
    public interface TableAchievement {
        String ATTEMPTNO = "AttemptNo";
        String EVENTID = "EventId";
        String GAMETYPE = "GameType";
        String STEPNAME = "StepName";
        String TABLE_NAME = "Achievement";
        String TOTALSCORE = "TotalScore";
        String USERID = "UserId";
    }

    /**
     * Values here are lower camel case ("date", "description", "instanceId", "time", "title" and
     * "userId"), except EVENTID, which is "EventId".
     */
    public interface TableNews {
        String DATE = "date";
        String DESCRIPTION = "description";
        String EVENTID = "EventId";
        String INSTANCEID = "instanceId";
        String TABLE_NAME = "News";
        String TIME = "time";
        String TITLE = "title";
        String USERID = "userId";
    }

    /**
     * Every constant here appears in TableSession with the same value. TableSession adds capacity,
     * waitlist, Q&A, UTC and display-order columns on top.
     */
    public interface TableAgenda {
        String ATTENDEE = "Attendee";
        String CANNOTVIEW = "CannotView";
        String CONFERENCEDETAILS = "ConferenceDetails";
        String ENDDATE = "EndDate";
        String ENDTIME = "EndTime";
        String EVENTID = "EventId";
        String HASCHILD = "HasChild";
        String INSTANCEID = "InstanceId";
        String IS_PRIVATE = "Isprivate";
        String LENGTH = "Length";
        String LOCATION = "Location";
        String PARENTID = "ParentID";
        String PRIVATEVIEW = "PrivateView";
        String QAENABLED = "QAEnabled";
        String RATINGENABLED = "RatingEnabled";
        String RESOURCES = "Resources";
        String SPEAKERS = "Speakers";
        String STARTDATE = "StartDate";
        String STARTTIME = "StartTime";
        String TABLE_NAME = "Agenda";
        String TITLE = "Title";
        String TYPE = "Type";
        String TYPENAME = "TypeName";
        String VOTINGENABLED = "VotingEnabled";
    }

    public interface TableSession {
        String ACTIVESESSIONQA = "ActiveSessionQA";
        /**
         * ADDTOCALENDER maps to "IsAddedtoCalender". The value carries an "Is" prefix that the
         * Java name lacks, so search by the constant rather than by the column text.
         */
        String ADDTOCALENDER = "IsAddedtoCalender";
        String ATTENDEE = "Attendee";
        String BUTTONOPTIONS = "ButtonOptions";
        String CANNOTVIEW = "CannotView";
        String CAPACITY = "Capacity";
        String CAPACITYAVAILIABLITYENABLED = "CapacityAvailiablityEnabled";
        String CAPACITYENABLED = "CapacityEnabled";
        String CAPACITYENDDATETIME = "CapacityEndDateTime";
        String CAPACITYREMAINING = "CapacityRemaining";
        String CAPACITYSTARTDATETIME = "CapacityStartDateTime";
        String CONFERENCEDETAILS = "ConferenceDetails";
        String ENDDATE = "EndDate";
        String ENDTIME = "EndTime";
        String EVENTID = "EventId";
        String HASCHILD = "HasChild";
        String INSTANCEID = "InstanceId";
        String ISQAAUTOPUBLISH = "IsQAAutoPublish";
        String IS_PRIVATE = "Isprivate";
        String LENGTH = "Length";
        String LOCATION = "Location";
        String PARENTID = "ParentID";
        String PRIVATEVIEW = "PrivateView";
        String QAACTIVATIONON = "QAActivatedOn";
        String QAACTIVATIONTYPE = "QAActivationType";
        String QACOMMENTENABLED = "QACommentEnabled";
        String QADEACTIVATION = "QADeactivatedOn";
        String QADISPLAYUPVOTEENABLED = "QADisplayUpvoteEnabled";
        String QAENABLED = "QAEnabled";
        String QAUPVOTEENABLED = "QAUpvoteEnabled";
        String RATINGENABLED = "RatingEnabled";
        String RESOURCES = "Resources";
        String SPEAKERS = "Speakers";
        /**
         * Local start and end columns (StartDate, StartTime, EndDate, EndTime) are declared beside
         * UTC date, time and combined date-time columns. Which form a caller reads or writes is up
         * to that caller, and nothing here keeps them consistent.
         */
        String STARTDATE = "StartDate";
        String STARTTIME = "StartTime";
        String TABLE_NAME = "Session";
        String TITLE = "Title";
        String TITLEDISPLAYORDER = "TitleDisplayOrder";
        String TYPE = "Type";
        String TYPENAME = "TypeName";
        String UPLOADEDIMAGES = "UploadedImages";
        String UTCENDDATE = "UtcEndDate";
        String UTCENDDATETIME = "UtcEndDateTime";
        String UTCENDTIME = "UtcEndTime";
        String UTCSTARTDATE = "UtcStartDate";
        String UTCSTARTDATETIME = "UtcStartDateTime";
        String UTCSTARTTIME = "UtcStartTime";
        String VOTINGENABLED = "VotingEnabled";
        /**
         * Capacity, CapacityRemaining, WaitlistCapacity and WaitlistCapacityRemaining are
         * independent columns. Any check that the remaining values stay within their totals lies
         * with the code that updates them.
         */
        String WAITLISTCAPACITY = "WaitlistCapacity";
        String WAITLISTCAPACITYREMAINING = "WaitlistCapacityRemaining";
        String WAITLISTENABLED = "WaitlistEnabled";
    }

    /**
     * Declares exactly the same constant names and values as TableQrResource, apart from
     * TABLE_NAME ("Resource" against "QrResource"). A value changed here is not reflected there.
     */
    public interface TableResource {
        String ENTITYTYPE = "entityType";
        String EVENTID = "EventID";
        String FILEATTRIBUTE = "FileAttribute";
        String INSTANCEID = "InstanceID";
        String ISDOWNLOADED = "IsDownloaded";
        String ISENCRYPTED = "IsEncrypted";
        String ISEVENTBRIEF = "IsEventBrif";
        String ISFILE = "isFile";
        String ISINTERNAL = "IsInternal";
        String ISPRESENTATION = "IsPresentation";
        String LASTMODIFIEDDATE = "LastModifiedDate";
        String RESOURCEID = "ResourceID";
        String RESOURCENAME = "ResourceName";
        String RESOURCETYPEID = "ResourceTypeID";
        String RESOURCEURL = "ResourceURL";
        String TABLE_NAME = "Resource";
        String TYPEID = "TypeID";
        String TYPENAME = "TypeName";
        String VIEWCOUNT = "ViewCount";
    }

    /**
     * Most values here are lower camel or all lower case ("floorName", "floorPath", "totalheight"
     * and "totalwidth"), unlike Table_DFloorMap's capitalised ones.
     */
    public interface TableFloorMap {
        String EVENTID = "EventID";
        String FLOORMAPID = "FloorMapID";
        String FLOORNAME = "floorName";
        String FLOORPATH = "floorPath";
        String TABLE_NAME = "FloorMap";
        String TOTALHEIGHT = "totalheight";
        String TOTALWIDTH = "totalwidth";
        String Type = "Type";
    }

    public interface TableLayoutChildSponsor {
        /**
         * The value is "Displayorder" under the Java name CHILD_Displayorder, while
         * TableLayoutChild uses DISPLAY_ORDER with "DisplayOrder". Both the name and the string
         * differ between the two layout tables.
         */
        String CHILD_Displayorder = "Displayorder";
        String CHILD_KEY = "ChildKey";
        String CHILD_VALUE = "ChildValue";
        String EVENTID = "EventID";
        String IS_PRIVATE = "IsPrivate";
        String LAYOUTFOR = "LayoutFor";
        String TABLE_NAME = "LayoutChildSponsor";
    }

    public interface TableLayoutChild {
        String CHILD_KEY = "ChildKey";
        String CHILD_VALUE = "ChildValue";
        String DISPLAY_ORDER = "DisplayOrder";
        String EVENTID = "EventID";
        String IS_PRIVATE = "IsPrivate";
        String LAYOUTFOR = "LayoutFor";
        String TABLE_NAME = "LayoutChild";
    }

    /**
     * Its EventID, Type, Key, Value and IsPrivate values line up with the five instance fields of
     * the outer class. That makes those fields a natural holder for one row of this table.
     */
    public interface TableMatchCategoryCollectionTxnmy {
        String EVENTID = "EventID";
        String ISPRIVATE = "IsPrivate";
        String KEY = "Key";
        String TABLE_NAME = "MatchCategoryCollectionTxnmy";
        String TYPE = "Type";
        String VALUE = "Value";
    }

    /**
     * Each keyword row carries CategoryID, Keyword, KeywordDescription and PublishedDate.
     * TableMatchingAttendee instead stores a Keywords column with a Percentage.
     */
    public interface TableMatchCategoryCollection {
        String CATEGORYID = "CategoryID";
        String EVENTID = "EventID";
        String ID = "ID";
        String KEYWORD = "Keyword";
        String KEYWORDDESCRIPTION = "KeywordDescription";
        String PUBLISHEDDATE = "PublishedDate";
        String TABLE_NAME = "MatchCategoryCollection";
    }

    /**
     * USERID is "UserId" while ATTENDEEID is "AttendeeID". Keep to these constants when reading
     * rows by column name.
     */
    public interface TableMatchingAttendee {
        String ATTENDEEID = "AttendeeID";
        String EVENTID = "EventID";
        String KEYWORDS = "Keywords";
        String PERCENTAGE = "Percentage";
        String TABLE_NAME = "MatchingAttendees";
        String USERID = "UserId";
    }

    /**
     * Groups carry GroupName, GroupDisplayorder and GroupTaxonomyType. The display-order value
     * uses a lower-case o.
     */
    public interface TableGroupAttendee {
        String EVENTID = "EventID";
        String GROUPDISPLAYORDER = "GroupDisplayorder";
        String GROUPID = "GroupID";
        String GROUPNAME = "GroupName";
        String GROUPTAXONOMYTYPE = "GroupTaxonomyType";
        String TABLE_NAME = "GroupAttendee";
    }

    /**
     * The widest attendee interface. It declares every TableGroupedAttendee value plus
     * AgendaViewType, IsVisible and UserType.
     */
    public interface TableAttendee {
        String AGENDAVIEWTYPE = "AgendaViewType";
        String ATTENDEEID = "AttendeeID";
        String ATTENDEEIMAGE = "AttendeeImage";
        String ATTENDEENAME = "AttendeeName";
        String ATTENDING = "Attending";
        String CANNOTVIEW = "CannotView";
        String COMPANY = "Company";
        String DESIGNATION = "Designation";
        String EMAILID = "EmailID";
        String EVENTID = "EventID";
        String FACEBOOK = "Facebook";
        String FIRSTNAME = "FirstName";
        String GROUPID = "GroupID";
        String ISEMAILDISABLED = "IsEmailDisabled";
        String ISMESSAGEDISABLED = "IsMessageDisabled";
        /**
         * The value is "IsPhoneNoDisabled". TableUser reaches its own phone flag under a different
         * Java name, ISPHONEDISABLED, with the value "IsPhoneDisabled".
         */
        String ISPHONENODISABLED = "IsPhoneNoDisabled";
        String ISVISIBLE = "IsVisible";
        String LASTNAME = "LastName";
        String LASTUPDATEDDATE = "LastUpdatedDate";
        String LINKEDIN = "LinkedIn";
        String PHONE = "Phone";
        String PRIVATEVIEW = "PrivateView";
        String PROFILE = "Profile";
        String TABLE_NAME = "Attendee";
        String TWITTER = "Twitter";
        String USERTYPE = "UserType";
    }

    /**
     * SenderID, SenderImage, SenderName, SenderType and DateTime have the same values here and in
     * TableMsgList. Only this table adds ReceiverID, ReceiverType, MessageID and MessageContent.
     */
    public interface TableMsgDetail {
        String DateTime = "DateTime";
        String EVENTID = "EventID";
        String MessageContent = "MessageContent";
        String MessageID = "MessageID";
        String ReceiverID = "ReceiverID";
        String ReceiverType = "ReceiverType";
        String SenderID = "SenderID";
        String SenderImage = "SenderImage";
        String SenderName = "SenderName";
        String SenderType = "SenderType";
        String TABLE_NAME = "MsgDetail";
    }

    /**
     * Holds a LastMessage and MessageCount per SenderID and UserID. These columns are declared
     * independently of TableMsgDetail, so nothing here keeps the count in step with detail rows.
     */
    public interface TableMsgList {
        String DateTime = "DateTime";
        String EVENTID = "EventID";
        String LastMessage = "LastMessage";
        String MessageCount = "MessageCount";
        String SenderID = "SenderID";
        String SenderImage = "SenderImage";
        String SenderName = "SenderName";
        String SenderType = "SenderType";
        String TABLE_NAME = "MsgList";
        String UserID = "UserID";
    }

    /**
     * CREATED_DATE maps to the all-caps "CREATEDDATE" and DATETIME to "DateTime", two distinct
     * columns. OWNERNAME maps to "Owner". Counts (Likes, CommentCount) sit beside lists (LikeBy,
     * MentionBy) with no link enforced.
     */
    public interface TableForum {
        String COMMENT = "Comment";
        String COMMENT_COUNT = "CommentCount";
        String CREATED_DATE = "CREATEDDATE";
        String DATETIME = "DateTime";
        String DESCRIPTION = "Description";
        String EVENTID = "EventID";
        String FORUMID = "ForumID";
        String LIKES = "Likes";
        String LIKE_BY = "LikeBy";
        String MENTION_BY = "MentionBy";
        String OWNERID = "OwnerID";
        String OWNERIMAGE = "OwnerImage";
        String OWNERNAME = "Owner";
        String OWNERTYPE = "OwnerType";
        String PARENTID = "ParentID";
        String TABLE_NAME = "Forum";
        String TOPIC = "Topic";
    }

    /**
     * Declares a SpeakerName column alongside SpeakerFirstName and SpeakerLastName. Nothing here
     * keeps the combined name in step with its parts.
     */
    public interface TableSpeaker {
        String CITY = "City";
        String COMPANY = "Company";
        String DESIGNATION = "Designation";
        String EMAILID = "EmailID";
        String EVENTID = "EventID";
        String FACEBOOK = "Facebook";
        String ISFEATUREDSPEAKER = "IsFeaturedSpeaker";
        String LASTUPDATEDDATE = "LastUpdatedDate";
        String LINKEDIN = "LinkedIn";
        String PHONE = "Phone";
        String SESSIONS = "Sessions";
        String SPEAKERFIRSTNAME = "SpeakerFirstName";
        String SPEAKERID = "SpeakerID";
        String SPEAKERIMAGE = "SpeakerImage";
        String SPEAKERLASTNAME = "SpeakerLastName";
        String SPEAKERNAME = "SpeakerName";
        String SPEAKERPROFILE = "SpeakerProfile";
        String STATE = "State";
        String TABLE_NAME = "Speaker";
        String TWITTER = "Twitter";
        String WEBSITE = "Website";
    }

    public interface TableUser {
        String CANNOTVIEW = "CannotView";
        String CITY = "City";
        String COMPANY = "Company";
        String CONTACTNO = "ContactNo";
        /**
         * Country and CountryID are mixed-case Java names among upper-case neighbours, so they
         * must be written exactly that way.
         */
        String Country = "Country";
        String CountryID = "CountryID";
        String DESIGNATION = "Designation";
        String EMAIL = "Email";
        String EVENTID = "EventID";
        String FACEBOOK = "Facebook";
        String FIRSTNAME = "FirstName";
        String IMAGEPATH = "ImagePath";
        String ISE2MUSER = "IsE2mUser";
        String ISEMAILDISABLED = "IsEmailDisabled";
        String ISGAMETNCAPPLIED = "IsGameTNCApplied";
        /**
         * The value is "IsMessagingDisabled", while TableAttendee.ISMESSAGEDISABLED and
         * TableGroupedAttendee.ISMESSAGEDISABLED hold "IsMessageDisabled". The same Java name does
         * not give the same column across user and attendee tables.
         */
        String ISMESSAGEDISABLED = "IsMessagingDisabled";
        String ISPHONEDISABLED = "IsPhoneDisabled";
        String LASTNAME = "LastName";
        String LINKEDIN = "LinkedIn";
        String MAKEMEVISIBLE = "MakeMeVisible";
        String PRIVATEVIEW = "PrivateView";
        String PROFILE = "Profile";
        String QRGAMEPATH = "QrGamePath";
        String QRIMAGEPATH = "QrImagePath";
        String ROLEID = "RoleID";
        String STATE = "State";
        String TABLE_NAME = "User";
        String TWITTER = "Twitter";
        String USERID = "UserID";
    }

    public interface TableExhibitor {
        String ADDRESS = "Address";
        String BOOTHNO = "BoothNo";
        String CITY = "City";
        String CONTACTNO = "ContactNo";
        String DETAILS = "Details";
        String DISPLAYORDER = "DisplayOrder";
        String EMAILID = "EmailID";
        String EVENTID = "EventID";
        String EXHIBITORID = "ExhibitorID";
        String EXHIBITORNAME = "ExhibitorName";
        String EXHIBITORTYPE = "ExhibitorType";
        String FACEBOOK = "Facebook";
        String FIRSTNAME = "FirstName";
        String ISINBOOTH = "IsInBooth";
        String LASTNAME = "LastName";
        String LINKEDIN = "LinkedIn";
        String LOGO = "Logo";
        String PRODUCT = "Product";
        String STATE = "State";
        String TABLE_NAME = "Exhibitor";
        String TWITTER = "Twitter";
        /**
         * UploadedImages is a mixed-case Java name in an otherwise upper-case interface. Its value
         * equals TableSession.UPLOADEDIMAGES.
         */
        String UploadedImages = "UploadedImages";
        String WEBSITE = "Website";
        String ZIP = "Zip";
    }

    /**
     * Declares both EntityID and InstanceID beside its own ID and a UserID.
     */
    public interface TableBookmark {
        String ENTITYID = "EntityID";
        String EVENTID = "EventID";
        String ID = "ID";
        String INSTANCEID = "InstanceID";
        String TABLE_NAME = "Bookmark";
        String USERID = "UserID";
    }

    /**
     * Pairs UpdateKey with UpdateValue under an EventID and UserID. There is no ID column.
     */
    public interface TableLastUpdate {
        String EVENTID = "EventID";
        String TABLE_NAME = "LastUpdate";
        String UPDATE_KEY = "UpdateKey";
        String UPDATE_VALUE = "UpdateValue";
        String USERID = "UserID";
    }

    /**
     * The table identifier is "Events". Values mix several styles: snake case such as
     * "attendee_name_display_format" and "match_making_enabled", lower-case starts such as
     * "iconback" and "isMyAgendaEnable", and capitalised names elsewhere. Look columns up through
     * these constants rather than by guessing the text.
     */
    public interface TableEvent {
        String ALLOWANONYMOUSQA = "AllowAnonymousQA";
        String ALLOWANONYMOUSRATE = "AllowAnonymousRate";
        String ALLOWANONYMOUSVOTE = "AllowAnonymousVote";
        String ATTENDEE_NAME_DISPLAY_FORMAT = "attendee_name_display_format";
        String ATTENDEE_NAME_GROUP_BY = "attendee_name_group_by";
        String ATTENDEE_NAME_SORT_BY = "attendee_name_sort_by";
        String ATTENDE_GROUP_ENABLED = "attendee_group_enabled";
        String ATTENDE_GROUP_NAME = "attendee_group_name";
        String AddToContactEnable = "AddTocontactsEnable";
        String AddTocontactUserEmail = "AddTocontactsEmailEnable";
        String AddTocontactUserPhone = "AddToContactPhoneEnable";
        String Agn_ImageOrDocSharing_Enable = "Agn_ImageOrDocSharing_Enable";
        String BANNERENABLED = "BannerEnabled";
        String BLOG = "Blog";
        String CLIENTID = "ClientID";
        String CONTACTINFO = "ContactInfo";
        String DATEFORMAT = "DateFormat";
        String DESCRIPTION = "Description";
        String DIRECTION = "Direction";
        String ENDDATE = "EndDate";
        String EVENTID = "EventID";
        String EVENTLOGO = "EventLogo";
        String EVENTNAME = "EventName";
        String EXCATTABTITLE = "ExCatTabTitle";
        String EXNAMETABTITLE = "ExNameTabTitle";
        String FACEBOOK = "Facebook";
        String FONT = "Font";
        String FaceBookPage = "FaceBookPage";
        String HEADERBAR = "HeaderBar";
        String ICONBACK = "iconback";
        String ISEXCATTABVISIBLE = "isExCatEnable";
        String ISEXNAMETABVISIBLE = "isExNameEnable";
        String ISMYAGENDAENABLE = "isMyAgendaEnable";
        String ISSPONSCATTABVISIBLE = "isSponsCatEnable";
        String ISSPONSNAMETABVISIBLE = "isSponsNameEnable";
        String ISTIMEENABLE = "IsTimeEnable";
        String ISTRACKENABLE = "isTracktabEnable";
        String ISWAYFINDERENABLE = "isWayFinderEnable";
        /**
         * These three Java names differ from their values: IsFacebookShareEnable is
         * "FacebookEnabled", and the Twitter and Yammer variants follow the same pattern. They are
         * separate from the FACEBOOK, FaceBookPage, TWITTER and TwitterPage columns.
         */
        String IsFacebookShareEnable = "FacebookEnabled";
        String IsTwitterShareEnable = "TwitterEnabled";
        String IsYammerShareEnable = "YammerEnabled";
        String LASTUPDATEDDATE = "LastUpdatedDate";
        String LINKEDIN = "LinkedIn";
        String MATCH_MAKING_ENABLED = "match_making_enabled";
        String MOREMENU = "MoreMenu";
        String MYAGENDATABTITEL = "MyAgendaTabTitle";
        String MeetingSetup = "MeetingSetup";
        String ORGANIZERS = "Organizers";
        String PINCOLOR = "PinColor";
        String POLL_SURVEY_POLL_INAPP = "pollsurvey_poll_InApp";
        String POLL_SURVEY_SURVEY_INAPP = "pollsurvey_survey_InApp";
        String ROUTECOLOR = "RouteColor";
        String SHORTADDRESS = "ShortAddress";
        String SPEAKER_NAME_DISPLAY_FORMAT = "speaker_name_display_format";
        String SPEAKER_NAME_GROUP_BY = "speaker_name_group_by";
        String SPEAKER_NAME_SORT_BY = "speaker_name_sort_by";
        String SPONSCATTABTITLE = "SponsCatTabTitle";
        String SPONSNAMETABTITLE = "SponsNameTabTitle";
        String STARTDATE = "StartDate";
        String ScheduleSettingsEnabled = "ScheduleSettingsEnabled";
        String TABLE_NAME = "Events";
        String TIMETABTITLE = "TimeTabTitle";
        String TIMEZONEDATEFORMAT = "TimeZoneDateFormat";
        String TINTURL = "TintURL";
        String TOPBAR = "TopBar";
        String TRACKTABTITLE = "TrackTabTitle";
        String TWITTER = "Twitter";
        String TwitterPage = "TwitterPage";
        String USERID = "UserId";
        String VENUDESCRIPTION = "VenueDescription";
        String VENUEGEOLOCATION = "VenueGeoLocation";
    }

    /**
     * Mirrors TableResource in every name and value except TABLE_NAME. Any column added to one
     * must be added to the other separately.
     */
    public interface TableQrResource {
        String ENTITYTYPE = "entityType";
        String EVENTID = "EventID";
        String FILEATTRIBUTE = "FileAttribute";
        String INSTANCEID = "InstanceID";
        String ISDOWNLOADED = "IsDownloaded";
        String ISENCRYPTED = "IsEncrypted";
        String ISEVENTBRIEF = "IsEventBrif";
        String ISFILE = "isFile";
        String ISINTERNAL = "IsInternal";
        String ISPRESENTATION = "IsPresentation";
        String LASTMODIFIEDDATE = "LastModifiedDate";
        String RESOURCEID = "ResourceID";
        String RESOURCENAME = "ResourceName";
        String RESOURCETYPEID = "ResourceTypeID";
        String RESOURCEURL = "ResourceURL";
        String TABLE_NAME = "QrResource";
        String TYPEID = "TypeID";
        String TYPENAME = "TypeName";
        String VIEWCOUNT = "ViewCount";
    }

    public interface TableUsefulInfo {
        String DESCRIPTION = "Description";
        String DISPLAYORDER = "DisplayOrder";
        String EVENTID = "EventID";
        String TABLE_NAME = "UsefulInfo";
        /**
         * The value is the lower-case "title", while DESCRIPTION, DISPLAYORDER and USEFULINFOID
         * here start with a capital letter.
         */
        String TITLE = "title";
        String USEFULINFOID = "UsefulInfoID";
    }
}
