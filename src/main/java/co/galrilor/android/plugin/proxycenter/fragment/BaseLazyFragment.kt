/*
 * Base for fragments that load when a pager shows them: setUserVisibleHint records visibility in
 * isShowVisible and calls startLoad whenever the fragment becomes visible.
 */
package co.galrilor.android.plugin.proxycenter.fragment

import co.galrilor.ui.tocleanmvp.base.BaseFragment

abstract class BaseLazyFragment : BaseFragment() {

    var isLoad = false  //是否加载过数据
    var isShowVisible = false  //是否可见了

    //传递时间参数
    abstract fun setParams(timeType: String)

    //传递 用户名参数
    abstract fun setUserNameParams(userName: String)

    //开始加载  （必须实现）
    abstract fun startLoad()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {  //fragment可见的时候
            isShowVisible = true

            // startLoad runs on every hint that reports visible, including repeats; isLoad is not
            // checked here.
            startLoad()
        } else {
            isShowVisible = false
        }
    }

}
