package evmenix.com.evmenix.views.chat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.ConversationRepository;
import data.SocketManager;
import evmenix.com.evmenix.views.MainActivity;

/** The realtime channel between the started app and the other user's device. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeJobTest extends ChatTestBase {

    @Test
    public void serverEventsReachTheListsAndEmitsReachTheOtherUser() throws Exception {
        Account me = signUp("Ida Realtime", profile());
        Account first = signUp("Jan Realtime", profile());
        Account second = signUp("Kim Realtime", profile());
        int older = link(me, second);
        say(second, older, "first");
        int newer = link(me, first);
        say(first, newer, "second");

        MainActivity main = startAs(me);
        inbox(main, 2);
        online(me, first);
        ConversationRepository repository = ConversationRepository.getInstance();
        assertEquals(Integer.valueOf(newer), repository.getInbox().get(0).getId());

        // A new message of the lower conversation brings it to the top, one more unread.
        say(second, older, "again");
        waitUntil("the conversation moves up", () -> repository.getInbox().get(0).getId() == older);
        assertEquals("again", repository.getInbox().get(0).getLatestMessage().getBody());
        assertEquals(Integer.valueOf(2), repository.getInbox().get(0).getUnread());

        // The other user switches video calls: their row shows it.
        boolean enabled = Boolean.TRUE.equals(repository.getInbox().get(1).getRemoteVideoCallEnabled());
        JsonObject data = new JsonObject();
        data.addProperty("userId", first.id);
        data.addProperty("enabled", !enabled);
        JsonObject packet = new JsonObject();
        packet.addProperty("event", "videoCallsEnabled");
        packet.addProperty("to", me.id);
        packet.add("data", data);
        post("socket/emit", first.token, packet);
        waitUntil("the row shows the switch", () -> Boolean.valueOf(!enabled).equals(repository.getInbox().get(1).getRemoteVideoCallEnabled()));

        // What the app emits reaches the other user's stream.
        List<String> heard = listen(first);
        SocketManager.getInstance().emit("busy", first.id, new JSONObject().put("callId", 7));
        SocketManager.getInstance().emit("userRefresh", -1, new JSONObject().put("action", "onlineChanged").put("userId", me.id));
        // The two emits travel as two requests: either may arrive first.
        waitUntil("the other user hears both", () -> heard.stream().anyMatch(l -> l.contains("\"busy\"") && l.contains("\"callId\":7"))
                && heard.stream().anyMatch(l -> l.contains("\"userRefresh\"")));
    }

    /** The lines another user's device hears on its realtime stream from now on. */
    private static List<String> listen(Account account) throws Exception {
        List<String> lines = new CopyOnWriteArrayList<>();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/socket").openConnection();
        c.setRequestProperty("Authorization", account.token);
        c.setReadTimeout(0);
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty()) lines.add(line);
                }
            } catch (java.io.IOException e) {
                // the stream ends with the server
            }
        });
        reader.setDaemon(true);
        reader.start();
        return lines;
    }
}
