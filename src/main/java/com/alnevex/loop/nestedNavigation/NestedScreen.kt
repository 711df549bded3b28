/*
 * Defines the app's navigation destinations as singleton objects, each holding the route string it
 * is registered and navigated under. The sealed base class holds the only shared state, the route,
 * and every destination subclasses it directly. Destinations fall into a sign-in group whose group
 * object has the route "auth" and an in-app group whose group object has the route "main". Nesting
 * only scopes the names: a destination is written as NestedScreen.MainScreen.Settings, but its
 * route is just "settings". No route here contains argument placeholders.
 */
package com.alnevex.loop.nestedNavigation

/**
 * Because the class is sealed, a when over a NestedScreen value without an else branch must name
 * every object below. Adding a destination therefore stops such when expressions from compiling
 * until they handle the new case.
 */
sealed class NestedScreen(val route: String) {
    // Auth Screens
    object AuthScreens : NestedScreen(route = "auth") {
        /**
         * These objects extend NestedScreen, not AuthScreens, so a check such as "is
         * NestedScreen.AuthScreens" is false for them. Their membership in the group shows only in
         * the qualified name, and their routes are unique only within this group.
         */
        object CreateLoop : NestedScreen(route = "create_loop")
        object CreateLoopSignup : NestedScreen(route = "create_loop_signup")
        object GetInALoop : NestedScreen(route = "get_in_a_loop")
        object LoginOne : NestedScreen(route = "login_one")
        object LoginTwo : NestedScreen(route = "login_two")
        object SignUpJoinOrCreateLoop : NestedScreen(route = "sign_up_join_or_create_loop")
        object SignUpJoinedLoopWelcome : NestedScreen(route = "sign_up_joined_loop_welcome")
        object SignUpLoopMembers : NestedScreen(route = "sign_up_loop_members")
        object SignUpOne : NestedScreen(route = "sign_up_one")
        object SignUpSelectRole : NestedScreen(route = "sign_up_select_role")
        object SignUpUserDetails : NestedScreen(route = "sign_up_user_details")
        object SignUpWelcomeScreen : NestedScreen(route = "sign_up_welcome_screen")
        object WelcomeScreen : NestedScreen(route = "welcome_screen")
    }

