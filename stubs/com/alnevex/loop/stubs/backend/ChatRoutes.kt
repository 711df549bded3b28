// Stand-in for the app's backend REST server (see BackendStandIn.kt): chat threads, messages (kept
// exactly as sent) and check-ins. Each loop has a group thread of all its members, listed first.
package com.alnevex.loop.stubs.backend

internal fun BackendState.participantsOf(t: ChatThread): List<Int> {
    val loopMembers = membersOf(t.loopId).map { it.userId }
    return t.participants?.filter { it in loopMembers } ?: loopMembers
}

internal fun BackendState.messageView(m: ChatMessage): Map<String, Any?> {
    val author = user(m.userId)
    return linkedMapOf(
        "id" to m.id, "thread_id" to m.threadId, "team_id" to m.loopId, "message" to m.text, "chatType" to m.chatType,
        "created_at" to sqlTime(m.createdAt), "updated_at" to sqlTime(m.createdAt),
        "user_id" to linkedMapOf("id" to m.userId, "name" to author?.name, "photo_url" to author?.photoUrl),
    ).apply {
        val poll = m.poll ?: return@apply
        this["chat_id"] = m.threadId.toString()
        this["parent_ws_key"] = wsKey(m.threadId)
        this["poll_data"] = linkedMapOf(
            "message_id" to m.id, "question" to poll.question, "allow_multiple_selection" to poll.multiple,
            "poll_options" to poll.choices.map { c ->
                linkedMapOf(
                    "text" to c.text, "votes" to c.voters.size, "voters" to c.voters.keys.map { mapOf("user_id" to it) },
                    "voted_at" to c.voters.values.maxOrNull()?.let { sqlTime(it) },
                )
            },
        )
    }
}

/** The key of a thread's live channel, which a poll vote names along with the thread. */
internal fun wsKey(threadId: Int) = "chat-thread-$threadId"

internal fun BackendState.threadMessages(t: ChatThread) = messages.filter { it.threadId == t.id }.sortedBy { it.id }.map { messageView(it) }

/** A thread of the caller's current loop that the caller takes part in. */
internal fun BackendState.myThread(me: User, id: Int?): ChatThread {
    val loop = currentLoop(me)
    return threads.firstOrNull { it.id == id && it.loopId == loop.id && me.id in participantsOf(it) } ?: throw Fail(404, "No such chat thread.")
}

internal fun BackendState.groupThread(loopId: Int): ChatThread =
    threads.firstOrNull { it.loopId == loopId && it.participants == null }
        ?: ChatThread(nextId(), loopId, loops.getValue(loopId).ownerId, null, null, now()).also { threads += it }

