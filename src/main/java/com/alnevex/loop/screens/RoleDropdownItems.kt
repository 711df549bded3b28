/*
 * Emits one dropdown menu item per role, in list order, with the role name as its text and the
 * role icon trailing. An empty list emits nothing.
 */
package com.alnevex.loop.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable

class RoleDropdownItems(private val roleList: List<RoleListModel>, private val onDropdownClick: (Int) -> Unit) {

    @Composable
    operator fun invoke(dropdownScope: ColumnScope) {
        roleList.forEachIndexed { index, item ->
            DropdownMenuItem(
                text = { RoleNameText(item)() },
                onClick = { onDropdownClick(index) },
                trailingIcon = { RoleIcon(item)() }
            )
        }
    }
}
