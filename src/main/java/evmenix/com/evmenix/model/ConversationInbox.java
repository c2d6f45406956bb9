/*
 * Holds one inbox conversation row: its id, name, latest message, last receiver, seen value and
 * unread count, plus flags for translation, favorite, mute and video calls. Gson fills it from the
 * JSON keys on each field, and it moves between Android components as a Parcelable. The Parcel
 * constructor reads values back by position, so it and writeToParcel must list fields in the same
 * order. Alongside the JSON fields it keeps client-side state: a native ad, temporary text and its
 * translation, a source, a target language, and typing and recording start times. Equality and
 * hashing depend on the id alone.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ConversationInbox implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("latestMessage")
    @Expose
    private Message latestMessage;
    @SerializedName("lastReceiver")
    @Expose
    private User lastReceiver;
    @SerializedName("seen")
    @Expose
    private String seen;

    /**
     * Starts at 0, and the Boolean flags below start at false. Gson builds objects through the
     * no-argument constructor, so these defaults remain when a key is missing from the JSON. An
     * explicit JSON null replaces a default with null.
     */
    @SerializedName("unread")
    @Expose
    private Integer unread = 0;

    @SerializedName("translationEnabled")
    @Expose
    private Boolean isTranslationEnabled = false;

    @SerializedName("isFavorite")
    @Expose
    private Boolean isFavorite = false;

    @SerializedName("isMute")
    @Expose
    private Boolean isMute = false;

    @SerializedName("isVideoCallEnabled")
    @Expose
    private Boolean isVideoCallEnabled = false;

    @SerializedName("isRemoteVideoCallEnabled")
    @Expose
    private Boolean isRemoteVideoCallEnabled = false;

    @SerializedName("isVideoCallAllowed")
    @Expose
    private Boolean isVideoCallAllowed = false;

    /**
     * Unlike the fields above it has no Gson annotations, and writeToParcel does not carry its
     * value.
     */
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;

    /**
     * This field and the three after it have no JSON key but are written to and read from the
     * parcel with the JSON fields.
     */
    private String tempText;

   private String tempTextTranslated;

   private  String source;

  private  Language targetLang;

  /**
   * Kept only in memory. writeToParcel does not write either start time, so an instance rebuilt
   * from a parcel has both at 0.
   */
  private long typingStartTime = 0;
  private long recordingStartTime = 0;


    public ConversationInbox() {

    }

    /**
     * Sets the six core fields, with unread taking whatever is passed, null included. Every flag
     * keeps its false default.
     */
    public ConversationInbox(Integer id, String name, Message latestMessage, User lastReceiver, String seen, Integer unread) {
        this.id = id;
        this.name = name;
        this.latestMessage = latestMessage;
        this.lastReceiver = lastReceiver;
        this.seen = seen;
        this.unread = unread;
    }


    /**
     * Each readValue consumes the next typed value, so moving or adding a field here without the
     * same change in writeToParcel shifts every later field. Nulls survive because writeValue
     * records them. The final read always yields null, because writeToParcel writes null in that
     * slot.
     */
    protected ConversationInbox(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        latestMessage = (Message) in.readValue(Message.class.getClassLoader());
        lastReceiver = (User) in.readValue(User.class.getClassLoader());
        seen = (String) in.readValue(String.class.getClassLoader());
        unread = (Integer) in.readValue(Integer.class.getClassLoader());
        isTranslationEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        tempText= (String) in.readValue(String.class.getClassLoader());
        tempTextTranslated= (String) in.readValue(String.class.getClassLoader());
        source= (String) in.readValue(String.class.getClassLoader());
        targetLang= (Language) in.readValue(Language.class.getClassLoader());
        isFavorite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isMute = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isVideoCallEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isRemoteVideoCallEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isVideoCallAllowed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        nativeAd = (com.google.android.gms.ads.nativead.NativeAd) in.readValue(com.google.android.gms.ads.nativead.NativeAd.class.getClassLoader());
    }

    public Integer getId() {
        return id;
    }

    /**
     * Sets the id and returns this instance so calls can be chained, for example new
     * ConversationInbox().withId(5).withNativeAd(ad).
     */
    public ConversationInbox withId(Integer id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        this.latestMessage = latestMessage;
    }

    public User getLastReceiver() {
        return lastReceiver;
    }

    public void setLastReceiver(User lastReceiver) {
        this.lastReceiver = lastReceiver;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public Boolean getTranslationEnabled() {
        return isTranslationEnabled;
    }

    public void setTranslationEnabled(Boolean translationEnabled) {
        isTranslationEnabled = translationEnabled;
    }

    public com.google.android.gms.ads.nativead.NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * Chaining form of setNativeAd: it stores the ad and returns this instance.
     */
    public ConversationInbox withNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        return this;
    }

    public void setNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public String getTempText() {
        return tempText;
    }

    public void setTempText(String tempText) {
        this.tempText = tempText;
    }

    public String getTempTextTranslated() {
        return tempTextTranslated;
    }

    public void setTempTextTranslated(String tempTextTranslated) {
        this.tempTextTranslated = tempTextTranslated;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Language getTargetLang() {
        return targetLang;
    }

    public void setTargetLang(Language targetLang) {
        this.targetLang = targetLang;
    }

    public Boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    public Boolean getMute() {
        return isMute;
    }

    public void setMute(Boolean mute) {
        isMute = mute;
    }

    public Boolean getVideoCallEnabled() {
        return isVideoCallEnabled;
    }

    public void setVideoCallAllowed(Boolean videoCallEnabled) {
        isVideoCallAllowed = videoCallEnabled;
    }

    public Boolean getVideoCallAllowed() {
        return isVideoCallAllowed;
    }

    public long getTypingStartTime() {
        return typingStartTime;
    }

    public long getRecordingStartTime() {
        return recordingStartTime;
    }

    public void setTypingStartTime(long typingStartTime) {
        this.typingStartTime = typingStartTime;
    }

    public void setRecordingStartTime(long recordingStartTime) {
        this.recordingStartTime = recordingStartTime;
    }

    public Boolean getRemoteVideoCallEnabled() {
        return isRemoteVideoCallEnabled;
    }

    public void setRemoteVideoCallEnabled(Boolean remoteVideoCallEnabled) {
        isRemoteVideoCallEnabled = remoteVideoCallEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen values in the exact order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(latestMessage);
        dest.writeValue(lastReceiver);
        dest.writeValue(seen);
        dest.writeValue(unread);
        dest.writeValue(isTranslationEnabled);
        dest.writeValue(tempText);
        dest.writeValue(tempTextTranslated);
        dest.writeValue(source);
        dest.writeValue(targetLang);
        dest.writeValue(isFavorite);
        dest.writeValue(isMute);
        dest.writeValue(isVideoCallEnabled);
        dest.writeValue(isRemoteVideoCallEnabled);
        dest.writeValue(isVideoCallAllowed);
        // nativeAd is not a type writeValue accepts, so null is written in its place and a
        // parceled copy carries no ad.
        dest.writeValue(null);
    }

    /**
     * Parcelable factory: createFromParcel delegates to the protected Parcel constructor, and
     * newArray returns a typed array of the requested size.
     */
    public static final Creator<ConversationInbox> CREATOR = new Creator<ConversationInbox>() {
        @Override
        public ConversationInbox createFromParcel(Parcel in) {
            return new ConversationInbox(in);
        }

        @Override
        public ConversationInbox[] newArray(int size) {
            return new ConversationInbox[size];
        }
    };


    /**
     * Two inboxes are equal when their ids match, whatever their names, messages or flags differ.
     * Two instances with null ids also compare equal, because EqualsBuilder treats two nulls as
     * equal.
     */
    @Override
    public boolean equals(Object o) {

        if (o == this) return true;
        if (!(o instanceof ConversationInbox)) {
            return false;
        }
        ConversationInbox lhs = (ConversationInbox) o;
        return new EqualsBuilder().append(this.id, lhs.id).isEquals();
    }

    /**
     * Hashes the id alone, matching equals. With HashCodeBuilder's default seed 17 and multiplier
     * 37, a null id hashes to 17 * 37 = 629.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(id).toHashCode();
    }

}
