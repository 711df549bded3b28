// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here serves:
// the ktx accessor of the in-memory store, one per process.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()
