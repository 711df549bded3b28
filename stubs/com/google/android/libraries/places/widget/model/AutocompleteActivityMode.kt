// Stand-in for the Places SDK for Android, which no package registry here serves. How the autocomplete screen shows.
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { FULLSCREEN, OVERLAY }
