package evmenix.com.evmenix.model;

/**
 * A premium feature as a page of the features pager: title, description and an icon drawable.
 */
public class AppFeature {
    private final String title;
    private final String description;
    private final int icon;

    public AppFeature(String title, String description, int icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }
}
