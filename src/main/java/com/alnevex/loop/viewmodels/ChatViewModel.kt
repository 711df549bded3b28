/*
 * Backs the chat screens with a single ChatsScreenUiState flow, which the methods change through
 * copy, turning each repository flow's Loading, Success and Error emissions into fields the UI
 * reads. getChatThreads loads the thread list, and updateActiveThread or selectChatThread opens
 * one thread. startApiCall then polls every three seconds through getLatestChat, which fetches the
 * whole thread when no messages are loaded and otherwise only those after the last loaded message.
 * Sending, deleting and creating threads show a result state that falls back to Idle after a short
 * pause. Loading members also reverse-geocodes each member's coordinates into a region and country
 * label, which getAddress looks up by member id.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.responsemodels.ChatThread
import com.alnevex.loop.data.responsemodels.Message
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.encryption.encryptMessage
import com.alnevex.loop.repositories.chat.ChatDataRepository
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.screens.chat.MemberIdAddressModel
import com.alnevex.loop.uiStates.ChatThreadsDataState
import com.alnevex.loop.uiStates.ChatsScreenUiState
import com.alnevex.loop.uiStates.CreateChatState
import com.alnevex.loop.uiStates.CreateNewChatThreadState
import com.alnevex.loop.uiStates.DeleteThreadState
import com.alnevex.loop.uiStates.GetMembersState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val chatDataRepository: ChatDataRepository,
    private val database: LoopDatabase
) : ViewModel() {

    /**
     * Holds all screen state for every chat screen. Updates go through update with copy, so
     * concurrent coroutines replace only the fields they name and keep the rest.
     */
    private val _chatsScreenUiState = MutableStateFlow(ChatsScreenUiState())
    val chatsScreenUiState = _chatsScreenUiState.asStateFlow()

    private val _isLoopPremium = MutableStateFlow(false)
    val isLoopPremium = _isLoopPremium.asStateFlow()

    /**
     * Stays empty until getCurrentUserId_2 has read the logged-in user from the local database.
     */
    val currentUserId = mutableStateOf("")

    /**
     * Keeps the polling loop in startApiCall running. Setting it to false stops the loop the next
     * time it checks, which is up to three seconds later.
     */
    val onChattingScreen = mutableStateOf(true)

    /**
     * Holds the most recent getLatestChat coroutine, so the polling loop can skip a tick while a
     * fetch is still running instead of starting a second one.
     */
    private var latestChatJob: Job? = null


    /**
     * Each call launches a new collector of the repository flow. Repeated calls, such as the one
     * in deleteThread, leave earlier collectors running alongside the new one.
     */
    fun getChatThreads() {
        viewModelScope.launch {
            chatDataRepository.getChatThreads().collect { state ->
                if (state is ChatThreadsDataState.Success) {
                    // The thread list is stored twice: in chatThreads, and inside the Success
                    // state that updateActiveThread searches when a thread is opened.
                    _chatsScreenUiState.update {
                        it.copy(
                            chatThreads = state.chatThreads,
                            chatThreadsDataState = ChatThreadsDataState.Success(state.chatThreads),
                        )
                    }
                } else if (state is ChatThreadsDataState.Error) {
                    // On Error only the state changes, so the previously loaded chatThreads stay
                    // visible.
                    _chatsScreenUiState.update {
                        it.copy(
                            chatThreadsDataState = ChatThreadsDataState.Error(state.message)
                        )
                    }
                } else if (state is ChatThreadsDataState.Loading) {
                    _chatsScreenUiState.update {
                        it.copy(
                            chatThreadsDataState = ChatThreadsDataState.Loading
                        )
                    }
                } else {
                    _chatsScreenUiState.update {
                        it.copy(
                            chatThreadsDataState = ChatThreadsDataState.Idle
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the thread list is in the Success state. A thread matches when its id's
     * text equals threadId. The thread's messages are copied into messagesInSelectedThread, which
     * lets getLatestChat take its incremental path.
     */
    fun updateActiveThread(threadId: String) {
        viewModelScope.launch {
            _chatsScreenUiState.value.chatThreadsDataState.let { threadsState ->
                if (threadsState is ChatThreadsDataState.Success) {
                    threadsState.chatThreads.forEach {
                        if (it.id.toString() == threadId) {
                            // Each participant name has its first character title-cased when it is
                            // lower case, and the names are joined with ", ". At most the first
                            // three participants' photo URLs are kept for the header images.
                            _chatsScreenUiState.update { it1 ->
                                it1.copy(
                                    selectedChatThread = it,
                                    messagesInSelectedThread = it.thread,
                                    selectedChatParticipants = it.participants?.joinToString(", ") { p ->
                                        p.name?.replaceFirstChar { char ->
                                            if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                                        }.toString()
                                    },
                                    selectedChatUSerImages = it.participants?.map { p ->
                                        p.profilePhotoUrl.toString()
                                    }?.take(3)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string for a null input or one that does not parse. For example, a time
     * part of 14:30:00 in yyyy-MM-dd HH:mm:ss form gives "2:30 PM" in an English locale.
     */
    fun getDate(date: String?): String {
        val mpInputFormat = "yyyy-MM-dd HH:mm:ss"
        val mpOutputFormat = "h:mm a"
        val inputSdf = SimpleDateFormat(mpInputFormat, Locale.ENGLISH)
        val outputSdf = SimpleDateFormat(mpOutputFormat, Locale.getDefault())
        var messageDate: Date? = null
        try {
            // The input format uses the English locale, so the parse does not depend on the device
            // language. Only the output follows the device locale.
            messageDate = inputSdf.parse(date ?: return "")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (messageDate == null) return ""
        println(outputSdf.format(messageDate))
        return outputSdf.format(messageDate)
    }

    /**
     * Reads the input as UTC and prints it in the device's time zone, because timeFormat keeps the
     * default zone. For example, 14:30:00 UTC becomes "04:30 PM" on a device at UTC+2.
     */
    fun formatTime(dateTimeString: String): String {
        return try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")

            val date = dateFormat.parse(dateTimeString) ?: return ""

            val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
            timeFormat.format(date)
        }catch (e: Exception){
            dateTimeString.takeLast(5)
        }
    }

    /**
     * Groups a UTC timestamp into "Today", "Yesterday", month and day, or month, day and year. It
     * compares the calendar year and the day of year in the device's time zone.
     */
    fun formatMessageDate(dateTimeString: String): String {
        return try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            dateFormat.timeZone = TimeZone.getTimeZone("UTC") // Assuming input is in UTC

            val date = dateFormat.parse(dateTimeString) ?: return ""

            // Both calendars use the default time zone, so the day comparison follows the device
            // and not UTC.
            val calendarNow = Calendar.getInstance()
            val calendarMessage = Calendar.getInstance().apply { time = date }

            when {
                calendarNow.get(Calendar.YEAR) == calendarMessage.get(Calendar.YEAR) &&
                        calendarNow.get(Calendar.DAY_OF_YEAR) == calendarMessage.get(Calendar.DAY_OF_YEAR) -> "Today"

                // Needs the same year and a message day of year exactly one less than today. For
                // example, a message on day 100 seen on day 101 gives "Yesterday".
                calendarNow.get(Calendar.YEAR) == calendarMessage.get(Calendar.YEAR) &&
                        calendarNow.get(Calendar.DAY_OF_YEAR) == calendarMessage.get(Calendar.DAY_OF_YEAR) + 1 -> "Yesterday"

                calendarNow.get(Calendar.YEAR) == calendarMessage.get(Calendar.YEAR) -> {
                    SimpleDateFormat("MMMM d", Locale.getDefault()).format(date)
                }

                else -> {
                    SimpleDateFormat(
                        "MMMM d, yyyy",
                        Locale.getDefault()
                    ).format(date)
                }
            }
        } catch (e: Exception) {
            "Unknown Date"
        }
    }

    /**
     * Fills currentUserId from the Room DAO in a coroutine, so the value arrives some time after
     * the call returns.
     */
    fun getCurrentUserId_2() {
        viewModelScope.launch {
            currentUserId.value = database.loopDao().getUserData()?.userDataLoggedIn?.id.toString()
        }
    }

    /**
     * Polls every 3000 ms while onChattingScreen is true, and starts getLatestChat only when no
     * earlier fetch is still active.
     */
    fun startApiCall() {
        viewModelScope.launch {
            while (onChattingScreen.value) {
                if (latestChatJob?.isActive != true) getLatestChat()
                delay(3000)
            }
        }
    }

    /**
     * Chooses between two fetches. When no messages are loaded it fetches the whole selected
     * thread, and otherwise it fetches only messages newer than the last loaded one. Both paths
     * map Loading and Error onto isLoading.
     */
    private fun getLatestChat() {
        latestChatJob = viewModelScope.launch {
            // isNotNullOrEmpty comes from the shared extensions. The negation sends null or empty
            // message lists to the full fetch, which is the path sendPollVotes forces by clearing
            // the messages.
            if (!_chatsScreenUiState.value.messagesInSelectedThread.isNotNullOrEmpty()) {
                // With no thread selected, thread id 0 is requested.
                val threadId = _chatsScreenUiState.value.selectedChatThread?.id ?: 0
                chatDataRepository.getAllMessagesFromThread(threadId).collect {
                    if (it is Resource.Success) {
                        // Reads the message list from the "thread" entry of the response data map,
                        // with an unchecked cast.
                        val chat =
                            it.data["thread"] as List<Message>? // List of Message objects from repo

                        val selectedThread =
                            _chatsScreenUiState.value.selectedChatThread?.let { t1 ->
                                chat?.let { t2 ->
                                    t1.copy(thread = t2)
                                }
                            }
                        // Replaces the selected thread's messages with the fetched list, and sets
                        // both selectedChatThread and messagesInSelectedThread so they stay in
                        // step.
                        _chatsScreenUiState.update { chatState ->
                            chatState.copy(
                                selectedChatThread = selectedThread,
                                messagesInSelectedThread = selectedThread?.thread,
                                isLoading = false
                            )
                        }

                    } else if (it is Resource.Loading) {
                        _chatsScreenUiState.update { chatState ->
                            chatState.copy(
                                isLoading = true
                            )
                        }
                    } else if (it is Resource.Error) {
                        _chatsScreenUiState.update { chatState ->
                            chatState.copy(
                                isLoading = false
                            )
                        }
                    }
                }
            } else {
                // Asks for messages after the id of the last message in the loaded list.
                val lastMessageId =
                    _chatsScreenUiState.value.messagesInSelectedThread?.last()?.id?.toString() ?: ""
                chatDataRepository.getLatestChats(
                    lastMessageId
                ).collect {
                    when (it) {
                        is Resource.Success -> {
                            val chat =
                                it.data.success

                            // Appends the new messages to the end of the selected thread, keeping
                            // the order the server sent. For example, 20 loaded messages plus 2
                            // returned ones give 22.
                            val selectedChat =
                                _chatsScreenUiState.value.selectedChatThread?.let { t2 ->
                                    chat?.let { chatMessages ->
                                        t2.copy(thread = t2.thread.plus(chatMessages))
                                    }
                                }

                            // A null success payload leaves the state untouched, so the loaded
                            // messages are kept.
                            if (chat != null) {
                                _chatsScreenUiState.update { chatState ->
                                    chatState.copy(
                                        selectedChatThread = selectedChat,
                                        messagesInSelectedThread = selectedChat?.thread,
                                        isLoading = false
                                    )
                                }
                            }
                        }

                        is Resource.Error -> {
                            _chatsScreenUiState.update { chatState ->
                                chatState.copy(
                                    isLoading = false
                                )
                            }
                        }

                        is Resource.Loading -> {
                            _chatsScreenUiState.update { chatState ->
                                chatState.copy(
                                    isLoading = true
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes thread the open one, with its cached messages; null clears it when the chat screen is
     * left, so the next thread's messages are fetched afresh.
     */
    fun selectChatThread(thread: ChatThread?) {
        _chatsScreenUiState.update {
            it.copy(selectedChatThread = thread, messagesInSelectedThread = thread?.thread)
        }
    }

    /**
     * Called on every text change. createChat reads and encrypts this value.
     */
    fun setTypedChat(text: String) {
        _chatsScreenUiState.update {
            it.copy(typedChat = text)
        }
    }

    /**
     * Sends the typed text through encryptMessage together with the selected thread's id. The id
     * is an empty string when no thread is selected.
     */
    fun createChat() {
        viewModelScope.launch {
            val chatData = HashMap<String, String>()
            chatData["message"] = encryptMessage(_chatsScreenUiState.value.typedChat)
            chatData["thread_id"] = _chatsScreenUiState.value.selectedChatThread?.id?.toString() ?: ""
            chatDataRepository.sendChat(
                chatData
            ).collect {
                if (it is CreateChatState.Loading) {
                    _chatsScreenUiState.update {
                        it.copy(
                            createChatState = CreateChatState.Loading
                        )
                    }
                } else if (it is CreateChatState.Success) {
                    // The input is cleared only on success, so a failed send keeps the draft text.
                    _chatsScreenUiState.update {
                        it.copy(
                            createChatState = CreateChatState.Success,
                            typedChat = ""
                        )

                    }
                    // Success stays visible for 300 ms before it is reset to Idle, so observers of
                    // the StateFlow can react to it before it is replaced.
                    delay(300)
                    _chatsScreenUiState.update {
                        it.copy(
                            createChatState = CreateChatState.Idle
                        )
                    }
                } else if (it is CreateChatState.Error) {
                    _chatsScreenUiState.update {
                        it.copy(
                            createChatState = CreateChatState.Error
                        )
                    }
                    delay(300)
                    _chatsScreenUiState.update {
                        it.copy(
                            createChatState = CreateChatState.Idle
                        )
                    }
                }
            }
        }
    }

    /**
     * Votes for the option at optionIndex of a poll. The poll's counts live in its message, so on
     * success the loaded messages are dropped and the whole thread is fetched again.
     */
    fun sendPollVotes(chatId: String?, messageId: String, optionIndex: Int, parentWsKey: String?) {
        viewModelScope.launch {
            // Every value goes through toString, so a null chatId or parentWsKey is sent as the
            // text "null".
            val voteData = hashMapOf(
                "chat_id" to chatId.toString(),
                "message_id" to messageId,
                "option_index" to optionIndex.toString(),
                "parent_ws_key" to parentWsKey.toString()
            )
            chatDataRepository.sendPollVotes(voteData).collect {
                if (it is Resource.Success) {
                    // Clearing messagesInSelectedThread makes getLatestChat take its full-thread
                    // path, so the new vote counts replace the old messages. Loading and Error
                    // emissions are ignored.
                    _chatsScreenUiState.update { chatState -> chatState.copy(messagesInSelectedThread = null) }
                    getLatestChat()
                }
            }
        }
    }

    /**
     * Loads the loop's members. On success it passes them to findMemberAddress, which later sets
     * the state to Success again and then to Idle.
     */
    fun getLoopMembersForThread() {
        viewModelScope.launch {
            chatDataRepository.getLoopMembersV2().collect { loopMemberResource ->
                when (loopMemberResource) {
                    is Resource.Success -> {
                        _chatsScreenUiState.update { chatScreenState ->
                            chatScreenState.copy(
                                loopMembers = loopMemberResource.data,
                                getMembersState = GetMembersState.Success
                            )
                        }

                        // Geocoding runs in its own coroutine, so the member list appears before
                        // the addresses are ready.
                        loopMemberResource.data?.let {
                            findMemberAddress(
                                it
                            )
                        }

                    }

                    is Resource.Error -> {
                        _chatsScreenUiState.update { chatScreenState ->
                            chatScreenState.copy(
                                getMembersState = GetMembersState.Error
                            )
                        }
                        // Error falls back to Idle after 300 ms, so a retry can show the error
                        // state again.
                        delay(300)
                        _chatsScreenUiState.update { chatScreenState ->
                            chatScreenState.copy(
                                getMembersState = GetMembersState.Idle
                            )
                        }
                    }

                    is Resource.Loading -> {
                        _chatsScreenUiState.update { chatScreenState ->
                            chatScreenState.copy(
                                getMembersState = GetMembersState.Loading
                            )
                        }
                    }
                }

            }
        }
    }


    /**
     * On success the thread list is fetched again through getChatThreads, so the deleted thread
     * leaves the list. Both Success and Error fall back to Idle after 300 ms.
     */
    fun deleteThread(threadId: String) {
        viewModelScope.launch {
            chatDataRepository.deleteChatThread(
                threadId
            ).collect {
                if (it is DeleteThreadState.Loading) {
                    _chatsScreenUiState.update {
                        it.copy(
                            deleteThreadState = DeleteThreadState.Loading
                        )
                    }
                } else if (it is DeleteThreadState.Success) {
                    _chatsScreenUiState.update {
                        it.copy(
                            deleteThreadState = DeleteThreadState.Success
                        )
                    }
                    getChatThreads()
                    delay(300)
                    _chatsScreenUiState.update {
                        it.copy(
                            deleteThreadState = DeleteThreadState.Idle
                        )
                    }
                } else if (it is DeleteThreadState.Error) {
                    _chatsScreenUiState.update {
                        it.copy(
                            deleteThreadState = DeleteThreadState.Error
                        )
                    }
                    delay(300)
                    _chatsScreenUiState.update {
                        it.copy(
                            deleteThreadState = DeleteThreadState.Idle
                        )
                    }
                }
            }
        }
    }


    /**
     * Geocodes the members one after another and publishes the address list once, after every
     * member has been handled. Each entry reads "adminArea, countryName", with "Unknown" for a
     * missing part. For example, no geocoder result gives "Unknown, Unknown".
     */
    private fun findMemberAddress(members: List<LoopMemberV2>) {
        viewModelScope.launch {
            // Uses the application context injected into the view model, so the geocoder does not
            // hold a reference to an activity.
            val geocoder = Geocoder(context, Locale.getDefault())
            val addressList = ArrayList<MemberIdAddressModel>()

            // Because toString of a null value gives "null", this test catches members with a
            // missing latitude or longitude.
            members.forEach { member ->
                if (member.currentLat.toString() == "null" || member.currentLong.toString() == "null") {
                    // Disable member location if the values are null
                    addressList.add(
                        MemberIdAddressModel(
                            memberId = member.userId.toString(),
                            address = "Location Disabled"
                        )
                    )
                } else {
                    // From API 33 the listener form of getFromLocation is used, and the entry is
                    // added once its callback has answered. Older versions use the blocking
                    // overload off the main thread, which may return null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Suspends until the listener answers. A geocoder error resumes with an
                        // empty list, so the member still gets an entry.
                        val addresses = suspendCancellableCoroutine<List<Address>> { cont ->
                            geocoder.getFromLocation(
                                member.currentLat.toString().toDouble(),
                                member.currentLong.toString().toDouble(),
                                1,
                                object : Geocoder.GeocodeListener {
                                    override fun onGeocode(addresses: MutableList<Address>) {
                                        cont.resume(addresses)
                                    }

                                    override fun onError(errorMessage: String?) {
                                        cont.resume(emptyList())
                                    }
                                }
                            )
                        }
                        val firstAddress = addresses.firstOrNull()
                        val city = firstAddress?.locality
                        val address = firstAddress?.adminArea ?: "Unknown"
                        val country1 = firstAddress?.countryName ?: "Unknown"
                        val fullAddress = firstAddress?.getAddressLine(0)

                        addressList.add(
                            MemberIdAddressModel(
                                memberId = member.userId.toString(),
                                address = "$address, $country1"
                            )
                        )
                    } else {
                        // An IOException from the geocoder becomes null, and the label then falls
                        // back to "Unknown, Unknown".
                        val location: List<Address>? =
                            try {
                                withContext(Dispatchers.IO) {
                                    geocoder.getFromLocation(
                                        member.currentLat.toString().toDouble(),
                                        member.currentLong.toString().toDouble(),
                                        1
                                    )
                                }
                            } catch (e: IOException) {
                                null
                            }

                        val city = location?.firstOrNull()?.locality

                        val address = location?.firstOrNull()?.adminArea ?: "Unknown"

                        val country1 = location?.firstOrNull()?.countryName ?: "Unknown"

                        addressList.add(
                            MemberIdAddressModel(
                                memberId = member.userId.toString(),
                                address = "$address, $country1"
                            )
                        )
                    }
                }
            }

            // The address list is published before the members state changes, so the Success state
            // below is set when the addresses are already in place.
            _chatsScreenUiState.update { chatScreenState ->
                chatScreenState.copy(
                    addressList = addressList
                )
            }

            _chatsScreenUiState.update { chatScreenState ->
                chatScreenState.copy(
                    getMembersState = GetMembersState.Success
                )
            }
            // Success is held for 100 ms before it is reset to Idle.
            delay(100)
            _chatsScreenUiState.update { chatScreenState ->
                chatScreenState.copy(
                    getMembersState = GetMembersState.Idle
                )
            }

        }
    }

    /**
     * Searches the list that findMemberAddress built, by exact member id.
     */
    fun getAddress(id: String): String {
        return _chatsScreenUiState.value.addressList?.find {
            it.memberId == id
        }?.address.toString()
    }

    /**
     * Toggles a member in the selection: a member that is already present is removed, and
     * otherwise the member is appended.
     */
    fun setMemberForNewThread(memberId: String) {
        if (_chatsScreenUiState.value.selectedMembersForNewThread.contains(memberId)) {
            _chatsScreenUiState.update {
                it.copy(
                    selectedMembersForNewThread = it.selectedMembersForNewThread.minus(
                        memberId
                    )
                )
            }
        } else {
            _chatsScreenUiState.update {
                it.copy(
                    selectedMembersForNewThread = it.selectedMembersForNewThread.plus(
                        memberId
                    )
                )
            }
        }
    }

    /**
     * Empties the selection. createChatThread calls this after a thread has been created.
     */
    fun clearCreateThreadData() {
        _chatsScreenUiState.update {
            it.copy(
                selectedMembersForNewThread = emptyList()
            )
        }
    }

    /**
     * Sends the selected member ids as an array, together with the fixed name "New thread".
     * Success clears the selection, and both Success and Error fall back to Idle after 1200 ms.
     */
    fun createChatThread() {
        viewModelScope.launch {
            val data = HashMap<String, Any>()
            data["participants"] =
                _chatsScreenUiState.value.selectedMembersForNewThread.toTypedArray()
            data["name"] = "New thread"
            chatDataRepository.createNewChatThread(
                data
            ).collect {
                when (it) {
                    is CreateNewChatThreadState.Loading -> {
                        _chatsScreenUiState.update {
                            it.copy(
                                createNewChatThreadState = CreateNewChatThreadState.Loading
                            )
                        }
                    }

                    is CreateNewChatThreadState.Success -> {
                        _chatsScreenUiState.update {
                            it.copy(
                                createNewChatThreadState = CreateNewChatThreadState.Success
                            )
                        }
                        clearCreateThreadData()
                        delay(1200)
                        _chatsScreenUiState.update {
                            it.copy(
                                createNewChatThreadState = CreateNewChatThreadState.Idle
                            )
                        }
                    }

                    is CreateNewChatThreadState.Error -> {
                        _chatsScreenUiState.update {
                            it.copy(
                                createNewChatThreadState = CreateNewChatThreadState.Error
                            )
                        }
                        delay(1200)
                        _chatsScreenUiState.update {
                            it.copy(
                                createNewChatThreadState = CreateNewChatThreadState.Idle
                            )
                        }
                    }

                    else -> {
                        // Any other emission from the repository maps to Idle.
                        _chatsScreenUiState.update {
                            it.copy(
                                createNewChatThreadState = CreateNewChatThreadState.Idle
                            )
                        }
                    }
                }
            }
        }
    }
}
