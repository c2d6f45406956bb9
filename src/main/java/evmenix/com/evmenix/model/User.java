/*
 * Holds one person's profile as it is read from and written to JSON and passed between Android
 * components through a Parcel. Gson fills and writes the fields marked with @Expose, each under
 * its @SerializedName key. A few fields near the end hold only on-device state: a picked image, a
 * selection flag and ad data. Identity rests on id alone, so equals and hashCode ignore every
 * other field. writeToParcel and the Parcel constructor walk the same fields in the same order,
 * and CREATOR links that constructor to Android's unparcelling.
 */
package evmenix.com.evmenix.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.ArrayList;

import evmenix.com.evmenix.App;

public class User implements Parcelable {
    /**
     * The only field that equals and hashCode look at, so two instances with the same id count as
     * the same user in sets and maps whatever else differs.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("fullName")
    private String fullName;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("dateOfBirth")
    private String dateOfBirth;
    @Expose
    @SerializedName("gender")
    private Integer gender;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("locale")
    private String locale;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("connectionStatus")
    private Integer connectionStatus;
    /**
     * Gson creates instances through the public no-arg constructor, so a field with an initializer
     * keeps that value when the JSON lacks its key; a field without one stays null. An explicit
     * JSON null still overwrites the default with null.
     */
    @Expose
    @SerializedName("isBlocked")
    private Boolean isBlocked = false;
    @Expose
    @SerializedName("avatars")
    private ArrayList<Image> avatars = new ArrayList<>();
    @Expose
    @SerializedName("lat")
    private Double lat;
    @Expose
    @SerializedName("lng")
    private Double lng;
    @Expose
    @SerializedName("isAgeVisible")
    private Boolean isAgeVisible = false;
    @Expose
    @SerializedName("points")
    private Integer points;
    @Expose
    @SerializedName("nextStop")
    private String nextStop;
    @Expose
    @SerializedName("langs")
    private ArrayList<Language> langs = new ArrayList<>();
    @Expose
    @SerializedName("desiredLangs")
    private ArrayList<Language> desiredLangs = new ArrayList<>();
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("mainAvatar")
    private String mainAvatar;
    @Expose
    @SerializedName("conversationId")
    private Integer conversationId;
    @Expose
    @SerializedName("flag")
    private String flag;
    @Expose
    @SerializedName("settings")
    private Settings settings = null;
    @Expose
    @SerializedName("distance")
    private Integer distance = null;
    @Expose
    @SerializedName("countryOrigin")
    private Country countryOrigin = null;
    @Expose
    @SerializedName("isVisibleOnMap")
    private Boolean isVisibleOnMap = false;
    @Expose
    @SerializedName("desiredCountries")
    private ArrayList<Country> desiredCountries = new ArrayList<>();
    @Expose
    @SerializedName("aboutMe")
    private String aboutMe;
    @Expose
    @SerializedName("translatedAboutMe")
    private String translatedAboutMe;
    @Expose
    @SerializedName("uniquePhoneId")
    private String uniquePhoneId;
    @Expose
    @SerializedName("fbToken")
    private String fbToken;
    @Expose
    @SerializedName("fbId")
    private String fbId;
    @Expose
    @SerializedName("isBlockedMe")
    private Boolean isBlockedMe = false;
    @Expose
    @SerializedName("isOnline")
    private Boolean isOnline = false;
    @Expose
    @SerializedName("hasImage")
    private Boolean hasImage = false;
    @Expose
    @SerializedName("isVerified")
    private Boolean isVerified = false;
    @Expose
    @SerializedName("device")
    private Device device;
    @Expose
    @SerializedName("isReportedOnce")
    private Boolean isReportedOnce = false;
    /**
     * The JSON key is the plural "acceptGenderRequests" while the field and its getter drop the
     * final s; the field can be renamed freely, but the key string must keep matching what the
     * JSON carries.
     */
    @Expose
    @SerializedName("acceptGenderRequests")
    private Boolean acceptGenderRequest = false;
    /**
     * Read and written under the lower-case key "timezone".
     */
    @Expose
    @SerializedName("timezone")
    private String timeZone;
    @Expose
    @SerializedName("isMonetizationEnabled")
    private Boolean isMonetizationEnabled = false;
    @Expose
    @SerializedName("emailVerified")
    private Boolean emailVerified = false;
    @Expose
    @SerializedName("phoneVerified")
    private Boolean phoneVerified = false;
    @Expose
    @SerializedName("isAccountVerified")
    private Boolean isAccountVerified = false;
    @Expose
    @SerializedName("isModerator")
    private Boolean isModerator = false;
    @Expose
    @SerializedName("showCodexPopup")
    private Boolean showCodexPopup = false;
    private Uri imageUri = null;
    private Boolean isChecked = false;
    /**
     * Written only by setNativeAd and withNativeAd and returned by getNativeAd; no other method in
     * this class touches it.
     */
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;
    private String bannerAdsUnitId;

