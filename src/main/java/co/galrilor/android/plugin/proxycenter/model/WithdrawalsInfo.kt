package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

/**
 * 提现记录信息
 */
class WithdrawalsInfo: BaseResult<List<WithdrawalsBaen>>()
