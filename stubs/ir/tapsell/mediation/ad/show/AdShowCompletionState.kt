// Stand-in for Tapsell's show completion states.
package ir.tapsell.mediation.ad.show

enum class AdShowCompletionState { COMPLETED, SKIPPED }