    // Main App Screens
    data object MainScreen : NestedScreen(route = "main") {
        /**
         * As with the auth group, every entry here extends NestedScreen directly. The enclosing
         * MainScreen is itself a destination with route "main".
         */
        object AccountSetting : NestedScreen(route = "account_setting")
        object AddBabyPictureScreen : NestedScreen(route = "add_baby_picture_screen")
        object AddBabyScreen : NestedScreen(route = "add_baby_screen")
        /**
         * Entries declared as data object get a generated toString that prints just the name, for
         * example "AddManualNannyHours". A plain object keeps the default class-name-and-hash
         * form. Equality behaves the same for both kinds, since each has exactly one instance.
         */
        data object AddManualNannyHours : NestedScreen(route = "add_manual_nanny_hours")
        object AddMeetupDetails : NestedScreen(route = "add_meetup_details")
        object AddMeetupScreen : NestedScreen(route = "add_meetup")
        object AddParkingSpot : NestedScreen(route = "add_parking_spot")
        object AddParkingSpotDetails : NestedScreen(route = "add_parking_spot_details")
        object AddPlaceScreen : NestedScreen(route = "add_place")
        data object AiPlayground : NestedScreen(route = "ai_playground")
        object AvailableScheduleDetailsScreen : NestedScreen(route = "available_schedule_details_screen")
        object BabyLogScreen : NestedScreen(route = "baby_log_screen")
        object BabyLogScreenV2 : NestedScreen(route = "baby_log_screen_v2")
        object BabyScheduleGenerateScreen : NestedScreen(route = "baby_schedule_generate_screen")
        object CalendarTodo : NestedScreen(route = "calendar_todo")
        object ChangeAdminStatus : NestedScreen(route = "change_admin_status")
        data object ChangeNannyStatus : NestedScreen(route = "change_nanny_status")
        object ChangePassword : NestedScreen(route = "change_password")
        /**
         * Object names do not always match their routes: Chats uses "chat", AddMeetupScreen uses
         * "add_meetup" and CheckInScreen uses "check_in". Search by the route string when tracing
         * where a destination is registered.
         */
        object Chats : NestedScreen(route = "chat")
        object ChattingScreen : NestedScreen(route = "chatting_screen")
        object CheckInScreen : NestedScreen(route = "check_in")
        /**
         * The route "create_loop" also appears on AuthScreens.CreateLoop. The two objects are
         * different, unequal values whose route strings compare equal, so a route string alone
         * does not say which group it came from.
         */
        object CreateLoop : NestedScreen(route = "create_loop")
        object CreateTodo : NestedScreen(route = "create_todo")
        data object Dashboard : NestedScreen(route = "dashboard")
        object DeleteAccount : NestedScreen(route = "delete_account")
        object DeleteLoopMembers : NestedScreen(route = "delete_loop_members")
        data object DevelopmentalLogScreen : NestedScreen(route = "developmental_log_screen")
        object DiaperLogScreen : NestedScreen(route = "diaper_log_screen")
        data object EditBabyScreen : NestedScreen(route = "edit_baby_screen")
        object EditEmail : NestedScreen(route = "edit_email")
        object EditLoop : NestedScreen(route = "edit_loop")
        object EditPhoneNumber : NestedScreen(route = "edit_phone_number")
        object EditPlace : NestedScreen(route = "edit_place")
        object EditProfile : NestedScreen(route = "edit_profile")
        data object EditRole : NestedScreen(route = "edit_role")
        object EmergencyContacts : NestedScreen(route = "emergency_contacts")
        object AddEmergencyContact : NestedScreen(route = "add_emergency_contact")
        object FeedbackScreen : NestedScreen(route = "feedback")
        object FeedingLogScreen : NestedScreen(route = "feeding_log_screen")
        object AddFeedingScreen : NestedScreen(route = "add_feeding_screen")
        object GeneratedScheduleDetailsScreen : NestedScreen(route = "generated_schedule_details_screen")
        /**
         * The route "get_in_a_loop" is shared with AuthScreens.GetInALoop in the same way as
         * "create_loop". The Kotlin objects stay distinct while their route strings are identical.
         */
        object GetInALoop : NestedScreen(route = "get_in_a_loop")
        object GetPeopleInLoop : NestedScreen(route = "get_people_in_loop")
        object LoadUrl : NestedScreen(route = "load_url")
        object LocationHistoryMap : NestedScreen(route = "location_history_map")
        data object LocationRequestsList : NestedScreen(route = "location_requests_list")
        object LocationSharing : NestedScreen(route = "location_sharing")
        object LoopManagement : NestedScreen(route = "loop_management")
        object LoopSafety : NestedScreen(route = "loop_safety")
        object MeetupPlaceMapScreen : NestedScreen(route = "meetup_place_map_screen")
        object NewLoopMeetupNotes : NestedScreen(route = "new_loop_meetup_notes")
        object NewMessage : NestedScreen(route = "new_message")
        object ParkingSpotMapScreen : NestedScreen(route = "parking_spot_map_screen")
        object Places : NestedScreen(route = "places")
        object PrivacySecurity : NestedScreen(route = "privacy_security")
        object Settings : NestedScreen(route = "settings")
        object SleepLogScreen : NestedScreen(route = "sleep_log_screen")
        object AddSleepLogScreen : NestedScreen(route = "add_sleep_log_screen")
        object SmartNotification : NestedScreen(route = "smart_notification")
        object TaskDescription : NestedScreen(route = "task_description")
        object ToDoList : NestedScreen(route = "to_do_list")
        object Todo : NestedScreen(route = "todo")
        object TodoCustomFrequency : NestedScreen(route = "todo_custom_frequency")
        object TodoDetails : NestedScreen(route = "todo_details")
        object TodoFrequency : NestedScreen(route = "todo_frequency")
        object WeightLogScreen : NestedScreen(route = "weight_log_screen")
        object AddWeightLogScreen : NestedScreen(route = "add_weight_log_screen")
        object AddDiaperLogScreen : NestedScreen(route = "add_diaper_log_screen")
        data object AddDevelopmentalLogScreen : NestedScreen(route = "add_developmental_log_screen")
        data object NannyManualHoursRequests : NestedScreen(route = "nanny_manual_hours_requests")
        data object NannyDetailsScreen : NestedScreen(route = "nanny_details_screen")
        object MembershipAlertScreen : NestedScreen(route = "membership_alert_screen")

        // Custom schedule screens
        data object AddCustomFeedingSchedule : NestedScreen(route = "add_custom_feeding_schedule")
        /**
         * These routes follow the pattern add_custom_<kind>_schedule for the kinds feeding,
         * diaper, sleep, developmental and weight. The same five kinds name the log screens
         * declared above.
         */
        data object AddCustomDiaperSchedule : NestedScreen(route = "add_custom_diaper_schedule")
        data object AddCustomSleepSchedule : NestedScreen(route = "add_custom_sleep_schedule")
        data object AddCustomDevelopmentalSchedule : NestedScreen(route = "add_custom_developmental_schedule")
        data object AddCustomWeightSchedule : NestedScreen(route = "add_custom_weight_schedule")

        /**
         * Like every entry in this group, this route is snake_case with no leading segment from
         * the group, so it must not repeat another route within the group.
         */
        data object HealthConnectScreen : NestedScreen(route = "health_connect_screen")
        data object AlnevexAiScreen : NestedScreen(route = "alnevex_ai_screen")
        /**
         * A new destination goes here as another nested object passing its route to the
         * constructor. It then takes part in exhaustive when checks on NestedScreen like the rest.
         */
        data object GeminiChat : NestedScreen(route = "gemini_chat")
    }
}
