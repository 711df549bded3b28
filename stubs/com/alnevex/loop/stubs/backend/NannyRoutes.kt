// Stand-in for the app's backend REST server (see BackendStandIn.kt): nanny time tracking. Timer
// entries count as approved; manual entries wait for a loop member who is not a nanny to approve or
// deny them. Paid hours are what was marked paid; unpaid hours are the approved rest.
package com.alnevex.loop.stubs.backend

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

internal class NannyEntry(val id: Int, val nannyId: Int, val loopId: Int, val createdBy: Int, val start: Long, val isManual: Int, val createdAt: Long) {
    var end: Long? = null
    val locations = mutableListOf<List<String>>()
    var isApproved = if (isManual == 1) 0 else 1
    var approverId: Int? = null
    var updatedAt = createdAt
    val seconds get() = end?.let { it - start } ?: 0L
}

internal class NannyPayment(val id: Int, val nannyId: Int, val loopId: Int, val hours: Double, val paidBy: Int, val at: Long)

private fun epochOf(text: String?): Long? = text?.trim()?.toDoubleOrNull()?.toLong()

internal fun Router.nannyRoutes() {
    fun BackendState.entryView(e: NannyEntry): Map<String, Any?> = linkedMapOf(
        "id" to e.id, "user_id" to e.nannyId, "nanny_id" to e.nannyId.toString(), "loop_id" to e.loopId, "startTime" to e.start.toString(),
        "endTime" to e.end?.toString(), "time" to e.end?.let { e.seconds.toString() }, "locations" to e.locations, "lastLocation" to e.locations.lastOrNull(),
        "timerStatus" to if (e.end == null) "running" else "stopped", "isManual" to e.isManual, "isApproved" to e.isApproved,
        "approver_id" to e.approverId?.toString(), "created_at" to isoMicro(e.createdAt), "updated_at" to isoMicro(e.updatedAt),
    )

    /** The nanny named by nanny_id (default: the caller) in the caller's current loop. */
    fun Call.nanny(): Member {
        val member = s.requireMember(s.currentLoop(me).id, idOf(str("nanny_id")) ?: me.id)
        if (!member.isNanny) throw Fail(422, "User ${member.userId} is not a nanny in this loop.")
        return member
    }

    fun Call.approver(): Member = s.myMember(me).also { if (it.isNanny) throw Fail(403, "A nanny can't approve time.") }

    fun Call.location(): List<String>? {
        val lat = str("latitude")?.trim()?.takeIf { it.toDoubleOrNull() != null }
        val lng = str("longitude")?.trim()?.takeIf { it.toDoubleOrNull() != null }
        return if (lat != null && lng != null) listOf(lat, lng) else null
    }

    fun BackendState.approvedSeconds(nanny: Member) =
        nannyEntries.filter { it.nannyId == nanny.userId && it.loopId == nanny.loopId && it.isApproved == 1 && it.end != null }

    fun BackendState.hours(nanny: Member): Map<String, Double> {
        val total = approvedSeconds(nanny).sumOf { it.seconds } / 3600.0
        val paid = payments.filter { it.nannyId == nanny.userId && it.loopId == nanny.loopId }.sumOf { it.hours }
        val unapproved = nannyEntries.filter { it.nannyId == nanny.userId && it.loopId == nanny.loopId && it.isApproved == 0 }.sumOf { it.seconds } / 3600.0
        return mapOf("totalHours" to total, "paidHours" to paid, "unpaidHours" to maxOf(0.0, total - paid), "unapprovedHours" to unapproved)
    }

    // Called again with the same start on every app start while a timer runs: answers the open entry.
    post("v2/findfamily/nanny/startLoopTracker") {
        val loop = s.currentLoop(me)
        if (!s.myMember(me).isNanny) throw Fail(403, "Only a nanny can start the timer.")
        val open = s.nannyEntries.firstOrNull { it.nannyId == me.id && it.loopId == loop.id && it.isManual == 0 && it.end == null }
        val entry = open ?: NannyEntry(s.nextId(), me.id, loop.id, me.id, epochOf(str("startTime")) ?: s.now(), 0, s.now()).also { e ->
            location()?.let { e.locations += it }
            s.nannyEntries += e
        }
        s.entryView(entry)
    }

    post("v2/findfamily/nanny/stopLoopTracker") {
        val loop = s.currentLoop(me)
        val trackId = idOf(str("track_id"))
        val open = s.nannyEntries.filter { it.nannyId == me.id && it.loopId == loop.id && it.isManual == 0 && it.end == null }
        val entry = open.firstOrNull { it.id == trackId } ?: open.firstOrNull() ?: throw Fail(404, "No timer is running.")
        val end = epochOf(str("endTime")) ?: s.now()
        if (end < entry.start) throw Fail(422, "endTime is before the timer's start.")
        entry.end = end
        location()?.let { entry.locations += it }
        entry.updatedAt = s.now()
        s.entryView(entry)
    }

    post("v2/findfamily/nanny/addManualTime") {
        val nanny = nanny()
        val start = epochOf(req("startTime")) ?: throw Fail(422, "startTime must be epoch seconds.")
        val end = epochOf(req("endTime")) ?: throw Fail(422, "endTime must be epoch seconds.")
        if (end <= start) throw Fail(422, "endTime must be after startTime.")
        val entry = NannyEntry(s.nextId(), nanny.userId, nanny.loopId, me.id, start, 1, s.now()).also { it.end = end }
        s.nannyEntries += entry
        mapOf("success" to s.entryView(entry), "message" to "Time sent for approval.")
    }

    post("v2/findfamily/nanny/getNannyTimeLog") {
        val nanny = nanny()
        val zone = str("timezone")?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: s.zoneOf(me)
        val entries = s.approvedSeconds(nanny)
        val today = LocalDate.now(zone)
        fun sum(from: LocalDate, until: LocalDate) = entries.filter { localDate(it.start, zone).let { d -> d >= from && d < until } }.sumOf { it.seconds }
        val thisWeek = today.with(DayOfWeek.MONDAY)
        val thisMonth = today.withDayOfMonth(1)
        mapOf(
            "daysData" to (6L downTo 0L).map { today.minusDays(it) }.map { d ->
                mapOf("day" to d.format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH)), "time" to sum(d, d.plusDays(1)))
            },
            "weeksData" to (3L downTo 0L).map { thisWeek.minusWeeks(it) }.map { w ->
                mapOf("day" to w.format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)), "time" to sum(w, w.plusWeeks(1)))
            },
            "monthsData" to (11L downTo 0L).map { thisMonth.minusMonths(it) }.map { m ->
                mapOf("day" to m.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)), "time" to sum(m, m.plusMonths(1)))
            },
        )
    }

    get("v2/findfamily/nanny/getApprovalTimeLog") {
        val loop = s.currentLoop(me)
        val mine = s.myMember(me)
        s.nannyEntries.filter { it.loopId == loop.id && it.isApproved == 0 && (!mine.isNanny || it.nannyId == me.id) }.map { e ->
            fun who(id: Int) = s.user(id).let { mapOf("id" to id, "name" to it?.name, "photo_url" to it?.photoUrl, "profile_photo_url" to it?.photoUrl) }
            linkedMapOf("id" to e.id, "startTime" to e.start, "endTime" to e.end, "time" to e.seconds, "user_id" to who(e.createdBy), "nanny_id" to who(e.nannyId))
        }
    }

    fun Call.answer(approved: Boolean): Any {
        val approver = approver()
        val entry = s.nannyEntries.firstOrNull { it.id == paramId("id") && it.loopId == approver.loopId && it.isManual == 1 }
            ?: throw Fail(404, "No such time request.")
        if (entry.isApproved != 0) throw Fail(422, "This request was already answered.")
        entry.isApproved = if (approved) 1 else -1
        entry.approverId = me.id
        entry.updatedAt = s.now()
        return mapOf("success" to s.entryView(entry))
    }
    get("v2/findfamily/nanny/approveManualTimeLog/{id}") { answer(true) }
    get("v2/findfamily/nanny/denyManualTimeLog/{id}") { answer(false) }

    post("v2/findfamily/nanny/getPiadUnpaidTime") {
        s.hours(nanny()).mapValues { decimal(it.value) }
    }

    post("v2/findfamily/nanny/markAsPaidTimeLog") {
        approver()
        val nanny = nanny()
        val hours = req("hours").replace(",", "").toDoubleOrNull()?.takeIf { it > 0 } ?: throw Fail(422, "hours must be a positive number.")
        val unpaid = s.hours(nanny).getValue("unpaidHours")
        if (hours > unpaid + 0.005) throw Fail(422, "Only ${decimal(unpaid)} hours are unpaid.")
        s.payments += NannyPayment(s.nextId(), nanny.userId, nanny.loopId, hours, me.id, s.now())
        mapOf("success" to s.hours(nanny).mapValues { decimal(it.value) }, "message" to "Marked ${decimal(hours)} hours paid.")
    }
}
