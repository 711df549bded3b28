/*
 * Shows a role's name as plain text; it is the label of each role dropdown item.
 */
package com.alnevex.loop.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class RoleNameText(private val item: RoleListModel) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(
            text = item.roleName
        )
    }
}
