/*
 * Describes one country as mapped by Gson: id, code, name, native name, language id, flag, level
 * and translated name. It also keeps a selectStatus for selection that has no JSON key.
 * writeToParcel, the Parcel constructor and the copy constructor all handle the nine fields in the
 * same order. copy() duplicates an instance through the setters, while Country(Country) duplicates
 * it through a Parcel round trip. Equality compares id, name, nativeName and code.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Country implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("nativeName")
    private String nativeName;
    @Expose
    @SerializedName("langId")
    private Integer langId;
    @Expose
    @SerializedName("flag")
    private String flag;

    /**
     * Selection state kept outside the JSON. Any value above 0 counts as selected, and the initial
     * 0 makes a new or Gson-built object unselected.
     */
    private Integer selectStatus=0;
    @Expose
    @SerializedName("level")
    private Integer level;

    @Expose
    @SerializedName("nameTranslated")
    private String nameTranslated;

    public Country() {
    }

    /**
     * Reads the nine values in the order writeToParcel writes them; a mismatch would put values
     * into the wrong fields.
     */
    protected Country(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        code = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        nativeName = (String) in.readValue(String.class.getClassLoader());
        langId = (Integer) in.readValue(Integer.class.getClassLoader());
        flag = (String) in.readValue(String.class.getClassLoader());
        selectStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        level = (Integer) in.readValue(Integer.class.getClassLoader());
        nameTranslated = (String) in.readValue(String.class.getClassLoader());
    }

    public Integer getId() {
        return id;
    }

    /**
     * Sets the id and returns this instance so calls can be chained.
     */
    public Country withId(Integer id) {
        this.id = id;
        return this;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLangId() {
        return langId;
    }

    public void setLangId(Integer langId) {
        this.langId = langId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Reports selected for any positive status, so a status of 2 reads as selected just as 1 does.
     */
    public Boolean getSelected() {
        return selectStatus > 0;
    }

    /**
     * Collapses the flag to 1 or 0, so after setSelected(true) getSelectedStatus returns 1 even if
     * the status was 2 before.
     */
    public void setSelected(Boolean select) {
        if (select) {
            this.selectStatus = 1;
        } else {
            this.selectStatus = 0;
        }
    }

    public Integer getSelectedStatus() {
        return selectStatus;
    }

    /**
     * Stores the raw status unchanged, so values other than 0 and 1 are kept.
     */
    public void setSelectedStatus(Integer selectStatus) {
        this.selectStatus = selectStatus;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getNameTranslated() {
        return nameTranslated;
    }

    public void setNameTranslated(String nameTranslated) {
        this.nameTranslated = nameTranslated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match both the Parcel constructor and the copy constructor, which read these
     * values by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(code);
        dest.writeValue(name);
        dest.writeValue(nativeName);
        dest.writeValue(langId);
        dest.writeValue(flag);
        dest.writeValue(selectStatus);
        dest.writeValue(level);
        dest.writeValue(nameTranslated);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    /**
     * Builds a new instance field by field through the setters, copying references to the
     * immutable Integer and String values.
     */
    public Country copy() {
        Country country = new Country();
        // setSelected runs first and setSelectedStatus then overwrites it, so the copy ends with
        // the source's exact status. For example, a source status of 2 becomes 1 after the first
        // call and 2 again after the second.
        country.setSelected(this.getSelected());
        country.setSelectedStatus(this.getSelectedStatus());
        country.setLevel(this.getLevel());
        country.setCode(this.getCode());
        country.setFlag(this.getFlag());
        country.setId(this.getId());
        country.setLangId(this.getLangId());
        country.setName(this.getName());
        country.setNativeName(this.getNativeName());
        country.setNameTranslated(this.getNameTranslated());
        return country;
    }

    /**
     * Copy constructor. A null source returns early, leaving every field null except selectStatus,
     * which keeps its initializer value 0.
     */
    public Country(Country source) {
        if (source == null) {
            return;
        }
        // copies the source through a parcel round trip
        Parcel p = Parcel.obtain();
        source.writeToParcel(p, 0);
        // Rewinds to the start so the reads below see the values just written, in writeToParcel's
        // order.
        p.setDataPosition(0);
        id = (Integer) p.readValue(Integer.class.getClassLoader());
        code = (String) p.readValue(String.class.getClassLoader());
        name = (String) p.readValue(String.class.getClassLoader());
        nativeName = (String) p.readValue(String.class.getClassLoader());
        langId = (Integer) p.readValue(Integer.class.getClassLoader());
        flag = (String) p.readValue(String.class.getClassLoader());
        selectStatus = (Integer) p.readValue(Integer.class.getClassLoader());
        level = (Integer) p.readValue(Integer.class.getClassLoader());
        nameTranslated = (String) p.readValue(String.class.getClassLoader());
        // Returns the Parcel to the platform pool; it must not be used after this.
        p.recycle();
    }

    /**
     * Equal only when id, name, nativeName and code all match; a match on one of them alone is not
     * enough.
     */
    @Override
    public boolean equals(Object o) {

        if (o == this) return true;
        if (!(o instanceof Country)) {
            return false;
        }
        Country lhs = (Country) o;
        return new EqualsBuilder().append(this.id, lhs.id).append(this.name, lhs.name).append(this.nativeName, lhs.nativeName).append(this.code, lhs.code).isEquals();
    }

    /**
     * Hashes id, name and code, a subset of the fields equals compares, so equal objects always
     * produce the same hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(id).append(name).append(code).toHashCode();
    }
}
