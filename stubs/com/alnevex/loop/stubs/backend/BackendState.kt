// Stand-in for the app's backend REST server (see BackendStandIn.kt): its in-memory state, the rules
// shared by several endpoints, and the JSON shapes the app's response models parse.
package com.alnevex.loop.stubs.backend

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal class User(val id: Int, var name: String, var email: String, var phone: String?, var countryCode: String?, var passwordHash: String, val createdAt: Long) {
    var dob: String? = null
    var photoUrl: String? = null
    var timezone: String? = null
    var fcmToken: String? = null
    var currentLoopId: Int? = null
    var lat: String? = null
    var lng: String? = null
    var locatedAt: Long? = null
    var battery: String? = null
    var charging: String? = null
    var updatedAt = createdAt
}

internal class Loop(val id: Int, var ownerId: Int, var name: String, var logoUrl: String?, val createdAt: Long) {
    var updatedAt = createdAt
    /** A verified purchase of this loop's subscription; none can be verified here, so it stays null unless a test sets it. */
    var purchaseId: String? = null
    var plan: String? = null
}

/** A user's membership of a loop, with the caller-side notification choices about the other members. */
internal class Member(val id: Int, val loopId: Int, val userId: Int, var role: String, var isAdmin: Boolean, var isNanny: Boolean, val createdAt: Long) {
    var sharedLocation = true
    var updatedAt = createdAt
    val batteryOff = mutableSetOf<Int>()
    val driveOff = mutableSetOf<Int>()
    val placeOff = mutableSetOf<Int>()
}

internal class InviteCode(val id: Int, val code: String, val loopId: Int, val createdBy: Int, val role: String, val createdAt: Long, val expiresAt: Long)
internal class LocationPoint(val id: Int, val userId: Int, val loopId: Int?, val lat: Double, val lng: Double, val created: Long, val mode: String?)
internal class SpeedSample(val id: Int, val userId: Int, val loopId: Int?, val speed: Int, val at: Long, val createdAt: Long)
internal class LocationRequest(val id: Int, val loopId: Int, val toUser: Int, val createdAt: Long) {
    val fromUsers = mutableListOf<Int>()
    var status = "pending"
    var lat: String? = null
    var lng: String? = null
}
internal class PlacePref(var enabled: String = "yes", var arrive: String = "yes", var leave: String = "yes")
internal class Place(val id: Int, val loopId: Int, val userId: Int, var type: String, var lat: Double, var lng: Double, var address: String?, val createdAt: Long) {
    val prefs = HashMap<Int, PlacePref>()
}
internal class Meetup(
    val id: Int, val loopId: Int, val userId: Int, val name: String, val lat: String?, val lng: String?, val address: String?,
    val start: java.time.LocalDateTime, val note: String?, val sendNotification: String?, val invitees: List<Int>, val createdAt: Long,
)
internal class Parking(
    val id: Int, val loopId: Int, val userId: Int, val lat: String?, val lng: String?, val place: String?, val note: String?, val imageUrl: String?,
    val dueDate: String?, val meterDueTime: String?, val shareWith: List<Int>, val meterNotification: String, val delete: String, val createdAt: Long,
)
internal class Contact(val id: Int, val userId: Int, val loopId: Int, val name: String, val phone: String, val countryCode: String?, val code: String, val createdAt: Long) {
    var status = "pending"
    var activate = "no"
    var lat: String? = null
    var lng: String? = null
    var updatedAt = createdAt
}
internal class SosAlert(val id: Int, val userId: Int, val loopId: Int, val lat: String?, val lng: String?, val at: Long)
/** A chat thread; participants is null for the loop's group thread, whose participants are all its members. */
internal class ChatThread(val id: Int, val loopId: Int, val creatorId: Int, val name: String?, val participants: MutableList<Int>?, val createdAt: Long)
internal class ChatMessage(val id: Int, val threadId: Int, val loopId: Int, val userId: Int, val text: String, val chatType: String, val createdAt: Long, val poll: Poll? = null)
/** A poll posted as a "poll_message"; each choice keeps its voters with the time of their vote. */
internal class Poll(val question: String, val multiple: Boolean, val choices: List<PollChoice>)
internal class PollChoice(val text: String) {
    val voters = LinkedHashMap<Int, Long>()
}
internal class Feedback(val id: Int, val userId: Int, val text: String, val at: Long)
internal class Purchase(val id: Int, val userId: Int, val loopId: Int?, val purchaseId: String?, val kind: String, val at: Long)

