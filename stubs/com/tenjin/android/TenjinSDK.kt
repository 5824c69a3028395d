// Stand-in for the Tenjin SDK (not served here): keeps the ad impressions it is sent, by key.
package com.tenjin.android

import android.content.Context
import org.json.JSONObject

/**
 * Impressions are kept for each API key and are never sent.
 */
class TenjinSDK private constructor() {
    val adImpressions = mutableListOf<JSONObject>()

    fun eventAdImpressionAdMob(json: JSONObject) { adImpressions += json }

    companion object {
        private val instances = mutableMapOf<String, TenjinSDK>()
        fun getInstance(context: Context, apiKey: String) = instances.getOrPut(apiKey) { TenjinSDK() }
    }
}
