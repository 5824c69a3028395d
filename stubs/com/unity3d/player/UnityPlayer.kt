// Stand-in for Unity's player (no Unity here): keeps the messages sent to the game.
package com.unity3d.player

/**
 * Messages are only recorded here and are never delivered to a game.
 */
class UnityPlayer {
    companion object {
        val messages = mutableListOf<Triple<String, String, String>>()
        fun UnitySendMessage(gameObject: String, method: String, message: String) { messages += Triple(gameObject, method, message) }
    }
}
