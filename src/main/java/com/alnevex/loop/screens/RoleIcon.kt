/*
 * Draws a role's icon from its drawable resource at a fixed 25 dp. It serves as the trailing icon
 * of each role dropdown item.
 */
package com.alnevex.loop.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class RoleIcon(private val item: RoleListModel): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(item.icon),
            contentDescription = "role",
            modifier = Modifier.size(25.dp)
        )
    }
}
