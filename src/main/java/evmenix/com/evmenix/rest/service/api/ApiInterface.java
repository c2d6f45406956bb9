/*
 * Declares the app's HTTP API as a Retrofit service interface. Retrofit builds the implementation
 * at runtime, and each method maps one relative endpoint, its HTTP verb and its arguments onto a
 * request. Each method returns an unexecuted Call that the caller must execute or enqueue. Objects
 * passed as @Body are serialized by the converter registered on the Retrofit instance, and
 * responses are parsed back into the declared type or left as a raw ResponseBody. Methods
 * annotated with the static header "intercept: true" send that header on each request, where any
 * interceptor on the client can read it. The interface holds no state of its own.
 */
package evmenix.com.evmenix.rest.service.api;

import java.util.ArrayList;
import java.util.List;

import evmenix.com.evmenix.model.AVCall;
import evmenix.com.evmenix.model.BasicWord;
import evmenix.com.evmenix.model.ConversationFilter;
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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import dto.TrackEvent;
import dto.EmailRequest;
import dto.UserFilterPage;
import dto.ImagePosition;
import dto.AuthResponse;
import dto.PasswordChange;
import dto.UploadResponse;
import dto.LocationData;
import dto.UsernameCheck;

/**
 * Each returned Call is single-use: it can be executed or enqueued once, and clone() is needed to
 * send the same request again.
 */
public interface ApiInterface {
    /**
     * On a non-2xx status Retrofit still delivers a Response, but its body() is null. Callers must
     * check isSuccessful() before reading the AuthResponse.
     */
    @POST("user/login")
    Call<AuthResponse> login(@Body User request);

    /**
     * The token is sent verbatim as the Authorization header, so any scheme prefix must already be
     * part of the string. A null token makes Retrofit leave the header out.
     */
    @POST("user/logout")
    Call<ResponseBody> logout(@Body User request, @Header("Authorization") String accessToken);

    @POST("user/registerNew")
    Call<AuthResponse> register(@Body User request);

    @POST("user/facebook/login")
    Call<AuthResponse> fbLogin(@Body User request);

    @POST("user/connection/accept")
    Call<User> acceptConnectionRequest(@Body User request);

    @POST("user/connection/cancel")
    Call<User> cancelConnection(@Body User request);

    @POST("user/connection/deny")
    Call<User> denyConnectionRequest(@Body User request);

    @POST("user/connection/send")
    Call<User> sendConnectionRequest(@Body User request);

    /**
     * The header is fixed at compile time. Every addMessage request carries a header named
     * "intercept" with the literal value "true", whatever the message contents.
     */
    @Headers({
            "intercept: true"
    })
    @POST("conversation/message/add")
    Call<Message> addMessage(@Body Message messageRequest);

    /**
     * Retrofit percent-encodes msg into one path segment. For example, "hi there/you" becomes
     * user/connection/send/hi%20there%2Fyou rather than adding extra segments. A null msg throws
     * when the request is built.
     */
    @POST("user/connection/send/{msg}")
    Call<User> sendConnectionRequestWithMessage(@Body User request, @Path("msg") String msg);

    @POST("rate/add")
    Call<Rate> addRate(@Body Rate request);

    /**
     * Takes no arguments because the false flag is fixed in the path, so every call sends the
     * identical GET.
     */
    @GET("rate/repeat/false")
    Call<ResponseBody> rateDontShow();

    @POST("user/connection/remove")
    Call<User> removeConnection(@Body User request);

    @POST("user/connection/unblock")
    Call<User> unblockUser(@Body User request);

    @POST("user/call/create")
    Call<AVCall> startCall(@Body AVCall avCall);

    @POST("user/call/update")
    Call<AVCall> updateCall(@Body AVCall avCall);

    /**
     * The int is written as its decimal string: getCallById(42) requests user/call/get/42.
     */
    @GET("user/call/get/{id}")
    Call<AVCall> getCallById(@Path("id") int id);

    @POST("user/call/answer")
    Call<AVCall> answerCall(@Body AVCall avCall);

    @POST("user/call/end")
    Call<AVCall> endCall(@Body AVCall avCall);

    @POST("user/call/deny")
    Call<AVCall> denyCall(@Body AVCall avCall);

