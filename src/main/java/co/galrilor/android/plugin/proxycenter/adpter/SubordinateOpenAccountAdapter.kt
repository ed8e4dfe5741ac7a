package co.galrilor.android.plugin.proxycenter.adpter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import co.galrilor.android.plugin.proxycenter.fragment.CodeManageFragment
import co.galrilor.android.plugin.proxycenter.fragment.DomainManageFragment
import co.galrilor.android.plugin.proxycenter.fragment.RebateSettingFragment
import co.galrilor.android.plugin.proxycenter.fragment.SchematicDiagramFragment
import co.galrilor.android.plugin.proxycenter.util.getAgentMode
import co.galrilor.android.test.login.LoginUtil

/**
 * 下级开户 tabs: rebate setting (the diagram for agent mode "1"), invitation codes, domains.
 */
class SubordinateOpenAccountAdapter(fm: FragmentManager, private val mTitles: Array<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = when (position) {
        // Same rule as SubordinateOpenAccountActivity's titles: the stored mode counts only when logged in.
        0 -> if (LoginUtil.isLogin() && getAgentMode() == "1") SchematicDiagramFragment() else RebateSettingFragment()
        1 -> CodeManageFragment()
        else -> DomainManageFragment()
    }

    override fun getCount(): Int = mTitles.size

    override fun getPageTitle(position: Int): CharSequence = mTitles[position]
}
