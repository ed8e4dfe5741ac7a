package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

//交易类型
class TradType: BaseResult<List<AransactionSelectModel>>()
