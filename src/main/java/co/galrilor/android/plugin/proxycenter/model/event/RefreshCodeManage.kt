/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package co.galrilor.android.plugin.proxycenter.model.event

class RefreshCodeManage {
    constructor() {
    }

}
