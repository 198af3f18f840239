// Stands in for the Firebase KTX entry point (com.google.firebase:firebase-common-ktx): the object
// that the product extensions such as Firebase.firestore hang on.
package com.google.firebase.ktx

object Firebase
