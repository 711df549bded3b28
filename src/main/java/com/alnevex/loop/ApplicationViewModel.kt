/*
 * Holds shared state for the map and dashboard screens: the device location, map settings kept in
 * the local database, loop members and their marker images, saved places, and the add-place popup.
 * Location states come from one LocationLiveDataV2, which initializeLocationTracking creates once
 * and collects into _locationFlow; entering or leaving the map screen restarts it with the new
 * visibility. Each map setting change updates _mapSettingsState and then writes one row through
 * loopDao, which getMapSettings reads back. Network calls read the bearer token from the stored
 * user row each time and report progress through StateFlow flags, some of which are set true and
 * cleared after a short delay.
 */
package com.alnevex.loop

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.location.Address
import android.location.Geocoder
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.alnevex.loop.data.MapSettingsEntity
import com.alnevex.loop.data.MapSettingsState
import com.alnevex.loop.data.MapStyle
import com.alnevex.loop.data.MarkerImageData
import com.alnevex.loop.data.SavedPlaceForMap
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.location.LocationLiveDataV2
import com.alnevex.loop.location.LocationState
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.utility.MarkerUtils
import com.alnevex.loop.utility.TodoUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApplicationViewModel @Inject constructor(
    application: Application,
    @ApplicationContext val context: Context,
    private val database: LoopDatabase,
    private val apiService: LoopApiService
) : AndroidViewModel(application) {
    private val _locationFlow = MutableStateFlow<LocationState>(LocationState.Initial)
    private var locationLiveDataV2: LocationLiveDataV2? = null
    val mapLocation = _locationFlow.asStateFlow()
    /**
     * Passed to the location service on every start, so it must be set before
     * startLocationServices runs; onMapScreenEnter and onMapScreenExit keep that order.
     */
    private val _isMapVisible = MutableStateFlow(false)
    private val _isMapMovingByUser = MutableStateFlow(false)
    val isMapMovingByUser = _isMapMovingByUser.asStateFlow()
    // Single source of truth for map state
    private val _mapSettingsState = MutableStateFlow(MapSettingsState())
    val mapSettingsState = _mapSettingsState.asStateFlow()

    /**
     * Seeded in init from the BatteryManager capacity, then refreshed on each updateBatteryStatus
     * run.
     */
    private val lastBatteryLevel = mutableIntStateOf(0)

    init {
        lastBatteryLevel.intValue = getBatteryLevel()
    }

    val onDashboardScreen = mutableStateOf(false)

    /**
     * One map reused across updates; its two keys are overwritten each time, so the request body
     * always carries only the latest percentage and charging state.
     */
    private val batteryInfo = HashMap<String, String>()

    private val _members = MutableStateFlow<List<UserList>>(emptyList())
    val members = _members.asStateFlow()

    private val _loadingMarkerData = MutableStateFlow(false)
    val loadingMarkerData = _loadingMarkerData.asStateFlow()

    private val _loadingPlaces = MutableStateFlow(false)
    val loadingPlaces = _loadingPlaces.asStateFlow()

    private val successGettingPlaces = mutableStateOf(false)

    private val errorGettingPlaces = mutableStateOf(false)

    /**
     * A plain list, not observable state: getSavedPlaces_2 clears and refills it, and readers see
     * the change only when they read it again, typically after loadingPlaces turns false.
     */
    val savedPlaces = mutableListOf<SavedPlaceForMap>()

    /**
     * Keyed by user id; loadMarkerBitmaps overwrites entries but never removes them, so ids of
     * members that have left the list keep their old bitmap.
     */
    val markerBitmaps = mutableMapOf<String, BitmapDescriptor>()

    /**
     * Holds the text of the stored user id, "" until currentUserId() runs; a missing id is stored
     * as the text "null".
     */
    private val currentUserId = mutableStateOf("")

    private val _markerData = MutableStateFlow<List<MarkerImageData>>(emptyList())
    val markerData = _markerData.asStateFlow()
    /**
     * Filled only by urlToBitmap and searched by getUserBitMap by id.
     */
    private val markerDataList = mutableListOf<MarkerImageData>()

    private val _showMemberPinPopup = MutableStateFlow(false)
    val showMemberPinPopup = _showMemberPinPopup.asStateFlow()
    val memberPinPopupData = mutableStateOf<UserList?>(null)

    private val _memberPicPopup = MutableStateFlow(false)
    val memberPicPopup = _memberPicPopup.asStateFlow()
    private val _picUrl = MutableStateFlow("")
    val picUrl = _picUrl.asStateFlow()

    private val _showAddPlacePopup = MutableStateFlow(false)
    val showAddPlacePopup = _showAddPlacePopup.asStateFlow()
    private val _addEnabled = MutableStateFlow(false)
    val addEnabled = _addEnabled.asStateFlow()
    val addPlaceLat = mutableStateOf(0.0)
    val addPlaceLong = mutableStateOf(0.0)
    val placeAddress = mutableStateOf("")
    private val _loadingAddPlace = MutableStateFlow(false)
    val loadingAddPlace = _loadingAddPlace.asStateFlow()
    private val _successAddingPlace = MutableStateFlow(false)
    val successAddingPlace = _successAddingPlace.asStateFlow()
    private val _errorSavingPlace = MutableStateFlow(false)
    val errorSavingPlace = _errorSavingPlace.asStateFlow()

    /**
     * Only the first call builds the service and starts a collector in viewModelScope; later calls
     * reuse it and only restart updates. After cleanupLocationLiveDataV2 the reference is null
     * again, so the next call builds a new service and a new collector.
     */
    fun initializeLocationTracking(lifecycleOwner: LifecycleOwner) {
        // Initialize only if not already initialized
        if (locationLiveDataV2 == null) {
            locationLiveDataV2 = LocationLiveDataV2(context, lifecycleOwner).also { newService ->
                viewModelScope.launch {
                    newService.locationFlow.collect { state ->
                        _locationFlow.value = state
                    }
                }
            }
        }
        startLocationServices()
    }

    private fun startLocationServices() {
        // Does nothing until initializeLocationTracking has created the service, so
        // onMapScreenEnter called earlier only records visibility.
        locationLiveDataV2?.startLocationUpdates(_isMapVisible.value)
    }

    fun onMapScreenEnter() {
        _isMapVisible.value = true
        startLocationServices()
    }

    fun onMapScreenExit() {
        _isMapVisible.value = false
        startLocationServices()
    }

    override fun onCleared() {
        super.onCleared()
        cleanupLocationLiveDataV2()
    }

    /**
     * The order matters: visibility is set false, the service is stopped, and the reference is
     * nulled so the next initializeLocationTracking builds a new service. Resetting to Initial
     * makes locationInstance fall back to 0,0 until a new fix arrives.
     */
    fun cleanupLocationLiveDataV2() {
        _isMapVisible.value = false
        locationLiveDataV2?.stop()
        locationLiveDataV2 = null
        _locationFlow.value = LocationState.Initial
    }

    // Map settings functions
    fun setMapStyle(style: MapStyle) {
        _mapSettingsState.update { currentState ->
            currentState.copy(mapStyle = style)
        }
        saveMapSettings()
    }

    fun setIsTrafficEnabled(enabled: Boolean) {
        _mapSettingsState.update { currentState ->
            currentState.copy(isTrafficEnabled = enabled)
        }
        saveMapSettings()
    }

    fun setMapToolbarEnabled(enabled: Boolean) {
        _mapSettingsState.update { currentState ->
            currentState.copy(mapToolbarEnabled = enabled)
        }
        saveMapSettings()
    }

    private fun saveMapSettings() {
        // The id is fixed at 1, so every save replaces the same single settings row instead of
        // adding one.
        val newMapSettings = MapSettingsEntity(
            id = 1,
            mapType = _mapSettingsState.value.mapStyle.name,
            isTrafficEnabled = _mapSettingsState.value.isTrafficEnabled,
            mapToolbarEnabled = _mapSettingsState.value.mapToolbarEnabled
        )
        viewModelScope.launch {
            database.loopDao().saveMapSettings(newMapSettings)
        }
    }

    /**
     * Leaves the current state untouched when no row exists yet, so the MapSettingsState defaults
     * apply until a setter saves. mapType must hold a name written by saveMapSettings, because
     * MapStyle.valueOf throws for any name that is not a constant.
     */
    fun getMapSettings() {
        viewModelScope.launch {
            val mapSettings = database.loopDao().getMapSettings()
            if (mapSettings != null) {
                _mapSettingsState.value = MapSettingsState(
                    mapStyle = MapStyle.valueOf(mapSettings.mapType),
                    isTrafficEnabled = mapSettings.isTrafficEnabled,
                    mapToolbarEnabled = mapSettings.mapToolbarEnabled,
                )
            }
        }
    }

    val locationInstance: LatLng
        get() = TodoUtils.getCurrentLatLng(_locationFlow.value) ?: LatLng(0.0, 0.0)

    private fun getBatteryLevel(): Int {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    private fun isBatteryCharging(): Boolean {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the
        // last battery intent without subscribing to later ones.
        val batteryStatus = context.registerReceiver(null, intentFilter)
        // A missing intent or status extra becomes -1, which matches neither charging nor full, so
        // the result is false.
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL
    }

    /**
     * Launches its own coroutine, so the caller returns at once and never waits for the request;
     * the battery reads run before the try, so an exception from them is not caught here.
     */
    private fun updateBatteryStatus() {
        viewModelScope.launch {
            val percentage = getBatteryLevel()
            val isCharging = isBatteryCharging()
            try {
                lastBatteryLevel.intValue = percentage
                batteryInfo["BatteryPercentage"] = percentage.toString()
                batteryInfo["isCharging"] = if (isCharging) "yes" else "no"

                val getLoggedInDetails = database.loopDao().getUserData()
                // With no stored user or token the header becomes "Bearer " with an empty token;
                // the request is still sent.
                val loopToken = getLoggedInDetails?.token.orEmpty()
                println(batteryInfo)
                val responseBattery =
                    apiService.updateBatteryStatus("Bearer $loopToken", batteryInfo)
                if (responseBattery.isSuccessful) {
                    val responseBatteryBody = responseBattery.body()
                    if (responseBatteryBody != null) {
                        println("Battery status updated successfully")
                    }
                } else {
                    val errorBody = responseBattery.errorBody()
                    if (errorBody != null) {
                        Log.d("Error updating battery status", errorBody.toString())
                        errorBody.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error updating battery status", e)
            }
        }
    }

    /**
     * The loop runs only while onDashboardScreen is true, so callers must set it true before
     * calling; if it is false at call time the loop body never runs. Each pass starts an update
     * and waits 30 seconds, so one more update can start after the flag turns false only if the
     * check happens first.
     */
    fun startBatteryUpdate() {
        viewModelScope.launch(Dispatchers.Default) {
            while (onDashboardScreen.value) {
                updateBatteryStatus()
                delay(30.seconds)
            }
        }
    }

    /**
     * Ends the loop started by startBatteryUpdate, which stops at its next check of the flag.
     */
    fun stopBatteryUpdate() {
        onDashboardScreen.value = false
    }

    private fun getUnixTimestamp(): Long {
        // Integer division truncates to whole seconds: 12,999 ms gives 12.
        return System.currentTimeMillis() / 1000
    }

    fun getUnixTimestampAsString(): String {
        return getUnixTimestamp().toString()
    }

    /**
     * loadingPlaces stays true through the success and error delays and is cleared after them; the
     * catch clears it too. A missing user row makes the token the text "null".
     */
    fun getSavedPlaces_2() {
        viewModelScope.launch {
            try {
                _loadingPlaces.value = true
                val getLoggedInDetails = database.loopDao().getUserData()
                val loopToken = getLoggedInDetails?.token.toString()
                val response =
                    apiService.getAllAddedPlaces("Bearer $loopToken")
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        successGettingPlaces.value = true
                        // Process the saved places response; the list is rebuilt, not appended to
                        savedPlaces.clear()
                        // A null place list is treated as empty. A null entry still adds a
                        // SavedPlaceForMap whose fields are all the text "null".
                        for (place in responseBody.place?.orEmpty() ?: emptyList()) {
                            savedPlaces.add(
                                SavedPlaceForMap(
                                    id = place?.id.toString(),
                                    name = place?.type.toString(),
                                    latitude = place?.lat.toString(),
                                    longitude = place?.long.toString()
                                )
                            )
                        }
                        // successGettingPlaces is true for 800 ms, so observers reading it in that
                        // window can show a success state.
                        delay(800)
                        successGettingPlaces.value = false
                    }
                } else {
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        errorGettingPlaces.value = true
                        // The error flag is raised for 500 ms only when an error body is present;
                        // a failed response without one leaves both flags untouched.
                        delay(500)
                        errorGettingPlaces.value = false
                        errorBody.close()
                    }
                }
                _loadingPlaces.value = false
            } catch (e: Exception) {
                println("Error getting saved places ${e.message}")
                _loadingPlaces.value = false
            }
        }
    }

    /**
     * Collectors may see the cleared list before the loaded one. loadingMarkerData is set here and
     * cleared only by loadMarkerBitmaps once every member's bitmap load has finished.
     */
    fun getLoopMembers() {
        viewModelScope.launch {
            _loadingMarkerData.value = true
            _members.value = emptyList() // Clear previous data
            val loopMembers = database.loopDao().getLoopMembersData()
            _members.value = loopMembers
            loadMarkerBitmaps(_members.value)
        }
    }

    fun loadMarkerBitmaps(members: List<UserList>) {
        viewModelScope.launch {
            // Each member loads in parallel. Members with no user, no photo URL or no loaded
            // bitmap are skipped. Results are keyed by user id; since viewModelScope resumes on the
            // main thread, map writes happen there one at a time.
            members.map { member ->
                async {
                    member.user?.let { user ->
                        val photoUrl = user.photoUrl ?: return@async
                        val bitmap = MarkerUtils.loadProfileMarkerBitmap(context, photoUrl) ?: return@async
                        user.id?.let { userId -> markerBitmaps[userId] = bitmap }
                    }
                }
            }.awaitAll() // Ensures all bitmaps load before proceeding
            _loadingMarkerData.value = false // Now it's safe to update UI state
        }
    }

    /**
     * Must finish before isCurrentUser gives useful answers; until then the stored id is "" and
     * only an empty id matches.
     */
    suspend fun currentUserId() {
        val currentUser = database.loopDao().getUserData()
        val currentUserIdFromDb = currentUser?.userDataLoggedIn?.id
        currentUserId.value = currentUserIdFromDb.toString()
    }

    /**
     * An exact string comparison against the stored id, with no trimming or case folding.
     */
    fun isCurrentUser(id: String): Boolean {
        return id == currentUserId.value
    }

    // Gets all the bitmaps of the loop members and stores them in the markerDataList
    private fun urlToBitmap(members: List<UserList>) {
        viewModelScope.launch {
            markerDataList.clear()
            members.forEach { member: UserList ->
                try {
                    val bitmap = withContext(Dispatchers.IO) {
                        Glide.with(context)
                            .asBitmap()
                            .load(member.user?.photoUrl.toString())
                            .submit()
                            .get()
                    }
                    if (bitmap != null) {
                        _markerData.value.plus(
                            MarkerImageData(
                                member.user?.id.toString(),
                                bitmap
                            )
                        )
                        markerDataList.add(
                            MarkerImageData(
                                member.user?.id.toString(),
                                bitmap
                            )
                        )
                    }
                } catch (e: Exception) {
                    Log.d("Logging", "Error getting bitmap from url")
                }
            }
            // loadingMarkerData turns false 200 ms after the last member has been tried.
            delay(200)
            _loadingMarkerData.value = false
        }
    }

    /**
     * Starts with a 35x35 placeholder. viewModelScope runs on Dispatchers.Main.immediate, so a
     * call made on the main thread runs the search before the return, since the loop never
     * suspends; from another thread the launch is queued and the placeholder is returned. When
     * several items share the id, the last one wins.
     */
    private fun getUserBitMap(id: String, density: Density): Bitmap {
        var returnBitmap =
            Bitmap.createBitmap(35, 35, Bitmap.Config.ARGB_8888) // Default placeholder
        viewModelScope.launch {
            for (item in markerDataList) {
                if (item.id == id) {
                    returnBitmap = item.image
                    // The match is scaled to a 50 dp square, for example 100x100 px at density
                    // 2.0; the false flag turns off bilinear filtering.
                    val dpSize = with(density) { 50.dp.toPx() }
                    returnBitmap = Bitmap.createScaledBitmap(
                        item.image,
                        dpSize.toInt(),
                        dpSize.toInt(),
                        false
                    )
                }
            }
        }
        return returnBitmap
    }

    /**
     * Builds a map pin from the member image: the bitmap is masked to a circle, clipped to the
     * same circle, then ringed with a white stroke. The radius is half the width, so the round
     * shape assumes a square bitmap, which both the placeholder and the scaled image are.
     */
    fun getMapPinFromBitmap(id: String, density: Density): BitmapDescriptor {
        val returnBitmap = getUserBitMap(id, density)
        val output = cropBitmapToCircle(returnBitmap)
        val canvas = Canvas(output)

        val path = Path().apply {
            addCircle(
                output.width / 2f,
                output.height / 2f,
                output.width / 2f,
                Path.Direction.CCW
            )
        }
        canvas.clipPath(path)

        // Convert DP to Pixels
        val strokeWidthPx = with(density) { 6.dp.toPx() } // Convert 6.dp to pixels

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.White.toArgb() // Use toArgb() to get the integer color value
            style = Paint.Style.STROKE
            strokeWidth = strokeWidthPx // Use the calculated strokeWidthPx
        }
        canvas.drawCircle(
            output.width / 2f,
            output.height / 2f,
            output.width / 2f,
            paint
        )

        return BitmapDescriptorFactory.fromBitmap(output)
    }

    /**
     * Draws a filled circle on a transparent canvas, then draws the bitmap with SRC_IN, which
     * keeps bitmap pixels only where the circle has alpha; the corners stay transparent. The paint
     * colour is irrelevant because SRC_IN uses only the circle's coverage.
     */
    private fun cropBitmapToCircle(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint().apply {
            isAntiAlias = true
        }
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawCircle(
            bitmap.width / 2f,
            bitmap.height / 2f,
            bitmap.width / 2f,
            paint
        )
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }

    /**
     * Toggles the popup and clears its data only when closing; opening does not set
     * memberPinPopupData, so callers set it before toggling.
     */
    fun setShowMemberPinPopup() {
        if (_showMemberPinPopup.value) {
            memberPinPopupData.value = null
        }
        _showMemberPinPopup.value = !_showMemberPinPopup.value
    }

    fun setPicUrl(url: String) {
        _picUrl.value = url
    }

    /**
     * Same toggle pattern: closing clears picUrl, and callers set the URL with setPicUrl before
     * opening.
     */
    fun setMemberProfilePicPopup() {
        if (_memberPicPopup.value) {
            _picUrl.value = ""
        }
        _memberPicPopup.value = !_memberPicPopup.value
    }

    /**
     * Closing resets the coordinates, address and add button, so the next open starts from 0,0
     * with adding disabled until a new address resolves.
     */
    fun setAddPlacePopup() {
        if (_showAddPlacePopup.value) {
            addPlaceLat.value = 0.0
            addPlaceLong.value = 0.0
            placeAddress.value = ""
            _addEnabled.value = false
        }
        _showAddPlacePopup.value = !_showAddPlacePopup.value
    }

    /**
     * A null coordinate keeps the previous value, which after a reset is 0.0. The geocode always
     * runs on the stored pair, so passing only a latitude geocodes that latitude with the previous
     * longitude.
     */
    fun setAddPlaceData(context: Context, lat: Double?, long: Double?) {
        if (lat != null) {
            addPlaceLat.value = lat
        }
        if (long != null) {
            addPlaceLong.value = long
        }
        reverseGeocode(
            LatLng(
                addPlaceLat.value,
                addPlaceLong.value
            )
        )
    }

    /**
     * On API 33 and above the listener-based Geocoder call returns without blocking; below it, the
     * blocking call is moved to the IO dispatcher.
     */
    private fun reverseGeocode(latLng: LatLng) {
        viewModelScope.launch {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                reverseGeoCodeForHigherVersion(latLng)
            } else {
                withContext(Dispatchers.IO) {
                    reverseGeoCodeForLowerVersion(latLng)
                }
            }
        }
    }

    // I am using new geocode library here build for SDK version 33 or higher
    // But it has diff version than lower one
    // So I separated by version to ensure compatibility with lower versions
    private fun reverseGeoCodeForHigherVersion(latLng: LatLng) {
        val geocoder = Geocoder(context, Locale.getDefault())
        val listener = object : Geocoder.GeocodeListener {
            override fun onGeocode(addresses: MutableList<Address>) {
                // An empty result leaves the previous address and add button state unchanged.
                if (addresses.isEmpty()) return
                val city = addresses[0].locality.toString()
                val state = addresses[0].adminArea.toString()
                val country = addresses[0].countryName.toString()
                // Only the first address line is kept. addEnabled is only ever raised here, never
                // lowered; a blank line leaves it as it was, and it is reset when the popup
                // closes.
                placeAddress.value = addresses[0].getAddressLine(0).orEmpty()
                if (placeAddress.value != "") {
                    _addEnabled.value = true
                }
            }
        }
        geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1, listener)
    }

    private fun reverseGeoCodeForLowerVersion(latLng: LatLng) {
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            val addresses: MutableList<Address>? =
                geocoder.getFromLocation(
                    latLng.latitude,
                    latLng.longitude,
                    1
                )
            // No result or a null list gives an empty address, which leaves addEnabled unchanged.
            placeAddress.value = addresses?.firstOrNull()?.getAddressLine(0).orEmpty()
            if (placeAddress.value != "") {
                _addEnabled.value = true
            }
            println(placeAddress.value)
        } catch (e: Exception) {
            // Geocoder failures are logged and leave placeAddress and addEnabled as they were.
            Log.d("AddressException", "Error getting address from lat long: $e")
        }
    }

    /**
     * Prints the pending place fields to standard output and changes no state.
     */
    fun checkPlaceData(placeName: String) {
        println("Place name: $placeName")
        println("Place address: ${placeAddress.value}")
        println("Place lat: ${addPlaceLat.value}")
        println("Place long: ${addPlaceLong.value}")
    }

    /**
     * Sends the values currently held in the popup state, so it relies on setAddPlaceData having
     * run. A missing token throws into the catch, which logs and clears the loading flag without
     * raising errorSavingPlace.
     */
    fun addPlace(placeName: String) {
        viewModelScope.launch {
            try {
                _loadingAddPlace.value = true
                val postData = HashMap<String, String>()
                postData["lat"] = addPlaceLat.value.toString()
                postData["long"] = addPlaceLong.value.toString()
                postData["type"] = placeName
                postData["address"] = placeAddress.value
                val getLoggedInDetails = database.loopDao().getUserData()
                val loopToken = getLoggedInDetails?.token?.toString()
                    ?: throw IllegalStateException("Token not found")
                val responseAddNewPlace =
                    apiService.addYourNewPlace(
                        "Bearer $loopToken",
                        postData
                    )
                if (responseAddNewPlace.isSuccessful) {
                    val newPlaceAddedResponseBody = responseAddNewPlace.body()
                    if (newPlaceAddedResponseBody != null) {
                        println("Place added successfully")
                        _successAddingPlace.value = true
                        // successAddingPlace stays true for one second; getSavedPlaces_2 then
                        // starts its own coroutine and the flag is cleared at once, without
                        // waiting for the list to reload.
                        delay(1000)
                        getSavedPlaces_2()
                        _successAddingPlace.value = false
                    }
                } else {
                    val newPlaceAddedErrorBody = responseAddNewPlace.errorBody()
                    if (newPlaceAddedErrorBody != null) {
                        _errorSavingPlace.value = true
                        // The error flag is shown for 600 ms and only when an error body is
                        // present; loadingAddPlace stays true until after that delay.
                        delay(600)
                        _errorSavingPlace.value = false
                        newPlaceAddedErrorBody.close()
                    }
                }
                _loadingAddPlace.value = false
            } catch (e: Exception) {
                Log.d("Logging", "Error adding new place", e)
                _loadingAddPlace.value = false
            }
        }
    }
}
