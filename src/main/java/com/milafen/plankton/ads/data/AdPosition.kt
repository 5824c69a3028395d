/*
 * The screen edge a banner sits on; AdMob banners start at BOTTOM.
 */
package com.milafen.plankton.ads.data

enum class AdPosition {
    TOP,
    BOTTOM
}
