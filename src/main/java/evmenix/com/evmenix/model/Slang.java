/*
 * Models one slang entry with an id, its text, a description, examples both as a single string and
 * as a list, and an audio value, deserialized by Gson and carried in Android Parcels.
 * writeToParcel and the Parcel constructor use the same field order, with the list written between
 * the plain values.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Slang implements Parcelable
{

	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("slang")
	@Expose
	private String slang;
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("examples")
	@Expose
	private String examples;
	/**
	 * Initialized here so a Parcel read has a list to fill, and so a Gson object built from JSON
	 * without this key still returns an empty list rather than null.
	 */
	@SerializedName("examplesArray")
	@Expose
	private ArrayList<String> examplesArray = new ArrayList<>();
	@SerializedName("audio")
	@Expose
	private String audio;
	public final static Parcelable.Creator<Slang> CREATOR = new Parcelable.Creator<Slang>()
	{

		@Override
		public Slang createFromParcel(Parcel in)
		{
			return new Slang(in);
		}

		@Override
		public Slang[] newArray(int size)
		{
			return new Slang[size];
		}
	};

	protected Slang(Parcel in)
	{
		this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.slang = ((String) in.readValue((String.class.getClassLoader())));
		this.description = ((String) in.readValue((String.class.getClassLoader())));
		this.examples = ((String) in.readValue((String.class.getClassLoader())));
		// readList appends into the list created by the field initializer, which runs before this
		// constructor body, so the list is non-null here.
		in.readList(this.examplesArray, String.class.getClassLoader());
		this.audio = ((String) in.readValue((String.class.getClassLoader())));
	}

	/**
	 * Leaves every field null except examplesArray, which its initializer has already set to an
	 * empty list.
	 */
	public Slang()
	{
	}

	public String getAudio()
	{
		return audio;
	}

	public String getDescription()
	{
		return description;
	}

	public String getExamples()
	{
		return examples;
	}

	public ArrayList<String> getExamplesArray()
	{
		return examplesArray;
	}

	public Integer getId()
	{
		return id;
	}

	public String getSlang()
	{
		return slang;
	}

	public void setAudio(String audio)
	{
		this.audio = audio;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setExamples(String examples)
	{
		this.examples = examples;
	}

	public void setExamplesArray(ArrayList<String> examplesArray)
	{
		this.examplesArray = examplesArray;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setSlang(String slang)
	{
		this.slang = slang;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(id);
		dest.writeValue(slang);
		dest.writeValue(description);
		dest.writeValue(examples);
		dest.writeList(examplesArray);
		dest.writeValue(audio);
	}

}
