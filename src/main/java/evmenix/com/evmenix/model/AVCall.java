/*
 * Holds the state of one audio/video call, built either by Gson from JSON keyed by the
 * @SerializedName names or by reading back a Parcel. getJson turns it into JSON through the app's
 * shared Gson. getParticipantUser picks the other party by comparing the caller's id with the
 * current user's id. writeToParcel and the Parcel constructor must handle the fields in the same
 * order and with the same encoding, because the reader consumes values by position. A field added
 * to one must be added to the other at the same spot.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import evmenix.com.evmenix.App;

public class AVCall implements Parcelable {
	
	/**
	 * Android uses this to rebuild instances from a Parcel; it delegates to the protected Parcel
	 * constructor.
	 */
	public  static final Creator<AVCall> CREATOR = new Creator<AVCall> () {
		@Override
		public AVCall createFromParcel (Parcel source) {
			return new AVCall (source);
		}

		@Override
		public AVCall[] newArray (int size) {
			return new AVCall[size];
		}
	};
	@Expose
	@SerializedName ("id")
	Integer id;
	@Expose
	@SerializedName ("remoteId")
	Integer remoteId;
	@Expose
	@SerializedName ("conversationId")
	Integer conversationId;
	@Expose
	@SerializedName ("type")
	Integer type;
	@Expose
	@SerializedName ("audio")
	Boolean audio;
	@Expose
	@SerializedName ("video")
	Boolean video      = true;
	@Expose
	@SerializedName ("mute")
	Boolean mute       = false;
	@Expose
	@SerializedName ("localRenderer")
	Boolean localRenderer;
	@Expose
	@SerializedName ("audioOutput")
	Integer audioOutput;
	@Expose
	@SerializedName ("answered")
	Integer answered   = 0;
	@Expose
	@SerializedName ("endUser")
	Integer endUser;
	@Expose
	@SerializedName ("durationInSeconds")
	Integer durationInSeconds;
	@Expose
	@SerializedName ("startTime")
	String  startTime;
	@Expose
	@SerializedName ("endTime")
	String       endTime;
	@Expose
	@SerializedName ("callerUser")
	User         callerUser;
	@Expose
	@SerializedName ("remoteUser")
	User         remoteUser;
	@Expose
	@SerializedName ("useH264")
	Boolean      useH264;
	@Expose
	@SerializedName ("camera")
	Boolean      camera;
	@Expose
	@SerializedName ("timestamp")
	long         timestamp;
	/**
	 * callStarted has no @SerializedName and is never written to the Parcel, so a parceled copy reads
	 * back as 0.
	 */
	long         callStarted              = 0;
	/**
	 * Has no Gson annotations, yet writeToParcel still carries it through the Parcel with
	 * writeValue.
	 */
	Boolean      shouldAnswerImmediately  = false;

	/**
	 * Used by Gson and by code that builds a call directly; the field initializers supply the
	 * starting values.
	 */
	public AVCall () {
	}

	public Integer getAnswered () {
		return answered;
	}

	public void setAnswered (Integer answered) {
		this.answered = answered;
	}

	public Boolean getAudio () {
		return audio;
	}

	public void setAudio (Boolean audio) {
		this.audio = audio;
	}

	public Integer getAudioOutput () {
		return audioOutput;
	}

	public void setAudioOutput (Integer audioOutput) {
		this.audioOutput = audioOutput;
	}

	public long getCallStarted () {
		return callStarted;
	}

	public void setCallStarted (long callStarted) {
		this.callStarted = callStarted;
	}

	public User getCallerUser () {
		return callerUser;
	}

	public Boolean getCamera () {
		return camera;
	}

	public void setCamera (Boolean camera) {
		this.camera = camera;
	}

	public Integer getConversationId () {
		return conversationId;
	}

	public void setConversationId (Integer conversationId) {
		this.conversationId = conversationId;
	}

	public Integer getId () {
		return id;
	}

	public void setId (Integer id) {
		this.id = id;
	}

	public String getJson () {
		// Uses the single Gson instance held by App, so the output follows that instance's
		// settings, including how fields without @Expose are treated.
		return App.getInstance ().getGson ().toJson (this);
	}

	public Boolean getMute () {
		return mute;
	}

	public void setMute (Boolean mute) {
		this.mute = mute;
	}

	// The participant is whichever side of the call is not the current user
	public  User getParticipantUser () {
		// Requires callerUser, its id and the current user to be non-null. Example: with caller id
		// 5 and current user id 5 it returns remoteUser; with current user id 7 it returns
		// callerUser.
		return (callerUser.getId ().equals (App.getInstance ().getCurrentUser ().getId ()) ? remoteUser : callerUser);
	}

	public Integer getRemoteId () {
		return remoteId;
	}

	public void setRemoteId (Integer remoteId) {
		this.remoteId = remoteId;
	}

	public User getRemoteUser () {
		return remoteUser;
	}

	public Boolean getShouldAnswerImmediately () {
		return shouldAnswerImmediately;
	}

	public void setShouldAnswerImmediately (Boolean shouldAnswerImmediately) {
		this.shouldAnswerImmediately = shouldAnswerImmediately;
	}

	public long getTimestamp () {
		return timestamp;
	}

	public void setTimestamp (long timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getType () {
		return type;
	}

	public void setType (Integer type) {
		this.type = type;
	}

	public Boolean getVideo () {
		return video;
	}

	public void setVideo (Boolean video) {
		this.video = video;
	}

	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// Each nullable Integer is written as a presence byte (0 for null, 1 for present),
		// followed by the int only when present. The reader checks that byte to decide whether to
		// read an int.
		if (this.id == null) {
			dest.writeByte ((byte) 0);
		} else {
			dest.writeByte ((byte) 1);
			dest.writeInt (this.id);
		}
		if (this.remoteId == null) {
			dest.writeByte ((byte) 0);
		} else {
			dest.writeByte ((byte) 1);
			dest.writeInt (this.remoteId);
		}
		if (this.conversationId == null) {
			dest.writeByte ((byte) 0);
		} else {
			dest.writeByte ((byte) 1);
			dest.writeInt (this.conversationId);
		}
		if (this.type == null) {
			dest.writeByte ((byte) 0);
		} else {
			dest.writeByte ((byte) 1);
			dest.writeInt (this.type);
		}
		// Nullable booleans: 0 = null, 1 = true, 2 = false
		dest.writeByte ((byte) (this.audio == null ? 0 : this.audio ? 1 : 2));
		dest.writeByte ((byte) (this.video == null ? 0 : this.video ? 1 : 2));
		dest.writeByte ((byte) (this.mute == null ? 0 : this.mute ? 1 : 2));
		dest.writeByte ((byte) (this.localRenderer == null ? 0 : this.localRenderer ? 1 : 2));
		if (this.audioOutput == null) {
			dest.writeByte ((byte) 0);
		} else {
			dest.writeByte ((byte) 1);
			dest.writeInt (this.audioOutput);
		}
		if (this.answered == null) {
			dest.writeByte ((byte) 0);
		} else {
			dest.writeByte ((byte) 1);
			dest.writeInt (this.answered);
		}
		if (this.endUser == null) {
			dest.writeByte ((byte) 0);
		} else {
			dest.writeByte ((byte) 1);
			dest.writeInt (this.endUser);
		}
		if (this.durationInSeconds == null) {
			dest.writeByte ((byte) 0);
		} else {
			dest.writeByte ((byte) 1);
			dest.writeInt (this.durationInSeconds);
		}
		// writeString and readString keep null distinct from an empty string, so null times
		// round-trip as null.
		dest.writeString (this.startTime);
		dest.writeString (this.endTime);
		// User must be Parcelable; the reader passes User's class loader to rebuild both users.
		dest.writeParcelable (this.callerUser, flags);
		dest.writeParcelable (this.remoteUser, flags);
		// writeValue records a type tag, so a null Boolean round-trips without a separate presence
		// byte.
		dest.writeValue (this.useH264);
		dest.writeValue (this.camera);
		dest.writeLong (this.timestamp);
		// This is the last value written; the constructor reads it last as well.
		dest.writeValue (this.shouldAnswerImmediately);
	}

	/**
	 * Reads the values in exactly the order writeToParcel wrote them. Skipping or reordering one
	 * read shifts every later read and corrupts the rest of the object.
	 */
	protected AVCall (Parcel in) {
		if (in.readByte () == 0) {
			this.id = null;
		} else {
			this.id = in.readInt ();
		}
		if (in.readByte () == 0) {
			this.remoteId = null;
		} else {
			this.remoteId = in.readInt ();
		}
		if (in.readByte () == 0) {
			this.conversationId = null;
		} else {
			this.conversationId = in.readInt ();
		}
		if (in.readByte () == 0) {
			this.type = null;
		} else {
			this.type = in.readInt ();
		}
		byte audioTmp = in.readByte ();
		// Decodes the three-state byte: 1 gives true, 2 gives false and 0 gives null. For example,
		// mute=false is written as 2 and comes back false, not null.
		this.audio = audioTmp == 0 ? null : audioTmp == 1;
		byte videoTmp = in.readByte ();
		this.video = videoTmp == 0 ? null : videoTmp == 1;
		byte muteTmp = in.readByte ();
		this.mute = muteTmp == 0 ? null : muteTmp == 1;
		byte localRendererTmp = in.readByte ();
		this.localRenderer = localRendererTmp == 0 ? null : localRendererTmp == 1;
		if (in.readByte () == 0) {
			this.audioOutput = null;
		} else {
			this.audioOutput = in.readInt ();
		}
		if (in.readByte () == 0) {
			this.answered = null;
		} else {
			this.answered = in.readInt ();
		}
		if (in.readByte () == 0) {
			this.endUser = null;
		} else {
			this.endUser = in.readInt ();
		}
		if (in.readByte () == 0) {
			this.durationInSeconds = null;
		} else {
			this.durationInSeconds = in.readInt ();
		}
		this.startTime = in.readString ();
		this.endTime = in.readString ();
		// Passing User's class loader lets the nested Parcelable type be found while unparceling.
		this.callerUser = in.readParcelable (User.class.getClassLoader ());
		this.remoteUser = in.readParcelable (User.class.getClassLoader ());
		this.useH264 = (Boolean) in.readValue (Boolean.class.getClassLoader ());
		this.camera = (Boolean) in.readValue (Boolean.class.getClassLoader ());
		this.timestamp = in.readLong ();
		this.shouldAnswerImmediately = (Boolean) in.readValue (Boolean.class.getClassLoader ());
	}
}
