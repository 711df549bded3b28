package com.alnevex.loop.stepCount

import android.os.Build

// The minimum android level that can use Health Connect
const val MIN_SUPPORTED_SDK = Build.VERSION_CODES.O_MR1
