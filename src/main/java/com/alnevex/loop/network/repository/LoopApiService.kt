/*
 * Declares the Retrofit contract for the app's backend: each suspending method maps to one HTTP
 * call, and most of them carry the session token in the Authorization header. Bodies are either a
 * map that the converter writes as JSON or a RequestBody the caller has already built. Every call
 * returns Retrofit's Response wrapper, so a non-2xx status does not throw; callers check
 * isSuccessful and then read body() or errorBody(), while transport failures surface as exceptions
 * from the suspended call. Methods typed Response<Any> leave the reply untyped, and the others map
 * it into the response models through the converter of the Retrofit instance that creates this
 * interface.
 */
package com.alnevex.loop.network.repository

import com.alnevex.loop.data.responsemodels.AdminStatusResponse
import com.alnevex.loop.data.responsemodels.AllPlacesDataModel
import com.alnevex.loop.data.responsemodels.ChatThreadsResponse
import com.alnevex.loop.data.responsemodels.CurrentLoopResponse
import com.alnevex.loop.data.responsemodels.EmergencyContactInviteResponse
import com.alnevex.loop.data.responsemodels.EmergencyContactsResponse
import com.alnevex.loop.data.responsemodels.InviteCodeResponse
import com.alnevex.loop.data.responsemodels.LatestChatsResponse
import com.alnevex.loop.data.responsemodels.ListOfLoopsResponse
import com.alnevex.loop.data.responsemodels.LocationHistoryResponse
import com.alnevex.loop.data.responsemodels.LocationSharingDataModel
import com.alnevex.loop.data.responsemodels.LoggedInUserResponse
import com.alnevex.loop.data.responsemodels.LoopMembersByInviteCode
import com.alnevex.loop.data.responsemodels.LoopMembersExceptYouResponse
import com.alnevex.loop.data.responsemodels.LoopMembersListResponse
import com.alnevex.loop.data.responsemodels.Message
import com.alnevex.loop.data.responsemodels.PlaceNotificationPreference
import com.alnevex.loop.data.responsemodels.PlaceNotificationString
import com.alnevex.loop.data.responsemodels.SmartNotificationResponse
import com.alnevex.loop.data.responsemodels.TodayTodoModelV2
import com.alnevex.loop.data.responsemodels.VerifySubscriptionResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.InfiniteTodoModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.LocationRequestsModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersDataResponseV2
import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoGraphDataResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyManualTimeRequestsModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyPaidUnpaidResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyTimeLogModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.StartNannyTimeTracker
import com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels.CalendarTodoDataModel

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Relative paths below resolve against the base URL of the Retrofit instance that creates this
 * interface, so a leading slash added to any path would drop the base URL's own path segments.
 */
interface LoopApiService {
    /**
     * Login carries no Authorization header; Gson writes the string map as a flat JSON object
     * whose values are all strings.
     */
    @POST("v1/family/user/login")
    suspend fun getLogin(@Body loginData: HashMap<String,String>): Response<LoggedInUserResponse>

    @POST("v2/loop/user/register")
    suspend fun signUp(@Body signupData: RequestBody): Response<Any>

    /**
     * Header values go out exactly as passed, so any scheme prefix has to be in the token string
     * already; this holds for every Authorization parameter in this interface.
     */
    @POST("v2/family/user/update_FCM_token")
    suspend fun updateFCMToken(
        @Header("Authorization") user: String,
        @Body request: HashMap<String, String>
    ): Response<Any>

    /**
     * Values typed Any are written by their runtime type, so a Double stays a JSON number and a
     * Boolean stays a JSON boolean. The same applies to the other HashMap<String, Any> bodies,
     * such as createTodo and checkIn.
     */
    @POST("v1/findfamily/home/updateCurrentlocation")
    suspend fun updateUserLocation(@Header("Authorization") token: String, @Body location: HashMap<String,Any>): Response<Any>

    /**
     * Every value here is a String, so a numeric battery level reaches the server as a quoted JSON
     * string.
     */
    @POST("v1/findfamily/home/battery_update")
    suspend fun updateBatteryStatus(@Header("Authorization") token: String, @Body batteryStatus: HashMap<String,String>): Response<Any>

    @POST("v1/findfamily/safety/add")
    suspend fun updateSpeed(@Header("Authorization") token: String, @Body speed: HashMap<String,Any>): Response<Any>

    @GET("v1/findfamily/home/placeMeetupParking")
    suspend fun getAllAddedPlaces(@Header("Authorization") token: String): Response<AllPlacesDataModel>

