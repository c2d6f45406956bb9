package events;

import org.json.JSONObject;

/**
 * A user change from the realtime channel ("userRefresh"): data holds "action"
 * ("onlineChanged", "visibleOnMapChanged"), "userId" and "value".
 */
public class UserRefreshEvent {
    public final JSONObject data;

    public UserRefreshEvent(JSONObject data) {
        this.data = data;
    }
}
