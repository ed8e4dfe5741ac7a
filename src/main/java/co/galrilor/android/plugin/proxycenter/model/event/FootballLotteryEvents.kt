/*
 * Holds one position value; the no-argument constructor keeps it at 0.
 */
package co.galrilor.android.plugin.proxycenter.model.event

class FootballLotteryEvents {
    var position: Int = 0;

    constructor(position: Int) {
        this.position = position;
    }

    constructor() {
    }

}