    @POST("v1/findfamily/home/addhomeaddress")
    suspend fun addYourNewPlace(@Header("Authorization") token: String, @Body locationInfo: Map<String,String>): Response<Any>

    /**
     * Both parameters are nullable: Retrofit leaves the header off when token is null but throws
     * IllegalArgumentException for a null id before any request is sent. A non-null id is
     * URL-encoded into the path.
     */
    @DELETE("v1/findfamily/home/delete_address/{id}")
    suspend fun deletePlace(@Header("Authorization") token: String?, @Path("id") id: String?): Response<Any>

    @GET("v1/findfamily/home/getPreferences")
    suspend fun getSmartNotificationPreference(@Header("Authorization") token: String): Response<SmartNotificationResponse>

    @POST("v1/findfamily/home/drivePreferences")
    suspend fun updateDriveNotificationPreference(@Header("Authorization") token: String, @Body driveNotificationPref: HashMap<String, String>): Response<Any>

    @POST("v1/findfamily/home/batteryPreference")
    suspend fun updateBatteryNotificationPreference(@Header("Authorization") token: String, @Body batteryNotificationPref: HashMap<String, String>): Response<Any>

    @POST("v1/findfamily/home/placeNotificationdisable")
    suspend fun updatePlaceNotificationPreference(@Header("Authorization") token: String, @Body placeNotificationPref: HashMap<String, String>): Response<Any>

    /**
     * Shares its path with updateUserNameAndImage: this one posts a single caller-built body,
     * while the multipart variant sends an image part and a name part. Both leave the reply as a
     * raw ResponseBody that the caller has to read and close.
     */
    @POST("v1/findfamily/setting/account_update")
    suspend fun updateProfile(@Header("Authorization") token: String, @Body profileInfo: RequestBody): Response<ResponseBody>

    @Multipart
    @POST("v1/findfamily/setting/account_update")
    suspend fun updateUserNameAndImage(
        @Header("Authorization") token: String,
        @Part image: MultipartBody.Part,
        @Part("name") name: RequestBody
    ): Response<ResponseBody>

    /**
     * The Any values let this body, like those of deleteLoopMembers and createChatThread, carry
     * lists or numbers in their JSON forms.
     */
    @POST("v1/findfamily/member/addadmin")
    suspend fun changeAdminStatus(@Header("Authorization") token: String, @Body adminStatusData: HashMap<String, Any>): Response<Any>

    @GET("v1/findfamily/member/getAdminStatus")
    suspend fun getAdminStatus(@Header("Authorization") token: String): Response<AdminStatusResponse>

    @GET("v1/findfamily/member/all_circle")
    suspend fun getAllLoops(@Header("Authorization") token: String): Response<ListOfLoopsResponse>

    @GET("v2/findfamily/loopMember")
    suspend fun getLoopMembersV2(@Header("Authorization") token: String): Response<LoopMembersDataResponseV2>

    /**
     * The fixed Content-Type header is sent on a GET that carries no body, next to the per-call
     * Authorization header.
     */
    @GET("v1/findfamily/member/circle_member")
    @Headers("Content-Type: application/json")
    suspend fun getAllLoopMembers(@Header("Authorization") token: String): Response<LoopMembersListResponse>

    @POST("v1/findfamily/member/delete_member")
    suspend fun deleteLoopMembers(@Header("Authorization") token: String, @Body deleteMembersData: HashMap<String, Any>): Response<Any>

    @GET("v1/findfamily/circle/current")
    suspend fun getCurrentLoop(@Header("Authorization") token: String): Response<CurrentLoopResponse>

    @POST("v1/findfamily/circle/join")
    suspend fun joinLoop(@Header("Authorization") token: String, @Body inviteCode: HashMap<String, String>): Response<Any>

    @DELETE("v1/findfamily/setting/deletemyAccount")
    suspend fun deleteAccount(@Header("Authorization") token: String): Response<Any>

    @POST("v1/findfamily/member/leave_circle")
    suspend fun leaveLoop(@Header("Authorization") token: String): Response<Any>

    /**
     * Switching is a GET: the loop id is URL-encoded into the path and no body is sent.
     */
    @GET("v1/findfamily/circle/switch/{loopID}")
    suspend fun switchLoop(@Header("Authorization") token: String, @Path("loopID") loopID: String): Response<Any>

    @POST("v1/findfamily/setting/change_password")
    suspend fun changePassword(@Header("Authorization") token: String, @Body password: HashMap<String, String>): Response<Any>

    @POST("v1/findfamily/setting/updatePhone")
    suspend fun updatePhone(@Header("Authorization") token: String, @Body phone: HashMap<String, String>): Response<Any>

