/*
 * Subclass that fixes BaseResult's type argument to a list of BettingAllListData items.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

class BettingAllInfo : BaseResult<List<BettingAllListData>>()
