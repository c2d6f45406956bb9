package api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import data.ConversationRepository;
import data.SocketManager;
import dto.ApiError;
import dto.AuthResponse;
import dto.EmailRequest;
import dto.ImagePosition;
import dto.LocationData;
import dto.PasswordChange;
import dto.TrackEvent;
import dto.UploadResponse;
import dto.UserFilterPage;
import dto.UsernameCheck;
import events.AddMessageEvent;
import events.BasicWordsEvent;
import events.BlockEvent;
import events.BlockStatusEvent;
import events.BlockedUsersEvent;
import events.CallStartedEvent;
import events.ChangePassResult;
import events.CheckEmailEvent;
import events.CheckUsernameEvent;
import events.ConversationByIdEvent;
import events.ConversationListEvent;
import events.ConversationsLoadedEvent;
import events.CountriesLoadedEvent;
import events.CountriesSearchEvent;
import events.CountryCodeEvent;
import events.DeleteAccountEvent;
import events.DesiredLangsEvent;
import events.DraftTranslateEvent;
import events.EmailPassRequestResult;
import events.EmailVerifiedEvent;
import events.Error500Event;
import events.FacebookLoginEvent;
import events.FavouritesLoadedEvent;
import events.FriendRequestEvent;
import events.FriendsFilterEvent;
import events.FunFactsEvent;
import events.GetCallEvent;
import events.GuidedIceBreakerEvent;
import events.ImageUploadEvent;
import events.ImagesUploadedEvent;
import events.LangEvent;
import events.LangSearchEvent;
import events.LimitsEvent;
import events.LinkRequestInboxEvent;
import events.LoginEvent;
import events.LogoutEvent;
import events.MessagesLoadedEvent;
import events.RefreshProfilePhotoEvent;
import events.RegisterEvent;
import events.ReportEvent;
import events.ResetPasswordEvent;
import events.SearchBlockedUsersEvent;
import events.SearchLinguadosEvent;
import events.SearchUsersEvent;
import events.SetImagePositionEvent;
import events.SetLangsEvent;
import events.SettingsChangeEvent;
import events.SlangsEvent;
import events.SmsRequestEvent;
import events.SmsVerifiedEvent;
import events.SupportClickEvent;
import events.TranslateEvent;
import events.TranslateMessageEvent;
import events.UnreadCountEvent;
import events.UnreadFilterEvent;
import events.UntranslateMessageEvent;
import events.UpdateUserEvent;
import events.UserConnectionEvent;
import events.UserFilterEvent;
import events.UserGetByIdEvent;
import events.UserLoadedEvent;
import events.UserMapEvent;
import events.UserUpdateEvent;
import events.VerbsEvent;
import events.VersionEvent;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.model.AVCall;
import evmenix.com.evmenix.model.BasicWord;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.Country;
import evmenix.com.evmenix.model.DeleteAccount;
import evmenix.com.evmenix.model.Device;
import evmenix.com.evmenix.model.EmailReset;
import evmenix.com.evmenix.model.ForwardMessage;
import evmenix.com.evmenix.model.FunFacts;
import evmenix.com.evmenix.model.GuidedIceBreaker;
import evmenix.com.evmenix.model.ImageShare;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.Languages;
import evmenix.com.evmenix.model.Limit;
import evmenix.com.evmenix.model.LinkShare;
import evmenix.com.evmenix.model.Message;
import evmenix.com.evmenix.model.ProfileShare;
import evmenix.com.evmenix.model.PurchaseInfo;
import evmenix.com.evmenix.model.Rate;
import evmenix.com.evmenix.model.Report;
import evmenix.com.evmenix.model.SMSVerification;
import evmenix.com.evmenix.model.SelectedSurvey;
import evmenix.com.evmenix.model.Settings;
import evmenix.com.evmenix.model.Slang;
import evmenix.com.evmenix.model.UnreadConversationFilter;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.model.UserBlockChecker;
import evmenix.com.evmenix.model.UserFilter;
import evmenix.com.evmenix.model.UserInvitePoints;
import evmenix.com.evmenix.model.Verb;
import evmenix.com.evmenix.model.Version;
import evmenix.com.evmenix.rest.service.api.ApiInterface;
import logging.Logger;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's REST calls. Each method sends its ApiInterface request without waiting (Retrofit
 * enqueue; the answer is handled on the main thread) and reports the answer as the EventBus event
 * its screens subscribe to. A refused request carries the HTTP status and the "message" text of the
 * error body; a request that never got an answer (no connection) carries neither. A status 500
 * also posts Error500Event, except for the logins and the registration, whose screens show it from
 * their own event.
 */
public class ApiService {

    /**
     * Seconds the HTTP client waits on connect, read and write.
     */
    private static final int TIMEOUT_SECONDS = 20;
    /**
     * The app version the server checks on the email and username checks (same number the device
     * registration and the update prompt use).
     */
    private static final String APP_VERSION = String.valueOf(257);

    private static ApiService instance;

    /**
     * Answers are handled on the main thread, where the screens and the lists live.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ApiInterface api;
    /**
     * Conversation of the last link request the request worker sent.
     */
    private Integer activeConversationId;
    /**
     * Set when the user saved the male gender on the profile screen.
     */
    private boolean maleSelected;

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    private synchronized ApiInterface api() {
        if (api == null) {
            api = App.getInstance().getClient(TIMEOUT_SECONDS).create(ApiInterface.class);
        }
        return api;
    }

    /**
     * What a call does with its answer: body on success, otherwise error (null without an answer).
     */
    private interface Reply<T> {
        void onReply(T body, ApiError error);
    }