    /**
     * This method and the next two differ only in the verb segment. All three fill the same
     * {conversationId} slot and parse the reply as a Message.
     */
    @GET("user/call/request/{conversationId}")
    Call<Message> sendVideoRequest(@Path("conversationId") int conversationId);

    @GET("user/call/accept/{conversationId}")
    Call<Message> acceptVideoRequest(@Path("conversationId") int conversationId);

    @GET("user/call/deny/{conversationId}")
    Call<Message> denyVideoRequest(@Path("conversationId") int conversationId);

    /**
     * The Languages wrapper is serialized whole as the body, and the server's reply is parsed as
     * the updated User.
     */
    @Headers({
            "intercept: true"
    })
    @POST("user/language/desire/set")
    Call<User> setDesiredLangs(@Body Languages languages);

    @POST("user/avatar/add")
    Call<User> setImagePosition(@Body ImagePosition imagePosition);

    @Headers({
            "intercept: true"
    })
    @POST("conversation/message/profile/share")
    Call<ResponseBody> shareProfile(@Body ProfileShare profileShare);

    @POST("payment/acknowledge/send")
    Call<ResponseBody> acknowledgeSubscription(@Body PurchaseInfo purchaseInfo);

    @POST("user/connection/block")
    Call<User> blockUser(@Body User request);

    /**
     * The Java parameter is named position but fills the {id} segment, so
     * removeImageFromPosition(2) requests user/avatar/delete/2.
     */
    @GET("user/avatar/delete/{id}")
    Call<User> removeImageFromPosition(@Path("id") int position);

    @Headers({
            "intercept: true"
    })
    @POST("user/update")
    Call<User> updateUser(@Body User request);

    /**
     * The page number goes into the path while the filter travels as the body. For example, page 3
     * posts to user/filter/3. filterTestUsers below repeats this shape on its own path.
     */
    @POST("user/filter/{page}")
    Call<UserFilterPage> filterUsers(@Body UserFilter filter, @Path("page") int page);

    @POST("user/test/filter/{page}")
    Call<UserFilterPage> filterTestUsers(@Body UserFilter filter, @Path("page") int page);

    /**
     * Unlike the paged filters above, this takes no page and parses the reply straight into a list
     * of users.
     */
    @POST("user/map/filter")
    Call<ArrayList<User>> filterMap(@Body UserFilter filter);

    @POST("user/map/filter/test")
    Call<ArrayList<User>> filterTestMap(@Body UserFilter filter);

    /**
     * The parameter is named language but is a whole UserFilter sent as the body, with the page in
     * the path.
     */
    @Headers({
            "intercept: true"
    })
    @POST("user/friends/list/{page}")
    Call<ArrayList<User>> friendsList(@Body UserFilter language, @Path("page") int page);

    @GET("user/email/verificate/{userId}")
    Call<ResponseBody> emailVerification(@Path("userId") int userId);

    /**
     * The token string is encoded into a single path segment, so characters such as '/' or ':'
     * arrive escaped.
     */
    @GET("user/reorderDevice/{token}")
    Call<ResponseBody> reorderDevice(@Path("token") String token);

    @Headers({
            "intercept: true"
    })
    @POST("conversation/message/forward")
    Call<ResponseBody> forwardMessage(@Body ForwardMessage message);

    @Headers({
            "intercept: true"
    })
    @POST("conversation/message/deleteForAll")
    Call<Message> deleteMessageForAll(@Body Message message);

    @Headers({
            "intercept: true"
    })
    @POST("conversation/message/deleteForMe")
    Call<Message> deleteMessageForMe(@Body Message message);

    /**
     * Parameter order does not matter to Retrofit: page still fills {page} and the filter is still
     * the body.
     */
    @Headers({
            "intercept: true"
    })
    @POST("conversation/filter/{page}")
    Call<ArrayList<ConversationInbox>> getConversationInbox(@Path("page") int page, @Body ConversationFilter filter);

    @GET("conversation/get/{id}")
    @Headers({
            "intercept: true"
    })
    Call<ConversationInbox> getConversationById(@Path("id") int id);

