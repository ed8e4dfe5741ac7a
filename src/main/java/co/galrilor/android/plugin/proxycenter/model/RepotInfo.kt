/*
 * Specializes BaseResult with a single RepotBean rather than a list.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

class RepotInfo : BaseResult<RepotBean>()
