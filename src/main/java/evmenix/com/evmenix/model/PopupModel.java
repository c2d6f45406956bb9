/*
 * Popup content model filled by Gson from JSON. It holds the texts and action strings a popup uses
 * plus a list of SurveyOption entries, and it can be passed through a Parcel. The Parcel
 * constructor and writeToParcel must stay in step: every field goes through writeValue except
 * surveyOptions, which uses writeList and readList in tenth position. No method here interprets or
 * combines the fields.
 */
package evmenix.com.evmenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PopupModel implements Parcelable {

    @Expose
    @SerializedName("buttonText")
    private String buttonText;
    @Expose
    @SerializedName("popupId")
    private Integer popupId;
    @Expose
    @SerializedName("otherButtonAction")
    private String otherButtonAction;
    @Expose
    @SerializedName("otherPlaceholder")
    private String otherPlaceholder;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("descriptionMonetization")
    private String descriptionMonetization;
    @Expose
    @SerializedName("miniDescription")
    private String miniDescription;
    @Expose
    @SerializedName("otherTitle")
    private String otherTitle;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Starts as an empty list rather than null. The Parcel constructor relies on this because
     * readList appends into the list it is given and does not create one. JSON that omits
     * surveyOptions leaves this empty list in place.
     */
    @Expose
    @SerializedName("surveyOptions")
    private ArrayList<SurveyOption> surveyOptions = new ArrayList<>();
    @Expose
    @SerializedName("otherButtonText")
    private String otherButtonText;
    @Expose
    @SerializedName("otherBackButtonText")
    private String otherBackButtonText;
    @Expose
    @SerializedName("buttonAction")
    private String buttonAction;
    @Expose
    @SerializedName("otherSubtitle")
    private String otherSubtitle;
    @Expose
    @SerializedName("button")
    private String button;
    @Expose
    @SerializedName("buttonMonetization")
    private String buttonMonetization;

    public String getButton() {
        return button;
    }

    public String getButtonAction() {
        return buttonAction;
    }

    public String getButtonMonetization() {
        return buttonMonetization;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionMonetization() {
        return descriptionMonetization;
    }

    public String getMiniDescription() {
        return miniDescription;
    }

    public String getOtherBackButtonText() {
        return otherBackButtonText;
    }

    public String getOtherButtonAction() {
        return otherButtonAction;
    }

    public String getOtherButtonText() {
        return otherButtonText;
    }

    public String getOtherPlaceholder() {
        return otherPlaceholder;
    }

    public String getOtherSubtitle() {
        return otherSubtitle;
    }

    public String getOtherTitle() {
        return otherTitle;
    }

    public Integer getPopupId() {
        return popupId;
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove options change this model
     * and what a later writeToParcel sends.
     */
    public ArrayList<SurveyOption> getSurveyOptions() {
        return surveyOptions;
    }

    public String getTitle() {
        return title;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
    }

    public void setButtonMonetization(String buttonMonetization) {
        this.buttonMonetization = buttonMonetization;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionMonetization(String descriptionMonetization) {
        this.descriptionMonetization = descriptionMonetization;
    }

    public void setMiniDescription(String miniDescription) {
        this.miniDescription = miniDescription;
    }

    public void setOtherBackButtonText(String otherBackButtonText) {
        this.otherBackButtonText = otherBackButtonText;
    }

    public void setOtherButtonAction(String otherButtonAction) {
        this.otherButtonAction = otherButtonAction;
    }

    public void setOtherButtonText(String otherButtonText) {
        this.otherButtonText = otherButtonText;
    }

    public void setOtherPlaceholder(String otherPlaceholder) {
        this.otherPlaceholder = otherPlaceholder;
    }

    public void setOtherSubtitle(String otherSubtitle) {
        this.otherSubtitle = otherSubtitle;
    }

    public void setOtherTitle(String otherTitle) {
        this.otherTitle = otherTitle;
    }

    public void setPopupId(Integer popupId) {
        this.popupId = popupId;
    }

    /**
     * Replaces the list reference. If null is passed, writeToParcel writes a null-list marker, and
     * a rebuilt copy ends up with an empty list because the constructor reads into its initialised
     * list.
     */
    public void setSurveyOptions(ArrayList<SurveyOption> surveyOptions) {
        this.surveyOptions = surveyOptions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * No-arg constructor for Gson, which keeps the surveyOptions initialiser in effect.
     */
    public PopupModel(){}

    /**
     * Field initialisers run before this body, so surveyOptions is already an empty list when
     * readList fills it; the read order mirrors writeToParcel field for field.
     */
    protected PopupModel(Parcel in) {
        buttonText = (String) in.readValue(String.class.getClassLoader());
        popupId = (Integer) in.readValue(Integer.class.getClassLoader());
        otherButtonAction = (String) in.readValue(String.class.getClassLoader());
        otherPlaceholder = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        descriptionMonetization = (String) in.readValue(String.class.getClassLoader());
        miniDescription = (String) in.readValue(String.class.getClassLoader());
        otherTitle = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        // Elements are read back with SurveyOption's class loader, in the order writeList stored
        // them.
        in.readList(surveyOptions, SurveyOption.class.getClassLoader());
        otherButtonText = (String) in.readValue(String.class.getClassLoader());
        otherBackButtonText = (String) in.readValue(String.class.getClassLoader());
        buttonAction = (String) in.readValue(String.class.getClassLoader());
        otherSubtitle = (String) in.readValue(String.class.getClassLoader());
        button = (String) in.readValue(String.class.getClassLoader());
        buttonMonetization = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: sixteen values, with
        // surveyOptions written as a list in tenth place; flags is not used.
        dest.writeValue(buttonText);
        dest.writeValue(popupId);
        dest.writeValue(otherButtonAction);
        dest.writeValue(otherPlaceholder);
        dest.writeValue(description);
        dest.writeValue(descriptionMonetization);
        dest.writeValue(miniDescription);
        dest.writeValue(otherTitle);
        dest.writeValue(title);
        dest.writeList(surveyOptions);
        dest.writeValue(otherButtonText);
        dest.writeValue(otherBackButtonText);
        dest.writeValue(buttonAction);
        dest.writeValue(otherSubtitle);
        dest.writeValue(button);
        dest.writeValue(buttonMonetization);
    }

    /**
     * Android finds this static CREATOR by name when unparceling a PopupModel or an array of them.
     */
    public static final Parcelable.Creator<PopupModel> CREATOR = new Parcelable.Creator<PopupModel>() {
        @Override
        public PopupModel createFromParcel(Parcel in) {
            return new PopupModel(in);
        }

        @Override
        public PopupModel[] newArray(int size) {
            return new PopupModel[size];
        }
    };
}
