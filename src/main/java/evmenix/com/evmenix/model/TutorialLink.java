/*
 * Pairs an id with a link string, bound to JSON by Gson and copied through Android Parcels.
 * writeToParcel writes id then link, and the Parcel constructor reads them in that order. Both
 * values are nullable wrappers, so null round-trips.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class TutorialLink implements Parcelable
{

	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("link")
	@Expose
	private String link;
	public final static Parcelable.Creator<TutorialLink> CREATOR = new Parcelable.Creator<TutorialLink>()
	{

		@Override
		public TutorialLink createFromParcel(Parcel in)
		{
			return new TutorialLink(in);
		}

		@Override
		public TutorialLink[] newArray(int size)
		{
			return new TutorialLink[size];
		}
	};

	protected TutorialLink(Parcel in)
	{
		this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.link = ((String) in.readValue((String.class.getClassLoader())));
	}

	/**
	 * Leaves both fields null until setters or Gson fill them.
	 */
	public TutorialLink()
	{
	}

	public Integer getId()
	{
		return id;
	}

	public String getLink()
	{
		return link;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setLink(String link)
	{
		this.link = link;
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
		dest.writeValue(link);
	}

}
