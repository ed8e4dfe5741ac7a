/*
 * Binds the domain management rows and relays each row's 绑定邀请码 button to a listener that the
 * screen sets, passing the row's id.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import android.view.View
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.DomaninManageBean

/**
 * 域名管理
 */
class DomainManageAdapter(context: Context, datas: List<DomaninManageBean>) :
        BaseRecyclerAdapter<DomaninManageBean>(context, datas, R.layout.item_domain_manage) {

    /**
     * Receives the id of the domain whose bind button was tapped.
     */
    interface OnSetNewDomainCodeListener {
        fun setNewCodeNetWork(id: String)
    }

    /**
     * Null until set. Taps before then do nothing because of the safe call.
     */
    private var mListener: OnSetNewDomainCodeListener? = null

    fun setOnSetNewDomainCodeListener(listener: OnSetNewDomainCodeListener) {
        mListener = listener
    }

    /**
     * The click lambda reads mListener when tapped, not at bind time, so a listener set after
     * binding still gets the tap.
     */
    override fun convert(holder: BaseRecyclerAdapter.Holder, item: DomaninManageBean, position: Int) {
        // Status "4" is the domain in use; other statuses show as sent.
        val status = if (item.status == "4") mContext.getString(R.string.adapter_domain_current) else item.status
        holder.setText(R.id.item_domain, item.enom)
                .setText(R.id.item_status, status)
                .setText(R.id.item_ip, R.string.adapter_ip, item.ip)
                .setText(R.id.item_tg_count, R.string.adapter_tg_count, item.tg_count)
                .setText(R.id.item_bind_param, R.string.adapter_bind_param, item.bind_param)
                .setText(R.id.item_remark, R.string.adapter_remark, item.remark)
        // 绑定邀请码: the fragment picks a code for this domain.
        holder.getView<View>(R.id.item_bind).setOnClickListener { mListener?.setNewCodeNetWork(item.id) }
    }
}
