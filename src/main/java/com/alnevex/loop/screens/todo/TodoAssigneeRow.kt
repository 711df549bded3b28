package com.alnevex.loop.screens.todo

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.SingletonAsyncImageKt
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
        // If the caller left the item bits unset, record whether item changed: 4 when changed, 2
        // when the same.
        if (i and 14 == 0) {
            i = i or (if (composer.changed(item)) 4 else 2)
        }
        // Skip only when item is unchanged (bits masked by 91 equal 18) and the composer allows
        // skipping.
        if (i and 91 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // animateItem needs the item scope, so the row's placement changes in the list are
        // animated.
        val modifier = with(item) { Modifier.animateItem() }
            .fillMaxWidth()
            .padding(horizontal = 4.dp)
        val verticalAlignment = Alignment.CenterVertically
        val horizontalArrangement = Arrangement.spacedBy(16.dp)

        // Row layout node: measure policy, composition locals, key hash and modifier
        val measurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, 54)
        // Key hash, locals and modifier are gathered before the node starts, as the updater calls
        // below apply them.
        val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val compositionLocalMap = composer.currentCompositionLocalMap
        val materializedModifier = composer.materializeModifier(modifier)
        val constructor = ComposeUiNode.Constructor
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // On first insertion a new layout node is created; on recomposition the existing one is
        // reused.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater.constructor_impl(composer)
        Updater.set_impl_2(updater, measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl_2(updater, compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is applied only on insert or when it differs from the remembered value.
        if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
            updater.updateRememberedValue(compositeKeyHash)
            updater.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater.set_impl_2(updater, materializedModifier, ComposeUiNode.SetModifier)

        val context: Context = composer.consume(LocalContext)
        // A null assignee or photo URL still builds a request, with empty data.
        val request = ImageRequest.Builder(context)
            .data(list.assignee?.photoUrl ?: "")
            .crossfade(true)
            .build()
        // Placeholder and error use the same avatar drawable, so a pending load and a failed load
        // look alike.
        val placeholder = PainterResources_androidKt.painterResource(
            com.alnevex.loop.R.drawable.avatar_1,
            composer,
            0
        )
        val error = PainterResources_androidKt.painterResource(
            com.alnevex.loop.R.drawable.avatar_1,
            composer,
            0
        )
        // The picture is a 38 dp circle with a 1 dp white ring, cropped to fill.
        SingletonAsyncImageKt.AsyncImage_Vb_qNX0(
            request,
            "user_profile_picture",
            Modifier
                .size(38.dp)
                .clip(CircleShape)
                .border(1.dp, Color.White, CircleShape),
            placeholder,
            error,
            null,
            null,
            null,
            null,
            null,
            ContentScale.Crop,
            0.0F,
            null,
            0,
            false,
            null,
            composer,
            36920,
            6,
            64480
        )
        TextKt.Text__4IGK_g(
            list.assignee?.name.toString(),
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).headlineSmall
                .copy(fontWeight = FontWeight.Medium),
            composer,
            0,
            0,
            65534
        )
        // Closes the Row node opened by startReusableNode above; the two must stay paired.
        composer.endNode()
    }
}
