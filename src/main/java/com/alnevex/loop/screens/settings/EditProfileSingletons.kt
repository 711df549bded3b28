package com.alnevex.loop.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The fixed pieces of the edit-profile screen that ComposableSingletonsEditProfile holds, in the
 * order they stand in EditProfile: the button labels and field labels, and the loading spinner.
 */
internal val EditProfile1: @Composable RowScope.() -> Unit = {
    Text(text = "Edit Picture")
}

internal val EditProfile2: @Composable () -> Unit = {
    Text(text = "First Name")
}

internal val EditProfile3: @Composable () -> Unit = {
    Text(text = "Last Name")
}

internal val EditProfile4: @Composable RowScope.() -> Unit = {
    Text(text = "Update Info")
}

internal val EditProfile5: @Composable RowScope.() -> Unit = {
    Text(text = "Edit Name")
}

internal val EditProfile6: @Composable ColumnScope.() -> Unit = {
    CircularProgressIndicator(
        modifier = Modifier
            .padding(vertical = 250.dp)
    )
}

internal val EditProfile7: @Composable () -> Unit = {
    Text(text = "Edit Profile")
}
