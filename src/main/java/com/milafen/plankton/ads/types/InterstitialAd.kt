/*
 * Marker type that lets providers hand out interstitials apart from rewarded ads.
 */
package com.milafen.plankton.ads.types

interface InterstitialAd : AdLifecycle
