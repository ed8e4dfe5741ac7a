/*
 * Loads a proxy description through a presenter and shows it as HTML in a WebView. initPresenter
 * builds a DescriptionPresenter for this view, and setPresenter stores the presenter, shows
 * loading and calls getInfo. The result comes back in refreshUI, or in showError on failure, and
 * each of them dismisses the loading view. Before display, the content is decoded and the HTML
 * entities are turned back into characters.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.text.TextUtils
import android.view.View
import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.ProxyData
import co.galrilor.android.plugin.proxycenter.presenter.contract.DescriptionContract
import co.galrilor.android.plugin.proxycenter.presenter.repository.DescriptionPresenter
import co.galrilor.android.plugin.proxycenter.util.Decode
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_proxy_description.*

class ProxyDescriptionActivity : BaseMvpActivity<DescriptionContract.Presenter>(), DescriptionContract.View {
    override fun initView(view: View?) {
        LoadingView.init(this)
    }

    override fun bindLayout(): Int = R.layout.activity_proxy_description

    override fun initEvent() {
        description_titlebar.setTitleText(getString(R.string.string_proxy_description_title_bar))
        description_titlebar.setOnLeftImageClick(View.OnClickListener {
            finish()
        })
    }

    override fun initPresenter() {
        // The new instance is not kept here; mPresenter is assigned only in setPresenter.
        DescriptionPresenter(this)
    }

    override fun refreshUI(data: ProxyData) {
        LoadingView.dismiss()
        webview.settings.javaScriptEnabled = true
        // The content is decoded first and unescaped second. It is then loaded with an about:blank
        // base URL as UTF-8 HTML.
        webview.loadDataWithBaseURL("about:blank", formtHtmlReplace(Decode.decode("" + data.content)), "text/html", "utf-8", null)
    }

    override fun showError(message: String?) {
        LoadingView.dismiss()
        // A null or empty message only dismisses loading and shows no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    // Reports the view as inactive as soon as the activity starts finishing.
    override fun isActive(): Boolean = !isFinishing

    override fun setPresenter(presenter: DescriptionContract.Presenter?) {
        // checkNotNull throws IllegalStateException when the presenter is null.
        mPresenter = checkNotNull(presenter)
        LoadingView.show()
        mPresenter.getInfo()
    }

    // "&amp;" is replaced first, so an input like "&amp;lt;" ends up as "<".
    fun formtHtmlReplace(data: String): String {
        return data
                .replace("&amp;", "&")
                .replace("&gt;", ">")
                .replace("&lt;", "<")
                .replace("&quot;", "\"")
                .replace("&#039;", "\'")
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
    }
}
