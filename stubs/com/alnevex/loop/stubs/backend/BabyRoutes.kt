// Stand-in for the app's backend REST server (see BackendStandIn.kt): babies, their five log types
// (feed, diaper, sleep, weight, developmental), likes and photos. Log times are epoch seconds.
package com.alnevex.loop.stubs.backend

import java.time.LocalDate
import java.time.Period
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

internal class Baby(val id: Int, val loopId: Int, var name: String, var birthTime: Long, var parent1: Int?, var parent2: Int?, var profileUrl: String?, val createdBy: Int, val createdAt: Long) {
    var updatedAt = createdAt
}

internal class BabyLog(val id: Int, val babyId: Int, val type: String, val userId: Int, val fields: Map<String, Any?>, val time: Long, val createdAt: Long) {
    val likes = linkedSetOf<Int>()
}

internal class BabyPhoto(val id: Int, val babyId: Int, val userId: Int, val url: String, val notes: String?, val date: String?, val photoType: String?, val logId: Int?, val createdAt: Long)

/** Each log type: the field that holds its time, then the fields it keeps. */
private val logTypes = linkedMapOf(
    "feed" to listOf("feedStartTime", "feedEndTime", "feedingType", "lastSide", "leftDuration", "rightDuration", "feedingAmount", "milkType", "duration", "foodType", "notes"),
    "diaper" to listOf("changedTime", "diaperType", "notes"),
    "sleep" to listOf("startTime", "endTime", "notes"),
    "weight" to listOf("time", "weight", "notes"),
    "developmental" to listOf("startTime", "endTime", "activities", "notes"),
)
private val required = mapOf("feed" to "feedingType", "diaper" to "diaperType", "weight" to "weight")
private val dayFormat = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

private fun epoch(text: String?): Long? = text?.trim()?.toDoubleOrNull()?.toLong()

private fun dayLabel(day: LocalDate, today: LocalDate) = when (day) {
    today -> "Today"
    today.minusDays(1) -> "Yesterday"
    else -> dayFormat.format(day)
}

/** The baby with this id, in a loop the caller belongs to. */
internal fun BackendState.babyFor(me: User, id: Int?): Baby {
    val baby = babies.firstOrNull { it.id == id } ?: throw Fail(404, "No such baby.")
    if (membership(baby.loopId, me.id) == null) throw Fail(403, "This baby is not in one of your loops.")
    return baby
}

private fun BackendState.parentOf(loopId: Int, text: String?): Int? =
    idOf(text)?.let { requireMember(loopId, it).userId }

internal fun BackendState.babyView(b: Baby): Map<String, Any?> = linkedMapOf(
    "id" to b.id, "name" to b.name, "birthTime" to b.birthTime.toString(), "loop_id" to b.loopId, "parent1" to b.parent1, "parent2" to b.parent2,
    "profile" to b.profileUrl, "user_id" to b.createdBy, "created_at" to isoMicro(b.createdAt), "updated_at" to isoMicro(b.updatedAt),
)

/** The baby as an entry of the loop's member list (userType "baby"), with its latest logs. */
internal fun BackendState.babyMemberRow(b: Baby): Map<String, Any?> {
    val logs = babyLogs.filter { it.babyId == b.id }
    fun last(type: String) = logs.filter { it.type == type }.maxByOrNull { it.time }
    val feed = last("feed")
    val sleep = last("sleep")
    val diaper = last("diaper")
    val born = localDate(b.birthTime, ZoneId.systemDefault())
    val age = Period.between(born, LocalDate.now()).let { p ->
        val days = java.time.temporal.ChronoUnit.DAYS.between(born, LocalDate.now())
        when {
            days < 14 -> "$days days"
            days < 56 -> "${days / 7} weeks"
            p.toTotalMonths() < 24 -> "${p.toTotalMonths()} months"
            else -> "${p.years} years"
        }
    }
    val sleepEnd = epoch(sleep?.fields?.get("endTime")?.toString())
    return linkedMapOf(
        "id" to b.id, "team_id" to b.loopId, "loop_id" to b.loopId, "userType" to "baby", "role" to "baby",
        "user" to mapOf("name" to b.name, "photo_url" to b.profileUrl, "profile_photo_url" to b.profileUrl),
        "profile" to b.profileUrl, "birthTime" to b.birthTime.toString(), "parent1" to b.parent1, "parent2" to b.parent2,
        "parents" to listOfNotNull(b.parent1, b.parent2).mapNotNull { user(it) }.map {
            mapOf("id" to it.id, "name" to it.name, "email" to it.email, "profile_photo_url" to it.photoUrl)
        },
        "prevBabyData" to linkedMapOf(
            "weight" to last("weight")?.fields?.get("weight"), "lastFedTime" to feed?.time?.toString(), "lastFedQuantity" to feed?.fields?.get("feedingAmount"),
            "lastNapTime" to sleep?.let { s -> sleepEnd?.let { (it - s.time).toString() } }, "lastNapTimeStart" to sleep?.time?.toString(),
            "lastNapTimeEnd" to sleepEnd?.toString(), "lastDiaperChangeTime" to diaper?.time?.toString(),
            "lastDiaperChangeType" to diaper?.fields?.get("diaperType"), "age" to age,
        ),
        "sleepCount" to logs.count { it.type == "sleep" }, "feedCount" to logs.count { it.type == "feed" },
        "diaperCount" to logs.count { it.type == "diaper" }, "weightCount" to logs.count { it.type == "weight" },
        "created_at" to isoMicro(b.createdAt), "updated_at" to isoMicro(b.updatedAt),
    )
}

