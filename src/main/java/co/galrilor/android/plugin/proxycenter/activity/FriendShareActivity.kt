/*
 * Runs the same share flow as a fixed-size, dimmed dialog window: tg_code goes to the presenter,
 * refreshShareUI returns a URL, and the URL becomes a QR image in share_content. When the cached
 * "User-agent_mode" value equals "0", onCreate forwards tg_code to CommonFriendShareActivity and
 * finishes this screen. Both share buttons copy the URL to the clipboard before calling
 * PlatformUtil. Every button then closes the dialog with no transition animation. Views are looked
 * up by id inside the handlers, so the dialog_share_to_friend layout must provide close,
 * share_to_qq, share_to_wechat and share_content.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.presenter.SharePresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.ShareContract
import co.galrilor.android.plugin.proxycenter.util.PlatformUtil
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.tools.zxing.VzZxingCodeUtil
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import java.io.File

import org.jetbrains.anko.dip

class FriendShareActivity : BaseMvpActivity<ShareContract.Presenter>(), ShareContract.View {

    var downloadUrl  : String = ""
    var tg_code :String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // In Kotlin, == is null-safe, so a missing cache value simply keeps this dialog. finish()
        // does not return from onCreate, so the window setup below still runs in the forwarding
        // case.
        if(LoginUtil.getCacheValue("User-agent_mode") == "0"){
           val tgCodeStr = intent.getStringExtra("tg_code")
           // This local intent shadows the activity's own intent. The extra is forwarded even when
           // it is null.
           val intent = Intent(mContext, CommonFriendShareActivity::class.java)
           intent.putExtra("tg_code", tgCodeStr)
           mContext.startActivity(intent)
           finish()
        }


        val window = getWindow()
        val params = window.getAttributes()
        // The 468dp by 308dp size is converted to pixels. dimAmount 0.6 only takes effect together
        // with FLAG_DIM_BEHIND, which is added below.
        params.height = dip(468)
        params.width = dip(308)
        params.dimAmount = 0.6f//设置背景灰色
        getWindow().attributes = params
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND)

    }

    override fun initPresenter() {
        SharePresenter(this)
        mPresenter.getShareInfo(tg_code)
    }

    override fun bindLayout(): Int = R.layout.dialog_share_to_friend

    override fun initView(rootView: View?) {
       intent?.let { intent->
            val tgCodeStr = intent.getStringExtra("tg_code")
            // An empty or missing extra keeps tg_code at its empty default.
            if (!tgCodeStr.isNullOrEmpty()) {
                tg_code = tgCodeStr
            }
        }
    }

    override fun initEvent() {
        super.initEvent()

        val close = findViewById<ImageView>(R.id.close)
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
                // Passing 0,0 right after finish() suppresses the exit animation for this close.
                overridePendingTransition(0,0)
            }
        })

        val shareToQq = findViewById<Button>(R.id.share_to_qq)
        shareToQq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!TextUtils.isEmpty(downloadUrl)) {
                    //获取剪贴板管理器：
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The URL goes on the clipboard before sharing. finish() runs even while
                    // downloadUrl is still empty, so a tap before the presenter answers just
                    // closes the dialog.
                    cm.text = downloadUrl
                    PlatformUtil.shareQQ(this@FriendShareActivity,downloadUrl)
                }
                finish()
                overridePendingTransition(0,0)
            }

        })

        val shareToWechat = findViewById<Button>(R.id.share_to_wechat)
        shareToWechat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!TextUtils.isEmpty(downloadUrl)) {
                    //获取剪贴板管理器：
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Same order as the QQ button: clipboard first, then the share call, then the
                    // dialog closes without animation.
                    cm.text = downloadUrl
                    PlatformUtil.shareWechatFriend(this@FriendShareActivity,downloadUrl)
                }

                finish()
                overridePendingTransition(0,0)
            }

        })

    }

    override fun refreshShareUI(url: String) {
        // No URL text is shown here. downloadUrl is kept only for the share buttons.
        if(url.isNotEmpty()){
            downloadUrl = url
            handlerErWeriMa(url)
        }
    }

    private fun handlerErWeriMa(url: String){
        if(url.isNotEmpty()) {
            // This is the same cache file as in CommonFriendShareActivity, so whichever screen
            // renders last overwrites it.
            val lg_path = cacheDir.toString() + File.separator + "proxy_share_erweima.jpg"
            val mLogo = BitmapFactory.decodeResource(resources, 0)
            val isSaveSuc = VzZxingCodeUtil.createZxingImage(url, dip(136), dip(138), mLogo, lg_path)

            if (isSaveSuc) {
                val bm = BitmapFactory.decodeFile(lg_path)
                // Looked up on each successful render. If the layout lacks share_content, the
                // lookup yields null and setImageBitmap throws.
                val share_content = findViewById<ImageView>(R.id.share_content)
                share_content.setImageBitmap(bm)
            }
        }
    }

    override fun showError(message: String) {
        Toast.makeText(this,""+message,Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns false once finish() has been called, including right after the forward in onCreate.
     */
    override fun isActive(): Boolean = !isFinishing

    override fun setPresenter(presenter: ShareContract.Presenter?) {
        // A null presenter throws IllegalStateException here.
        mPresenter = checkNotNull(presenter)
    }
}