internal fun Router.chatRoutes() {
    get("v1/findfamily/chat/threadList") {
        val loop = s.currentLoop(me)
        s.groupThread(loop.id)
        val mine = s.threads.filter { it.loopId == loop.id && me.id in s.participantsOf(it) }.sortedWith(compareBy({ it.participants != null }, { it.id }))
        mapOf("success" to mine.map { t ->
            val participants = s.participantsOf(t)
            linkedMapOf(
                "id" to t.id, "name" to (t.name ?: loop.name), "user_id" to t.creatorId, "team_id" to t.loopId,
                "participants" to participants.mapNotNull { s.user(it) }.map { s.brief(it) },
                "created_at" to isoMicro(t.createdAt), "updated_at" to isoMicro(t.createdAt),
                "threadType" to if (t.participants != null && participants.size == 2) "direct" else "group",
                "loop_logo" to loop.logoUrl, "thread" to s.threadMessages(t),
            )
        })
    }

    get("v1/findfamily/chat/threadDetails/{threadId}") {
        mapOf("thread" to s.threadMessages(s.myThread(me, paramId("threadId"))))
    }

    get("v1/findfamily/chat/lastChat/{id}") {
        val after = s.messages.firstOrNull { it.id == paramId("id") } ?: throw Fail(404, "No such message.")
        val thread = s.myThread(me, after.threadId)
        mapOf("success" to s.messages.filter { it.threadId == thread.id && it.id > after.id }.sortedBy { it.id }.map { s.messageView(it) })
    }

    post("v1/findfamily/chat/create") {
        val thread = s.myThread(me, idOf(req("thread_id")))
        val message = ChatMessage(s.nextId(), thread.id, thread.loopId, me.id, str("message") ?: throw Fail(422, "The message field is required."), "chat_message", s.now())
        s.messages += message
        mapOf("success" to listOf(s.messageView(message)))
    }

    post("v1/findfamily/chat/createThread") {
        val loop = s.currentLoop(me)
        val others = list("participants").mapNotNull { idOf(it) }.filter { it != me.id }.distinct()
        if (others.isEmpty()) throw Fail(422, "Choose at least one participant.")
        others.forEach { s.requireMember(loop.id, it) }
        val thread = ChatThread(s.nextId(), loop.id, me.id, str("name")?.trim()?.ifEmpty { null }, (listOf(me.id) + others).toMutableList(), s.now())
        s.threads += thread
        mapOf("success" to mapOf("id" to thread.id, "name" to thread.name, "participants" to thread.participants), "message" to "Thread created.")
    }

    // The creator deletes a thread; any other participant only leaves it. The loop's group thread stays.
    post("v1/findfamily/chat/deleteThread/{id}") {
        val thread = s.myThread(me, paramId("id"))
        val participants = thread.participants ?: throw Fail(403, "The loop's group chat can't be deleted.")
        if (thread.creatorId == me.id) {
            s.threads.remove(thread)
            s.messages.removeAll { it.threadId == thread.id }
        } else {
            participants.remove(me.id)
        }
        mapOf("success" to true, "message" to "Thread deleted.")
    }

    // A member's other app posts a poll into a thread; this app only shows polls and votes.
    post("v1/findfamily/chat/createPoll") {
        val thread = s.myThread(me, idOf(req("thread_id")))
        val choices = list("options").map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        if (choices.size < 2) throw Fail(422, "A poll needs at least two options.")
        val poll = Poll(req("question"), str("allow_multiple_selection").toBoolean(), choices.map { PollChoice(it) })
        val message = ChatMessage(s.nextId(), thread.id, thread.loopId, me.id, poll.question, "poll_message", s.now(), poll)
        s.messages += message
        mapOf("success" to s.messageView(message))
    }

    // A vote toggles the caller on one option; in a single-choice poll it also leaves the others.
    post("v1/findfamily/chat/pollVote") {
        val thread = s.myThread(me, idOf(req("chat_id")))
        val message = s.messages.firstOrNull { it.id == idOf(str("message_id")) && it.threadId == thread.id && it.poll != null }
            ?.takeIf { str("parent_ws_key") == wsKey(thread.id) } ?: throw Fail(404, "No such poll.")
        val poll = message.poll!!
        val choice = poll.choices.getOrNull(idOf(req("option_index")) ?: -1) ?: throw Fail(422, "No such poll option.")
        if (choice.voters.remove(me.id) == null) {
            if (!poll.multiple) poll.choices.forEach { it.voters.remove(me.id) }
            choice.voters[me.id] = s.now()
        }
        mapOf("success" to s.messageView(message))
    }

    // A check-in is posted to the loop's group thread.
    post("v1/findfamily/chat/checkin") {
        val loop = s.currentLoop(me)
        val name = str("location_name")?.trim().orEmpty()
        val address = str("address")?.trim().orEmpty()
        val lat = str("lat")?.toDoubleOrNull() ?: 0.0
        val lng = str("long")?.toDoubleOrNull() ?: 0.0
        if (name.isEmpty() && address.isEmpty() && lat == 0.0 && lng == 0.0) throw Fail(422, "Choose a place to check in at.")
        val text = listOf(name, address).filter { it.isNotEmpty() }.joinToString(", ").ifEmpty { "$lat, $lng" }
        val message = ChatMessage(s.nextId(), s.groupThread(loop.id).id, loop.id, me.id, text, "checkin", s.now())
        s.messages += message
        mapOf("success" to s.messageView(message), "message" to "Checked in.")
    }
}
