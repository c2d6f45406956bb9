/*
 * Carries a user's settings flags and an id, bound to JSON keys by Gson and passed between Android
 * components as a Parcel. Every field is a nullable wrapper written with writeValue in a fixed
 * order, and the Parcel constructor reads them back in that same order, so null survives the round
 * trip. Four flags are final and have no setters, so after construction they change only through
 * deserialization.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.ObjectUtils;

public class Settings implements Parcelable
{

	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("push")
	@Expose
	private Boolean push;
	@SerializedName("location")
	@Expose
	private Boolean location;
	@SerializedName("age")
	@Expose
	private Boolean age;
	@SerializedName("visibility")
	@Expose
	private Boolean visibility;
	@SerializedName("online")
	@Expose
	private Boolean online;
	@SerializedName("videoCall")
	@Expose
	private Boolean videoCall;
	@SerializedName("isVideoFeatureEnabled")
	@Expose
	private final Boolean isVideoFeatureEnabled;
	@SerializedName("acceptMaleRequests")
	@Expose
	private final Boolean acceptMaleRequests;
	@SerializedName("acceptFemaleRequests")
	@Expose
	private final Boolean acceptFemaleRequests;
	@SerializedName("acceptOtherRequests")
	@Expose
	private final Boolean acceptOtherRequests;

	public final static Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>()
	{

		@Override
		public Settings createFromParcel(Parcel in)
		{
			return new Settings(in);
		}

		@Override
		public Settings[] newArray(int size)
		{
			return new Settings[size];
		}
	};

	/**
	 * Reads eleven values in exactly the writeToParcel order, and any of them may come back null
	 * because writeValue records nulls as such.
	 */
	protected Settings(Parcel in)
	{
		this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.push = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.location = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.age = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.visibility = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.online = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.videoCall = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.isVideoFeatureEnabled = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.acceptMaleRequests = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.acceptFemaleRequests = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.acceptOtherRequests = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
	}

	public Boolean getAcceptFemaleRequests()
	{
		return acceptFemaleRequests;
	}

	public Boolean getAcceptMaleRequests()
	{
		return acceptMaleRequests;
	}

	public Boolean getAcceptOtherRequests()
	{
		return acceptOtherRequests;
	}

	public Boolean getAge()
	{
		return age;
	}

	public Integer getId()
	{
		return id;
	}

	public Boolean getLocation()
	{
		return location;
	}

	public Boolean getOnline()
	{
		return online;
	}

	public Boolean getPush()
	{
		return push;
	}

	public Boolean getVideoCall()
	{
		return videoCall;
	}

	public Boolean getVideoFeatureEnabled()
	{
		return isVideoFeatureEnabled;
	}

	/**
	 * Only this getter masks null, so a missing or null visibility, for example from JSON without
	 * that key, returns false. Every other getter here can return null.
	 */
	public Boolean getVisibility()
	{
		return ObjectUtils.defaultIfNull(visibility, false);
	}

	public void setAge(Boolean age)
	{
		this.age = age;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setLocation(Boolean location)
	{
		this.location = location;
	}

	public void setOnline(Boolean online)
	{
		this.online = online;
	}

	public void setPush(Boolean push)
	{
		this.push = push;
	}

	public void setVideoCall(Boolean videoCall)
	{
		this.videoCall = videoCall;
	}

	public void setVisibility(Boolean visibility)
	{
		this.visibility = visibility;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * A new field must be added at the same position here and in the Parcel constructor, or every
	 * later read shifts onto the wrong value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(id);
		dest.writeValue(push);
		dest.writeValue(location);
		dest.writeValue(age);
		dest.writeValue(visibility);
		dest.writeValue(online);
		dest.writeValue(videoCall);
		dest.writeValue(isVideoFeatureEnabled);
		dest.writeValue(acceptMaleRequests);
		dest.writeValue(acceptFemaleRequests);
		dest.writeValue(acceptOtherRequests);
	}

}
