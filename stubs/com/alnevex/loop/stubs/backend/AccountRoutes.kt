// Stand-in for the app's backend REST server (see BackendStandIn.kt): accounts, loops, members,
// invite codes, subscription, feedback, uploaded files and the assistant function (talkToGemini).
package com.alnevex.loop.stubs.backend

import com.google.firebase.firestore.FirebaseFirestore
import java.time.ZoneId
import java.util.UUID

/** The roles the sign-up screen offers, as the loop screens name them. */
private val signUpRoles = mapOf(
    "father" to "father", "mother" to "mother", "son/daughter" to "child", "grandparents" to "grandP",
    "partner/spouse" to "partner", "friends" to "friend",
)

private fun roleName(text: String?): String {
    val role = text?.trim().orEmpty()
    return signUpRoles[role.lowercase()] ?: role.ifEmpty { "member" }
}

internal fun Router.accountRoutes() {
    post("v1/family/user/login", auth = false) {
        val login = req("email")
        val password = req("password")
        val digits = login.filter { it.isDigit() }
        val user = s.users.values.firstOrNull { u ->
            u.email.equals(login, ignoreCase = true) || (digits.isNotEmpty() && u.phone != null &&
                (u.phone!!.filter { it.isDigit() } == digits || ((u.countryCode ?: "") + u.phone).filter { it.isDigit() } == digits))
        }
        if (user == null || !s.checkPassword(user, password)) throw Fail(401, "These credentials do not match our records.")
        val loop = user.currentLoopId?.let { s.loops[it] }
        mapOf(
            "token" to s.issueToken(user),
            "success" to s.userView(user).apply {
                put("key", null)
                put("isAdmin", yesNo(loop != null && s.membership(loop.id, user.id)?.let { s.canManage(it) } == true))
                put("team", loop?.let { s.loopView(it) })
                put("current_team", loop?.let { mapOf("name" to it.name, "user_id" to it.ownerId, "photo_url" to it.logoUrl) })
            },
        )
    }

    post("v2/loop/user/register", auth = false) {
        val name = req("name")
        val email = req("email")
        val password = req("password")
        if (!email.contains('@')) throw Fail(422, "The email must be a valid email address.")
        if (s.users.values.any { it.email.equals(email, ignoreCase = true) }) throw Fail(422, "The email has already been taken.")
        val phone = str("phone")?.trim()?.ifEmpty { null }
        if (phone != null && s.users.values.any { it.phone == phone }) throw Fail(422, "The phone has already been taken.")
        val team = str("team")?.trim()?.ifEmpty { null }
        val invite = str("invite_code")?.trim()?.ifEmpty { null }?.let { s.validInvite(it) }
        val user = User(s.nextId(), name, email, phone, str("country_code")?.trim(), s.hashPassword(password), s.now())
        user.dob = str("dob")?.takeIf { it.isNotBlank() && it != "NA" }
        s.users[user.id] = user
        when {
            invite != null -> s.join(user, invite)
            team != null -> s.createLoop(user, team, file("team_logo"), roleName(str("role")))
        }
        mapOf("success" to s.userView(user), "message" to "Registered.")
    }

    post("v2/family/user/update_FCM_token") {
        me.fcmToken = req("fcm_token")
        mapOf("success" to true, "fcm_token" to me.fcmToken)
    }

    post("v1/user/setTimezone") {
        val zone = req("timezone")
        runCatching { ZoneId.of(zone) }.getOrElse { throw Fail(422, "Unknown time zone $zone.") }
        me.timezone = zone
        mapOf("success" to true, "timezone" to zone)
    }

    post("v1/family/user/Circle_member_by_Invite_code", auth = false) {
        val invite = s.validInvite(req("invite_code"))
        mapOf("success" to s.membersOf(invite.loopId).map { m ->
            mapOf("team_id" to m.loopId, "user_id" to m.userId, "role" to s.roleOf(m), "user" to s.userView(s.users.getValue(m.userId)))
        })
    }

    get("v1/findfamily/member/all_circle") {
        mapOf("status" to 200, "data" to s.members.filter { it.userId == me.id && s.loops.containsKey(it.loopId) }.map { m ->
            val loop = s.loops.getValue(m.loopId)
            linkedMapOf(
                "id" to m.id, "user_id" to m.userId, "role" to s.roleOf(m), "isAdmin" to yesNo(m.isAdmin), "status" to "active",
                "isNanny" to yesNo(m.isNanny), "team_id" to s.loopView(loop), "subscribtion" to s.subscriptionView(loop),
            )
        })
    }

    get("v1/findfamily/circle/current") {
        val loop = s.currentLoop(me)
        val m = s.myMember(me)
        mapOf("success" to s.loopView(loop).apply {
            put("isOwner", s.isOwner(m))
            put("isAdmin", s.canManage(m))
            put("isNanny", m.isNanny)
            put("role", s.roleOf(m))
            put("subscribtion", s.subscriptionView(loop))
        })
    }

    get("v1/findfamily/circle/switch/{loopID}") {
        val loop = s.loops[paramId("loopID")] ?: throw Fail(404, "No such loop.")
        if (s.membership(loop.id, me.id) == null) throw Fail(403, "You are not a member of this loop.")
        me.currentLoopId = loop.id
        mapOf("success" to s.loopView(loop), "message" to "Switched.")
    }

    post("v1/findfamily/circle/join") {
        val invite = s.validInvite(req("invite_code"))
        s.join(me, invite)
        mapOf("success" to s.loopView(s.loops.getValue(invite.loopId)), "message" to "Joined.")
    }

    post("v2/findfamily/circle/generateInvitationCode") {
        val loop = s.currentLoop(me)
        val role = roleName(req("roleInLoop"))
        var code: String
        do code = s.randomText(6) while (s.invites.any { it.code == code })
        val invite = InviteCode(s.nextId(), code, loop.id, me.id, role, s.now(), s.now() + 7 * 24 * 3600)
        s.invites += invite
        mapOf("status" to 200, "success" to linkedMapOf(
            "id" to invite.id, "invite_code" to code, "expire_time" to sqlTime(invite.expiresAt), "user_id" to me.id, "team_id" to loop.id,
            "created_at" to isoMicro(invite.createdAt), "updated_at" to isoMicro(invite.createdAt), "role" to role,
        ))
    }

    post("v1/team/create") {
        val loop = s.createLoop(me, req("name"), file("team_logo"), s.members.lastOrNull { it.userId == me.id }?.role ?: "member")
        mapOf("success" to s.loopView(loop), "message" to "Loop created.")
    }

    post("v1/findfamily/setting/edit_circle_name") {
        val loop = s.currentLoop(me)
        if (!s.canManage(s.myMember(me))) throw Fail(403, "Only the loop's owner or an admin can edit it.")
        str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { loop.name = it }
        file("team_logo")?.let { loop.logoUrl = it }
        loop.updatedAt = s.now()
        mapOf("success" to s.loopView(loop), "message" to "Loop updated.")
    }

    post("v1/findfamily/member/leave_circle") {
        s.removeMember(s.myMember(me))
        mapOf("success" to true, "message" to "You left the loop.", "current_loop_id" to me.currentLoopId)
    }

    get("v1/findfamily/member/circle_member") {
        val loop = s.currentLoop(me)
        mapOf("status" to 200, "success" to s.membersOf(loop.id).map { s.memberRowV1(it, me) }, "user" to s.userView(me))
    }

    get("v2/findfamily/loopMember") {
        val loop = s.currentLoop(me)
        val people = s.membersOf(loop.id).map { s.memberRowV2(it, me) }
        val babies = s.babies.filter { it.loopId == loop.id }.map { s.babyMemberRow(it) }
        mapOf(
            "status" to 200, "role" to s.roleOf(s.myMember(me)),
            "user" to s.userView(me).apply { put("stepCount", 0); put("todoCount", s.pendingTodosToday(loop.id, me.id)) },
            "success" to people + babies,
        )
    }

    get("v1/findfamily/member/other_circle_member") {
        val loop = s.currentLoop(me)
        mapOf("status" to 200, "success" to s.membersOf(loop.id).filter { it.userId != me.id }.map { s.memberRowV1(it, me) }, "user" to s.userView(me))
    }

    post("v1/findfamily/member/delete_member") {
        val loop = s.currentLoop(me)
        if (!s.canManage(s.myMember(me))) throw Fail(403, "Only the loop's owner or an admin can remove members.")
        val ids = list("user_ids").mapNotNull { idOf(it) }
        if (ids.isEmpty()) throw Fail(422, "The user_ids field is required.")
        if (loop.ownerId in ids) throw Fail(403, "The loop's owner can't be removed.")
        val removed = ids.mapNotNull { s.membership(loop.id, it) }
        removed.forEach { s.removeMember(it) }
        mapOf("success" to true, "removed" to removed.map { it.userId })
    }

    get("v1/findfamily/member/getAdminStatus") {
        val loop = s.currentLoop(me)
        mapOf("success" to s.membersOf(loop.id).map { m ->
            linkedMapOf(
                "id" to m.id, "team_id" to m.loopId, "user_id" to m.userId, "role" to s.roleOf(m), "isAdmin" to yesNo(s.canManage(m)),
                "status" to "active", "created_at" to isoMicro(m.createdAt), "updated_at" to isoMicro(m.updatedAt),
            )
        })
    }

    post("v1/findfamily/member/addadmin") {
        val loop = s.currentLoop(me)
        if (loop.ownerId != me.id) throw Fail(403, "Only the loop's owner can change admins.")
        val target = s.requireMember(loop.id, idOf(req("user_id")))
        val admin = flagOf(req("isAdmin")) ?: throw Fail(422, "isAdmin must be yes or no.")
        if (target.userId != loop.ownerId) target.isAdmin = admin
        target.updatedAt = s.now()
        mapOf("success" to true, "user_id" to target.userId, "isAdmin" to yesNo(s.canManage(target)))
    }

    post("v2/loop/user/updateLoopProfileRole") {
        val loop = s.currentLoop(me)
        val target = s.requireMember(loop.id, idOf(str("user_id")) ?: me.id)
        if (target.userId != me.id && !s.canManage(s.myMember(me))) throw Fail(403, "You can only change your own role.")
        target.role = roleName(req("role"))
        target.updatedAt = s.now()
        mapOf("success" to true, "user_id" to target.userId, "role" to target.role)
    }

    fun Call.setNanny(nanny: Boolean): Any {
        val loop = s.currentLoop(me)
        if (loop.ownerId != me.id) throw Fail(403, "Only the loop's owner can change who is a nanny.")
        val target = s.requireMember(loop.id, idOf(req("user_id")))
        if (target.userId == loop.ownerId) throw Fail(422, "The loop's owner can't be a nanny.")
        target.isNanny = nanny
        target.updatedAt = s.now()
        return mapOf("success" to true, "user_id" to target.userId, "isNanny" to nanny)
    }
    post("v2/loop/user/addMemberAsNanny") { setNanny(true) }
    post("v2/loop/user/removeMemberFromNanny") { setNanny(false) }

    post("v1/findfamily/setting/account_update") {
        str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { me.name = it }
        file("photo_url")?.let { me.photoUrl = it }
        me.updatedAt = s.now()
        mapOf("success" to s.userView(me), "message" to "Profile updated.")
    }

    post("v1/findfamily/setting/change_password") {
        val old = req("old_password")
        val new = req("new_password")
        if (!s.checkPassword(me, old)) throw Fail(422, "The old password is incorrect.")
        if (new != str("confirm_password")) throw Fail(422, "The password confirmation does not match.")
        me.passwordHash = s.hashPassword(new)
        mapOf("success" to true, "message" to "Password changed.")
    }

    post("v1/findfamily/setting/updatePhone") {
        val phone = req("phone")
        if (s.users.values.any { it.id != me.id && it.phone == phone }) throw Fail(422, "The phone has already been taken.")
        me.phone = phone
        mapOf("success" to s.userView(me), "message" to "Phone updated.")
    }

    post("v1/findfamily/setting/updateEmail") {
        val email = req("email")
        if (!email.contains('@')) throw Fail(422, "The email must be a valid email address.")
        if (s.users.values.any { it.id != me.id && it.email.equals(email, ignoreCase = true) }) throw Fail(422, "The email has already been taken.")
        me.email = email
        mapOf("success" to s.userView(me), "message" to "Email updated.")
    }

    delete("v1/findfamily/setting/deletemyAccount") {
        val user = me
        s.members.filter { it.userId == user.id }.forEach { s.removeMember(it) }
        s.tokens.values.removeAll { it == user.id }
        s.users.remove(user.id)
        mapOf("success" to true, "message" to "Account deleted.")
    }

    post("v1/findfamily/setting/logout") {
        val user = me
        s.tokens.values.removeAll { it == user.id }
        mapOf("success" to true, "message" to "Logged out.")
    }

    post("v1/findfamily/feedback/add") {
        val item = Feedback(s.nextId(), me.id, req("feedback"), s.now())
        s.feedback += item
        mapOf("success" to mapOf("id" to item.id, "feedback" to item.text, "created_at" to isoMicro(item.at)))
    }

    get("v1/findfamily/subscription/checkSubscription") {
        mapOf("success" to mapOf("membership" to s.subscriptionView(s.currentLoop(me))["subscribtion"]))
    }

    // Billing stays in force: a purchase or a receipt can't be verified here, so both are refused
    // (the attempt is recorded) and the subscription stays inactive.
    post("v1/findfamily/subscription/purchase") {
        s.purchases += Purchase(s.nextId(), me.id, me.currentLoopId, str("purchase_id"), "purchase", s.now())
        throw Fail(402, "The purchase could not be verified; the subscription stays inactive.")
    }
    post("v2/findfamily/receiptValidation") {
        s.purchases += Purchase(s.nextId(), me.id, me.currentLoopId, str("productId"), "receipt", s.now())
        throw Fail(402, "The receipt could not be verified.")
    }
    post("v1/findfamily/subscription/expire") {
        val loop = s.currentLoop(me)
        s.purchases += Purchase(s.nextId(), me.id, loop.id, str("purchase_id"), "expire", s.now())
        mapOf("success" to true, "subscribtion" to s.subscriptionView(loop))
    }

    get("files/{id}/{name}", auth = false) {
        val upload = s.files[paramId("id")] ?: throw Fail(404, "No such file.")
        RawBody(upload.bytes, upload.type)
    }

    // The assistant function: it answers from what the server holds about the asker's loop and
    // writes its answer where the app listens, Firestore loopCareAI/{userId}/aiChat.
    add("POST", "/talkToGemini", auth = false) {
        val userId = req("userId")
        val question = req("question")
        val user = s.user(idOf(userId)) ?: throw Fail(404, "No such user.")
        val (answer, context) = s.assistantAnswer(user, question)
        FirebaseFirestore.getInstance().collection("loopCareAI").document(userId).collection("aiChat").add(
            mapOf(
                "isAIGenerated" to true, "randomID" to UUID.randomUUID().toString(), "timestamp" to s.now(),
                "userMessage" to "", "context" to context, "geminiResponse" to answer,
            )
        )
        mapOf("success" to true, "response" to answer)
    }
}

