/*
 * Small helpers for ad strings; formatName turns REWARDED into "rewarded".
 */
package util

import com.milafen.plankton.ads.data.AdFormat

object AdUtils {
    // Splits on the delimiter, trims each part and drops empty ones: "a, b,," gives [a, b].
    fun splitToList(text: String, delimiter: Char): List<String> =
        text.split(delimiter).map { it.trim() }.filter { it.isNotEmpty() }

    fun formatName(format: AdFormat): String = format.name.lowercase()
}
