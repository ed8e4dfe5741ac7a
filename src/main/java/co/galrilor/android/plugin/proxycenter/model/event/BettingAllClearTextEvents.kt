/*
 * Holds a single noReceiverRefresh string; the no-argument constructor leaves it empty.
 */
package co.galrilor.android.plugin.proxycenter.model.event

class BettingAllClearTextEvents {
    var noReceiverRefresh: String = "";

    constructor(noReceiverRefresh: String) {
        this.noReceiverRefresh = noReceiverRefresh;
    }

    constructor() {
    }
}