    @POST("v1/findfamily/setting/updateEmail")
    suspend fun updateMail(@Header("Authorization") token: String, @Body mail: HashMap<String, String>): Response<Any>

    @POST("v1/findfamily/setting/edit_circle_name")
    suspend fun editLoopDetails(@Header("Authorization") token: String, @Body editLoopData: RequestBody): Response<Any>

    @POST("v1/findfamily/setting/logout")
    suspend fun logout(@Header("Authorization") token: String): Response<Any>

    @GET("v1/findfamily/member/other_circle_member")
    suspend fun getLoopMembersExceptYou(@Header("Authorization") token: String): Response<LoopMembersExceptYouResponse>

    @GET("v1/findfamily/member/get_shared_location")
    suspend fun getSharedLocationPreferences(@Header("Authorization") token: String): Response<LocationSharingDataModel>

    @POST("v1/findfamily/member/update_shared_location")
    suspend fun updateShareLocationPreference(@Header("Authorization") token: String, @Body locationSharePref: HashMap<String, String>): Response<Any>

    @DELETE("v1/findfamily/emergency/delete_contact/{id}")
    suspend fun deleteEmergencyContact(@Header("Authorization") token: String, @Path("id") id: String): Response<Any>

    @GET("v1/findfamily/emergency/list")
    suspend fun getEmergencyContacts(@Header("Authorization") token: String): Response<EmergencyContactsResponse>

    /**
     * A POST that returns a typed EmergencyContactInviteResponse, unlike the untyped Any that most
     * other writes use.
     */
    @POST("v1/findfamily/emergency/link")
    suspend fun getEmergencyContactsInviteLink(@Header("Authorization") token: String, @Body inviteLinkData: HashMap<String, String>): Response<EmergencyContactInviteResponse>

    @POST("v1/findfamily/emergency/activateEmergency")
    suspend fun activateEmergency(@Header("Authorization") token: String, @Body sosData: HashMap<String, String>): Response<Any>

    @GET("v1/findfamily/chat/threadList")
    suspend fun getChatThreads(@Header("Authorization") token: String): Response<ChatThreadsResponse>

    /**
     * Nullable like deletePlace: a null id throws before sending, while a null token just leaves
     * the header off.
     */
    @GET("v1/findfamily/chat/lastChat/{id}")
    suspend fun getLatestChats(@Header("Authorization") token: String?, @Path("id") id: String?): Response<LatestChatsResponse>

    /**
     * Gson reads the reply as a JSON object whose every value must be an array of messages, and
     * each key becomes its own List<Message>. A value of another shape makes conversion throw from
     * the call instead of yielding a Response.
     */
    @GET("v1/findfamily/chat/threadDetails/{threadId}")
    suspend fun getAllMessagesFromThread(@Header("Authorization") token: String?, @Path("threadId")threadId: String?): Response<HashMap<String, List<Message>>>

    @POST("v1/findfamily/chat/create")
    suspend fun createChat(@Header("Authorization") token: String, @Body message: HashMap<String, String>): Response<Any>

    @POST("v1/findfamily/chat/pollVote")
    suspend fun sendPollVotes(@Header("Authorization") token: String, @Body voteData: HashMap<String, String>): Response<Any>

    @POST("v1/findfamily/chat/createThread")
    suspend fun createChatThread(@Header("Authorization") token: String, @Body threadData: HashMap<String, Any>): Response<Any>

    /**
     * Thread deletion is a POST with no body, keyed by the path id, unlike the DELETE calls used
     * for places and emergency contacts.
     */
    @POST("v1/findfamily/chat/deleteThread/{id}")
    suspend fun deleteChatThread(@Header("Authorization") token: String, @Path("id") threadId: String): Response<Any>

    @POST("v1/findfamily/chat/checkin")
    suspend fun checkIn(@Header("Authorization") token: String, @Body checkInData: HashMap<String, Any>): Response<Any>

    @GET("v1/findfamily/todo/list/Asia-Kolkata")
    suspend fun getTodoList(@Header("Authorization") token: String): Response<HashMap<String, HashMap<String, ArrayList<HashMap<String, Any>>>>>

    @POST("v1/findfamily/todo/create")
    suspend fun createTodo(@Header("Authorization") token: String, @Body todoData: HashMap<String, Any>): Response<Any>

    @POST("v1/findfamily/todo/statusUpdate/{id}")
    suspend fun markTodo(@Header("Authorization") token: String, @Path("id") todoId: String, @Body todoData: HashMap<String, Any>): Response<Any>

