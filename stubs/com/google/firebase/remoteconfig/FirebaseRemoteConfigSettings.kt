// Stand-in for Firebase Remote Config's settings: there are none to set here.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}