    /**
     * Both ints fill path segments in order. For example, (15, 1) yields
     * conversation/message/get/15/1. resetUnread is an int rather than a boolean, so callers pass
     * the number itself.
     */
    @GET("conversation/message/get/{id}/{resetUnread}")
    @Headers({
            "intercept: true"
    })
    Call<Message> getMessageById(@Path("id") int id, @Path("resetUnread") int resetUnread);

    /**
     * Fetches several messages in one POST by sending the id list as a JSON array body, such as
     * [3, 7].
     */
    @Headers({
            "intercept: true"
    })
    @POST("conversation/message/get")
    Call<ArrayList<Message>> getMessageByIds(@Body ArrayList<Integer> ids);

    /**
     * Two path values and a body are combined. For example, type 1, page 0 and ids [5] post [5] to
     * conversationsExcludeConversations/filter/1/0.
     */
    @Headers({
            "intercept: true"
    })
    @POST("conversationsExcludeConversations/filter/{type}/{page}")
    Call<ArrayList<ConversationInbox>> getChats(@Path("type") int type, @Path("page") int page, @Body ArrayList<Integer> ids);

    /**
     * The raw ResponseBody returned here must be closed by the caller once read, or the connection
     * is held.
     */
    @POST("conversation/messages/seen/update")
    Call<ResponseBody> seenMessages(@Body ArrayList<Integer> ids);

    /**
     * The search text is percent-encoded into one segment, so spaces and slashes in a query do not
     * change the path shape.
     */
    @GET("conversation/search/{query}/{page}")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<ConversationInbox>> searchConversations(@Path("query") String query, @Path("page") int page);

    @GET("conversations/search/{type}/{query}/{page}")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<ConversationInbox>> searchConversationsByType(@Path("type") int type, @Path("query") String query, @Path("page") int page);

    /**
     * The Java parameter is named query but binds to {searchText}. Unlike the method above, no
     * type segment is sent.
     */
    @GET("conversations/new/search/{searchText}/{page}")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<ConversationInbox>> newSearchConversationsByType(@Path("searchText") String query, @Path("page") int page);

    /**
     * The body is parsed directly as a single Integer by the converter, not wrapped in a model.
     */
    @GET("conversation/user/unread")
    @Headers({
            "intercept: true"
    })
    Call<Integer> getUnreadCount();

    /**
     * Issued as a GET although the path toggles state. The reply is the ConversationInbox as the
     * server returns it afterwards.
     */
    @GET("conversation/mute/toggle/{id}")
    Call<ConversationInbox> toggleConversationMute(@Path("id") int id);

    @GET("conversation/favorite/{id}")
    @Headers({
            "intercept: true"
    })
    Call<ConversationInbox> addRemoveFavorites(@Path("id") int id);

    @GET("conversation/unread/toggle/{id}")
    @Headers({
            "intercept: true"
    })
    Call<ConversationInbox> markUnreadConversation(@Path("id") int id);

    @GET("conversation/translation/toggle/{conversationId}")
    Call<ConversationInbox> toggleTranslation(@Path("conversationId") int conversationId);

    /**
     * This getter and each setting setter below all return a full Settings object, so callers can
     * replace their copy from any of them.
     */
    @GET("setting/get")
    Call<Settings> getSettings();

    /**
     * The value string is placed as-is, encoded, into the path. For example, "true" requests
     * setting/femaleRequests/true. Each following setter uses the same pattern with its own
     * segment.
     */
    @GET("setting/femaleRequests/{value}")
    Call<Settings> setFemaleRequests(@Path("value") String value);

    @GET("setting/maleRequests/{value}")
    Call<Settings> setMaleRequests(@Path("value") String value);

    @GET("setting/otherRequests/{value}")
    Call<Settings> setOtherRequests(@Path("value") String value);

    @GET("setting/call/{value}")
    Call<Settings> setVideoCall(@Path("value") String value);

    @GET("setting/location/{value}")
    Call<Settings> setSettingLocation(@Path("value") String value);

    @GET("setting/online/{value}")
    Call<Settings> setSettingOnline(@Path("value") String value);

    @GET("setting/push/{value}")
    Call<Settings> setSettingPush(@Path("value") String value);