/** A log as the lists show it: its fields, its author and likes as seen by the viewer. */
internal fun BackendState.logView(log: BabyLog, viewer: User): Map<String, Any?> = LinkedHashMap<String, Any?>(log.fields).apply {
    val author = user(log.userId)
    put("id", log.id)
    put("baby_id", log.babyId)
    put("logType", log.type)
    put("logTime", log.time.toString())
    put("user_id", mapOf("id" to log.userId, "name" to author?.name, "photo_url" to author?.photoUrl))
    put("likedUser", log.likes.mapNotNull { user(it) }.map { mapOf("id" to it.id, "name" to it.name, "photo_url" to it.photoUrl) })
    put("likedCount", log.likes.size)
    put("isLiked", viewer.id in log.likes)
    put("created_at", isoMicro(log.createdAt))
    put("updated_at", isoMicro(log.createdAt))
}

/** Logs grouped by day in the viewer's zone, newest day and newest log first. */
private fun BackendState.byDay(logs: List<BabyLog>, viewer: User): List<Pair<LocalDate, List<BabyLog>>> {
    val zone = zoneOf(viewer)
    return logs.sortedByDescending { it.time }.groupBy { localDate(it.time, zone) }.toList()
}

private fun photoView(p: BabyPhoto) = linkedMapOf(
    "id" to p.id, "baby_id" to p.babyId, "log_id" to p.logId, "photo_url" to p.url, "photoUrl" to p.url, "notes" to p.notes, "date" to p.date,
    "photoType" to p.photoType, "created_at" to isoMicro(p.createdAt),
)

