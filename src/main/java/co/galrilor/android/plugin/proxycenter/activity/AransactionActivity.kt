package co.galrilor.android.plugin.proxycenter.activity

import android.view.View

import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.ui.tocleanmvp.base.BaseActivity

/**
 *@Description: 交易记录
 **/
class AransactionActivity : BaseActivity(), View.OnClickListener {

    override fun bindLayout(): Int {
        return R.layout.acitivity_transaction_details
    }

    override fun initView(view: View?) {
        TODO("not implemented")
    }

    override fun onClick(v: View?) {
        TODO("not implemented")
    }
}
