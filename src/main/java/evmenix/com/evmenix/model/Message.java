/*
 * Chat message model that Gson fills and writes by the @SerializedName keys and that Android
 * passes through a Parcel using writeToParcel and the Parcel constructor. equals and hashCode
 * compare only id and body, so collections match a message by those two fields. A message can nest
 * another Message as its quote, along with User, ConversationInbox, LinkPreview and Language
 * objects, and all of them travel inside the same parcel. A few fields have no @Expose and hold
 * playback or translation state for the screen.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import evmenix.com.evmenix.App;

public class Message implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("translatedBody")
    private String translatedBody;
    @Expose
    @SerializedName("seenAt")
    private String seenAt;
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("timePass")
    private Integer timePass;
    @Expose
    @SerializedName("conversationId")
    private Integer conversationId;
    @Expose(serialize = false)
    @SerializedName("sender")
    private User sender;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("audio")
    private String audio;
    @Expose
    @SerializedName("audioTranslate")
    private String audioTranslated;
    @Expose(serialize = false)
    @SerializedName("receiver")
    private User receiver;
    private Boolean audioPlaying=false;
    /**
     * audioPosition is not part of writeToParcel, so a copy rebuilt from a Parcel keeps the
     * initial 0 rather than the position it had.
     */
    private Integer audioPosition=0;
    @Expose(serialize = false)
    @SerializedName("tempId")
    private String tempId;
    @Expose(serialize = false)
    @SerializedName("conversation")
    private ConversationInbox conversation;
    @Expose
    @SerializedName("audioDuration")
    private Integer audioDuration=0;

    @Expose
    @SerializedName("isDeleted")
    private Boolean isDeleted=false;

    /**
     * The quoted message is a full Message, so Gson and the parcel both recurse into it, and its
     * own qouteMessage may nest further.
     */
    @Expose
    @SerializedName("quoteMessage")
    private Message qouteMessage;

    @Expose
    @SerializedName("profileShared") private User profileShared;

    @Expose
    @SerializedName("linkPreview")
    private LinkPreview linkPreview=null;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("isForwarded")
    private Boolean isForwarded = false;

    @Expose
    @SerializedName("translation")
    private String translation;

    private Boolean translationInProgress=false;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("target")
    private Language target;

    @Expose
    @SerializedName("senderId")
    private Integer senderId;

    public String getAudio() {
        return audio;
    }

    public Integer getAudioDuration() {
        return audioDuration;
    }

    public Boolean getAudioPlaying() {
        return audioPlaying;
    }

    public Integer getAudioPosition() {
        return audioPosition;
    }

    public String getAudioTranslated() {
        return audioTranslated;
    }

    public String getBody() {
        return body;
    }

    public ConversationInbox getConversation() {
        return conversation;
    }

    public Integer getConversationId() {
        return conversationId;
    }

    public String getDate() {
        return date;
    }

    public Boolean getDeleted() {
        return isDeleted;
    }

    public Boolean getForwarded() {
        return isForwarded;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public LinkPreview getLinkPreview() {
        return linkPreview;
    }

    public User getProfileShared() {
        return profileShared;
    }

    public Message getQouteMessage() {
        return qouteMessage;
    }

    public User getReceiver() {
        return receiver;
    }

    public String getSeenAt() {
        return seenAt;
    }

    public User getSender() {
        return sender;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public String getSource() {
        return source;
    }

    public Language getTarget() {
        return target;
    }

    public String getTempId() {
        return tempId;
    }

    public String getTime() {
        return time;
    }

    public Integer getTimePass() {
        return timePass;
    }

    public String getTranslatedBody() {
        return translatedBody;
    }

    public String getTranslation() {
        return translation;
    }

    public Boolean getTranslationInProgress() {
        return translationInProgress;
    }

    public Integer getType() {
        return type;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudioDuration(Integer audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setAudioPlaying(Boolean audioPlaying) {
        this.audioPlaying = audioPlaying;
    }

    public void setAudioPosition(Integer audioPosition) {
        this.audioPosition = audioPosition;
    }

    public void setAudioTranslated(String audioTranslated) {
        this.audioTranslated = audioTranslated;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setConversation(ConversationInbox conversation) {
        this.conversation = conversation;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public void setForwarded(Boolean forwarded) {
        isForwarded = forwarded;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLinkPreview(LinkPreview linkPreview) {
        this.linkPreview = linkPreview;
    }

    public void setProfileShared(User profileShared) {
        this.profileShared = profileShared;
    }

    public void setQouteMessage(Message qouteMessage) {
        this.qouteMessage = qouteMessage;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public void setSeenAt(String seenAt) {
        this.seenAt = seenAt;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTarget(Language target) {
        this.target = target;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimePass(Integer timePass) {
        this.timePass = timePass;
    }

    public void setTranslatedBody(String translatedBody) {
        this.translatedBody = translatedBody;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setTranslationInProgress(Boolean translationInProgress) {
        this.translationInProgress = translationInProgress;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {

        // Renders the message as JSON through the Gson that App.getInstance() provides, so the
        // output follows that instance's @Expose and naming settings.
        return App.getInstance().getGson().toJson(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut; a null obj falls through to the instanceof test below, which returns
        // false.
        if(obj != null && obj == this)
            return true;
        if (!(obj instanceof Message)) {
            return false;
        }

        Message msg = (Message) obj;
        // Equality uses only id and body, so two instances with id 5 and body "hi" are equal even
        // if seenAt, translation or audio differ; two messages with a null id and the same body
        // also compare equal.
        return new EqualsBuilder()
                .append(id,msg.id)
                .append(body,msg.body).isEquals();
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, which keeps equal messages on the same hash;
        // changing one method without the other breaks HashMap and HashSet lookups.
        return new HashCodeBuilder()
                .append(id)
                .append(body).toHashCode();
    }


    /**
     * No-arg constructor that Gson uses, so the field initialisers set their defaults before JSON
     * values are applied.
     */
    public Message(){}

    /**
     * Reads each field in exactly the order writeToParcel writes them. readValue carries no field
     * names, so adding, removing or reordering a field on only one side shifts every later value
     * and makes the casts fail.
     */
    protected Message(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        body = (String) in.readValue(String.class.getClassLoader());
        translatedBody = (String) in.readValue(String.class.getClassLoader());
        seenAt = (String) in.readValue(String.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        timePass = (Integer) in.readValue(Integer.class.getClassLoader());
        conversationId = (Integer) in.readValue(Integer.class.getClassLoader());
        sender = (User) in.readValue(User.class.getClassLoader());
        image = (String) in.readValue(String.class.getClassLoader());
        audio = (String) in.readValue(String.class.getClassLoader());
        audioTranslated = (String) in.readValue(String.class.getClassLoader());
        audioPlaying= (Boolean) in.readValue(Boolean.class.getClassLoader());
        receiver = (User) in.readValue(User.class.getClassLoader());
        tempId = (String) in.readValue(String.class.getClassLoader());
        conversation = (ConversationInbox) in.readValue(ConversationInbox.class.getClassLoader());
        audioDuration= (Integer) in.readValue(Integer.class.getClassLoader());
        isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The quote is rebuilt by a nested readValue; writeValue stores the Parcelable's class
        // name, and the class loader passed here is used to find that class.
        qouteMessage = (Message) in.readValue(Message.class.getClassLoader());
        profileShared = (User) in.readValue(User.class.getClassLoader());
        linkPreview = (LinkPreview) in.readValue(LinkPreview.class.getClassLoader());
        time = (String) in.readValue(String.class.getClassLoader());
        isForwarded = (Boolean) in.readValue(Boolean.class.getClassLoader());
        translation = (String) in.readValue(String.class.getClassLoader());
        translationInProgress= (Boolean) in.readValue(Boolean.class.getClassLoader());
        date=(String) in.readValue(String.class.getClassLoader());
        source=(String) in.readValue(String.class.getClassLoader());
        target=(Language) in.readValue(Language.class.getClassLoader());
        senderId=(Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 28 values in the constructor's order, one for each field apart from
        // audioPosition; the flags argument is not used.
        dest.writeValue(id);
        dest.writeValue(body);
        dest.writeValue(translatedBody);
        dest.writeValue(seenAt);
        dest.writeValue(type);
        dest.writeValue(timePass);
        dest.writeValue(conversationId);
        dest.writeValue(sender);
        dest.writeValue(image);
        dest.writeValue(audio);
        dest.writeValue(audioTranslated);
        dest.writeValue(audioPlaying);
        dest.writeValue(receiver);
        dest.writeValue(tempId);
        dest.writeValue(conversation);
        dest.writeValue(audioDuration);
        dest.writeValue(isDeleted);
        dest.writeValue(qouteMessage);
        dest.writeValue(profileShared);
        dest.writeValue(linkPreview);
        dest.writeValue(time);
        dest.writeValue(isForwarded);
        dest.writeValue(translation);
        dest.writeValue(translationInProgress);
        dest.writeValue(date);
        dest.writeValue(source);
        dest.writeValue(target);
        dest.writeValue(senderId);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild a Message from a Parcel, including
     * its nested quote; newArray lets typed arrays be unparceled.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
