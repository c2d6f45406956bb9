package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import hc.a_2;
import hc.c_2;

import hf.b_2;
import hf.d_2;

/**
 * Inbox entry that can be passed through a Parcel. The parcel constructor must read values in the
 * same order and with the same types that writeToParcel writes them.
 */
public class ConversationInbox implements Parcelable {

    @c_2("id")
    @a_2
    private Integer id;
    @c_2("name")
    @a_2
    private String name;
    @c_2("latestMessage")
    @a_2
    private Message latestMessage;
    @c_2("lastReceiver")
    @a_2
    private User lastReceiver;
    @c_2("seen")
    @a_2
    private String seen;

    /**
     * These defaults hold for the no-argument and six-argument constructors. A parceled copy takes
     * whatever was written, including null.
     */
    @c_2("unread")
    @a_2
    private Integer unread = 0;

    @c_2("translationEnabled")
    @a_2
    private Boolean isTranslationEnabled = false;

    @c_2("isFavorite")
    @a_2
    private Boolean isFavorite = false;

    @c_2("isMute")
    @a_2
    private Boolean isMute = false;

    @c_2("isVideoCallEnabled")
    @a_2
    private Boolean isVideoCallEnabled = false;

    @c_2("isRemoteVideoCallEnabled")
    @a_2
    private Boolean isRemoteVideoCallEnabled = false;

    @c_2("isVideoCallAllowed")
    @a_2
    private Boolean isVideoCallAllowed = false;

    private com.google.android.gms.ads.nativead.a_2 nativeAd;

    private String tempText;

   private String tempTextTranslated;

   private  String source;

  private  Language targetLang;

  /**
   * Neither start time is written to the parcel, so both come back as 0 after a round trip.
   */
  private long typingStartTime = 0;
  private long recordingStartTime = 0;


    public ConversationInbox() {

    }

    /**
     * The flags stay false, and the temp, source, targetLang and nativeAd fields stay null. unread
     * may be passed as null.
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
     * Reads seventeen values in writeToParcel order. A new field must go at the same position in
     * both places.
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
        nativeAd = (com.google.android.gms.ads.nativead.a_2) in.readValue(com.google.android.gms.ads.nativead.a_2.class.getClassLoader());
    }

    public Integer getId() {
        return id;
    }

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

    /**
     * Boolean getters return null after setX(null) or a parcel carrying null, and unboxing that
     * result throws.
     */
    public Boolean getTranslationEnabled() {
        return isTranslationEnabled;
    }

    public void setTranslationEnabled(Boolean translationEnabled) {
        isTranslationEnabled = translationEnabled;
    }

    public com.google.android.gms.ads.nativead.a_2 getNativeAd() {
        return nativeAd;
    }

    public ConversationInbox withNativeAd(com.google.android.gms.ads.nativead.a_2 nativeAd) {
        this.nativeAd = nativeAd;
        return this;
    }

    public void setNativeAd(com.google.android.gms.ads.nativead.a_2 nativeAd) {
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

    /**
     * The argument is stored in isVideoCallAllowed, not isVideoCallEnabled. This class has no
     * setter for isVideoCallEnabled.
     */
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
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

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
        // nativeAd goes through writeValue like every other field, so its type must be one
        // writeValue accepts or the write throws.
        dest.writeValue(nativeAd);
    }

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
     * Only id is compared, so two entries with the same id are equal whatever their other fields
     * hold.
     */
    @Override
    public boolean equals(Object o) {

        if (o == this) return true;
        if (!(o instanceof ConversationInbox)) {
            return false;
        }
        ConversationInbox lhs = (ConversationInbox) o;
        return new b_2().g(this.id, lhs.id).v();
    }

    /**
     * Built from id alone, matching equals, so entries behave consistently as keys in hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return new d_2().g(id).t();
    }

}