internal fun Router.babyRoutes() {
    post("v2/findfamily/baby/add") {
        val loopId = idOf(str("loop_id")) ?: s.currentLoop(me).id
        if (s.membership(loopId, me.id) == null) throw Fail(403, "You are not a member of loop $loopId.")
        val birth = epoch(req("birthTime")) ?: throw Fail(422, "birthTime must be epoch seconds.")
        val baby = Baby(s.nextId(), loopId, req("name"), birth, s.parentOf(loopId, str("parent1")), s.parentOf(loopId, str("parent2")), file("profile"), me.id, s.now())
        s.babies += baby
        mapOf("success" to s.babyView(baby), "message" to "Baby added.")
    }

    // parent1/parent2 may come back as the parent's name when untouched: only ids change them.
    post("v2/findfamily/baby/update") {
        val baby = s.babyFor(me, idOf(req("baby_id")))
        str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { baby.name = it }
        epoch(str("birthTime"))?.let { baby.birthTime = it }
        s.parentOf(baby.loopId, str("parent1"))?.let { baby.parent1 = it }
        s.parentOf(baby.loopId, str("parent2"))?.let { baby.parent2 = it }
        file("profile")?.let { baby.profileUrl = it }
        baby.updatedAt = s.now()
        mapOf("success" to s.babyView(baby), "message" to "Baby updated.")
    }

    delete("v2/findfamily/baby/delete/{id}") {
        val baby = s.babyFor(me, paramId("id"))
        s.babies.remove(baby)
        s.babyLogs.removeAll { it.babyId == baby.id }
        s.photos.removeAll { it.babyId == baby.id }
        mapOf("success" to true, "message" to "Baby deleted.")
    }

    post("v2/findfamily/baby/profile/add") {
        val baby = s.babyFor(me, idOf(req("baby_id")))
        val type = str("photoType")?.trim()?.ifEmpty { null }
        val logId = idOf(str("log_id"))
        if (type != null && s.babyLogs.none { it.id == logId && it.babyId == baby.id && it.type == type }) throw Fail(404, "No such $type log.")
        val url = file("photo") ?: throw Fail(422, "The photo field is required.")
        val photo = BabyPhoto(s.nextId(), baby.id, me.id, url, str("notes"), str("date"), type, logId.takeIf { type != null }, s.now())
        s.photos += photo
        mapOf("success" to photoView(photo))
    }

    post("v2/findfamily/baby/profile/profileLogList/{id}") {
        val baby = s.babyFor(me, paramId("id"))
        val theirs = s.photos.filter { it.babyId == baby.id }.sortedBy { it.id }
        linkedMapOf("babyPictures" to theirs.filter { it.photoType == null }.map { photoView(it) }).apply {
            for (type in logTypes.keys) put("${type}Pictures", theirs.filter { it.photoType == type }.map { photoView(it) })
        }
    }

    post("v2/findfamily/baby/profile/list/{id}") {
        val baby = s.babyFor(me, paramId("id"))
        s.photos.filter { it.babyId == baby.id && it.photoType == null }.sortedBy { it.id }.map { photoView(it) }
    }

    for ((type, fields) in logTypes) {
        post("v2/findfamily/baby/$type/add") {
            val baby = s.babyFor(me, idOf(req("baby_id")))
            val time = epoch(req(fields[0])) ?: throw Fail(422, "${fields[0]} must be epoch seconds.")
            required[type]?.let { req(it) }
            if (type == "weight" && req("weight").toDoubleOrNull() == null) throw Fail(422, "weight must be a number.")
            val values = LinkedHashMap<String, Any?>()
            for (field in fields) values[field] = when (field) {
                "activities" -> list(field)
                "leftDuration", "rightDuration" -> idOf(str(field))
                else -> str(field)?.let { text -> epoch(text)?.takeIf { field.endsWith("Time") || field == "time" }?.toString() ?: text }
            }
            epoch(values["endTime"]?.toString())?.let { if (it < time) throw Fail(422, "endTime is before the start.") }
            val log = BabyLog(s.nextId(), baby.id, type, me.id, values, time, s.now())
            s.babyLogs += log
            LinkedHashMap<String, Any?>(values).apply {
                put("id", log.id)
                put("baby_id", baby.id.toString())
                put("user_id", me.id)
                put("logType", type)
                put("created_at", isoMicro(log.createdAt))
                put("updated_at", isoMicro(log.createdAt))
            }
        }

        post("v2/findfamily/baby/$type/list/{id}") {
            val baby = s.babyFor(me, paramId("id"))
            val today = LocalDate.now(s.zoneOf(me))
            s.byDay(s.babyLogs.filter { it.babyId == baby.id && it.type == type }, me).mapIndexed { index, (day, logs) ->
                mapOf("index" to index, "day" to dayLabel(day, today), "data" to logs.map { s.logView(it, me) })
            }
        }

        delete("v2/findfamily/baby/$type/delete/{id}") {
            val log = s.babyLogs.firstOrNull { it.id == paramId("id") && it.type == type } ?: throw Fail(404, "No such $type log.")
            s.babyFor(me, log.babyId)
            s.babyLogs.remove(log)
            s.photos.removeAll { it.logId == log.id }
            mapOf("success" to true, "message" to "Log deleted.")
        }
    }

    post("v2/findfamily/baby/logsCount/{id}") {
        val baby = s.babyFor(me, paramId("id"))
        logTypes.keys.associateWith { type -> s.babyLogs.count { it.babyId == baby.id && it.type == type } }
    }

    fun Call.mixedLogs(): Any {
        val baby = s.babyFor(me, paramId("id"))
        val today = LocalDate.now(s.zoneOf(me))
        return s.byDay(s.babyLogs.filter { it.babyId == baby.id }, me).mapIndexed { index, (day, logs) ->
            fun of(type: String) = logs.filter { it.type == type }
            fun text(log: BabyLog, field: String) = log.fields[field]?.toString()
            val weights = of("weight").mapNotNull { text(it, "weight")?.toDoubleOrNull() }
            val feeds = of("feed")
            linkedMapOf(
                "index" to index, "day" to dayLabel(day, today), "data" to logs.map { s.logView(it, me) },
                "totalSlept" to of("sleep").sumOf { log -> epoch(text(log, "endTime"))?.let { it - log.time } ?: 0L }.toInt(),
                "totalSleepCount" to of("sleep").size,
                "averageWeight" to if (weights.isEmpty()) 0.0 else weights.average(),
                "weightCount" to weights.size,
                "totalFeedingsinML" to feeds.filter { text(it, "feedingType") != "solid" }.sumOf { text(it, "feedingAmount")?.toDoubleOrNull() ?: 0.0 },
                "totalSolidFeedingsCount" to feeds.count { text(it, "feedingType") == "solid" },
                "totalFeedingsCount" to feeds.size,
                "totalWetDiapers" to of("diaper").count { text(it, "diaperType").equals("wet", true) },
                "totalDirtyDiapers" to of("diaper").count { text(it, "diaperType").equals("dirty", true) },
                // the app's third diaper type is "Both"; the contract calls it "mixed"
                "totalMixedDiapers" to of("diaper").count { text(it, "diaperType")?.lowercase() in setOf("both", "mixed") },
            )
        }
    }
    post("v2/findfamily/baby/getLogsNew/{id}") { mixedLogs() }
    post("v2/findfamily/baby/getLogs/{id}") { mixedLogs() }

    post("v2/findfamily/baby/logLikeUnlike/{id}") {
        val log = s.babyLogs.firstOrNull { it.id == paramId("id") } ?: throw Fail(404, "No such log.")
        s.babyFor(me, log.babyId)
        str("logType")?.let { if (it != log.type) throw Fail(404, "No such $it log.") }
        val like = flagOf(req("isLiked")) ?: throw Fail(422, "isLiked must be 1 or 0.")
        if (like) log.likes += me.id else log.likes -= me.id
        mapOf("success" to mapOf("id" to log.id, "logType" to log.type, "isLiked" to like, "likedCount" to log.likes.size))
    }
}
