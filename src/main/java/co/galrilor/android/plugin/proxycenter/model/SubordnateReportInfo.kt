package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

//下级报表
class SubordnateReportInfo : BaseResult<List<SubordnateBean>>()
