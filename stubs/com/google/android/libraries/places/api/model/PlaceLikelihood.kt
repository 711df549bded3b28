// Stand-in for the Places SDK for Android, which no package registry here serves. One entry of a current-place
// answer.
package com.google.android.libraries.places.api.model

class PlaceLikelihood internal constructor(val place: Place)
