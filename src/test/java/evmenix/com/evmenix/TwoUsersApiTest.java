/*
 * Drives the app's own ApiService against the backend and reads each answer from an EventRecorder,
 * because the calls report back by posting events rather than returning values. Every call is
 * followed by a waitUntil that polls the recorder until the matching event is there. The steps
 * share state in a fixed order: the Japanese language found in the language list is reused for
 * both sign-ups and for the filter, Ben's id comes from the second registration, and Anna's token
 * goes into AppConfig before any filter query runs. Event counts, not just the newest event, tell
 * one answer of a type from the next.
 */
package evmenix.com.evmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiService;
import config.AppConfig;
import events.LangEvent;
import events.LoginEvent;
import events.RegisterEvent;
import events.UserFilterEvent;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.model.UserFilter;

/**
 * The backend stand-in through the app's own ApiService: two people register and log in, and one
 * finds the other through the people filter.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoUsersApiTest extends BackendTest {

    @Test
    public void twoUsersRegisterLogInAndOneFindsTheOtherThroughTheFilter() {
        // The recorder has to be registered before the first call, since its plain subscription
        // misses any event posted earlier.
        EventRecorder events = EventRecorder.start();
        ApiService api = ApiService.getInstance();

        api.loadLanguages("en");
        waitUntil("the languages", () -> events.last(LangEvent.class) != null);
        Language japanese = null;
        // The whole list is scanned, so if the name appeared twice the later entry would win; no
        // match leaves null and fails the assertion below.
        for (Language language : events.last(LangEvent.class).langs) {
            if ("Japanese".equals(language.getLangName())) japanese = language;
        }
        assertNotNull(japanese);

        // The nanosecond suffix gives each run fresh addresses, so the registrations do not clash
        // with accounts already on the same backend.
        String stamp = String.valueOf(System.nanoTime());
        // Anna is gender 2 and Ben gender 1; only Ben matches the gender 1, age 30 to 40 filter
        // below.
        User anna = newUser("anna" + stamp + "@example.com", 2, "1995-04-02", japanese);
        User ben = newUser("ben" + stamp + "@example.com", 1, "1990-01-20", japanese);
        api.register(anna);
        // Waiting for a count of 1 and then 2 keeps Ben's registration from starting before Anna's
        // has answered, so the last RegisterEvent read below is Ben's.
        waitUntil("Anna's registration", () -> events.count(RegisterEvent.class) == 1);
        api.register(ben);
        waitUntil("Ben's registration", () -> events.count(RegisterEvent.class) == 2);
        RegisterEvent registered = events.last(RegisterEvent.class);
        assertEquals(200, registered.code);
        int benId = registered.response.getUser().getId();

        User login = new User();
        login.setEmail(anna.getEmail());
        // The login sends a separate User that holds only the email and the same password newUser
        // gave Anna.
        login.setPassword("secret1");
        api.loginWithEmail(login);
        waitUntil("Anna's login", () -> events.last(LoginEvent.class) != null);
        LoginEvent loggedIn = events.last(LoginEvent.class);
        assertNotNull("login refused", loggedIn.response);
        assertEquals(anna.getEmail(), loggedIn.response.getUser().getEmail());
        // Every filter call below comes after this line, so each runs with Anna's token set in
        // AppConfig.
        AppConfig.getInstance().setToken(loggedIn.response.getToken());

        UserFilter filter = new UserFilter();
        filter.setGender(new ArrayList<>(Collections.singletonList(1)));
        filter.setAgeFrom(30);
        filter.setAgeTo(40);
        filter.setLangs(new ArrayList<>(Collections.singletonList(japanese)));
        api.getUsers(filter, 0, false);
        waitUntil("the filtered people", () -> events.last(UserFilterEvent.class) != null);
        ArrayList<User> found = events.last(UserFilterEvent.class).users;
        assertNotNull(found);
        boolean foundBen = false;
        for (User user : found) {
            // Each person returned must list Japanese, checked through the Language list's
            // contains, which uses equals.
            assertTrue(user.getLangs().contains(japanese));
            if (user.getId() == benId) foundBen = true;
        }
        assertTrue("Ben is not among " + found.size() + " people found", foundBen);

        // Only the gender changes; age and language stay, so Ben, who is gender 1, must now be
        // left out.
        filter.setGender(new ArrayList<>(Collections.singletonList(2)));
        api.getUsers(filter, 0, false);
        // The first filter answer is still in the recorder, so the wait is for a second
        // UserFilterEvent rather than for any.
        waitUntil("the second filter", () -> events.count(UserFilterEvent.class) == 2);
        for (User user : events.last(UserFilterEvent.class).users) {
            assertTrue("the filter let a man through", user.getId() != benId);
        }
    }

    /**
     * Every user built here gets the password secret1, the one the login step repeats.
     */
    private static User newUser(String email, int gender, String birth, Language language) {
        User user = new User();
        user.setEmail(email);
        user.setPassword("secret1");
        user.setGender(gender);
        user.setDateOfBirth(birth);
        user.setLangs(new ArrayList<>(Collections.singletonList(language)));
        return user;
    }
}
