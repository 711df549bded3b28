// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here serves:
// the mapping annotations read by the in-memory store (one per process) when it converts objects.
package com.google.firebase.firestore

/** The stored field name of a property; read from the field, its getter or its setter. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class PropertyName(val value: String)

/** Marks the field that toObject() fills with the document's id; it is not stored. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class DocumentId
