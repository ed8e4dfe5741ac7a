/*
 * Holds position, searchText and noReceiverRefresh; since every constructor argument has a
 * default, BettingAllDateEvents() gives position 0 and empty strings.
 */
package co.galrilor.android.plugin.proxycenter.model.event

class BettingAllDateEvents {
    var position: Int = 0;
    var searchText: String = "";
    var noReceiverRefresh: String = "";

    constructor(position: Int = 0, searchText: String = "", noReceiverRefresh: String = "") {
        this.position = position;
        this.searchText = searchText;
        this.noReceiverRefresh = noReceiverRefresh;
    }
}
