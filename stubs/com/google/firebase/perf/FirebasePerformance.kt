// Stand-in for Firebase Performance Monitoring: nothing is measured or sent; only the collection
// switch is kept.
package com.google.firebase.perf

class FirebasePerformance private constructor() {
    var isPerformanceCollectionEnabled = false

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance() = instance
    }
}
