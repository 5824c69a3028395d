/*
 * Forwards each paid ad impression to the Unity game: trackImpression writes every
 * AdImpressionData field under its camelCase name and sends the JSON to the AdsBridge game object.
 */
package com.milafen.plankton.internal.unity

import com.milafen.plankton.ads.data.AdImpressionData
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

object UnityBridge {
    const val GAME_OBJECT = "AdsBridge"

    object Events {
        fun trackImpression(data: AdImpressionData) {
            val json = JSONObject()
                .put("adUnitId", data.adUnitId)
                .put("adFormat", data.adFormat)
                .put("currency", data.currency)
                .put("precisionType", data.precisionType)
                .put("adUnitPath", data.adUnitPath)
                .put("valueMicros", data.valueMicros)
                .put("placement", data.placement)
                .put("sdkVersion", data.sdkVersion)
            // UnitySendMessage takes the game object name, the method to call on it and one string
            // argument.
            UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnAdImpression", json.toString())
        }
    }
}
