// Stands in for the Cloud Firestore KTX extensions (com.google.firebase:firebase-firestore-ktx).
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

/**
 * The one database of the process.
 */
val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.instance
