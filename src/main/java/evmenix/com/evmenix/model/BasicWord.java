/*
 * Holds a word with two translations and an audio value, filled by Gson from JSON or rebuilt from
 * a Parcel. The word and both translations are final and set only when the object is created. Only
 * id and audio can be changed afterwards.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicWord implements Parcelable {
	
	public  static final Creator<BasicWord> CREATOR = new Creator<BasicWord> () {
		@Override
		public BasicWord createFromParcel (Parcel source) {
			return new BasicWord (source);
		}

		@Override
		public BasicWord[] newArray (int size) {
			return new BasicWord[size];
		}
	};
	@Expose
	@SerializedName ("id")
	private Integer id;
	@Expose
	@SerializedName ("word")
	private final String word;
	@Expose
	@SerializedName ("translation")
	private final String translation;
	@Expose
	@SerializedName ("translation2")
	private final String translation2;
	@Expose
	@SerializedName ("audio")
	private       String audio;

	/**
	 * Every field goes through readValue/writeValue, which store a type tag before each value, so
	 * nulls round-trip. The five reads must follow writeToParcel's order.
	 */
	protected BasicWord (Parcel in) {
		this.id = (Integer) in.readValue (Integer.class.getClassLoader ());
		this.word = (String) in.readValue (String.class.getClassLoader ());
		this.translation = (String) in.readValue (String.class.getClassLoader ());
		this.translation2 = (String) in.readValue (String.class.getClassLoader ());
		this.audio = (String) in.readValue (String.class.getClassLoader ());
	}

	public String getAudio () {
		return audio;
	}

	public Integer getId () {
		return id;
	}

	public String getTranslation () {
		return translation;
	}

	public String getTranslation2 () {
		return translation2;
	}

	public String getWord () {
		return word;
	}

	public void setAudio (String audio) {
		this.audio = audio;
	}

	public void setId (Integer id) {
		this.id = id;
	}

	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeValue (this.id);
		dest.writeValue (this.word);
		dest.writeValue (this.translation);
		dest.writeValue (this.translation2);
		dest.writeValue (this.audio);
	}
}