    @GET("setting/visibility/{value}")
    Call<Settings> setSettingVisibility(@Path("value") String value);

    @GET("setting/age/{value}")
    Call<Settings> setSettingAgeVisibility(@Path("value") String value);

    /**
     * Takes an id and no page, so the whole blocked list comes back in one reply.
     * searchBlockedUsers below is the paged alternative.
     */
    @GET("user/blocks/list/{id}")
    Call<ArrayList<User>> getBlockedUsers(@Path("id") int id);

    @GET("user/blocks/search/{text}/{page}")
    Call<ArrayList<User>> searchBlockedUsers(@Path("text") String text, @Path("page") int page);

    @GET("user/get/{id}")
    Call<User> getUser(@Path("id") int id);

    @GET("notifications/see/all")
    @Headers({
            "intercept: true"
    })
    Call<ResponseBody> allNotifications();

    @GET("conversation/delete/{id}")
    @Headers({
            "intercept: true"
    })
    Call<ConversationInbox> deleteConversation(@Path("id") int id);

    @GET("limit/get")
    Call<ArrayList<Limit>> getLimits();

    /**
     * One of two account-deletion paths. This one posts a DeleteAccount body, while
     * deleteUserAccount below sends a bare GET with no body.
     */
    @POST("user/delete/selfNew")
    Call<ResponseBody> deleteUserAccountWithReson(@Body DeleteAccount model);

    @GET("user/delete/self")
    Call<ResponseBody> deleteUserAccount();

    /**
     * This translation method and the four after it each post a Message and parse the reply as a
     * Message. Callers should use the returned object rather than the one they sent.
     */
    @POST("message/audio/translate")
    Call<Message> translateAudioMessage(@Body Message message);

    @POST("message/translate")
    Call<Message> translateMessage(@Body Message message);

    @POST("message/untranslate")
    Call<Message> untranslateMessage(@Body Message message);

    @POST("message/draft/translate")
    Call<Message> translateDraftMessage(@Body Message message);

    @POST("message/draft/untranslate")
    Call<Message> untranslateDraftMessage(@Body Message message);

    @POST("user/aboutMe/translate")
    Call<User> translateAboutMe(@Body User request);

    @POST("user/connection/report")
    Call<Report> reportUser(@Body Report request);

    /**
     * The Locale header comes from the argument per call. A null locale makes Retrofit omit it,
     * while the static intercept header is always sent.
     */
    @GET("country/get")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<Country>> getCountries(@Header("Locale") String locale);

    /**
     * Takes no arguments and carries no extra headers.
     */
    @GET("versions")
    Call<Version> getVersion();

    @GET("country/search/{country}")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<Country>> countrySearch(@Path("country") String country, @Header("Locale") String locale);

    @GET("country/code/{code}")
    @Headers({
            "intercept: true"
    })
    Call<Country> getCountry(@Path("code") String code);

    @GET("lang/get")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<Language>> getLangs(@Header("Locale") String locale);

    @GET("lang/search/{language}")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<Language>> languageSearch(@Path("language") String language, @Header("Locale") String locale);

    /**
     * Sends the chosen languages as a JSON array body and parses the list the server returns.
     */
    @POST("lang/set")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<Language>> setLangs(@Body ArrayList<Language> langs);

    @Headers({
            "intercept: true"
    })
    @POST("user/password")
    Call<User> changePasswordUser(@Body PasswordChange request);

    @Headers({
            "intercept: true"
    })
    @POST("user/password/request")
    Call<ResponseBody> emailPasswordRequest(@Body EmailRequest request);

    /**
     * The AppVersion header is supplied per call, next to the email body. checkUsername below uses
     * the same header.
     */
    @POST("user/check/email")
    Call<ResponseBody> checkEmail(@Body EmailRequest request, @Header("AppVersion") String version);

    @POST("user/check/username")
    Call<ResponseBody> checkUsername(@Body UsernameCheck request, @Header("AppVersion") String version);

    @Multipart
    @POST("conversation/image/upload/multiple")
    Call<ArrayList<UploadResponse>> uploadImagesMultiple(@Part("description") RequestBody description, @Part List<MultipartBody.Part> images);

