// Stand-in for the app's backend REST server (see BackendStandIn.kt): live location, speed and
// battery, location sharing and requests, drives, places and their notification preferences,
// meetups, parking, smart notifications, emergency contacts and SOS.
package com.alnevex.loop.stubs.backend

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.util.Locale

private val appDateTime = DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("dd-MM-yyyy hh:mm a").toFormatter(Locale.ENGLISH)
private val sqlDateTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
private val clockTime = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)

private fun coordinate(text: String?): Double? = text?.trim()?.toDoubleOrNull()

/** A point in [start, end] that moved this far from the previous one, at most this long after it, continues a drive. */
private const val DRIVE_STEP_KM = 0.05
private const val DRIVE_GAP_SECONDS = 600

/** One drive: consecutive location points that kept moving. */
internal class Drive(val points: List<LocationPoint>) {
    val start get() = points.first().created
    val end get() = points.last().created
    val distanceKm get() = points.zipWithNext { a, b -> km(a.lat, a.lng, b.lat, b.lng) }.sum()
}

internal fun BackendState.drivesOf(userId: Int): List<Drive> {
    val drives = mutableListOf<Drive>()
    var run = mutableListOf<LocationPoint>()
    for (point in points.filter { it.userId == userId }.sortedBy { it.created }) {
        val last = run.lastOrNull()
        if (last != null && (point.created - last.created > DRIVE_GAP_SECONDS || km(last.lat, last.lng, point.lat, point.lng) < DRIVE_STEP_KM)) {
            if (run.size > 1) drives += Drive(run)
            run = mutableListOf()
        }
        run += point
    }
    if (run.size > 1) drives += Drive(run)
    return drives
}

