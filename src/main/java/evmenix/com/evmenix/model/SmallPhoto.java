/*
 * Holds up to three image Uris and a selected flag for one photo, passed between Android
 * components as a Parcel with no JSON mapping. The constructor fills reducedUri and uri only, so
 * originalUri stays null until setOriginalUri is called.
 */
package evmenix.com.evmenix.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SmallPhoto implements Parcelable
{

	/**
	 * Fields are package-private, so classes in this package can read or change them directly
	 * without the getters.
	 */
	Uri reducedUri;
	Uri originalUri;
	Uri uri;
	boolean isSelected = false;
	public final static Parcelable.Creator<SmallPhoto> CREATOR = new Parcelable.Creator<SmallPhoto>()
	{
		@Override
		public SmallPhoto createFromParcel(Parcel source)
		{
			return new SmallPhoto(source);
		}

		@Override
		public SmallPhoto[] newArray(int size)
		{
			return new SmallPhoto[size];
		}
	};

	public SmallPhoto(Uri reducedUri, Uri uri)
	{
		this.reducedUri = reducedUri;
		this.uri = uri;
	}

	public Uri getOriginalUri()
	{
		return originalUri;
	}

	public Uri getReducedUri()
	{
		return reducedUri;
	}

	public Uri getUri()
	{
		return uri;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setOriginalUri(Uri originalUri)
	{
		this.originalUri = originalUri;
	}

	public void setReducedUri(Uri reducedUri)
	{
		this.reducedUri = reducedUri;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public void setUri(Uri uri)
	{
		this.uri = uri;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeParcelable accepts null and the matching readParcelable returns null, so an unset
		// originalUri round-trips as null. The three Uris must keep this order.
		dest.writeParcelable(this.reducedUri, flags);
		dest.writeParcelable(this.originalUri, flags);
		dest.writeParcelable(this.uri, flags);
		// The flag travels as one byte, 1 for true and 0 for false, and on reading any nonzero
		// byte becomes true.
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
	}

	protected SmallPhoto(Parcel in)
	{
		this.reducedUri = in.readParcelable(Uri.class.getClassLoader());
		this.originalUri = in.readParcelable(Uri.class.getClassLoader());
		this.uri = in.readParcelable(Uri.class.getClassLoader());
		this.isSelected = in.readByte() != 0;
	}
}
