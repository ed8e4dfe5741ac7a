package co.galrilor.android.plugin.proxycenter.presenter

import co.galrilor.android.plugin.proxycenter.model.BettingAllListData

/**
 * showError receives null when the response could not be parsed.
 */
interface BettingView {
    fun refreshUI(data: List<BettingAllListData>?)

    fun showError(message: String?)
}
