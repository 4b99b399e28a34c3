/*
 * Assembles CommunityPost objects from chained setters over defaults, and publishes string keys,
 * value-type names and numeric range ids as constants. Each setter ignores null, so passing null
 * keeps the current value. buildCommunityPost passes every field in the constructor's order and
 * can be called repeatedly.
 */
package com.lannefen.cmlmonitor.datamodel;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds CommunityPost instances; null values keep the defaults.
 */
public class CommunityPostBuilder {

    /**
     * Field names used as keys; none of these constants is read within the builder itself.
     */
    public static final String VALUE_FIELD_NAME = "name";
    public static final String VALUE_FIELD_URL = "url";
    public static final String VALUE_FIELD_FULL_URL = "full_url";
    public static final String VALUE_FIELD_IMAGE = "images";
    public static final String VALUE_FIELD_TITLE = "title";
    public static final String VALUE_FIELD_DATE = "date";
    public static final String VALUE_FIELD_VALUE = "value";
    public static final String VALUE_FIELD_RANGE_ID = "range_id";
    public static final String VALUE_FIELD_START = "start";
    public static final String VALUE_FIELD_END = "end";
    public static final String VALUE_FIELD_METAS = "metas";

    /**
     * Names for the value type; the default _valueType "standard" equals VALUE_TYPE_STANDARD.
     */
    public static final String VALUE_TYPE_PAIN = "pain";
    public static final String VALUE_TYPE_STRESS = "stress";
    public static final String VALUE_TYPE_STATUS = "status";
    public static final String VALUE_TYPE_CUSTOM_SYMPTOM = "custom_symptom";
    public static final String VALUE_TYPE_CUSTOM_LINK = "link";
    public static final String VALUE_TYPE_STANDARD = "standard";

    /**
     * Range ids run consecutively from 1 to 8, ending with ALL at 7 and RANGE at 8.
     */
    public static final int STATUS_RANGE_ID_LAST_7_DAYS = 1;
    public static final int STATUS_RANGE_ID_LAST_14_DAYS = 2;
    public static final int STATUS_RANGE_ID_LAST_30_DAYS = 3;
    public static final int STATUS_RANGE_ID_LAST_3_MONTHS = 4;
    public static final int STATUS_RANGE_ID_LAST_6_MONTHS = 5;
    public static final int STATUS_RANGE_ID_LAST_YEAR = 6;
    public static final int STATUS_RANGE_ID_ALL = 7;
    public static final int STATUS_RANGE_ID_RANGE = 8;

    /**
     * Ids default to -1, text to empty, the creation time to the epoch and the comment count to 0;
     * flags and the user picture start as null.
     */
    private Integer _postID = -1;
    private String _type = "community_post";
    private String[] _flags;
    private String _content = "";
    /**
     * These lists and the JSONObject below are created once per builder, so every post built from
     * the same builder shares them, and adding to one post's tags also changes the next post's.
     */
    private List<String> _sections = new ArrayList<>();
    private List<String> _tags = new ArrayList<>();
    private Date _created = new Date(0);
    private Integer _userID = -1;
    private String _userName = "user name";
    private URL _userPicture;
    private List<CommunityPostComment> _comments = new ArrayList<>();
    private Integer _commentsCount = 0;
    private String _valueType = "standard";
    private JSONObject _value = new JSONObject();

    public CommunityPost buildCommunityPost() {
        // Arguments follow the CommunityPost constructor order, with flags last even though it is
        // declared third here.
        return new CommunityPost(
                this._postID,
                this._type,
                this._content,
                this._sections,
                this._tags,
                this._created,
                this._userID,
                this._userName,
                this._userPicture,
                this._comments,
                this._commentsCount,
                this._valueType,
                this._value,
                this._flags);
    }

    public CommunityPostBuilder postID(Integer postID) {
        if (postID != null) this._postID = postID;
        return this;
    }

    /**
     * A null array is ignored, so flags stay null unless a non-null array is set.
     */
    public CommunityPostBuilder flags(String[] flags) {
        if (flags != null) this._flags = flags;
        return this;
    }

    public CommunityPostBuilder type(String type) {
        if (type != null) this._type = type;
        return this;
    }

    public CommunityPostBuilder content(String content) {
        if (content != null) this._content = content;
        return this;
    }

    public CommunityPostBuilder sections(List<String> sections) {
        if (sections != null) this._sections = sections;
        return this;
    }

    public CommunityPostBuilder tags(List<String> tags) {
        if (tags != null) this._tags = tags;
        return this;
    }

    public CommunityPostBuilder created(Date created) {
        if (created != null) this._created = created;
        return this;
    }

    public CommunityPostBuilder userID(Integer userID) {
        if (userID != null) this._userID = userID;
        return this;
    }

    public CommunityPostBuilder userName(String userName) {
        if (userName != null) this._userName = userName;
        return this;
    }

    public CommunityPostBuilder userPicture(URL userPicture) {
        if (userPicture != null) this._userPicture = userPicture;
        return this;
    }

    /**
     * The comments list and commentsCount are set independently; supplying comments does not
     * update the count.
     */
    public CommunityPostBuilder comments(List<CommunityPostComment> comments) {
        if (comments != null) this._comments = comments;
        return this;
    }

    public CommunityPostBuilder commentsCount(Integer commentsCount) {
        if (commentsCount != null) this._commentsCount = commentsCount;
        return this;
    }

    public CommunityPostBuilder valueType(String valueType) {
        if (valueType != null) this._valueType = valueType;
        return this;
    }

    /**
     * An empty JSONObject is kept when null is passed, so built posts never carry a null value.
     */
    public CommunityPostBuilder value(JSONObject value) {
        if (value != null) this._value = value;
        return this;
    }

}
