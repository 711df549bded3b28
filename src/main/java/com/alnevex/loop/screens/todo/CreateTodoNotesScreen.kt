package com.alnevex.loop.screens.todo

import android.widget.Toast
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.components.Material3CenterTopBar
import com.alnevex.loop.viewmodels.CreateTodoViewModel

@Composable
fun CreateTodoNotesScreen(
    onBack: () -> Unit,
    onCreateTodoSuccess: () -> Unit,
    viewModel: CreateTodoViewModel
) {
    val context = LocalContext.current
    // The state is read through a delegate, so each new emission recomposes the screen, and
    // collection pauses while the lifecycle is below STARTED.
    val uiState by viewModel.createTodoUiState.collectAsStateWithLifecycle()

    // Keyed on both flags, so the effect relaunches whenever either changes. The two branches are
    // checked independently, and each one resets the state before calling its navigation callback.
    LaunchedEffect(uiState.createTodoSuccess, uiState.createTodoError) {
        if (uiState.createTodoSuccess) {
            Toast.makeText(context, "Todo created successfully", Toast.LENGTH_SHORT).show()
            viewModel.resetCreateTodoUiState()
            onCreateTodoSuccess()
        }
        if (uiState.createTodoError) {
            // On failure the toast shows the message from the state, and the screen then leaves
            // through onBack rather than onCreateTodoSuccess.
            Toast.makeText(context, uiState.createTodoErrorMessage, Toast.LENGTH_SHORT).show()
            viewModel.resetCreateTodoUiState()
            onBack()
        }
    }

    Scaffold(
        topBar = {
            Material3CenterTopBar(
                title = "Create Todo",
                onBackClick = onBack
            )
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            CreateTodoNotesContent(
                uiState = uiState,
                viewModel = viewModel
            )
        }
    }
}

@Composable
fun InputTypeSelectionCard(
    modifier: Modifier = Modifier,
    selectedType: InputType,
    type: InputType,
    onSelection: (InputType) -> Unit
) {

    // The remember call has no key, so the shape is fixed by the first type seen at this position.
    // SIMPLE rounds its start edge, BULLET_LIST its end edge and NUMBERED_LIST no corner, which
    // gives start, middle and end segment shapes.
    val shape = remember {
        mutableStateOf(
            when (type) {
                InputType.SIMPLE -> RoundedCornerShape(topStart = 18.dp, bottomStart = 18.dp, topEnd = 0.dp, bottomEnd = 0.dp)
                InputType.NUMBERED_LIST -> RoundedCornerShape(0.dp)
                InputType.BULLET_LIST -> RoundedCornerShape(topStart = 0.dp, bottomStart = 0.dp, topEnd = 18.dp, bottomEnd = 18.dp)
            }
        )
    }

    // Selected cards fade toward primary at 60% alpha, and unselected cards fade to
    // surfaceContainer.
    val containerColor by animateColorAsState(
        if (selectedType == type) MaterialTheme.colorScheme.primary.copy(alpha = 0.6f) else MaterialTheme.colorScheme.surfaceContainer
    )

    val contentColor by animateColorAsState(
        if (selectedType == type) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
    )

    val icon = remember {
        mutableStateOf(
            when (type) {
                InputType.SIMPLE -> Icons.Filled.TextFields
                InputType.NUMBERED_LIST -> Icons.Filled.FormatListNumbered
                InputType.BULLET_LIST -> Icons.AutoMirrored.Filled.FormatListBulleted
            }
        )
    }
    // A click only reports this card's type, and the caller decides which type becomes
    // selectedType.
    Card(
        onClick = { onSelection(type) },
        modifier = modifier,
        shape = shape.value,
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = contentColor
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon.value,
                contentDescription = type.toString()
            )
        }
    }
}