internal class BackendState(val apiBase: String) {
    private var lastId = 0
    private val random = SecureRandom()

    val users = LinkedHashMap<Int, User>()
    val tokens = HashMap<String, Int>()
    val loops = LinkedHashMap<Int, Loop>()
    val members = mutableListOf<Member>()
    val invites = mutableListOf<InviteCode>()
    val points = mutableListOf<LocationPoint>()
    val speeds = mutableListOf<SpeedSample>()
    val locationRequests = mutableListOf<LocationRequest>()
    val places = mutableListOf<Place>()
    val meetups = mutableListOf<Meetup>()
    val parkings = mutableListOf<Parking>()
    val contacts = mutableListOf<Contact>()
    val sosAlerts = mutableListOf<SosAlert>()
    val threads = mutableListOf<ChatThread>()
    val messages = mutableListOf<ChatMessage>()
    val todos = mutableListOf<Todo>()
    val babies = mutableListOf<Baby>()
    val babyLogs = mutableListOf<BabyLog>()
    val photos = mutableListOf<BabyPhoto>()
    val nannyEntries = mutableListOf<NannyEntry>()
    val payments = mutableListOf<NannyPayment>()
    val feedback = mutableListOf<Feedback>()
    val purchases = mutableListOf<Purchase>()
    val files = HashMap<Int, Upload>()

    fun nextId() = ++lastId

    fun randomText(length: Int, alphabet: String = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"): String =
        String(CharArray(length) { alphabet[random.nextInt(alphabet.length)] })

    fun storeFile(upload: Upload): String {
        val id = nextId()
        files[id] = upload
        return "${apiBase}files/$id/${upload.fileName.ifBlank { "file" }}"
    }

    // ---- users and tokens

    fun hashPassword(password: String, salt: String = randomText(16)): String =
        salt + ":" + MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray()).joinToString("") { "%02x".format(it) }

    fun checkPassword(user: User, password: String) = hashPassword(password, user.passwordHash.substringBefore(':')) == user.passwordHash

