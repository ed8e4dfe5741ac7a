package co.galrilor.android.plugin.proxycenter.adpter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import co.galrilor.android.plugin.proxycenter.fragment.ProxyBettingFragment

/**
 * 投注明细 tabs: all, won, not won, to be drawn, withdrawn. A page's position is the type it
 * sends ("0".."4").
 */
class ProxyBettingPageAdapter(fm: FragmentManager, private val mTitles: Array<String>) : FragmentPagerAdapter(fm) {

    private val mFragments = Array(mTitles.size) { ProxyBettingFragment(it.toString()) }

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size

    override fun getPageTitle(position: Int): CharSequence = mTitles[position]

    /**
     * 时间: the period position goes to the page shown, which reloads from page 0.
     */
    fun setParams(position: Int, currentItem: Int) {
        mFragments[currentItem].setParams(position.toString())
        mFragments[currentItem].startLoad()
    }

    fun setUserNameParams(name: String, currentItem: Int) {
        mFragments[currentItem].setUserNameParams(name)
        mFragments[currentItem].startLoad()
    }
}
