// Stand-in for Tapsell's request listener (no ad service here).
package ir.tapsell.mediation.ad.request

interface RequestResultListener {
    fun onSuccess(adId: String)
    fun onFailure()
}