internal fun Router.locationRoutes() {
    post("v1/findfamily/home/updateCurrentlocation") {
        val lat = coordinate(str("current_lat")) ?: throw Fail(422, "current_lat must be a number.")
        val lng = coordinate(str("current_long")) ?: throw Fail(422, "current_long must be a number.")
        val at = str("createdAt")?.toDoubleOrNull()?.toLong() ?: s.now()
        me.lat = lat.toString()
        me.lng = lng.toString()
        me.locatedAt = at
        s.points += LocationPoint(s.nextId(), me.id, me.currentLoopId, lat, lng, at, str("drivingMode"))
        mapOf("success" to true, "current_lat" to me.lat, "current_long" to me.lng, "updated_at" to isoMicro(at))
    }

    post("v1/findfamily/safety/add") {
        val speed = str("max_speed")?.toDoubleOrNull()?.toInt() ?: throw Fail(422, "max_speed must be a number.")
        // The app sends the speed right after the location it was measured at.
        val sample = SpeedSample(s.nextId(), me.id, me.currentLoopId, speed, me.locatedAt ?: s.now(), s.now())
        s.speeds += sample
        mapOf("success" to mapOf("id" to sample.id, "max_speed" to speed, "user_id" to me.id))
    }

    post("v1/findfamily/home/battery_update") {
        me.battery = req("BatteryPercentage")
        me.charging = flagOf(str("isCharging"))?.let { yesNo(it) } ?: me.charging
        mapOf("success" to true, "BatteryPercentage" to me.battery, "isCharging" to me.charging)
    }

    get("v1/findfamily/member/get_shared_location") {
        val loop = s.currentLoop(me)
        val mine = s.myMember(me)
        val others = s.membersOf(loop.id).filter { it.userId != me.id }
        fun row(m: Member) = s.memberRowV1(m, me).apply { remove("user"); put("safedriveUserDisableId", m.driveOff.map { it.toString() }) }
        mapOf("success" to mapOf(
            "current" to listOf(row(mine).apply {
                put("safedriveUserDisableId", mine.driveOff.joinToString(","))
                put("user", s.userView(me))
            }),
            "other" to others.map { m -> row(m).apply { put("user_id", s.userView(s.users.getValue(m.userId))) } },
        ))
    }

    post("v1/findfamily/member/update_shared_location") {
        val mine = s.myMember(me)
        mine.sharedLocation = flagOf(req("shared_location")) ?: throw Fail(422, "shared_location must be yes or no.")
        mine.updatedAt = s.now()
        mapOf("success" to true, "shared_location" to yesNo(mine.sharedLocation))
    }

    // A member's pending location request gathers everyone who asked; approving or declining answers them all.
    post("v2/findfamily/location/locationRequest") {
        val loop = s.currentLoop(me)
        val to = s.requireMember(loop.id, idOf(req("to_requested_user"))).userId
        if (to == me.id) throw Fail(422, "You can't request your own location.")
        val request = s.locationRequests.lastOrNull { it.loopId == loop.id && it.toUser == to && it.status == "pending" }
            ?: LocationRequest(s.nextId(), loop.id, to, s.now()).also { s.locationRequests += it }
        if (me.id !in request.fromUsers) request.fromUsers += me.id
        mapOf("success" to mapOf("id" to request.id, "to_requested_user" to to, "status" to request.status), "message" to "Location request sent.")
    }

    get("v2/findfamily/location/locationRequestList") {
        val loop = s.currentLoop(me)
        val request = s.locationRequests.lastOrNull { it.loopId == loop.id && it.toUser == me.id && it.status == "pending" }
        mapOf("id" to request?.id, "users" to (request?.fromUsers ?: emptyList()).mapNotNull { s.user(it) }.map { s.brief(it) })
    }

    post("v2/findfamily/location/locationRequestAction/{id}") {
        val request = s.locationRequests.firstOrNull { it.id == paramId("id") && it.toUser == me.id } ?: throw Fail(404, "No such location request.")
        if (request.status != "pending") throw Fail(422, "This request was already answered.")
        request.status = when (req("status").lowercase()) {
            "approved" -> "approved"
            "disapproved" -> "disapproved"
            else -> throw Fail(422, "status must be approved or disapproved.")
        }
        if (request.status == "approved") {
            val lat = coordinate(str("lat"))
            val lng = coordinate(str("lng"))
            if (lat != null && lng != null) {
                request.lat = lat.toString()
                request.lng = lng.toString()
                me.lat = request.lat
                me.lng = request.lng
                me.locatedAt = s.now()
                s.points += LocationPoint(s.nextId(), me.id, request.loopId, lat, lng, s.now(), null)
            }
        }
        mapOf("success" to mapOf("id" to request.id, "status" to request.status, "lat" to request.lat, "lng" to request.lng))
    }

    get("v2/findfamily/home/driveDetect/{userId}/{zone}") {
        val loop = s.currentLoop(me)
        val target = s.user(s.requireMember(loop.id, paramId("userId")).userId)!!
        val zone = s.zoneOf(target, runCatching { java.time.ZoneId.of(param("zone").replaceFirst('-', '/')) }.getOrNull())
        val speeds = s.speeds.filter { it.userId == target.id }
        val drives = s.drivesOf(target.id).sortedByDescending { it.start }
        mapOf("success" to drives.groupBy { localDate(it.start, zone) }.map { (date, dayDrives) ->
            mapOf("date" to date.toString(), "drive" to dayDrives.map { drive ->
                val driveSpeeds = speeds.filter { it.at in drive.start..drive.end }
                linkedMapOf(
                    "url" to null, "startTime" to drive.start, "endTime" to drive.end, "TotalDrive" to decimal(drive.distanceKm, 1),
                    "startTimeNew" to clockTime.format(java.time.Instant.ofEpochSecond(drive.start).atZone(zone)),
                    "endTimeNew" to clockTime.format(java.time.Instant.ofEpochSecond(drive.end).atZone(zone)),
                    "MaxSpeed" to (driveSpeeds.maxOfOrNull { it.speed } ?: 0), "driveTime" to (drive.end - drive.start), "maxCount" to driveSpeeds.size,
                    "locationArr" to drive.points.map { p ->
                        linkedMapOf(
                            "id" to p.id, "lat" to p.lat.toString(), "long" to p.lng.toString(), "user_id" to p.userId, "team_id" to p.loopId,
                            "created_at" to isoMicro(p.created), "updated_at" to isoMicro(p.created), "drivingMode" to p.mode,
                            "drivingStatus" to "driving", "created" to p.created,
                        )
                    },
                    "speed" to driveSpeeds.map { sp ->
                        linkedMapOf(
                            "id" to sp.id, "max_speed" to sp.speed, "user_id" to sp.userId, "team_id" to sp.loopId,
                            "created_at" to isoMicro(sp.createdAt), "updated_at" to isoMicro(sp.createdAt), "triggerTime" to sqlTime(sp.at, zone),
                        )
                    },
                )
            })
        })
    }

    // ---- places, meetups, parking

    get("v1/findfamily/home/placeMeetupParking") {
        val loop = s.currentLoop(me)
        val zone = s.zoneOf(me)
        val nowLocal = LocalDateTime.now(zone)
        mapOf(
            "place" to s.places.filter { it.loopId == loop.id }.map { s.placeView(it) },
            "parking" to s.parkings.filter { p ->
                p.loopId == loop.id && (p.userId == me.id || me.id in p.shareWith) &&
                    // "Delete Parking spot after 48h": a spot saved with delete=yes goes 48 hours after it was saved
                    !(p.delete == "yes" && s.now() - p.createdAt > 48 * 3_600L)
            }.map { p ->
                linkedMapOf(
                    "id" to p.id, "user_id" to s.brief(s.user(p.userId)), "image" to p.imageUrl, "meterNotification" to p.meterNotification,
                    "place" to p.place, "created_at" to sqlTime(p.createdAt, zone), "due_date" to p.dueDate, "meterDueTime" to p.meterDueTime,
                    "note" to p.note, "lat" to p.lat, "long" to p.lng, "shareWith" to p.shareWith.joinToString(", "), "delete" to p.delete,
                )
            },
            "meetup" to mapOf("upcoming" to s.meetups.filter { it.loopId == loop.id && (it.userId == me.id || me.id in it.invitees) && !it.start.isBefore(nowLocal) }
                .sortedBy { it.start }.map { m ->
                    linkedMapOf(
                        "id" to m.id, "user_id" to m.userId, "userId" to m.userId, "name" to m.name, "note" to m.note, "address" to m.address,
                        "start_time" to sqlDateTime.format(m.start), "lat" to m.lat, "long" to m.lng, "sendNotification" to m.sendNotification,
                        "participants" to m.invitees.mapNotNull { s.user(it) }.map { s.brief(it) },
                    )
                }),
        )
    }

    post("v1/findfamily/home/addhomeaddress") {
        val loop = s.currentLoop(me)
        val lat = coordinate(str("lat")) ?: throw Fail(422, "lat must be a number.")
        val lng = coordinate(str("long")) ?: throw Fail(422, "long must be a number.")
        val place = Place(s.nextId(), loop.id, me.id, str("type")?.trim()?.ifEmpty { null } ?: "Home", lat, lng, str("address"), s.now())
        s.places += place
        mapOf("success" to s.placeView(place), "message" to "Place added.")
    }

    post("v1/findfamily/home/edit_address/{placeId}") {
        val place = s.ownPlace(me, paramId("placeId"))
        val lat = coordinate(str("lat"))
        val lng = coordinate(str("long"))
        // "0.0" means nothing was picked on the map.
        if (lat != null && lng != null && !(lat == 0.0 && lng == 0.0)) {
            place.lat = lat
            place.lng = lng
        }
        str("address")?.let { place.address = it }
        str("type")?.trim()?.takeIf { it.isNotEmpty() }?.let { place.type = it }
        mapOf("success" to s.placeView(place), "message" to "Place updated.")
    }

    delete("v1/findfamily/home/delete_address/{id}") {
        s.places.remove(s.ownPlace(me, paramId("id")))
        mapOf("success" to true, "message" to "Place deleted.")
    }

    get("v1/findfamily/home/getPlacesPreferences/{id}") {
        val loop = s.currentLoop(me)
        val place = s.places.firstOrNull { it.id == paramId("id") && it.loopId == loop.id } ?: throw Fail(404, "No such place.")
        mapOf("success" to s.membersOf(loop.id).map { m ->
            val pref = place.prefs[m.userId] ?: PlacePref()
            linkedMapOf(
                "user_id" to s.userView(s.users.getValue(m.userId)), "placeNotificationsEnabled" to pref.enabled,
                "placeArrive" to pref.arrive, "placeLeave" to pref.leave,
            )
        })
    }

    post("v1/findfamily/home/place_preferences/{placeId}") {
        val loop = s.currentLoop(me)
        val place = s.places.firstOrNull { it.id == paramId("placeId") && it.loopId == loop.id } ?: throw Fail(404, "No such place.")
        val member = s.requireMember(loop.id, idOf(str("userEnableIds")) ?: me.id)
        val pref = place.prefs.getOrPut(member.userId) { PlacePref() }
        flagOf(str("placeNotificationsEnabled"))?.let { pref.enabled = yesNo(it) }
        flagOf(str("placeArrive"))?.let { pref.arrive = yesNo(it) }
        flagOf(str("placeLeave"))?.let { pref.leave = yesNo(it) }
        mapOf("success" to mapOf("user_id" to member.userId, "placeNotificationsEnabled" to pref.enabled, "placeArrive" to pref.arrive, "placeLeave" to pref.leave))
    }

    post("v1/findfamily/meetup/create") {
        val loop = s.currentLoop(me)
        val name = req("name")
        val startText = req("start_time")
        val start = runCatching { LocalDateTime.parse(startText, appDateTime) }.getOrNull()
            ?: runCatching { LocalDateTime.parse(startText, sqlDateTime) }.getOrNull()
            ?: throw Fail(422, "start_time must look like 02-05-2024 06:30 PM.")
        val invitees = list("userIds").mapNotNull { idOf(it) }.filter { s.membership(loop.id, it) != null && it != me.id }.distinct()
        val meetup = Meetup(
            s.nextId(), loop.id, me.id, name, str("lat"), str("long"), str("address"), start, str("note"),
            flagOf(str("sendNotification"))?.let { yesNo(it) } ?: "no", invitees, s.now(),
        )
        s.meetups += meetup
        mapOf("success" to mapOf("id" to meetup.id, "name" to name, "start_time" to sqlDateTime.format(start), "userIds" to invitees), "message" to "Meetup created.")
    }

    delete("v1/findfamily/meetup/delete/{id}") {
        val meetup = s.meetups.firstOrNull { it.id == paramId("id") } ?: throw Fail(404, "No such meetup.")
        if (meetup.userId != me.id) throw Fail(403, "Only the meetup's creator can delete it.")
        s.meetups.remove(meetup)
        mapOf("success" to true, "message" to "Meetup deleted.")
    }

    post("v1/findfamily/parking/add") {
        val loop = s.currentLoop(me)
        fun point(name: String) = str(name)?.trim()?.takeIf { coordinate(it) != null }
        val parking = Parking(
            s.nextId(), loop.id, me.id, point("lat"), point("long"), str("place"), str("note"), file("image"), str("due_date"), str("meterDueTime"),
            list("shareWith").mapNotNull { idOf(it) }.filter { s.membership(loop.id, it) != null }, flagOf(str("meterNotification"))?.let { yesNo(it) } ?: "no",
            flagOf(str("delete"))?.let { yesNo(it) } ?: "no", s.now(),
        )
        s.parkings += parking
        mapOf("success" to mapOf("id" to parking.id, "image" to parking.imageUrl, "created_at" to sqlTime(parking.createdAt, s.zoneOf(me))), "message" to "Parking spot saved.")
    }

    post("v1/findfamily/parking/delete/{id}") {
        val parking = s.parkings.firstOrNull { it.id == paramId("id") } ?: throw Fail(404, "No such parking spot.")
        if (parking.userId != me.id) throw Fail(403, "Only the parking spot's creator can delete it.")
        s.parkings.remove(parking)
        mapOf("success" to true, "message" to "Parking spot deleted.")
    }

    // ---- smart notifications: the caller's choices about each member of the current loop

    get("v1/findfamily/home/getPreferences") {
        val loop = s.currentLoop(me)
        val mine = s.myMember(me)
        val rows = s.membersOf(loop.id).map { m ->
            val on = { off: Set<Int> -> yesNo(m.userId !in off) }
            linkedMapOf(
                "id" to m.id, "team_id" to m.loopId, "user_id" to s.userView(s.users.getValue(m.userId)), "role" to s.roleOf(m),
                "isAdmin" to yesNo(s.canManage(m)), "status" to "active", "created_at" to isoMicro(m.createdAt), "updated_at" to isoMicro(m.updatedAt),
                "notificationEnable" to on(mine.batteryOff), "batteryNotificationEnable" to on(mine.batteryOff),
                "driveNotificationEnable" to on(mine.driveOff), "palceSuperAdminEnable" to on(mine.placeOff), "superAdminEnable" to yesNo(s.canManage(m)),
            )
        }
        mapOf(
            "success" to mapOf("places" to rows, "drive" to rows, "battry" to rows),
            "allSetting" to listOf(mapOf(
                "id" to mine.id, "user_id" to me.id, "team_id" to loop.id,
                "notificationEnable" to yesNo(mine.placeOff.isEmpty()), "driveNotificationEnable" to yesNo(mine.driveOff.isEmpty()),
                "batteryNotificationEnable" to yesNo(mine.batteryOff.isEmpty()),
            )),
        )
    }

    fun Call.notificationChoice(set: (Member) -> MutableSet<Int>, idField: String, flagField: String): Any {
        val loop = s.currentLoop(me)
        val about = s.requireMember(loop.id, idOf(req(idField))).userId
        val enable = flagOf(req(flagField)) ?: throw Fail(422, "$flagField must be yes or no.")
        val off = set(s.myMember(me))
        if (enable) off.remove(about) else off.add(about)
        return mapOf("success" to true, "user_id" to about, "enable" to yesNo(enable))
    }
    post("v1/findfamily/home/batteryPreference") { notificationChoice({ it.batteryOff }, "userEnableIds", "notificationEnable") }
    post("v1/findfamily/home/drivePreferences") { notificationChoice({ it.driveOff }, "safedriveUserDisableId", "enable") }
    post("v1/findfamily/home/placeNotificationdisable") { notificationChoice({ it.placeOff }, "userdisableIds", "enable") }

    // ---- emergency contacts and SOS

    get("v1/findfamily/emergency/list") {
        val loop = s.currentLoop(me)
        val drives = s.drivesOf(me.id)
        mapOf("success" to mapOf(
            "totaldrive" to drives.size, "totaldriven" to drives.sumOf { it.distanceKm }.toInt(),
            "topspeed" to (s.speeds.filter { it.userId == me.id }.maxOfOrNull { it.speed } ?: 0),
            "totalalert" to s.sosAlerts.count { it.userId == me.id },
            "contact" to s.contacts.filter { it.userId == me.id && it.loopId == loop.id }.map { s.contactView(it) },
        ))
    }

    post("v1/findfamily/emergency/link") {
        val loop = s.currentLoop(me)
        val contact = Contact(s.nextId(), me.id, loop.id, req("ContactName"), req("PhoneNumber"), str("country_code"), s.randomText(12), s.now())
        s.contacts += contact
        mapOf("success" to mapOf("link" to "${s.apiBase}v1/findfamily/emergency/accept/${contact.code}", "contact" to s.contactView(contact)))
    }

    // Opened by the invited contact from the shared link.
    get("v1/findfamily/emergency/accept/{code}", auth = false) {
        val contact = s.contacts.firstOrNull { it.code == param("code") } ?: throw Fail(404, "This link is not valid.")
        contact.status = "accepted"
        contact.updatedAt = s.now()
        mapOf("success" to true, "message" to "You are now an emergency contact of ${s.user(contact.userId)?.name}.")
    }

    delete("v1/findfamily/emergency/delete_contact/{id}") {
        val contact = s.contacts.firstOrNull { it.id == paramId("id") && it.userId == me.id } ?: throw Fail(404, "No such contact.")
        s.contacts.remove(contact)
        mapOf("success" to true, "message" to "Contact deleted.")
    }

    post("v1/findfamily/emergency/activateEmergency") {
        val loop = s.currentLoop(me)
        val lat = str("Latitude")
        val lng = str("Longitude")
        val alert = SosAlert(s.nextId(), me.id, loop.id, lat, lng, s.now())
        s.sosAlerts += alert
        val notified = s.contacts.filter { it.userId == me.id && it.loopId == loop.id }.onEach {
            it.activate = "yes"
            it.lat = lat
            it.lng = lng
            it.updatedAt = alert.at
        }
        mapOf("success" to mapOf("id" to alert.id, "Latitude" to lat, "Longitude" to lng, "contacts_notified" to notified.size,
            "members_notified" to s.membersOf(loop.id).count { it.userId != me.id }))
    }
}

internal fun BackendState.placeView(p: Place) = linkedMapOf(
    "id" to p.id, "user_id" to p.userId, "team_id" to p.loopId, "type" to p.type, "lat" to p.lat.toString(), "long" to p.lng.toString(),
    "address" to p.address, "created_at" to isoMicro(p.createdAt),
)

internal fun BackendState.ownPlace(me: User, id: Int): Place {
    val place = places.firstOrNull { it.id == id && it.loopId == currentLoop(me).id } ?: throw Fail(404, "No such place.")
    if (place.userId != me.id) throw Fail(403, "Only the place's creator can change it.")
    return place
}

internal fun BackendState.contactView(c: Contact) = linkedMapOf(
    "id" to c.id, "PhoneNumber" to c.phone, "ContactName" to c.name, "status" to c.status, "assigned_user_id" to null, "user_id" to c.userId,
    "team_id" to c.loopId.toString(), "created_at" to isoMicro(c.createdAt), "updated_at" to isoMicro(c.updatedAt), "activateEmergency" to c.activate,
    "Latitude" to c.lat, "Longitude" to c.lng, "country_code" to c.countryCode,
)