    fun issueToken(user: User): String = randomText(40, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789").also { tokens[it] = user.id }

    fun user(id: Int?): User? = id?.let { users[it] }

    fun zoneOf(user: User?, fallback: ZoneId? = null): ZoneId =
        user?.timezone?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: fallback ?: ZoneId.systemDefault()

    // ---- loops and memberships

    fun membersOf(loopId: Int) = members.filter { it.loopId == loopId }
    fun membership(loopId: Int, userId: Int?) = members.firstOrNull { it.loopId == loopId && it.userId == userId }

    /** The caller's current loop; every member-scoped endpoint works on it. */
    fun currentLoop(me: User): Loop {
        val loop = me.currentLoopId?.let { loops[it] }
        if (loop == null || membership(loop.id, me.id) == null) throw Fail(404, "You are not in a loop.")
        return loop
    }

    fun myMember(me: User): Member = membership(currentLoop(me).id, me.id)!!

    fun isOwner(m: Member) = loops[m.loopId]?.ownerId == m.userId
    fun canManage(m: Member) = isOwner(m) || m.isAdmin
    fun roleOf(m: Member) = if (isOwner(m)) "owner" else m.role

    fun requireMember(loopId: Int, userId: Int?): Member = membership(loopId, userId) ?: throw Fail(404, "User $userId is not a member of this loop.")

    fun createLoop(owner: User, name: String, logoUrl: String?, role: String): Loop {
        val loop = Loop(nextId(), owner.id, name, logoUrl, now())
        loops[loop.id] = loop
        members += Member(nextId(), loop.id, owner.id, role, isAdmin = true, isNanny = false, createdAt = now())
        threads += ChatThread(nextId(), loop.id, owner.id, null, null, now())
        owner.currentLoopId = loop.id
        return loop
    }

    fun validInvite(code: String): InviteCode {
        val invite = invites.lastOrNull { it.code.equals(code.trim(), ignoreCase = true) && loops.containsKey(it.loopId) }
            ?: throw Fail(404, "The invite code is not valid.")
        if (invite.expiresAt < now()) throw Fail(422, "The invite code has expired.")
        return invite
    }

    fun join(user: User, invite: InviteCode): Member {
        if (membership(invite.loopId, user.id) != null) throw Fail(409, "You are already a member of this loop.")
        val member = Member(nextId(), invite.loopId, user.id, invite.role, isAdmin = false, isNanny = invite.role == "nanny", createdAt = now())
        members += member
        user.currentLoopId = invite.loopId
        return member
    }

    /** Ends a membership. An owner's loop passes to an admin, else to the longest member (who stops being a nanny); a loop left empty is closed. */
    fun removeMember(member: Member) {
        members.remove(member)
        val loop = loops[member.loopId]
        if (loop != null && loop.ownerId == member.userId) {
            val rest = membersOf(loop.id)
            val heir = rest.firstOrNull { it.isAdmin && !it.isNanny } ?: rest.firstOrNull { !it.isNanny } ?: rest.firstOrNull()
            if (heir == null) loops.remove(loop.id) else {
                loop.ownerId = heir.userId
                heir.isAdmin = true
                heir.isNanny = false
            }
        }
        users[member.userId]?.let { u ->
            if (u.currentLoopId == member.loopId) u.currentLoopId = members.firstOrNull { it.userId == u.id && loops.containsKey(it.loopId) }?.loopId
        }
    }

    // ---- views shared by several endpoints

    fun brief(u: User?): Map<String, Any?> = linkedMapOf(
        "id" to u?.id, "name" to u?.name, "photo_url" to u?.photoUrl, "profile_photo_url" to u?.photoUrl, "profile_photo_path" to null,
    )

    fun userView(u: User): MutableMap<String, Any?> = linkedMapOf(
        "id" to u.id, "name" to u.name, "email" to u.email, "phone" to u.phone, "country_code" to u.countryCode,
        "photo_url" to u.photoUrl, "profile_photo_url" to u.photoUrl, "dob" to u.dob, "timezone" to u.timezone,
        "distanceUnit" to "km", "fcm_token" to u.fcmToken, "current_team_id" to u.currentLoopId, "current_loop_id" to u.currentLoopId,
        "created_at" to isoMicro(u.createdAt), "updated_at" to isoMicro(u.updatedAt),
    )

    fun loopView(l: Loop): MutableMap<String, Any?> = linkedMapOf(
        "id" to l.id, "owner_id" to l.ownerId, "user_id" to l.ownerId, "name" to l.name, "photo_url" to l.logoUrl,
        "team_logo" to l.logoUrl, "team_logo_thumbnail" to l.logoUrl, "active" to 1, "personal_team" to false,
        "created_at" to isoMicro(l.createdAt), "updated_at" to isoMicro(l.updatedAt),
    )

    /** Billing stays in force: no endpoint takes a purchase as paid, so a loop is active only when a test has set its purchase. */
    fun subscriptionView(l: Loop): Map<String, Any?> =
        mapOf("subscribtion" to if (l.purchaseId != null) "active" else "inactive", "purchase_id" to l.purchaseId, "type" to l.plan)

    /** A member's position as another member may see it: hidden while they don't share their location. */
    fun shownLocation(m: Member, u: User, viewer: User): Pair<String, String>? =
        if ((m.sharedLocation || u.id == viewer.id) && u.lat != null && u.lng != null) u.lat!! to u.lng!! else null

    /** The name of the loop's place the user is at (within 150 m), if any. */
    fun currentlyAt(loopId: Int, u: User): String? {
        val lat = u.lat?.toDoubleOrNull() ?: return null
        val lng = u.lng?.toDoubleOrNull() ?: return null
        return places.filter { it.loopId == loopId }.map { it to km(lat, lng, it.lat, it.lng) }
            .filter { it.second <= 0.15 }.minByOrNull { it.second }?.first?.type
    }

    fun memberRowV1(m: Member, viewer: User): MutableMap<String, Any?> {
        val u = users.getValue(m.userId)
        val location = shownLocation(m, u, viewer)
        return linkedMapOf(
            "id" to m.id, "team_id" to m.loopId, "user_id" to m.userId, "role" to roleOf(m), "isAdmin" to yesNo(m.isAdmin),
            "status" to "active", "created_at" to isoMicro(m.createdAt), "updated_at" to isoMicro(m.updatedAt),
            "user" to linkedMapOf("id" to u.id, "name" to u.name, "email" to u.email, "phone" to u.phone, "photo_url" to u.photoUrl, "profile_photo_url" to u.photoUrl),
            "current_lat" to location?.first, "current_long" to location?.second, "shared_location" to yesNo(m.sharedLocation),
            "BatteryPercentage" to u.battery, "isCharging" to u.charging,
            "shared_location_updated_at" to if (location != null) u.locatedAt?.let { isoMicro(it) } else null,
            "currentlyAt" to if (location != null) currentlyAt(m.loopId, u) else null,
        )
    }

    fun babiesOfParent(loopId: Int, userId: Int) = babies.filter { it.loopId == loopId && (it.parent1 == userId || it.parent2 == userId) }

    fun memberRowV2(m: Member, viewer: User): MutableMap<String, Any?> {
        val u = users.getValue(m.userId)
        val loop = loops.getValue(m.loopId)
        val theirBabies = babiesOfParent(m.loopId, u.id)
        return memberRowV1(m, viewer).apply {
            put("userType", "user")
            put("user", userView(u).apply { put("team", loopView(loop)) })
            put("stepCount", 0)
            put("todoCount", pendingTodosToday(m.loopId, u.id))
            put("isNanny", m.isNanny)
            put("isParent", theirBabies.isNotEmpty())
            put("babies", theirBabies.map { it.name })
        }
    }

    // ---- time

    fun now(): Long = System.currentTimeMillis() / 1000
}

internal fun yesNo(flag: Boolean) = if (flag) "yes" else "no"

/** Reads "yes"/"no", "true"/"false" or 1/0. */
internal fun flagOf(text: String?): Boolean? = when (text?.trim()?.lowercase()) {
    "yes", "true", "1", "1.0", "on" -> true
    "no", "false", "0", "0.0", "off" -> false
    else -> null
}

private val isoMicroFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC)
private val sqlFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** "2024-05-01T10:20:30.000000Z" (UTC), the format of created_at, updated_at and location times. */
internal fun isoMicro(epochSeconds: Long): String = isoMicroFormat.format(Instant.ofEpochSecond(epochSeconds))

/** "2024-05-01 10:20:30" in the given zone. */
internal fun sqlTime(epochSeconds: Long, zone: ZoneId = ZoneOffset.UTC): String = sqlFormat.format(Instant.ofEpochSecond(epochSeconds).atZone(zone))

internal fun localDate(epochSeconds: Long, zone: ZoneId): LocalDate = Instant.ofEpochSecond(epochSeconds).atZone(zone).toLocalDate()

/** Great-circle distance in km. */
internal fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(a))
}

/** "%.2f" with a dot, whatever the default locale. */
internal fun decimal(value: Double, places: Int = 2): String = String.format(java.util.Locale.US, "%.${places}f", value)
