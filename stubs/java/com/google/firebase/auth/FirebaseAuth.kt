// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth is not served here): sign-in is
// not rebuilt; the app only asks for the instance of its FirebaseApp.
package com.google.firebase.auth

import com.google.firebase.FirebaseApp

class FirebaseAuth private constructor() {
    companion object {
        private val instances = java.util.IdentityHashMap<FirebaseApp, FirebaseAuth>()

        @JvmStatic
        fun getInstance(): FirebaseAuth = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth =
            synchronized(instances) { instances.getOrPut(app) { FirebaseAuth() } }
    }
}
