/*
 * A single survey choice with a name and an id, mapped from JSON by Gson and copied through
 * Android Parcels. Both writeToParcel and the Parcel constructor handle name first, then id.
 * SelectedSurvey keeps a list of these.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class SurveyOption implements Parcelable
{

	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("id")
	@Expose
	private Integer id;
	public final static Parcelable.Creator<SurveyOption> CREATOR = new Parcelable.Creator<SurveyOption>()
	{

		@Override
		public SurveyOption createFromParcel(Parcel in)
		{
			return new SurveyOption(in);
		}

		@Override
		public SurveyOption[] newArray(int size)
		{
			return new SurveyOption[size];
		}
	};

	/**
	 * Reads name before id to mirror writeToParcel, and either may come back null because
	 * writeValue records nulls.
	 */
	protected SurveyOption(Parcel in)
	{
		this.name = ((String) in.readValue((String.class.getClassLoader())));
		this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
	}

	public SurveyOption()
	{
	}

	public Integer getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(name);
		dest.writeValue(id);
	}

}