    public User() {
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setConnectionStatus(Integer connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * getBlocked and getIsBlocked both return isBlocked, and setBlocked and setIsBlocked both
     * write it, so either pair reaches the same field.
     */
    public Boolean getBlocked() {
        return isBlocked;
    }

    public void setBlocked(Boolean blocked) {
        isBlocked = blocked;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or clearing it changes this
     * User. setAvatars likewise keeps the caller's list, and a null passed there makes
     * writeToParcel write the 0 marker.
     */
    public ArrayList<Image> getAvatars() {
        return avatars;
    }

    public void setAvatars(ArrayList<Image> avatars) {
        this.avatars = avatars;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public ArrayList<Language> getLangs() {
        return langs;
    }

    public void setLangs(ArrayList<Language> langs) {
        this.langs = langs;
    }

    public ArrayList<Language> getDesiredLangs() {
        return desiredLangs;
    }

    public void setDesiredLangs(ArrayList<Language> desiredLangs) {
        this.desiredLangs = desiredLangs;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getMainAvatar() {
        return mainAvatar;
    }

    public void setMainAvatar(String mainAvatar) {
        this.mainAvatar = mainAvatar;
    }

    public Integer getConversationId() {
        return conversationId;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }

    public String getFlag() {
        return flag;
    }

    public Country getCountryOrigin() {
        return countryOrigin;
    }

    public void setCountryOrigin(Country countryOrigin) {
        this.countryOrigin = countryOrigin;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        // Serializes through the application-wide Gson obtained from App, so the text follows that
        // instance's settings, such as which fields it includes.
        return App.getInstance().getGson().toJson(this);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a plain User, even when both carry the same id.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final User user = (User) obj;
        // EqualsBuilder treats two nulls as equal, so two users that both lack an id are equal to
        // each other. One with id 7 and one with a null id are not equal.
        return new EqualsBuilder().append(id, user.id).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes id alone, to stay consistent with equals. With seed 17 and multiplier 37, id 5
        // gives 17*37+5 = 634, and a null id gives 17*37 = 629.
        return new HashCodeBuilder(17, 37).append(id).toHashCode();
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getTranslatedAboutMe() {
        return translatedAboutMe;
    }

    public void setTranslatedAboutMe(String translatedAboutMe) {
        this.translatedAboutMe = translatedAboutMe;
    }

    public void setUniquePhoneId(String uniquePhoneId) {
        this.uniquePhoneId = uniquePhoneId;
    }

    public String getFbToken() {
        return fbToken;
    }

    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public Boolean getOnline() {
        return isOnline;
    }

    public void setOnline(Boolean online) {
        isOnline = online;
    }

    public Boolean getHasImage() {
        return hasImage;
    }

    public Boolean getVerified() {
        return isVerified;
    }

    public void setVerified(Boolean verified) {
        isVerified = verified;
    }

    public Integer getId() {
        return id;
    }

    public Integer getConnectionStatus() {
        return connectionStatus;
    }

    public String getFullName() {
        return fullName;
    }

    public Boolean getIsAgeVisible() {
        return isAgeVisible;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Boolean getBlockedMe() {
        return isBlockedMe;
    }

    public Boolean getVisibleOnMap() {
        return isVisibleOnMap;
    }

    public void setVisibleOnMap(Boolean visibleOnMap) {
        isVisibleOnMap = visibleOnMap;
    }

    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public Integer getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public String getLocale() {
        return locale;
    }

    public String getCountry() {
        return country;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public com.google.android.gms.ads.nativead.NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public String getBannerAdsUnitId() {
        return bannerAdsUnitId;
    }

    public Boolean getReportedOnce() {
        return isReportedOnce;
    }

    public Boolean getAcceptGenderRequest() {
        return acceptGenderRequest;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setPhoneVerified(Boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setAccountVerified(Boolean accountVerified) {
        isAccountVerified = accountVerified;
    }

    public Boolean getAccountVerified() {
        return isAccountVerified;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    /**
     * Declared here, below its accessors, and like the other on-device fields it is neither
     * exposed to Gson nor parcelled.
     */
    private String workerId;

    public void setReportedOnce(Boolean reportedOnce) {
        isReportedOnce = reportedOnce;
    }

    public Boolean getMonetizationEnabled() {
        return isMonetizationEnabled;
    }

    public String getNextStop() {
        return nextStop;
    }

    public void setNextStop(String nextStop) {
        this.nextStop = nextStop;
    }

    public Boolean getModerator() {
        return isModerator;
    }

    public Boolean getShowCodexPopup() {
        // Turns a null showCodexPopup into false, so callers can unbox the result without a null
        // check. The field can be null after JSON with an explicit null or after reading a parcel
        // that held null.
        return ObjectUtils.defaultIfNull(showCodexPopup, false);
    }

    /**
     * Sets id on this same instance and returns it for chaining, as in new User().withId(3); no
     * copy is made. Because equals and hashCode depend on id, changing it on a User already held
     * in a HashSet or used as a HashMap key leaves it stored under its old hash.
     */
    public User withId(Integer id) {
        this.id = id;
        return this;
    }

    /**
     * Same chaining pattern as withId: it mutates this instance and returns it.
     */
    public User withNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        return this;
    }

    public User withBannerAdsUnitId(String bannerAdsUnitId) {
        this.bannerAdsUnitId = bannerAdsUnitId;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is written as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue prefixes a type tag and accepts null, so the constructor can read nulls
        // back. The order of these calls is the parcel layout and must match the reads in
        // User(Parcel) one for one; inserting or moving a field on only one side shifts every
        // later read.
        dest.writeValue(id);
        dest.writeValue(fullName);
        dest.writeValue(username);
        dest.writeValue(email);
        dest.writeValue(dateOfBirth);
        dest.writeValue(gender);
        dest.writeValue(city);
        dest.writeValue(locale);
        dest.writeValue(country);
        dest.writeValue(createdAt);
        dest.writeValue(connectionStatus);
        dest.writeValue(isBlocked);
        // each list is preceded by a marker byte: 0 for null, 1 for present
        if (avatars == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            // writeList writes each element with writeValue, so the element type must be one
            // Parcel can marshal.
            dest.writeList(avatars);
        }
        dest.writeValue(lat);
        dest.writeValue(lng);
        dest.writeValue(isAgeVisible);
        dest.writeValue(points);
        dest.writeValue(nextStop);
        // Same marker scheme as avatars; the reader checks the byte before deciding whether a list
        // follows.
        if (langs == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(langs);
        }
        if (desiredLangs == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(desiredLangs);
        }
        dest.writeValue(password);
        dest.writeValue(distance);
        // settings, countryOrigin and device pass through writeValue as whole objects. That only
        // works for types Parcel can marshal, such as Parcelable or Serializable ones; any other
        // type throws a RuntimeException at write time.
        dest.writeValue(settings);
        dest.writeValue(mainAvatar);
        dest.writeValue(conversationId);
        dest.writeValue(flag);
        dest.writeValue(countryOrigin);
        dest.writeValue(isVisibleOnMap);
        if (desiredCountries == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(desiredCountries);
        }
        dest.writeValue(isBlockedMe);
        dest.writeValue(aboutMe);
        dest.writeValue(translatedAboutMe);
        dest.writeValue(uniquePhoneId);
        dest.writeValue(fbToken);
        dest.writeValue(fbId);
        dest.writeValue(isOnline);
        dest.writeValue(hasImage);
        dest.writeValue(isVerified);
        dest.writeValue(device);
        dest.writeValue(isReportedOnce);
        dest.writeValue(acceptGenderRequest);
        dest.writeValue(timeZone);
        dest.writeValue(isMonetizationEnabled);
        dest.writeValue(emailVerified);
        dest.writeValue(phoneVerified);
        dest.writeValue(isAccountVerified);
        dest.writeValue(isModerator);
        // Last entry in the layout. A field added after it needs its matching read added at the
        // end of the constructor below.
        dest.writeValue(showCodexPopup);
    }

    /**
     * Rebuilds a User by reading fields in exactly the order writeToParcel wrote them. Each cast
     * trusts the type tag that was written, so an order mismatch surfaces as a ClassCastException
     * or as values landing in the wrong fields. Fields that are never read keep their declared
     * initializers.
     */
    protected User(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        fullName = (String) in.readValue(String.class.getClassLoader());
        username = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        dateOfBirth = (String) in.readValue(String.class.getClassLoader());
        gender = (Integer) in.readValue(Integer.class.getClassLoader());
        city = (String) in.readValue(String.class.getClassLoader());
        locale = (String) in.readValue(String.class.getClassLoader());
        country = (String) in.readValue(String.class.getClassLoader());
        createdAt = (String) in.readValue(String.class.getClassLoader());
        connectionStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        isBlocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // A 1 marker means list elements follow; any other byte yields a fresh empty list. As a
        // result, a null avatars list on the writing side arrives as empty rather than null, and
        // the same holds for langs, desiredLangs and desiredCountries.
        if (in.readByte() == 0x01) {
            avatars = new ArrayList<>();
            // The element class's loader is used to resolve the classes of the unparcelled list
            // items.
            in.readList(avatars, Image.class.getClassLoader());
        } else {
            avatars = new ArrayList<>();
        }
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
        isAgeVisible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        points = (Integer) in.readValue(Integer.class.getClassLoader());
        nextStop = (String) in.readValue(String.class.getClassLoader());
        if (in.readByte() == 0x01) {
            langs = new ArrayList<>();
            in.readList(langs, Language.class.getClassLoader());
        } else {
            langs = new ArrayList<>();
        }
        if (in.readByte() == 0x01) {
            desiredLangs = new ArrayList<>();
            in.readList(desiredLangs, Language.class.getClassLoader());
        } else {
            desiredLangs = new ArrayList<>();
        }
        password = (String) in.readValue(String.class.getClassLoader());
        distance = (Integer) in.readValue(Integer.class.getClassLoader());
        // Cast to Settings; a null written by writeToParcel comes back as null here.
        settings = (Settings) in.readValue(Settings.class.getClassLoader());
        mainAvatar = (String) in.readValue(String.class.getClassLoader());
        conversationId = (Integer) in.readValue(Integer.class.getClassLoader());
        flag = (String) in.readValue(String.class.getClassLoader());
        countryOrigin = (Country) in.readValue(Country.class.getClassLoader());
        isVisibleOnMap = (Boolean) in.readValue(Boolean.class.getClassLoader());
        if (in.readByte() == 0x01) {
            desiredCountries = new ArrayList<>();
            in.readList(desiredCountries, Country.class.getClassLoader());
        } else {
            desiredCountries = new ArrayList<>();
        }
        isBlockedMe = (Boolean) in.readValue(Boolean.class.getClassLoader());
        aboutMe = (String) in.readValue(String.class.getClassLoader());
        translatedAboutMe = (String) in.readValue(String.class.getClassLoader());
        uniquePhoneId = (String) in.readValue(String.class.getClassLoader());
        fbToken = (String) in.readValue(String.class.getClassLoader());
        fbId = (String) in.readValue(String.class.getClassLoader());
        isOnline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasImage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isVerified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        device = (Device) in.readValue(Device.class.getClassLoader());
        isReportedOnce = (Boolean) in.readValue(Boolean.class.getClassLoader());
        acceptGenderRequest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        timeZone = (String) in.readValue(String.class.getClassLoader());
        isMonetizationEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        emailVerified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        phoneVerified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isAccountVerified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isModerator = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showCodexPopup = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel whenever a User is read back from a Parcel or Bundle.
     * newArray supplies the typed array that Parcel's array readers fill.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
