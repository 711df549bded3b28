/*
 * Runs a chat with the generative model through AiViewModel. Two StateFlows, chatState and
 * selectedImage, are collected into Compose state, and every user action goes back as a call or a
 * GeminiChatUiEvent. Typing sends UpdatePrompt, so the text field always shows chatState.prompt.
 * The send button posts SendPrompt with that prompt and the bitmap in selectedImage, then clears
 * the picture. The gallery launcher hands its URI to the view model, and the picture that is
 * previewed and sent is whatever selectedImage holds. The message list is drawn reversed, with a
 * loading row while a reply is pending.
 */
package com.alnevex.loop.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.geminiChat.GeminiChat
import com.alnevex.loop.geminiChat.GeminiChatUiEvent
import com.alnevex.loop.viewmodels.AiViewModel

/**
 * Chat with the generative model: the prompt (with an optional picture from the gallery) goes to
 * aiViewModel, and the replies come back in its chatState, newest first.
 */
@Composable
fun GeminiChatScreen(
    navController: NavHostController,
    aiViewModel: AiViewModel
) {
    // collectAsStateWithLifecycle stops collecting while the screen's lifecycle is below STARTED
    // and resumes with the latest value when it comes back.
    val chatState by aiViewModel.chatState.collectAsStateWithLifecycle()
    val selectedImage by aiViewModel.selectedImage.collectAsStateWithLifecycle()

    // GetContent yields null when the user backs out of the picker; that null is passed on as is,
    // the same value the send button uses to clear the picture.
    val imagePicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        aiViewModel.setSelectedImageUri(uri)
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Gemini Chat") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBackIosNew,
                            contentDescription = "Back"
                        )
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // chatList is newest first, so with reverseLayout the newest message sits at the bottom.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                reverseLayout = true,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The loading row is emitted before the messages, and with reverseLayout the first
                // item sits at the bottom, so the spinner appears under the newest message. With
                // three messages, the spinner takes slot 0 and the messages fill slots 1 to 3.
                if (chatState.isLoading) {
                    item {
                        Row(
                            modifier = Modifier.padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                        }
                    }
                }
                // Items have no key, so they are tracked by position; a new message at the head of
                // chatList shifts every existing item by one.
                items(chatState.chatList) { chat ->
                    GeminiChatItem(chat)
                }
            }

            // Preview of the picture that will go with the next prompt; null hides it.
            selectedImage?.let { bitmap ->
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "Selected image",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp)
                        .size(64.dp)
                        .clip(RoundedCornerShape(8.dp))
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = { imagePicker.launch("image/*") }) {
                    Icon(Icons.Default.AddPhotoAlternate, contentDescription = "Add image")
                }
                // The field holds no text of its own: each keystroke goes through UpdatePrompt and
                // comes back via chatState.prompt.
                OutlinedTextField(
                    value = chatState.prompt,
                    onValueChange = { aiViewModel.onEvent(GeminiChatUiEvent.UpdatePrompt(it)) },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Type a prompt") },
                    shape = RoundedCornerShape(16.dp)
                )
                // The prompt and picture are read from this composition's values at the moment of
                // the tap.
                IconButton(
                    onClick = {
                        aiViewModel.onEvent(GeminiChatUiEvent.SendPrompt(chatState.prompt, selectedImage))
                        // The sent picture is cleared with the prompt.
                        aiViewModel.setSelectedImageUri(null)
                    }
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send")
                }
            }
        }
    }
}

/** One message: the user's on the right with its picture, the model's on the left. */
@Composable
private fun GeminiChatItem(chat: GeminiChat) {
    // The sender decides the side: user messages align to the end and model replies to the start,
    // both within 16 dp margins.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalAlignment = if (chat.isFromUser) Alignment.End else Alignment.Start
    ) {
        // Only messages carrying a bitmap show one, cropped to a 160 dp square above the bubble.
        chat.bitmap?.let { bitmap ->
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .size(160.dp)
                    .clip(RoundedCornerShape(12.dp))
            )
        }
        // widthIn caps the bubble at 300 dp, so long replies wrap instead of spanning the row,
        // while short ones stay as narrow as their text.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (chat.isFromUser) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.secondaryContainer,
            modifier = Modifier.widthIn(max = 300.dp)
        ) {
            // The text colour pairs with the bubble colour (onPrimary on primary,
            // onSecondaryContainer on secondaryContainer) to keep contrast in both themes.
            Text(
                text = chat.prompt,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = if (chat.isFromUser) MaterialTheme.colorScheme.onPrimary
                else MaterialTheme.colorScheme.onSecondaryContainer
            )
        }
    }
}
