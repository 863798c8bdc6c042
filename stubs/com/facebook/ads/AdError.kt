// Stand-in for Audience Network's AdError: the error a failed load reports.
package com.facebook.ads

class AdError(val errorCode: Int, val errorMessage: String)
