// Stand-in for Audience Network's Ad: what every ad can do.
package com.facebook.ads

interface Ad {
    fun destroy()
}
