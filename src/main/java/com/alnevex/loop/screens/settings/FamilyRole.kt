package com.alnevex.loop.screens.settings

/**
 * The role cards of the edit-role screen and the index EditRoleViewModel.updateRole takes for each:
 * 0 father, 1 mother, 2 child, 3 grandparent, 4 partner, 5 friend. The keys are the card labels.
 */
object FamilyRole {
    fun getRoleHashmap(): HashMap<String, Int> = hashMapOf(
        "Father" to 0,
        "Mother" to 1,
        "Son/Daughter" to 2,
        "Grandparents" to 3,
        "Partner/Spouse" to 4,
        "Friends" to 5
    )
}
