/*
 * Holds four boolean filter flags and a name, with each flag false unless changed. Gson fills it
 * from JSON using the annotated names. As a Parcelable, its writer and reader handle the same five
 * fields in the same order.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationFilter implements Parcelable {
	
	public  static final Creator<ConversationFilter> CREATOR = new Creator<ConversationFilter> () {
		@Override
		public ConversationFilter createFromParcel (Parcel source) {
			return new ConversationFilter (source);
		}

		@Override
		public ConversationFilter[] newArray (int size) {
			return new ConversationFilter[size];
		}
	};
	@Expose
	@SerializedName ("favorite")
	private Boolean       favorite    = false;
	@Expose
	@SerializedName ("online")
	private Boolean       online      = false;
	@Expose
	@SerializedName ("requests")
	private Boolean       requests    = false;
	@Expose
	@SerializedName ("allLinguados")
	private Boolean       allLinguados = false;
	@Expose
	@SerializedName ("name")
	private String        name;

	/**
	 * Used by Gson and by code that needs a filter with every flag false and no name.
	 */
	public ConversationFilter () {
	}

	/**
	 * readValue restores a null flag as null rather than false. The five reads mirror
	 * writeToParcel's order, allLinguados included.
	 */
	protected ConversationFilter (Parcel in) {
		this.favorite = (Boolean) in.readValue (Boolean.class.getClassLoader ());
		this.online = (Boolean) in.readValue (Boolean.class.getClassLoader ());
		this.requests = (Boolean) in.readValue (Boolean.class.getClassLoader ());
		this.allLinguados = (Boolean) in.readValue (Boolean.class.getClassLoader ());
		this.name = (String) in.readValue (String.class.getClassLoader ());
	}

	public Boolean getFavorite () {
		return favorite;
	}

	public void setFavorite (Boolean favorite) {
		this.favorite = favorite;
	}

	public String getName () {
		return name;
	}

	public void setName (String name) {
		this.name = name;
	}

	public Boolean getOnline () {
		return online;
	}

	public void setOnline (Boolean online) {
		this.online = online;
	}

	public Boolean getRequests () {
		return requests;
	}

	public void setRequests (Boolean requests) {
		this.requests = requests;
	}

	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeValue (this.favorite);
		dest.writeValue (this.online);
		dest.writeValue (this.requests);
		dest.writeValue (this.allLinguados);
		dest.writeValue (this.name);
	}
}
