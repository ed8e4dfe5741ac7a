/*
 * Receives the betting records or error messages delivered by the presenter.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import co.galrilor.android.plugin.proxycenter.model.BettingAllListData

interface BettingView {
    fun refreshUI(data: List<BettingAllListData>?)
    fun showError(message: String?)
}
