/*
 * Describes a subscription product: a store identifier, text, duration, prices as display strings
 * and as number strings, a paid flag, its Limit entries, related SubscriptionProduct entries and a
 * phone identifier. Gson maps it from JSON. It is copied through Android Parcels by writing
 * thirteen values in a fixed order, which the Parcel constructor reads back in that same order.
 * The two list fields are written with writeList, so every element must be a type a Parcel can
 * write.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionProduct implements Parcelable
{

	@SerializedName("id")
	@Expose
	private Integer id;
	/**
	 * The Java name sku differs from the JSON key storeId, so renaming the field leaves the key
	 * unchanged, while editing the annotation changes it.
	 */
	@SerializedName("storeId")
	@Expose
	private String sku;
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("duration")
	@Expose
	private String duration;
	@SerializedName("price")
	@Expose
	private String price;
	/**
	 * Kept as strings rather than numbers, so any parsing for arithmetic falls to callers.
	 */
	@SerializedName("fullPriceNumber")
	@Expose
	private String fullPriceNumber;
	@SerializedName("monthlyPriceNumber")
	@Expose
	private String monthlyPriceNumber;
	@SerializedName("monthlyPrice")
	@Expose
	private String monthlyPrice;
	/**
	 * Defaults to true for objects built by the no-arg constructor, so Gson input without isPaid
	 * still reads as paid. The Parcel constructor overwrites it with whatever was written, which
	 * may be null.
	 */
	@SerializedName("isPaid")
	@Expose
	private Boolean isPaid = true;
	@SerializedName("limits")
	@Expose
	private List<Limit> limits = new ArrayList<Limit>();
	/**
	 * Nests the same type, so parceling recurses into each listed product's own writeToParcel, and
	 * reading passes SubscriptionProduct's class loader for those elements.
	 */
	@SerializedName("upgradeFor")
	@Expose
	private List<SubscriptionProduct> upgradeFor = new ArrayList<SubscriptionProduct>();
	@SerializedName("uniquePhoneId")
	@Expose
	private String uniquePhoneId;
	public final static Parcelable.Creator<SubscriptionProduct> CREATOR = new Parcelable.Creator<SubscriptionProduct>()
	{

		@Override
		public SubscriptionProduct createFromParcel(Parcel in)
		{
			return new SubscriptionProduct(in);
		}

		@Override
		public SubscriptionProduct[] newArray(int size)
		{
			return new SubscriptionProduct[size];
		}
	};

	protected SubscriptionProduct(Parcel in)
	{
		this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.sku = ((String) in.readValue((String.class.getClassLoader())));
		this.title = ((String) in.readValue((String.class.getClassLoader())));
		this.description = ((String) in.readValue((String.class.getClassLoader())));
		this.duration = ((String) in.readValue((String.class.getClassLoader())));
		this.price = ((String) in.readValue((String.class.getClassLoader())));
		this.fullPriceNumber = ((String) in.readValue((String.class.getClassLoader())));
		this.monthlyPriceNumber = ((String) in.readValue((String.class.getClassLoader())));
		this.monthlyPrice = ((String) in.readValue((String.class.getClassLoader())));
		this.isPaid = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		// Both lists are filled in place, which works because their field initializers run before
		// this constructor body.
		in.readList(this.limits, Limit.class.getClassLoader());
		in.readList(this.upgradeFor, SubscriptionProduct.class.getClassLoader());
		this.uniquePhoneId = ((String) in.readValue((String.class.getClassLoader())));
	}

	public SubscriptionProduct()
	{
	}

	public String getDescription()
	{
		return description;
	}

	public String getDuration()
	{
		return duration;
	}

	public String getFullPriceNumber()
	{
		return fullPriceNumber;
	}

	public Integer getId()
	{
		return id;
	}

	/**
	 * getIsPaid and getPaid return the same field, and setIsPaid and setPaid both write it, so
	 * either pair can be used.
	 */
	public Boolean getIsPaid()
	{
		return isPaid;
	}

	public List<Limit> getLimits()
	{
		return limits;
	}

	public String getMonthlyPrice()
	{
		return monthlyPrice;
	}

	public String getMonthlyPriceNumber()
	{
		return monthlyPriceNumber;
	}

	public Boolean getPaid()
	{
		return isPaid;
	}

	public String getPrice()
	{
		return price;
	}

	public String getSku()
	{
		return sku;
	}

	public String getTitle()
	{
		return title;
	}

	public String getUniquePhoneId()
	{
		return uniquePhoneId;
	}

	public List<SubscriptionProduct> getUpgradeFor()
	{
		return upgradeFor;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	public void setFullPriceNumber(String fullPriceNumber)
	{
		this.fullPriceNumber = fullPriceNumber;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setIsPaid(Boolean isPaid)
	{
		this.isPaid = isPaid;
	}

	public void setLimits(List<Limit> limits)
	{
		this.limits = limits;
	}

	public void setMonthlyPrice(String monthlyPrice)
	{
		this.monthlyPrice = monthlyPrice;
	}

	public void setMonthlyPriceNumber(String monthlyPriceNumber)
	{
		this.monthlyPriceNumber = monthlyPriceNumber;
	}

	public void setPaid(Boolean paid)
	{
		isPaid = paid;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public void setSku(String sku)
	{
		this.sku = sku;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setUniquePhoneId(String uniquePhoneId)
	{
		this.uniquePhoneId = uniquePhoneId;
	}

	public void setUpgradeFor(List<SubscriptionProduct> upgradeFor)
	{
		this.upgradeFor = upgradeFor;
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
		dest.writeValue(sku);
		dest.writeValue(title);
		dest.writeValue(description);
		dest.writeValue(duration);
		dest.writeValue(price);
		dest.writeValue(fullPriceNumber);
		dest.writeValue(monthlyPriceNumber);
		dest.writeValue(monthlyPrice);
		dest.writeValue(isPaid);
		dest.writeList(limits);
		dest.writeList(upgradeFor);
		dest.writeValue(uniquePhoneId);
	}

}
