// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here serves:
// the exception of the in-memory store (one per process), with the codes the app uses.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { CANCELLED, NOT_FOUND }
}