    @POST("v1/findfamily/todo/deleteTodo/{id}")
    suspend fun deleteTodo(@Header("Authorization") token: String, @Path("id") todoId: String, @Body todoData: HashMap<String, Int>): Response<Any>

    @POST("v1/team/create")
    suspend fun createLoop(@Header("Authorization") token: String, @Body loopData: RequestBody): Response<Any>

    @POST("v1/findfamily/home/place_preferences/{placeId}")
    suspend fun savePlaceNotification(
        @Header("Authorization") token: String,
        @Path("placeId") placeId: String,
        @Body placeNotificationPref: HashMap<String, String>
    ): Response<Any>

    /**
     * Shares its GET path with getNotificationPreferenceMembersAlt. Which of the two a caller uses
     * decides whether the reply is mapped into PlaceNotificationPreference or
     * PlaceNotificationString.
     */
    @GET("v1/findfamily/home/getPlacesPreferences/{id}")
    suspend fun getNotificationPreferenceMembers(
        @Header("Authorization") token: String,
        @Path("id") placeId: String
    ): Response<PlaceNotificationPreference>

    /**
     * An Int id is written as its decimal text, so placeId 42 yields the path segment 42, the same
     * request the String variant makes for "42".
     */
    @GET("v1/findfamily/home/getPlacesPreferences/{id}")
    suspend fun getNotificationPreferenceMembersAlt(
        @Header("Authorization") token: String,
        @Path("id") placeId: Int
    ): Response<PlaceNotificationString>

    /**
     * Carries no Authorization header, so the invite code map is the only input sent.
     */
    @POST("v1/family/user/Circle_member_by_Invite_code")
    suspend fun getMembersByInviteCode(@Body inviteCode: HashMap<String, String>): Response<LoopMembersByInviteCode>

    /**
     * Hits the same path as getTodoList; this variant maps the reply into CalendarTodoDataModel
     * instead of nested maps.
     */
    @GET("v1/findfamily/todo/list/Asia-Kolkata")
    suspend fun getCalendarTodos(@Header("Authorization") token: String): Response<CalendarTodoDataModel>

    @POST("v1/findfamily/home/edit_address/{placeId}")
    suspend fun editPlaceAddress(
        @Header("Authorization") token: String,
        @Path("placeId") placeId: String,
        @Body locationInfo: HashMap<String, String>
    ): Response<Any>

    @GET("v1/findfamily/subscription/checkSubscription")
    suspend fun checkSubscription(@Header("Authorization") token: String): Response<VerifySubscriptionResponse>

    @POST("v1/findfamily/subscription/expire")
    suspend fun expireSubscription(
        @Header("Authorization") token: String,
        @Body subscriptionData: HashMap<String, String>
    ): Response<Any>

    @POST("v1/findfamily/subscription/purchase")
    suspend fun recordPurchase(
        @Header("Authorization") token: String,
        @Body purchaseData: HashMap<String, String>
    ): Response<Any>

    @POST("v1/findfamily/meetup/create")
    suspend fun addMeetup(
        @Header("Authorization") token: String,
        @Body meetupInfo: Map<String, String>
    ): Response<Any>

    /**
     * Unlike addMeetup's map body, the parking spot body is a caller-built RequestBody that
     * bypasses the converter.
     */
    @POST("v1/findfamily/parking/add")
    suspend fun addParkingSpot(
        @Header("Authorization") token: String,
        @Body parkingSpotInfo: RequestBody
    ): Response<Any>

    /**
     * Meetups are removed with DELETE, while deleteParking below uses a POST with no body; both
     * take the id in the path.
     */
    @DELETE("v1/findfamily/meetup/delete/{id}")
    suspend fun deleteMeetup(@Header("Authorization") token: String,@Path("id") id: String): Response<Any>

    @POST("v1/findfamily/parking/delete/{id}")
    suspend fun deleteParking(@Header("Authorization") token: String,@Path("id") id: String): Response<Any>

    @GET("v2/findfamily/location/locationRequestList")
    suspend fun getLocationRequests(@Header("Authorization") token: String): Response<LocationRequestsModel>

    @POST("v2/findfamily/location/locationRequest")
    suspend fun sendLocationRequest(@Header("Authorization") token: String, @Body paramData: HashMap<String, String>): Response<Any>

    @POST("v2/findfamily/location/locationRequestAction/{id}")
    suspend fun locationRequestAction(@Header("Authorization") token: String,@Path("id") reqId: String, @Body paramData: HashMap<String, String>): Response<Any>

    @GET("v2/findfamily/home/driveDetect/{id}/Asia-Kolkata")
    suspend fun getLocationHistory(@Header("Authorization") token: String?,@Path("id") userId: String?): Response<LocationHistoryResponse>

