/*
 * Holds a list of SurveyOption choices plus a free-text other value, bound to the JSON keys
 * selected and other by Gson and copied across Android Parcels. writeToParcel writes the list and
 * then the string, and the Parcel constructor reads them back in that same order.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SelectedSurvey implements Parcelable
{

	@SerializedName("selected")
	@Expose
	private ArrayList<SurveyOption> selected = new ArrayList<>();
	@SerializedName("other")
	@Expose
	private String other;
	public final static Parcelable.Creator<SelectedSurvey> CREATOR = new Parcelable.Creator<SelectedSurvey>()
	{

		@Override
		public SelectedSurvey createFromParcel(Parcel in)
		{
			return new SelectedSurvey(in);
		}

		@Override
		public SelectedSurvey[] newArray(int size)
		{
			return new SelectedSurvey[size];
		}
	};

	/**
	 * Rebuilds from a Parcel by replacing the initializer's list with a fresh one, which readList
	 * then fills using SurveyOption's class loader before the string is read.
	 */
	protected SelectedSurvey(Parcel in)
	{
		this.selected = new ArrayList();
		in.readList(this.selected, evmenix.com.evmenix.model.SurveyOption.class.getClassLoader());
		this.other = ((String) in.readValue((String.class.getClassLoader())));
	}

	public SelectedSurvey()
	{
		this.selected = new ArrayList<SurveyOption>();
	}

	public String getOther()
	{
		return other;
	}

	public void setOther(String other)
	{
		this.other = other;
	}

	public ArrayList<SurveyOption> getSelected()
	{
		return selected;
	}

	public void setSelected(ArrayList<SurveyOption> selected)
	{
		this.selected = selected;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Must stay in the Parcel constructor's order, because swapping these two writes would
		// misalign its reads.
		dest.writeList(selected);
		dest.writeValue(other);
	}

}
