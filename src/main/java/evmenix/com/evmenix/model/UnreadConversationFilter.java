/*
 * Stores unread counts for five conversation groups, bound to JSON by Gson and copied through
 * Android Parcels. Every count starts at 0, so an object built by the no-arg constructor, or by
 * Gson from JSON missing a key, reports 0 for that group rather than null. writeToParcel and the
 * Parcel constructor handle the five Integers in one fixed order.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UnreadConversationFilter implements Parcelable
{

	@SerializedName("all")
	@Expose
	private Integer all = 0;
	@SerializedName("favorites")
	@Expose
	private Integer favorites = 0;
	@SerializedName("online")
	@Expose
	private Integer online = 0;
	@SerializedName("requests")
	@Expose
	private Integer requests = 0;
	/**
	 * The JSON key linguadosWithoutFav is read into a field and accessors named linguados, so
	 * callers use getLinguados for that key's value.
	 */
	@SerializedName("linguadosWithoutFav")
	@Expose
	private Integer linguados = 0;
	public final static Parcelable.Creator<UnreadConversationFilter> CREATOR = new Parcelable.Creator<UnreadConversationFilter>()
	{

		@Override
		public UnreadConversationFilter createFromParcel(Parcel in)
		{
			return new UnreadConversationFilter(in);
		}

		@Override
		public UnreadConversationFilter[] newArray(int size)
		{
			return new UnreadConversationFilter[size];
		}
	};

	/**
	 * Overwrites the 0 defaults with whatever was written, so a count set to null before parceling
	 * comes back null rather than 0.
	 */
	protected UnreadConversationFilter(Parcel in)
	{
		this.all = (Integer) in.readValue((Integer.class.getClassLoader()));
		this.favorites = (Integer) in.readValue((Integer.class.getClassLoader()));
		this.online = (Integer) in.readValue((Integer.class.getClassLoader()));
		this.requests = (Integer) in.readValue((Integer.class.getClassLoader()));
		this.linguados = (Integer) in.readValue((Integer.class.getClassLoader()));
	}

	public UnreadConversationFilter()
	{
	}

	public Integer getAll()
	{
		return all;
	}

	public Integer getFavorites()
	{
		return favorites;
	}

	public Integer getLinguados()
	{
		return linguados;
	}

	public Integer getOnline()
	{
		return online;
	}

	public Integer getRequests()
	{
		return requests;
	}

	public void setAll(Integer all)
	{
		this.all = all;
	}

	public void setFavorites(Integer favorites)
	{
		this.favorites = favorites;
	}

	public void setLinguados(Integer linguados)
	{
		this.linguados = linguados;
	}

	public void setOnline(Integer online)
	{
		this.online = online;
	}

	public void setRequests(Integer requests)
	{
		this.requests = requests;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(all);
		dest.writeValue(favorites);
		dest.writeValue(online);
		dest.writeValue(requests);
		dest.writeValue(linguados);
	}

}
