/*
 * Draws one lazy-list item as a row with the assignee's circular profile picture, loaded from its
 * photo URL, followed by the assignee's name. The item scope is checked for changes, so the item
 * is skipped when nothing changed and the composer allows it. Missing assignee data falls back to
 * an empty URL and name.
 */
package com.alnevex.loop.screens.todo

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.data.responsemodels.TodoList

/**
 * List item row with the assignee's profile picture and name.
 */
internal class TodoAssigneeRow(private val list: TodoList,) : Function3<LazyItemScope, Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        var i = i
        // If these bits are unset, they are filled in from whether composer reports the item scope
        // as changed.
        if (i and 14 == 0) {
            i = i or (if (composer.changed(item)) 4 else 2)
        }
        // Skipping keeps the row already composed for this item.
        if (i and 91 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // animateItem comes from the lazy item scope, so the row animates when items are added,
        // removed or moved.
        val modifier = with(item) { Modifier.animateItem() }
            .fillMaxWidth()
            .padding(horizontal = 4.dp)
        val verticalAlignment = Alignment.CenterVertically
        val horizontalArrangement = Arrangement.spacedBy(16.dp)

        // The Row is composed through a composable lambda run with this composer.
        (@Composable { Row(modifier, horizontalArrangement, verticalAlignment) {

        val context: Context = composer.consume(LocalContext)
        // A null assignee or photo URL gives empty data, and crossfade fades the loaded image in.
        val request = ImageRequest.Builder(context)
            .data(list.assignee?.photoUrl ?: "")
            .crossfade(true)
            .build()
        // The same avatar drawable is used as both the placeholder and the error image, so a
        // failed load still shows an avatar.
        val placeholder = painterResource(
            com.alnevex.loop.R.drawable.avatar_1,
        )
        val error = painterResource(
            com.alnevex.loop.R.drawable.avatar_1,
        )
        // The picture is cropped to fill a 38 dp circle with a 1 dp white ring.
        AsyncImage(
            request,
            "user_profile_picture",
            Modifier
                .size(38.dp)
                .clip(CircleShape)
                .border(1.dp, Color.White, CircleShape),
            placeholder,
            error,
            contentScale = ContentScale.Crop,
        )
        // An empty string is shown when the assignee or its name is null.
        Text(
            list.assignee?.name ?: "",
            style = MaterialTheme.typography.headlineSmall
                .copy(fontWeight = FontWeight.Medium),
        )
        } } as (Composer, Int) -> Unit)(composer, 0)
    }
}