    private <T> void send(Call<T> call, Reply<T> reply) {
        send(call, true, reply);
    }

    private <T> void send(Call<T> call, final boolean report500, final Reply<T> reply) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    answer(reply, response.body(), null);
                    return;
                }
                Logger.log("API " + call.request().url().encodedPath() + " answered " + response.code());
                if (report500 && response.code() == 500) {
                    EventBus.getDefault().post(new Error500Event());
                }
                answer(reply, null, new ApiError(response.code(), errorMessage(response)));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A call that could not be made (a path value missing, say) ends here too, and its
                // request() would throw again: only the failure is logged.
                Logger.log("API call failed: " + t);
                answer(reply, null, null);
            }
        });
    }

    private <T> void answer(final Reply<T> reply, final T body, final ApiError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reply.onReply(body, error);
            }
        });
    }

    /**
     * The "message" field of a JSON error body, null when there is none.
     */
    private static String errorMessage(Response<?> response) {
        try {
            ResponseBody body = response.errorBody();
            if (body == null) return null;
            JSONObject json = new JSONObject(body.string());
            return json.has("message") && !json.isNull("message") ? json.getString("message") : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static int code(ApiError error) {
        return error != null ? error.getStatusCode() : 0;
    }

    private static String message(ApiError error) {
        return error != null ? error.getMessage() : null;
    }

    // ---------------------------------------------------------------- login and account

    /**
     * Email login (user/login); answers LoginEvent (sticky).
     */
    public void loginWithEmail(User user) {
        send(api().login(user), false, new Reply<AuthResponse>() {
            @Override
            public void onReply(AuthResponse body, ApiError error) {
                EventBus.getDefault().postSticky(new LoginEvent(body, error));
            }
        });
    }

    /**
     * Ends the session on the server (user/logout, with the token the device held) and closes the
     * realtime channel; answers LogoutEvent whatever the server says, the device being logged out
     * already. Without a user or token only the channel is closed.
     */
    public void logout(User user, String token) {
        SocketManager.getInstance().disconnect();
        if (user == null || token == null) {
            EventBus.getDefault().post(new LogoutEvent());
            return;
        }
        send(api().logout(user, token), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                EventBus.getDefault().post(new LogoutEvent());
            }
        });
    }

    /**
     * Facebook login (user/facebook/login); answers FacebookLoginEvent (sticky): 200 known user,
     * 201 new user (to register), 404 no account for it.
     */
    public void loginWithFacebook(User user) {
        api().fbLogin(user).enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                final FacebookLoginEvent event = response.isSuccessful()
                        ? new FacebookLoginEvent(response.body(), null, response.code())
                        : new FacebookLoginEvent(null, new ApiError(response.code(), errorMessage(response)), response.code());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().postSticky(event);
                    }
                });
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                Logger.log("API user/facebook/login failed: " + t);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().postSticky(new FacebookLoginEvent(null, null, 0));
                    }
                });
            }
        });
    }

    /**
     * Registration (user/registerNew); answers RegisterEvent (sticky).
     */
    public void register(User user) {
        send(api().register(user), false, new Reply<AuthResponse>() {
            @Override
            public void onReply(AuthResponse body, ApiError error) {
                EventBus.getDefault().postSticky(new RegisterEvent(body, body != null ? 200 : code(error), message(error)));
            }
        });
    }

    /**
     * Whether an account uses the address (user/check/email: 200 it does, 404 it does not);
     * answers CheckEmailEvent, failed for any other answer or none.
     */
    public void checkEmail(String email) {
        send(api().checkEmail(new EmailRequest(email), APP_VERSION), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                if (error == null && body != null) {
                    EventBus.getDefault().post(new CheckEmailEvent(true, false));
                } else if (code(error) == 404) {
                    EventBus.getDefault().post(new CheckEmailEvent(false, false));
                } else {
                    EventBus.getDefault().post(new CheckEmailEvent(null, true));
                }
            }
        });
    }

    /**
     * Whether the name is taken (user/check/username: 200 taken, 404 free); answers
     * CheckUsernameEvent. Without either answer nothing is posted.
     */
    public void checkUsername(String username) {
        send(api().checkUsername(new UsernameCheck(username), APP_VERSION), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                if (error == null && body != null) {
                    EventBus.getDefault().post(new CheckUsernameEvent(true));
                } else if (code(error) == 404) {
                    EventBus.getDefault().post(new CheckUsernameEvent(false));
                }
            }
        });
    }

    /**
     * Confirms the email with the token of the verification link (user/verifyMobile/{token});
     * answers EmailVerifiedEvent (sticky) when confirmed.
     */
    public void verifyEmail(String token) {
        send(api().verifyMobile(token), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                if (error == null && body != null) {
                    EventBus.getDefault().postSticky(new EmailVerifiedEvent());
                }
            }
        });
    }

    /**
     * Sends the verification email again (user/email/verificate/{userId}).
     */
    public void resendVerificationEmail(int userId) {
        send(api().emailVerification(userId), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                Logger.log("Verification email " + (error == null ? "sent" : "not sent"));
            }
        });
    }

    /**
     * Asks for a verification SMS, first or again (verification/request); answers SmsRequestEvent
     * (sticky).
     */
    public void requestSmsVerification(SMSVerification smsVerification) {
        send(api().requestVerifyBySMS(smsVerification), new Reply<SMSVerification>() {
            @Override
            public void onReply(SMSVerification body, ApiError error) {
                EventBus.getDefault().postSticky(new SmsRequestEvent(body, error));
            }
        });
    }

    /**
     * Checks the SMS code (verification/verify); answers SmsVerifiedEvent (sticky).
     */
    public void verifySmsCode(SMSVerification smsVerification) {
        send(api().verifyBySMS(smsVerification), new Reply<SMSVerification>() {
            @Override
            public void onReply(SMSVerification body, ApiError error) {
                EventBus.getDefault().postSticky(new SmsVerifiedEvent(body, error));
            }
        });
    }

    /**
     * Asks for the password reset email (user/password/request); answers EmailPassRequestResult.
     */
    public void requestPasswordReset(EmailRequest request) {
        send(api().emailPasswordRequest(request), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                EventBus.getDefault().post(new EmailPassRequestResult(error != null || body == null));
            }
        });
    }

    /**
     * Sets a new password with the emailed token (user/password/reset); answers
     * ResetPasswordEvent.
     */
    public void resetPassword(EmailReset reset) {
        send(api().userPasswordReset(reset), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                EventBus.getDefault().post(new ResetPasswordEvent(error != null || body == null));
            }
        });
    }

    /**
     * Changes the password of the logged-in user (user/password); answers ChangePassResult. A
     * stored email login keeps the new password, so the next start logs in with it.
     */
    public void changePassword(String currentPassword, final String newPassword) {
        send(api().changePasswordUser(new PasswordChange(currentPassword, newPassword)), new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                if (body != null && config.AppConfig.getInstance().getPassword() != null) {
                    config.AppConfig.getInstance().setPassword(newPassword);
                }
                EventBus.getDefault().post(new ChangePassResult(body, error));
            }
        });
    }

    /**
     * Deletes the account with the chosen reason (user/delete/selfNew); answers
     * DeleteAccountEvent.
     */
    public void deleteAccount(DeleteAccount request) {
        send(api().deleteUserAccountWithReson(request), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                EventBus.getDefault().post(new DeleteAccountEvent(error == null && body != null));
            }
        });
    }

    /**
     * Credits the user whose invite link opened the app (user/invite).
     */
    public void sendInvitePoints(UserInvitePoints points) {
        send(api().updateUserPoints(points), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                Logger.log("Invite points " + (error == null ? "sent" : "not sent"));
            }
        });
    }

    /**
     * Registers this device's push token (user/device/add).
     */
    public void registerDevice(Device device) {
        send(api().addDevice(device), new Reply<Device>() {
            @Override
            public void onReply(Device body, ApiError error) {
                Logger.log("Device " + (error == null ? "registered" : "not registered"));
            }
        });
    }

    // ---------------------------------------------------------------- users and profile

    /**
     * Reloads the logged-in user (user/get/{id}) into App and AppConfig; answers
     * RefreshProfilePhotoEvent. Also keeps the realtime channel open while the app is in use.
     */
    public void refreshUser() {
        User current = App.getInstance().getCurrentUser();
        if (current == null || current.getId() == null) return;
        SocketManager.getInstance().connect();
        send(api().getUser(current.getId()), new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                if (body == null) return;
                App.getInstance().setCurrentUser(body);
                config.AppConfig.getInstance().setUser(body);
                EventBus.getDefault().post(new RefreshProfilePhotoEvent());
            }
        });
    }

    /**
     * Loads another user's profile (user/get/{id}); answers UserLoadedEvent and UserGetByIdEvent
     * (null user on failure).
     */
    public void fetchUser(int userId) {
        send(api().getUser(userId), new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                EventBus.getDefault().post(new UserLoadedEvent(body));
                EventBus.getDefault().post(new UserGetByIdEvent(body));
            }
        });
    }

    /**
     * Saves the user (user/update); answers UpdateUserEvent and UserUpdateEvent.
     */
    public void updateUser(User user) {
        send(api().updateUser(user), new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                EventBus.getDefault().post(new UpdateUserEvent(body, body != null ? 200 : code(error), message(error)));
                EventBus.getDefault().post(new UserUpdateEvent(body));
            }
        });
    }

    /**
     * Uploads a profile image (user/avatar/upload), first the description part, second the file
     * part; answers ImageUploadEvent (sticky).
     */
    public void uploadImage(Pair<RequestBody, MultipartBody.Part> image) {
        send(api().uploadImage(image.first, image.second), new Reply<UploadResponse>() {
            @Override
            public void onReply(UploadResponse body, ApiError error) {
                EventBus.getDefault().postSticky(new ImageUploadEvent(body, message(error)));
            }
        });
    }

    /**
     * Puts an uploaded image into a photo slot (user/avatar/add); answers SetImagePositionEvent
     * when stored.
     */
    public void setImagePosition(ImagePosition imagePosition) {
        send(api().setImagePosition(imagePosition), new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new SetImagePositionEvent(body));
                }
            }
        });
    }

    /**
     * Deletes the image in a photo slot (user/avatar/delete/{position}).
     */
    public void deleteAvatar(int position) {
        send(api().removeImageFromPosition(position), new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                Logger.log("Avatar " + position + (error == null ? " deleted" : " not deleted"));
            }
        });
    }

    /**
     * Saves the spoken languages (lang/set); answers SetLangsEvent when saved.
     */
    public void updateLanguages(ArrayList<Language> langs) {
        send(api().setLangs(langs), new Reply<ArrayList<Language>>() {
            @Override
            public void onReply(ArrayList<Language> body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new SetLangsEvent(body));
                }
            }
        });
    }

    /**
     * Saves the desired languages (user/language/desire/set); answers DesiredLangsEvent (sticky).
     */
    public void updateDesiredLangs(Languages languages) {
        send(api().setDesiredLangs(languages), new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                EventBus.getDefault().postSticky(new DesiredLangsEvent(body));
            }
        });
    }

    /**
     * Translates a user's about-me text (user/aboutMe/translate); answers TranslateEvent.
     */
    public void translateAboutMe(User user) {
        send(api().translateAboutMe(user), new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                EventBus.getDefault().post(new TranslateEvent(body, message(error)));
            }
        });
    }

    /**
     * Sends the device's place (user/location/add).
     */
    public void sendLocation(LocationData location) {
        send(api().addLocation(location), new Reply<LocationData>() {
            @Override
            public void onReply(LocationData body, ApiError error) {
                Logger.log("Location " + (error == null ? "sent" : "not sent"));
            }
        });
    }

    /**
     * Remembers the conversation the last sent link request opened.
     */
    public void setActiveConversationId(Integer conversationId) {
        activeConversationId = conversationId;
        Logger.log("Active conversation " + activeConversationId);
    }

    /**
     * Remembers that the user saved the male gender on the profile screen.
     */
    public void setMaleSelected(boolean maleSelected) {
        this.maleSelected = maleSelected;
        Logger.log("Male selected " + this.maleSelected);
    }

    // ---------------------------------------------------------------- settings

    /**
     * Reloads the user's settings (setting/get) into the user; answers SettingsChangeEvent.
     */
    public void syncSettings(final User user) {
        send(api().getSettings(), new Reply<Settings>() {
            @Override
            public void onReply(Settings body, ApiError error) {
                if (body == null) return;
                if (user != null) user.setSettings(body);
                EventBus.getDefault().post(new SettingsChangeEvent(body));
            }
        });
    }

    /**
     * Every setting call answers SettingsChangeEvent: the saved settings, or null when the change
     * did not go through (the settings screen then reloads them). Saved settings become the
     * user's, so the screens that read them (the chat's call button) see the change.
     */
    private void sendSetting(Call<Settings> call) {
        send(call, new Reply<Settings>() {
            @Override
            public void onReply(Settings body, ApiError error) {
                User me = App.getInstance().getCurrentUser();
                if (body != null && me != null) me.setSettings(body);
                EventBus.getDefault().post(new SettingsChangeEvent(body));
            }
        });
    }

    public void setShowAge(boolean value) {
        sendSetting(api().setSettingAgeVisibility(String.valueOf(value)));
    }

    public void setAcceptFemaleRequests(boolean value) {
        sendSetting(api().setFemaleRequests(String.valueOf(value)));
    }

    public void setAcceptMaleRequests(boolean value) {
        sendSetting(api().setMaleRequests(String.valueOf(value)));
    }

    public void setAcceptOtherRequests(boolean value) {
        sendSetting(api().setOtherRequests(String.valueOf(value)));
    }

    public void setOnline(boolean value) {
        sendSetting(api().setSettingOnline(String.valueOf(value)));
    }

    public void setPushNotifications(boolean value) {
        sendSetting(api().setSettingPush(String.valueOf(value)));
    }

    public void setVideoCallsEnabled(boolean value) {
        sendSetting(api().setVideoCall(String.valueOf(value)));
    }

    public void setLocationEnabled(boolean value) {
        sendSetting(api().setSettingLocation(String.valueOf(value)));
    }

    public void updateVisibility(boolean value) {
        sendSetting(api().setSettingVisibility(String.valueOf(value)));
    }

    // ---------------------------------------------------------------- people list and map

    /**
     * A page of the people list (user/filter/{page}, or user/test/filter/{page} for test); answers
     * UserFilterEvent (sticky), null users on failure.
     */
    public void getUsers(UserFilter filter, int page, boolean test) {
        Call<UserFilterPage> call = test ? api().filterTestUsers(filter, page) : api().filterUsers(filter, page);
        send(call, new Reply<UserFilterPage>() {
            @Override
            public void onReply(UserFilterPage body, ApiError error) {
                EventBus.getDefault().postSticky(new UserFilterEvent(body != null ? body.getUsers() : null));
            }
        });
    }

    /**
     * A page of the people whose name matches (user/filter/{page} with only the name set); answers
     * SearchUsersEvent.
     */
    public void searchUsers(String name, int page) {
        UserFilter filter = new UserFilter();
        filter.setName(name);
        send(api().filterUsers(filter, page), new Reply<UserFilterPage>() {
            @Override
            public void onReply(UserFilterPage body, ApiError error) {
                EventBus.getDefault().post(new SearchUsersEvent(body != null ? body.getUsers() : null));
            }
        });
    }

    /**
     * The users in the map's area (user/map/filter); answers UserMapEvent (sticky).
     */
    public void getMapUsers(UserFilter filter) {
        send(api().filterMap(filter), new Reply<ArrayList<User>>() {
            @Override
            public void onReply(ArrayList<User> body, ApiError error) {
                EventBus.getDefault().postSticky(new UserMapEvent(body));
            }
        });
    }

    /**
     * The user's limits (limit/get); answers LimitsEvent.
     */
    public void fetchLimits() {
        send(api().getLimits(), new Reply<ArrayList<Limit>>() {
            @Override
            public void onReply(ArrayList<Limit> body, ApiError error) {
                EventBus.getDefault().post(new LimitsEvent(body));
            }
        });
    }

    /**
     * The app version limits (versions) into App; answers VersionEvent.
     */
    public void fetchUserData() {
        send(api().getVersion(), new Reply<Version>() {
            @Override
            public void onReply(Version body, ApiError error) {
                if (body == null) return;
                App.getInstance().setVersionInfo(body);
                EventBus.getDefault().post(new VersionEvent());
            }
        });
    }

    /**
     * The user's linked users matching the filter (user/friends/list/{page}); answers
     * FriendsFilterEvent.
     */
    public void filterFriends(UserFilter filter, int page) {
        send(api().friendsList(filter, page), new Reply<ArrayList<User>>() {
            @Override
            public void onReply(ArrayList<User> body, ApiError error) {
                EventBus.getDefault().post(new FriendsFilterEvent(body, page));
            }
        });
    }

    // ---------------------------------------------------------------- links between users

    /**
     * Sends a link request, with the message when there is one (user/connection/send[/{msg}]);
     * answers FriendRequestEvent.
     */
    public void sendConnectionRequest(final User user, String message) {
        Call<User> call = message != null && !message.isEmpty()
                ? api().sendConnectionRequestWithMessage(user, message)
                : api().sendConnectionRequest(user);
        send(call, new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                if (body != null) {
                    setActiveConversationId(body.getConversationId());
                    EventBus.getDefault().post(new FriendRequestEvent(body, false));
                } else {
                    EventBus.getDefault().post(new FriendRequestEvent(user, true, message(error), code(error)));
                }
            }
        });
    }

    /**
     * The answer to a link call is the other user as the server now has it; it is posted as
     * UserConnectionEvent (sticky) with the given action.
     */
    private Reply<User> connectionReply(final String action) {
        return new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().postSticky(new UserConnectionEvent(action, body));
                }
            }
        };
    }

    public void acceptConnection(User user) {
        send(api().acceptConnectionRequest(user), connectionReply("accepted"));
    }

    public void denyConnection(User user) {
        send(api().denyConnectionRequest(user), connectionReply("deny"));
    }

    public void unlinkUser(User user) {
        send(api().removeConnection(user), connectionReply("unlink"));
    }

    /**
     * Withdraws a sent link request (user/connection/cancel).
     */
    public void cancelRequest(User user) {
        send(api().cancelConnection(user), connectionReply("unlink"));
    }

    /**
     * Blocks a user (user/connection/block); answers BlockEvent.
     */
    public void blockUser(User user) {
        send(api().blockUser(user), new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                EventBus.getDefault().post(new BlockEvent(body != null ? null : failureText(error)));
            }
        });
    }

    /**
     * Unblocks a user (user/connection/unblock).
     */
    public void unblockUser(User user) {
        send(api().unblockUser(user), new Reply<User>() {
            @Override
            public void onReply(User body, ApiError error) {
                Logger.log("Unblock " + (error == null ? "done" : "failed"));
            }
        });
    }

    /**
     * The blocked users, one page (user/blocks/list/{page}); answers BlockedUsersEvent.
     */
    public void getBlockedUsers(int page) {
        send(api().getBlockedUsers(page), new Reply<ArrayList<User>>() {
            @Override
            public void onReply(ArrayList<User> body, ApiError error) {
                EventBus.getDefault().post(new BlockedUsersEvent(body));
            }
        });
    }

    public void searchBlockedUsers(String text, int page) {
        send(api().searchBlockedUsers(text, page), new Reply<ArrayList<User>>() {
            @Override
            public void onReply(ArrayList<User> body, ApiError error) {
                EventBus.getDefault().post(new SearchBlockedUsersEvent(body));
            }
        });
    }

    /**
     * Whether sharing with the chosen users is blocked (user/block/check); answers
     * BlockStatusEvent when answered.
     */
    public void checkBlocked(ProfileShare profileShare) {
        send(api().blockChecker(profileShare), new Reply<UserBlockChecker>() {
            @Override
            public void onReply(UserBlockChecker body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new BlockStatusEvent(body));
                }
            }
        });
    }

    /**
     * Reports a user (user/connection/report); answers ReportEvent.
     */
    public void sendReport(Report report) {
        send(api().reportUser(report), new Reply<Report>() {
            @Override
            public void onReply(Report body, ApiError error) {
                EventBus.getDefault().post(new ReportEvent(body));
            }
        });
    }

    /**
     * A question to start a link request with (guided/iceBreaker); answers GuidedIceBreakerEvent.
     */
    public void showGuidedMessage() {
        send(api().getGuidedIceBreaker(), new Reply<GuidedIceBreaker>() {
            @Override
            public void onReply(GuidedIceBreaker body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new GuidedIceBreakerEvent(body));
                }
            }
        });
    }

    // ---------------------------------------------------------------- conversations

    /**
     * A page of the link requests (type 1) after the ids already held
     * (conversationsExcludeConversations/filter/{type}/{page}), stored in ConversationRepository;
     * answers LinkRequestInboxEvent and ConversationListEvent (both sticky), null lists on failure.
     */
    public void getLinkRequests(int type, final int page, ArrayList<Integer> ids) {
        send(api().getChats(type, page, ids), new Reply<ArrayList<ConversationInbox>>() {
            @Override
            public void onReply(ArrayList<ConversationInbox> body, ApiError error) {
                if (body != null) {
                    ConversationRepository.getInstance().addLinkRequests(page, body);
                }
                EventBus.getDefault().postSticky(new LinkRequestInboxEvent(body));
                EventBus.getDefault().postSticky(new ConversationListEvent(body));
            }
        });
    }

    /**
     * A page of the conversations (type 3) or the favourites (type 2) after the ids already held,
     * stored in ConversationRepository; answers ConversationsLoadedEvent or FavouritesLoadedEvent,
     * null lists on failure.
     */
    public void loadConversations(final int type, final int page, ArrayList<Integer> excluded) {
        send(api().getChats(type, page, excluded), new Reply<ArrayList<ConversationInbox>>() {
            @Override
            public void onReply(ArrayList<ConversationInbox> body, ApiError error) {
                if (body != null) {
                    ConversationRepository.getInstance().addConversations(type, page, body);
                }
                if (type == ConversationRepository.FAVOURITES) {
                    EventBus.getDefault().post(new FavouritesLoadedEvent(body));
                } else {
                    EventBus.getDefault().post(new ConversationsLoadedEvent(body));
                }
            }
        });
    }

    /**
     * A page of the conversations whose user matches the text
     * (conversations/new/search/{text}/{page}), stored as the repository's search results;
     * answers SearchLinguadosEvent.
     */
    public void searchLinguados(String query, final int page) {
        send(api().newSearchConversationsByType(query, page), new Reply<ArrayList<ConversationInbox>>() {
            @Override
            public void onReply(ArrayList<ConversationInbox> body, ApiError error) {
                if (body != null) {
                    ConversationRepository.getInstance().addSearchResults(page, body);
                }
                EventBus.getDefault().post(new SearchLinguadosEvent(body));
            }
        });
    }

    /**
     * Reloads one conversation (conversation/get/{id}): its row in the lists is updated and
     * ConversationByIdEvent answers.
     */
    public void loadConversation(int conversationId) {
        send(api().getConversationById(conversationId), new Reply<ConversationInbox>() {
            @Override
            public void onReply(ConversationInbox body, ApiError error) {
                if (body == null) return;
                ConversationRepository.getInstance().updateConversation(body);
                EventBus.getDefault().post(new ConversationByIdEvent(body));
            }
        });
    }

    /**
     * Loads one message (conversation/message/get/{id}/0, the unread count left as it is);
     * answers AddMessageEvent.
     */
    public void loadMessages(int messageId) {
        send(api().getMessageById(messageId, 0), new Reply<Message>() {
            @Override
            public void onReply(Message body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new AddMessageEvent(body));
                }
            }
        });
    }

    /**
     * A page of a conversation's messages, page 0 the newest (conversation/message/get with the
     * conversation id and the page as its list); answers MessagesLoadedEvent, null messages on
     * failure.
     */
    public void loadConversationMessages(final int conversationId, final int page) {
        ArrayList<Integer> conversationPage = new ArrayList<>();
        conversationPage.add(conversationId);
        conversationPage.add(page);
        send(api().getMessageByIds(conversationPage), new Reply<ArrayList<Message>>() {
            @Override
            public void onReply(ArrayList<Message> body, ApiError error) {
                EventBus.getDefault().post(new MessagesLoadedEvent(conversationId, page, body));
            }
        });
    }

    /**
     * Marks received messages as seen (conversation/messages/seen/update).
     */
    public void seenMessages(ArrayList<Integer> messageIds) {
        send(api().seenMessages(messageIds), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                Logger.log("Seen " + (error == null ? "sent" : "not sent"));
            }
        });
    }

    /**
     * Turns a conversation's translation on or off (conversation/translation/toggle/{id}); its rows
     * take the server's copy.
     */
    public void toggleTranslation(int conversationId) {
        send(api().toggleTranslation(conversationId), new Reply<ConversationInbox>() {
            @Override
            public void onReply(ConversationInbox body, ApiError error) {
                if (body != null) {
                    ConversationRepository.getInstance().updateConversation(body);
                }
            }
        });
    }

    /**
     * Deletes a message on this side only (conversation/message/deleteForMe).
     */
    public void deleteMessageForMe(Message message) {
        send(api().deleteMessageForMe(message), new Reply<Message>() {
            @Override
            public void onReply(Message body, ApiError error) {
                Logger.log("Delete for me " + (error == null ? "done" : "failed"));
            }
        });
    }

    /**
     * Deletes a message for both sides (conversation/message/deleteForAll); the server tells the
     * other side.
     */
    public void deleteMessageForAll(Message message) {
        send(api().deleteMessageForAll(message), new Reply<Message>() {
            @Override
            public void onReply(Message body, ApiError error) {
                Logger.log("Delete for all " + (error == null ? "done" : "failed"));
            }
        });
    }

    /**
     * Translates the text of an audio message (message/audio/translate); answers
     * TranslateMessageEvent.
     */
    public void translateAudioMessage(Message message) {
        send(api().translateAudioMessage(message), translationReply());
    }

    /**
     * Translates the message being written into its target language (message/draft/translate);
     * answers DraftTranslateEvent.
     */
    public void translateDraftMessage(Message draft) {
        send(api().translateDraftMessage(draft), new Reply<Message>() {
            @Override
            public void onReply(Message body, ApiError error) {
                EventBus.getDefault().post(new DraftTranslateEvent(body, body != null ? null : failureText(error)));
            }
        });
    }

    /**
     * The unread conversations per list (conversation/user/filter/unread); answers
     * UnreadCountEvent (its total) and UnreadFilterEvent.
     */
    public void refreshInbox() {
        send(api().getUnreadConversationFilter(), new Reply<UnreadConversationFilter>() {
            @Override
            public void onReply(UnreadConversationFilter body, ApiError error) {
                if (body == null) return;
                EventBus.getDefault().post(new UnreadCountEvent(body.getAll() != null ? body.getAll() : 0, body));
                EventBus.getDefault().post(new UnreadFilterEvent(body));
            }
        });
    }

    /**
     * Sent every minute while the main screen shows: reads the unread count
     * (conversation/user/unread) for the badge, answering UnreadCountEvent, and reopens the
     * realtime channel if it dropped.
     */
    public void sendHeartbeat() {
        SocketManager.getInstance().connect();
        send(api().getUnreadCount(), new Reply<Integer>() {
            @Override
            public void onReply(Integer body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new UnreadCountEvent(body, null));
                }
            }
        });
    }

    /**
     * Opens the support conversation (supportButtonClick); answers SupportClickEvent, which the
     * inbox opens as a chat. The chat tab's support button (MainActivity.onFilterClick) calls it.
     */
    public void notifyPremiumFilter() {
        send(api().supportChat(), new Reply<ConversationInbox>() {
            @Override
            public void onReply(ConversationInbox body, ApiError error) {
                EventBus.getDefault().post(new SupportClickEvent(body));
            }
        });
    }

    /**
     * Records that the user opened a screen or button, by its number (track/history).
     */
    public void trackScreen(int type) {
        send(api().clickTrack(new TrackEvent(type)), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                Logger.log("Track " + type + (error == null ? " sent" : " not sent"));
            }
        });
    }

    /**
     * Translates a message (message/translate); answers TranslateMessageEvent.
     */
    public void translateMessage(Message message) {
        send(api().translateMessage(message), translationReply());
    }

    private Reply<Message> translationReply() {
        return new Reply<Message>() {
            @Override
            public void onReply(Message body, ApiError error) {
                EventBus.getDefault().post(new TranslateMessageEvent(body, body != null ? null : failureText(error)));
            }
        };
    }

    /**
     * The server's text of a refusal, or the app's default error text.
     */
    private static String failureText(ApiError error) {
        return error != null && error.getMessage() != null
                ? error.getMessage() : App.getInstance().getString(evmenix.com.evmenix.R.string.default_error);
    }

    /**
     * Drops a message's translation (message/untranslate); answers UntranslateMessageEvent.
     */
    public void untranslateMessage(Message message) {
        send(api().untranslateMessage(message), new Reply<Message>() {
            @Override
            public void onReply(Message body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new UntranslateMessageEvent(body));
                }
            }
        });
    }

    /**
     * Shares a profile into conversations (conversation/message/profile/share).
     */
    public void shareProfile(ProfileShare profileShare) {
        send(api().shareProfile(profileShare), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                Logger.log("Profile share " + (error == null ? "sent" : "not sent"));
            }
        });
    }

    /**
     * Forwards a message into conversations (conversation/message/forward).
     */
    public void forwardMessage(ForwardMessage message) {
        send(api().forwardMessage(message), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                Logger.log("Forward " + (error == null ? "sent" : "not sent"));
            }
        });
    }

    /**
     * Uploads the images shared from another app (conversation/image/upload/multiple); answers
     * ImagesUploadedEvent (sticky), null on failure.
     */
    public void uploadImagesMultiple(RequestBody description, List<MultipartBody.Part> images) {
        send(api().uploadImagesMultiple(description, images), new Reply<ArrayList<UploadResponse>>() {
            @Override
            public void onReply(ArrayList<UploadResponse> body, ApiError error) {
                EventBus.getDefault().postSticky(new ImagesUploadedEvent(body));
            }
        });
    }

    /**
     * Sends uploaded images to conversations (conversation/image/share).
     */
    public void shareImage(ImageShare imageShare) {
        send(api().shareImage(imageShare), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                Logger.log("Image share " + (error == null ? "sent" : "not sent"));
            }
        });
    }

    /**
     * Sends a shared link to conversations (conversation/link/share).
     */
    public void shareLink(LinkShare linkShare) {
        send(api().shareLink(linkShare), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                Logger.log("Link share " + (error == null ? "sent" : "not sent"));
            }
        });
    }

    // ---------------------------------------------------------------- calls

    /**
     * Starts a call (user/call/create): the server rings the other side; answers CallStartedEvent
     * with the created call, null on failure.
     */
    public void startCall(AVCall call) {
        send(api().startCall(call), new Reply<AVCall>() {
            @Override
            public void onReply(AVCall body, ApiError error) {
                EventBus.getDefault().post(new CallStartedEvent(body));
            }
        });
    }

    /**
     * Answers an incoming call (user/call/answer).
     */
    public void answerCall(AVCall call) {
        send(api().answerCall(call), callReply("answer"));
    }

    /**
     * Refuses an incoming call (user/call/deny).
     */
    public void denyCall(AVCall call) {
        send(api().denyCall(call), callReply("deny"));
    }

    /**
     * Ends a call (user/call/end).
     */
    public void endCall(AVCall call) {
        send(api().endCall(call), callReply("end"));
    }

    private Reply<AVCall> callReply(final String step) {
        return new Reply<AVCall>() {
            @Override
            public void onReply(AVCall body, ApiError error) {
                Logger.log("Call " + step + (error == null ? " sent" : " not sent"));
            }
        };
    }

    /**
     * Asks the other user of a conversation to allow video calls (user/call/request/{id}); the
     * request message answers as AddMessageEvent.
     */
    public void requestVideoCall(ConversationInbox conversation) {
        send(api().sendVideoRequest(conversation.getId()), videoRequestReply());
    }

    /**
     * Allows the other user's video calls in a conversation (user/call/accept/{id}); the updated
     * request message answers as AddMessageEvent.
     */
    public void acceptVideoRequest(int conversationId) {
        send(api().acceptVideoRequest(conversationId), videoRequestReply());
    }

    /**
     * Refuses the other user's video calls in a conversation (user/call/deny/{id}); the updated
     * request message answers as AddMessageEvent.
     */
    public void denyVideoRequest(int conversationId) {
        send(api().denyVideoRequest(conversationId), videoRequestReply());
    }

    private Reply<Message> videoRequestReply() {
        return new Reply<Message>() {
            @Override
            public void onReply(Message body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new AddMessageEvent(body));
                }
            }
        };
    }

    /**
     * Loads the state of an incoming call (user/call/get/{id}); answers GetCallEvent with the call,
     * marked to be answered at once or not, or null when there is no call to answer.
     */
    public void updateCallState(int callId, final boolean answerImmediately) {
        send(api().getCallById(callId), new Reply<AVCall>() {
            @Override
            public void onReply(AVCall body, ApiError error) {
                if (body != null) {
                    body.setShouldAnswerImmediately(answerImmediately);
                }
                EventBus.getDefault().post(new GetCallEvent(body));
            }
        });
    }

    // ---------------------------------------------------------------- lists of things

    /**
     * All languages (lang/get); answers LangEvent.
     */
    public void loadLanguages(String locale) {
        send(api().getLangs(locale), new Reply<ArrayList<Language>>() {
            @Override
            public void onReply(ArrayList<Language> body, ApiError error) {
                EventBus.getDefault().post(new LangEvent(body));
            }
        });
    }

    /**
     * Languages matching the text (lang/search/{text}); answers LangSearchEvent.
     */
    public void searchLanguages(String text, String locale) {
        send(api().languageSearch(text, locale), new Reply<ArrayList<Language>>() {
            @Override
            public void onReply(ArrayList<Language> body, ApiError error) {
                EventBus.getDefault().post(new LangSearchEvent(body));
            }
        });
    }

    /**
     * All countries (country/get), kept in AppConfig; answers CountriesLoadedEvent.
     */
    public void loadCountries(String locale) {
        send(api().getCountries(locale), new Reply<ArrayList<Country>>() {
            @Override
            public void onReply(ArrayList<Country> body, ApiError error) {
                if (body != null) {
                    config.AppConfig.getInstance().setCountries(body);
                }
                EventBus.getDefault().post(new CountriesLoadedEvent(body));
            }
        });
    }

    public void searchCountries(String text, String locale) {
        send(api().countrySearch(text, locale), new Reply<ArrayList<Country>>() {
            @Override
            public void onReply(ArrayList<Country> body, ApiError error) {
                EventBus.getDefault().post(new CountriesSearchEvent(body));
            }
        });
    }

    /**
     * The country of a country code (country/code/{code}); answers CountryCodeEvent (sticky).
     */
    public void loadCountry(String code) {
        send(api().getCountry(code), new Reply<Country>() {
            @Override
            public void onReply(Country body, ApiError error) {
                EventBus.getDefault().postSticky(new CountryCodeEvent(body));
            }
        });
    }

    public void loadFunFacts(int languageId, int page) {
        send(api().funFacts(languageId, page), new Reply<FunFacts>() {
            @Override
            public void onReply(FunFacts body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new FunFactsEvent(body));
                }
            }
        });
    }

    public void loadBasicWords(int languageId, int page) {
        send(api().basicWords(languageId, page), new Reply<ArrayList<BasicWord>>() {
            @Override
            public void onReply(ArrayList<BasicWord> body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new BasicWordsEvent(body));
                }
            }
        });
    }

    public void loadSlangs(int languageId) {
        send(api().slang(languageId), new Reply<ArrayList<Slang>>() {
            @Override
            public void onReply(ArrayList<Slang> body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new SlangsEvent(body));
                }
            }
        });
    }

    public void loadVerbs(int languageId) {
        send(api().verbs(languageId), new Reply<ArrayList<Verb>>() {
            @Override
            public void onReply(ArrayList<Verb> body, ApiError error) {
                if (body != null) {
                    EventBus.getDefault().post(new VerbsEvent(body));
                }
            }
        });
    }

    // ---------------------------------------------------------------- rating, survey, payment

    public void sendRate(Rate rate) {
        send(api().addRate(rate), new Reply<Rate>() {
            @Override
            public void onReply(Rate body, ApiError error) {
                Logger.log("Rate " + (error == null ? "sent" : "not sent"));
            }
        });
    }

    /**
     * Asks not to be offered the rate dialog again (rate/repeat/false).
     */
    public void disableRateDialog() {
        send(api().rateDontShow(), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                Logger.log("Rate dialog " + (error == null ? "disabled" : "not disabled"));
            }
        });
    }

    public void saveSurvey(SelectedSurvey survey) {
        send(api().surveySave(survey), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                Logger.log("Survey " + (error == null ? "saved" : "not saved"));
            }
        });
    }

    /**
     * Tells the server of a store purchase (payment/acknowledge/send). The answer goes to the
     * given listener: true when the server took it.
     */
    public void acknowledgeSubscription(PurchaseInfo purchaseInfo, final AcknowledgeListener listener) {
        send(api().acknowledgeSubscription(purchaseInfo), new Reply<ResponseBody>() {
            @Override
            public void onReply(ResponseBody body, ApiError error) {
                listener.onAcknowledged(error == null && body != null);
            }
        });
    }

    public interface AcknowledgeListener {
        void onAcknowledged(boolean accepted);
    }
}
