package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A language as the backend lists it (lang/get, lang/search) and as a user speaks or wants it:
 * level 1 to 4 (4 is native) and a pick status (0 none, 1 tapped, 2 added). selected and copy are
 * local list state and are not sent.
 * Parcel order is langId, langName, langNameTranslated, countryName, countryNameTranslated, flag,
 * level, status, showCountry, showSpecifics, hasFacts, hasVerbs, hasSlangs, hasAudioFacts,
 * hasAudioVerbs, selected, copy; the parcel constructor and writeToParcel must both follow it.
 */
public class Language implements Parcelable {

    @Expose
    @SerializedName("langId")
    private Integer langId;
    @Expose
    @SerializedName("langName")
    private String langName;
    @Expose
    @SerializedName("langNameTranslated")
    private String langNameTranslated;
    @Expose
    @SerializedName("countryName")
    private String countryName;
    @Expose
    @SerializedName("countryNameTranslated")
    private String countryNameTranslated;
    @Expose
    @SerializedName("flag")
    private String flag;
    @Expose
    @SerializedName("level")
    private Integer level;
    @Expose
    @SerializedName("status")
    private Integer status = 0;
    @Expose
    @SerializedName("showCountry")
    private Boolean showCountry = false;
    @Expose
    @SerializedName("showSpecifics")
    private Boolean showSpecifics = false;
    @Expose
    @SerializedName("hasFacts")
    private Boolean hasFacts = false;
    @Expose
    @SerializedName("hasVerbs")
    private Boolean hasVerbs = false;
    @Expose
    @SerializedName("hasSlangs")
    private Boolean hasSlangs = false;
    @Expose
    @SerializedName("hasAudioFacts")
    private Boolean hasAudioFacts = false;
    @Expose
    @SerializedName("hasAudioVerbs")
    private Boolean hasAudioVerbs = false;

    /**
     * Whether the row is picked in the screen showing it.
     */
    private Boolean selected = false;
    /**
     * Set on entries that were copied into a selection list, as opposed to rows of the full list.
     */
    private Boolean copy = false;

    public Language() {
    }

    protected Language(Parcel in) {
        langId = (Integer) in.readValue(Integer.class.getClassLoader());
        langName = (String) in.readValue(String.class.getClassLoader());
        langNameTranslated = (String) in.readValue(String.class.getClassLoader());
        countryName = (String) in.readValue(String.class.getClassLoader());
        countryNameTranslated = (String) in.readValue(String.class.getClassLoader());
        flag = (String) in.readValue(String.class.getClassLoader());
        level = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        showCountry = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showSpecifics = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasFacts = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasVerbs = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasSlangs = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasAudioFacts = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasAudioVerbs = (Boolean) in.readValue(Boolean.class.getClassLoader());
        selected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        copy = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public Integer getLangId() {
        return langId;
    }

    public String getLangName() {
        return langName;
    }

    public String getLangNameTranslated() {
        return langNameTranslated;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryNameTranslated() {
        return countryNameTranslated;
    }

    public String getFlag() {
        return flag;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getShowCountry() {
        return showCountry;
    }

    public Boolean getShowSpecifics() {
        return showSpecifics;
    }

    public Boolean getHasFacts() {
        return hasFacts;
    }

    public Boolean getHasVerbs() {
        return hasVerbs;
    }

    public Boolean getHasSlangs() {
        return hasSlangs;
    }

    public Boolean getHasAudioFacts() {
        return hasAudioFacts;
    }

    public Boolean getHasAudioVerbs() {
        return hasAudioVerbs;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getCopy() {
        return copy;
    }

    public void setCopy(Boolean copy) {
        this.copy = copy;
    }

    /**
     * A separate object with every field, local state included, so a selection list can hold it
     * while the full list keeps its own row.
     */
    public Language copy() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        p.setDataPosition(0);
        Language language = new Language(p);
        p.recycle();
        return language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(langId);
        dest.writeValue(langName);
        dest.writeValue(langNameTranslated);
        dest.writeValue(countryName);
        dest.writeValue(countryNameTranslated);
        dest.writeValue(flag);
        dest.writeValue(level);
        dest.writeValue(status);
        dest.writeValue(showCountry);
        dest.writeValue(showSpecifics);
        dest.writeValue(hasFacts);
        dest.writeValue(hasVerbs);
        dest.writeValue(hasSlangs);
        dest.writeValue(hasAudioFacts);
        dest.writeValue(hasAudioVerbs);
        dest.writeValue(selected);
        dest.writeValue(copy);
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    /**
     * Entries are the same language when their langId matches, so a copy equals its row in the
     * full list and indexOf finds it.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Language)) {
            return false;
        }
        Language lhs = (Language) o;
        return new EqualsBuilder().append(this.langId, lhs.langId).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(langId).toHashCode();
    }
}
