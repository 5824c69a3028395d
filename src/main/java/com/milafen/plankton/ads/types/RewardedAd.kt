/*
 * Marker type for rewarded ads; it adds nothing to AdLifecycle.
 */
package com.milafen.plankton.ads.types

interface RewardedAd : AdLifecycle