    /**
     * The tempId fills the path, and exactly one image part is sent after the description.
     * uploadAudio below follows the same layout.
     */
    @Headers({
            "intercept: true"
    })
    @Multipart
    @POST("message/image/upload/{tempId}")
    Call<UploadResponse> uploadMessageImage(@Path("tempId") String tempId, @Part("description") RequestBody description, @Part MultipartBody.Part image);

    @Headers({
            "intercept: true"
    })
    @Multipart
    @POST("message/audio/upload/{tempId}")
    Call<UploadResponse> uploadAudio(@Path("tempId") String tempId, @Part("description") RequestBody description, @Part MultipartBody.Part audio);

    /**
     * Avatar upload shares the multipart layout of the message uploads but sends no intercept
     * header and no path value.
     */
    @Multipart
    @POST("user/avatar/upload")
    Call<UploadResponse> uploadImage(@Part("description") RequestBody description, @Part MultipartBody.Part image);

    /**
     * Both share methods post a model and return a raw ResponseBody, which the caller must close.
     */
    @POST("conversation/image/share")
    Call<ResponseBody> shareImage(@Body ImageShare image);

    @POST("conversation/link/share")
    Call<ResponseBody> shareLink(@Body LinkShare image);

    @POST("user/password/reset")
    Call<ResponseBody> userPasswordReset(@Body EmailReset request);

    /**
     * Returns a raw ResponseBody even if the caller ignores it, so the body still has to be
     * closed.
     */
    @POST("track/history")
    Call<ResponseBody> clickTrack(@Body TrackEvent event);

    @GET("supportButtonClick")
    Call<ConversationInbox> supportChat();

    /**
     * Both ints fill the path, and the reply is the whole favourites list rather than one
     * conversation. For example, (12, 0) requests conversations/favorite/order/12/0.
     */
    @GET("conversations/favorite/order/{conversationId}/{position}")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<ConversationInbox>> reorderFavourites(@Path("conversationId") int conversationId, @Path("position") int position);

    @GET("guided/iceBreaker")
    Call<GuidedIceBreaker> getGuidedIceBreaker();

    @Headers({
            "intercept: true"
    })
    @GET("conversation/user/filter/unread")
    Call<UnreadConversationFilter> getUnreadConversationFilter();

    /**
     * This method and requestVerifyBySMS below both send and receive the same SMSVerification
     * model, differing only in path.
     */
    @POST("verification/verify")
    Call<SMSVerification> verifyBySMS(@Body SMSVerification sms);

    @POST("verification/request")
    Call<SMSVerification> requestVerifyBySMS(@Body SMSVerification sms);

    /**
     * The reply is parsed back into a LocationData, the same type that was sent.
     */
    @POST("user/location/add")
    Call<LocationData> addLocation(@Body LocationData location);

    @POST("user/invite")
    Call<ResponseBody> updateUserPoints(@Body UserInvitePoints userInvitePoints);

    /**
     * The token fills one encoded path segment, and the raw reply must be closed.
     */
    @GET("user/verifyMobile/{token}")
    Call<ResponseBody> verifyMobile(@Path("token") String token);

    //getting basic words
    @GET("languageFacts/get/{languageId}/{page}")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<BasicWord>> basicWords(@Path("languageId")int languageId,@Path("page")int page);

    //getting slang words
    @GET("language/{languageId}/slangs")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<Slang>> slang(@Path("languageId")int languageId);

    //getting fun facts
    @GET("facts/get/{id}/{page}")
    @Headers({
            "intercept: true"
    })
    Call<FunFacts> funFacts(@Path("id")int id,@Path("page")int page);

    //getting verbs
    @GET("language/{languageId}/verbs")
    @Headers({
            "intercept: true"
    })
    Call<ArrayList<Verb>> verbs(@Path("languageId")int languageId);


    /**
     * Reuses the ProfileShare model as the request body and parses the reply as a
     * UserBlockChecker.
     */
    @POST("user/block/check")
    Call<UserBlockChecker> blockChecker(@Body ProfileShare profileShare);

    //register device
    @POST("user/device/add")
    Call<Device> addDevice(@Body Device device);

    //survey model send to backend
    @POST("survey/save")
    Call<ResponseBody> surveySave(@Body SelectedSurvey model);
}
