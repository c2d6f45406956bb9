/*
 * Runs the conversation screen against the backend for two linked users. Each test signs up both,
 * links them, has the friend write, and opens ChatActivity from the inbox through the base class's
 * openChat. Checks read both the screen's message list, newest first, and the backend's history,
 * oldest first, and wait on each because sends and realtime events arrive asynchronously. The
 * friend's side is acted out through backend calls: messages, typing events and seen updates.
 */
package evmenix.com.evmenix.views.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import data.ConversationRepository;

import evmenix.com.evmenix.R;

/** The conversation of two linked users, from the inbox of the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobTest extends ChatTestBase {

    @Test
    public void historySendTypingSeenAndIncoming() {
        Account me = signUp("Carla Chat", profile());
        Account friend = signUp("Dario Chat", profile());
        int conversation = link(me, friend);
        say(friend, conversation, "Hola Carla");

        ChatActivity chat = openChat(me);
        // The friend's greeting is the newest message, so it is first in the list.
        assertEquals("Hola Carla", chat.messages.get(0).getBody());
        online(me, friend);

        // An empty message is not sent.
        int shown = chat.messages.size();
        EditText text = chat.findViewById(R.id.etMessage);
        // Only spaces: the send tap must add nothing.
        text.setText("   ");
        tap(chat.findViewById(R.id.ivSend));
        assertEquals(shown, chat.messages.size());

        text.setText("Hi Dario");
        tap(chat.findViewById(R.id.ivSend));
        // The sent text shows at once at the top, and the field is cleared.
        assertEquals("Hi Dario", chat.messages.get(0).getBody());
        assertEquals("", text.getText().toString());
        // The backend's history holds three entries once the send lands, the sent text last; its
        // second entry is the friend's greeting, which must gain seenAt.
        waitUntil("the backend has the message", () -> history(friend, conversation).size() == 3);
        JsonArray seen = history(friend, conversation);
        assertEquals("Hi Dario", seen.get(2).getAsJsonObject().get("body").getAsString());
        // The row gets the backend's id once the send is answered, and the count rises by one
        // only, so the stored message does not add a second row.
        waitUntil("the sent message gets its id", () -> chat.messages.get(0).getId() != null);
        assertEquals(shown + 1, chat.messages.size());
        // The friend's message was marked seen when it showed.
        waitUntil("the friend's message is seen on the backend",
                () -> history(friend, conversation).get(1).getAsJsonObject().has("seenAt"));

        // The friend types, then writes: both arrive over the realtime channel.
        emit(friend, me, "typing", conversation);
        TextView typing = chat.findViewById(R.id.tvTyping);
        waitUntil("the typing line shows", () -> typing.getVisibility() == View.VISIBLE);
        say(friend, conversation, "Wie geht's?");
        waitUntil("the new message shows", () -> "Wie geht's?".equals(chat.messages.get(0).getBody()));

        // The friend sees the messages sent from here.
        postJson("conversation/messages/seen/update", friend.token, ids(chat.messages.get(1).getId()));
        waitUntil("the sent message shows seen", () -> chat.messages.get(1).getSeenAt() != null);
    }

    @Test
    public void translationOnOffAndDraftTranslation() {
        Account me = signUp("Emil Translate", profile());
        Account friend = signUp("Fina Translate", profile());
        int conversation = link(me, friend);
        say(friend, conversation, "good morning");

        ChatActivity chat = openChat(me);
        // Each tap toggles the button's activated state and the conversation's translationEnabled
        // on the backend; the waits read that flag back with my token.
        tap(chat.findViewById(R.id.ivTranslate));
        assertTrue(chat.findViewById(R.id.ivTranslate).isActivated());
        waitUntil("the backend keeps translation on",
                () -> getJson("conversation/get/" + conversation, me.token).get("translationEnabled").getAsBoolean());
        tap(chat.findViewById(R.id.ivTranslate));
        waitUntil("the backend keeps translation off",
                () -> !getJson("conversation/get/" + conversation, me.token).get("translationEnabled").getAsBoolean());

        // The draft: with no language chosen the picker opens; a language translates the draft,
        // a second tap puts the original back.
        EditText text = chat.findViewById(R.id.etMessage);
        text.setText("good morning");
        // No target language is chosen yet, so the tap opens the language picker; choosing its
        // first language replaces the draft with a translation.
        tap(chat.findViewById(R.id.ivDraftTranslate));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rlTargetLang).getVisibility());
        androidx.recyclerview.widget.RecyclerView langs = chat.findViewById(R.id.rvTargetLangs);
        waitUntil("the friend's languages are listed", () -> langs.findViewHolderForAdapterPosition(0) != null);
        tap(langs.findViewHolderForAdapterPosition(0).itemView);
        waitUntil("the draft is translated", () -> !"good morning".equals(text.getText().toString()));
        assertTrue(chat.findViewById(R.id.ivDraftTranslate).isActivated());
        // A second tap restores the typed text and clears the conversation's stored translated
        // draft.
        tap(chat.findViewById(R.id.ivDraftTranslate));
        assertEquals("good morning", text.getText().toString());
        assertNull(chat.conversation.getTempTextTranslated());
    }

    /**
     * Packs the ids into a JSON array, the body the seen update takes.
     */
    static JsonArray ids(int... ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(id);
        return a;
    }

    @Test
    public void aTextSentWhileThePickerIsOpenShowsOnceOnReturn() {
        Account me = signUp("Elsa Picker", profile());
        Account friend = signUp("Fritz Picker", profile());
        int conversation = link(me, friend);
        say(friend, conversation, "Hallo Elsa");
        ActivityController<ChatActivity> screen = openChatScreen(me, 1);
        ChatActivity chat = screen.get();
        int shown = chat.messages.size();

        // The text goes out and the image picker covers the chat before the send is answered
        // (the picker's screen stops the chat in the same turn of the main looper).
        ((EditText) chat.findViewById(R.id.etMessage)).setText("Before the photo");
        // Asserting performClick shows the send button's listener ran; the temporary id is kept to
        // find the send in the repository later.
        assertTrue(chat.findViewById(R.id.ivSend).performClick());
        String tempId = chat.messages.get(0).getTempId();
        // Pausing and stopping the screen right after the click acts out the picker covering the
        // chat before the backend answers.
        screen.pause().stop();
        waitUntil("the backend has the message", () -> history(friend, conversation).size() == 3);
        // The send is done when the repository no longer holds the message under its temporary id.
        waitUntil("the send is done", () -> ConversationRepository.getInstance().getMessage(tempId) == null);

        // Back from the picker the history reloads: the text shows once, with its id.
        screen.start().resume();
        waitUntil("the history reloads", () -> chat.messages.stream()
                .anyMatch(m -> m.getId() != null && "Before the photo".equals(m.getBody())));
        assertEquals(shown + 1, chat.messages.size());
    }
}