/** The stand-in assistant has no model behind it: it restates the question and sums up the babies of the asker's loop. */
internal fun BackendState.assistantAnswer(user: User, question: String): Pair<String, List<String>> {
    val zone = zoneOf(user)
    val loop = user.currentLoopId?.let { loops[it] }
    val loopBabies = babies.filter { it.loopId == loop?.id }
    val lines = loopBabies.map { baby ->
        val logs = babyLogs.filter { it.babyId == baby.id }
        fun last(type: String) = logs.filter { it.type == type }.maxByOrNull { it.time }
        val parts = listOfNotNull(
            last("feed")?.let { "last fed ${sqlTime(it.time, zone)}" + (it.fields["feedingAmount"]?.toString()?.takeIf { a -> a.isNotBlank() }?.let { a -> " ($a ml)" } ?: "") },
            last("sleep")?.let { "last slept from ${sqlTime(it.time, zone)}" },
            last("diaper")?.let { "last diaper (${it.fields["diaperType"] ?: "change"}) ${sqlTime(it.time, zone)}" },
            last("weight")?.let { "weighed ${it.fields["weight"]} lbs" },
        )
        "${baby.name}: " + (parts.joinToString("; ").ifEmpty { "nothing logged yet" })
    }
    val answer = buildString {
        append("This is the stand-in assistant of the local test server; no language model answers here. ")
        append("You asked: \"").append(question).append("\".")
        if (loop != null) append(" In ${loop.name}: ").append(lines.joinToString(". ").ifEmpty { "no babies are in this loop yet" }).append('.')
    }
    return answer to loopBabies.map { it.name }
}