    @POST("v1/findfamily/feedback/add")
    suspend fun sendFeedback(@Header("Authorization") token: String, @Body feedback: HashMap<String,String>): Response<Any>

    @GET("v2/findfamily/todo/getInfiniteTodos/Asia-Kolkata")
    suspend fun getInfiniteTodos(@Header("Authorization") token: String): Response<InfiniteTodoModel>

    @GET("v2/findfamily/todo/todoUserGraph/Asia-Kolkata")
    suspend fun getTodoGraphData(@Header("Authorization") token: String): Response<List<TodoGraphDataResponse>>

    @GET("v2/findfamily/todo/todayTodos/Asia-Kolkata")
    suspend fun getTodayTodosV2(@Header("Authorization") token: String): Response<TodayTodoModelV2>

    @POST("v2/loop/user/updateLoopProfileRole")
    suspend fun editRole(@Header("Authorization") token: String, @Body paramData: HashMap<String, String>): Response<Any>

    @POST("v2/loop/user/addMemberAsNanny")
    suspend fun makeNanny(@Header("Authorization") token: String, @Body memberIdData: HashMap<String, String>): Response<Any>

    @POST("v2/loop/user/removeMemberFromNanny")
    suspend fun removeNanny(@Header("Authorization") token: String, @Body memberIdData: HashMap<String, String>): Response<Any>

    /**
     * Start takes only string values and returns a typed StartNannyTimeTracker body, while
     * stopNannyTimeTracker below accepts non-string values and leaves its reply untyped.
     */
    @POST("v2/findfamily/nanny/startLoopTracker")
    suspend fun startNannyTimeTracker(
        @Header("Authorization") token: String,
        @Body startTimeData: HashMap<String, String>
    ): Response<StartNannyTimeTracker>

    @POST("v2/findfamily/nanny/stopLoopTracker")
    suspend fun stopNannyTimeTracker(@Header("Authorization") token: String, @Body stopTimeData: HashMap<String, Any>): Response<Any>

    @POST("v2/findfamily/nanny/addManualTime")
    suspend fun addManualNannyTime(
        @Header("Authorization") token: String,
        @Body paramData: HashMap<String, String>
    ): Response<Any>

    /**
     * Reading the time log is a POST with a string map body, and its reply is mapped into
     * NannyTimeLogModel.
     */
    @POST("v2/findfamily/nanny/getNannyTimeLog")
    suspend fun getNannyTimeLog(@Header("Authorization") token: String, @Body paramData: HashMap<String, String>): Response<NannyTimeLogModel>

    /**
     * The reply has to be a JSON array, with each element mapped to one
     * NannyManualTimeRequestsModel.
     */
    @GET("v2/findfamily/nanny/getApprovalTimeLog")
    suspend fun getNannyManualTimeRequests(@Header("Authorization") token: String): Response<List<NannyManualTimeRequestsModel>>

    /**
     * Approval and denial are GETs with no body, so besides the token the request id in the path
     * is their whole input.
     */
    @GET("v2/findfamily/nanny/approveManualTimeLog/{id}")
    suspend fun approveTimeRequests(@Header("Authorization") token: String,@Path("id") reqId: String): Response<Any>

    @GET("v2/findfamily/nanny/denyManualTimeLog/{id}")
    suspend fun denyTimeRequests(@Header("Authorization") token: String,@Path("id") reqId: String): Response<Any>

    @POST("v2/findfamily/nanny/getPiadUnpaidTime")
    suspend fun getPaidUnpaidNannyTime(@Header("Authorization") token: String, @Body paidUnpaidData: HashMap<String, String>): Response<NannyPaidUnpaidResponse>

    @POST("v2/findfamily/nanny/markAsPaidTimeLog")
    suspend fun markPaidNannyHours(@Header("Authorization") token: String, @Body paramData: HashMap<String, String>): Response<Any>

    @POST("v2/findfamily/receiptValidation")
    suspend fun validateReceipt(@Header("Authorization") token: String, @Body receiptData: HashMap<String, String>): Response<Any>

    @POST("v1/user/setTimezone")
    suspend fun setTimezone(@Header("Authorization")  token: String, @Body timezoneData: HashMap<String, String>) : Response<Any>

    /**
     * Unlike most writes here, the reply is typed: the role map goes in, and on success an
     * InviteCodeResponse comes back in body().
     */
    @POST("v2/findfamily/circle/generateInvitationCode")
    suspend fun generateInviteCode(
        @Header("Authorization") token: String,
        @Body inviteRole: HashMap<String, String>
    ): Response<InviteCodeResponse>
}
