/*
 * One paid impression for Unity; UnityBridge writes every field into the JSON it sends.
 */
package com.milafen.plankton.ads.data

data class AdImpressionData(
    val adUnitId: String,
    val adFormat: String,
    val currency: String,
    val precisionType: Int,
    val adUnitPath: String,
    val valueMicros: Long,
    val placement: String,
    val sdkVersion: String
)
