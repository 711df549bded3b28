/*
 * Runs two AI features against one GenerativeModel: a one-shot request for activity suggestions
 * near a latitude and longitude, and a chat whose messages live in a newest-first list inside
 * GeminiChatState. UI events enter through onEvent. Each send first prepends the user's message
 * and raises isLoading, then launches a coroutine that asks GeminiChatData for a reply, prepends
 * it and lowers isLoading. A separately chosen image URI is decoded into a Bitmap and exposed
 * through its own StateFlow.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.ai.client.generativeai.Chat
import com.google.ai.client.generativeai.GenerativeModel
import com.google.ai.client.generativeai.type.content
import com.alnevex.loop.geminiChat.GeminiChat
import com.alnevex.loop.geminiChat.GeminiChatData
import com.alnevex.loop.geminiChat.GeminiChatState
import com.alnevex.loop.geminiChat.GeminiChatUiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AiViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val generativeModel = GenerativeModel(
        modelName = "gemini-1.5-flash-latest",
        apiKey = "YOUR_API_KEY"
    )

    private val _textGenerationResult = MutableStateFlow<String?>(null)
    val textGenerationResult: StateFlow<String?> = _textGenerationResult.asStateFlow()

    val chatHistory = mutableListOf<Chat>()

    private val _selectedImageUri = MutableStateFlow<Uri?>(null)
    val selectedImageUri: StateFlow<Uri?> = _selectedImageUri.asStateFlow()

    private val _selectedImage = MutableStateFlow<Bitmap?>(null)
    val selectedImage: StateFlow<Bitmap?> = _selectedImage.asStateFlow()

    fun generateAIResponse(lat: Double, long: Double) {
        viewModelScope.launch {
            // The progress text, the model's answer and any error message all go to this one
            // string, so observers tell them apart only by content.
            _textGenerationResult.value = "Generating AI response..."
            try {
                val prompt =
                    "Based on location which is Lat: $lat Long: $long, generate a list at least five types of activities to do in this area. use the coordinates to get the area but do not include the coordinates in the generated response.keep the response in JSON format, no any other text except the JSON should be in response. use the following JSON schema:Places = {placeName: String, description: String}ActivityCategory = {categoryName: String, places: Array<Places>}Return: Array<ActivityCategory>"
                val response = generativeModel.generateContent(prompt)
                // The response text can be null, which returns the flow to its initial null value.
                _textGenerationResult.value = response.text
            } catch (e: Exception) {
                _textGenerationResult.value = "Error generating AI response : ${e.message}"
                Log.d("Logging", "Error generating AI response", e)
            }
        }
    }

    private val _chatState = MutableStateFlow(GeminiChatState())
    val chatState: StateFlow<GeminiChatState> = _chatState.asStateFlow()
    /**
     * Decoding runs on the caller's thread. If decodeStream cannot read the data it returns null,
     * so selectedImage ends up null just as on an exception.
     */
    private fun convertUriToBitmap(uri: Uri) {
        try {
            // Get InputStream from the URI
            val inputStream = context.contentResolver.openInputStream(uri)

            // Convert the InputStream into a Bitmap
            val bitmap = BitmapFactory.decodeStream(inputStream)

            inputStream?.close()

            _selectedImage.value = bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            _selectedImage.value = null
        }
    }

    /**
     * The URI is stored before decoding starts, and a null URI clears the decoded image too, so
     * the two flows stay paired.
     */
    fun setSelectedImageUri(uri: Uri?) {
        _selectedImageUri.value = uri
        if (uri != null) {
            convertUriToBitmap(uri)
        } else _selectedImage.value = null
    }

    fun onEvent(event: GeminiChatUiEvent) {
        when (event) {
            is GeminiChatUiEvent.SendPrompt -> {
                // Empty prompts are ignored entirely: nothing is added and the loading indicator
                // is not shown.
                if (event.prompt.isNotEmpty()) {
                    val bitmap = event.bitmap
                    addPrompt(event.prompt, bitmap)
                    showIndicator()
                    // The event's bitmap picks the request: with an image it goes to the image
                    // endpoint, otherwise to the text-only one.
                    if (bitmap != null) {
                        getResponseWithImage(event.prompt, bitmap)
                    } else {
                        getResponse(event.prompt)
                    }

                }
            }

            is GeminiChatUiEvent.StartChat -> {
                if (event.prompt.isNotEmpty()) {
                    addPrompt(event.prompt, event.bitmap)
                    showIndicator()
                    // addPrompt must run first, because starGeminiChat drops index 0 on the
                    // assumption that it holds this new prompt.
                    starGeminiChat(event.prompt, event.bitmap, generativeModel)
                }
            }

            is GeminiChatUiEvent.UpdatePrompt -> {
                // Only mirrors the text field into state; no request is made.
                _chatState.update {
                    it.copy(
                        prompt = event.newPrompt
                    )
                }
            }

            is GeminiChatUiEvent.ShowIndicator -> {
                showIndicator()
            }
        }
    }

    /**
     * New messages go in at index 0, so the list is newest-first. The pending prompt and image in
     * state are cleared once the message is recorded.
     */
    private fun addPrompt(
        prompt: String,
        bitmap: Bitmap?
    ) {
        _chatState.update {
            val chatList = it.chatList.toMutableList().apply {
                add(
                    0,
                    GeminiChat(
                        prompt = prompt,
                        bitmap = bitmap,
                        isFromUser = true
                    )
                )
            }
            it.copy(
                chatList = chatList,
                prompt = "",
                image = null
            )

        }
    }

    private fun starGeminiChat(
        prompt: String,
        bitmap: Bitmap? = null,
        model: GenerativeModel
    ) {
        viewModelScope.launch {
            // Earlier messages become the chat history, tagged by who sent them
            val oldChatList = _chatState.value.chatList.drop(1).reversed().map {
                content(if (it.isFromUser) "user" else "model") {
                    addText(it.prompt)
                }
            }.toList()

            val chat = GeminiChatData.startGeminiChat(
                prompt = prompt,
                bitmap = bitmap,
                oldChatList = oldChatList,
                model
            )
            // The reply is prepended above the prompt and loading is cleared. With overlapping
            // requests, the first one to finish lowers the indicator.
            _chatState.update {
                val chatList = it.chatList.toMutableList().apply {
                    add(0, chat)
                }
                it.copy(
                    chatList = chatList,
                    isLoading = false
                )
            }
        }
    }

    private fun getResponse(prompt: String) {
        viewModelScope.launch {
            // Unlike starGeminiChat, no earlier messages are passed, only this prompt.
            val chat = GeminiChatData.getResponse(prompt = prompt)

            _chatState.update {
                val chatList = it.chatList.toMutableList().apply {
                    add(0, chat)
                }
                it.copy(
                    chatList = chatList,
                    isLoading = false
                )
            }
        }
    }

    private fun getResponseWithImage(
        prompt: String,
        bitmap: Bitmap
    ) {
        viewModelScope.launch {
            // The bitmap from the event is sent together with the prompt text.
            val chat = GeminiChatData.getResponseWithImage(
                prompt = prompt,
                bitmap = bitmap
            )

            _chatState.update {
                val chatList = it.chatList.toMutableList().apply {
                    add(0, chat)
                }
                it.copy(
                    chatList = chatList,
                    isLoading = false
                )
            }
        }
    }

    /**
     * Set before each request coroutine starts. It is reset only by the three reply handlers
     * above.
     */
    private fun showIndicator() {
        _chatState.update {
            it.copy(
                isLoading = true
            )
        }
    }

}
