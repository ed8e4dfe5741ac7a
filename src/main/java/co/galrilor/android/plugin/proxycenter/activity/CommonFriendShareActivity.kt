/*
 * Shows a share screen for a download link that the presenter supplies. The tg_code intent extra
 * is passed to getShareInfo, and the presenter answers through refreshShareUI with a URL. That URL
 * is stored in downloadUrl, shown as text and turned into a QR image that is written to the cache
 * directory and then loaded into mImgEWM. Every button handler checks downloadUrl first, so
 * saving, copying and sharing do nothing until a non-empty URL arrives. Storage permissions are
 * requested during view setup, and the save button hands the rendered QR bitmap to
 * saveImageToGallery.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.Toast

import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.presenter.SharePresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.ShareContract
import co.galrilor.android.plugin.proxycenter.util.PlatformUtil
import co.galrilor.android.plugin.proxycenter.util.saveImageToGallery
import co.galrilor.android.plugin.userdetail.conf.setTvDefaultColor
import co.galrilor.android.plugin.userdetail.conf.writeDefBtnSelector
import co.galrilor.tools.zxing.VzZxingCodeUtil
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import java.io.File

import kotlinx.android.synthetic.main.activity_friend_share.*
import org.jetbrains.anko.dip

class CommonFriendShareActivity : BaseMvpActivity<ShareContract.Presenter>(), ShareContract.View {

    /**
     * Both permissions are requested together, under REQUEST_PERMISSION_CODE, when
     * WRITE_EXTERNAL_STORAGE is not yet granted.
     */
    var PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val REQUEST_PERMISSION_CODE = 2
    /**
     * Stays empty until refreshShareUI receives a non-empty URL, and every click handler treats
     * empty as nothing to share yet.
     */
    var downloadUrl  : String = ""
    /**
     * Set in initView from the tg_code extra, but only when that extra is non-empty. Otherwise it
     * keeps its empty default.
     */
    var tg_code :String = ""

    override fun initPresenter() {
        // getShareInfo needs mPresenter to be non-null at this point, and setPresenter is the
        // method in this class that assigns it.
        SharePresenter(this)
        mPresenter.getShareInfo(tg_code)
    }

    override fun bindLayout(): Int = R.layout.activity_friend_share

    override fun initView(rootView: View?) {
        //动态权限申请
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE)
            }
        }
        intent?.let { intent->
            val tgCodeStr = intent.getStringExtra("tg_code")
            // A null or empty extra leaves tg_code unchanged instead of overwriting it.
            if (!tgCodeStr.isNullOrEmpty()) {
                tg_code = tgCodeStr
            }
        }



        mTvCopy.setTvDefaultColor()
        mTvCopy.writeDefBtnSelector()
    }

    override fun initEvent() {
        super.initEvent()
        share_titlebar.setOnLeftImageClick(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })

        mLLSaveEWM.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                try {
                    if (downloadUrl.isNotEmpty()) {
                        // Enabling and rebuilding the drawing cache captures what mImgEWM
                        // currently shows. The cache is switched off again before the bitmap is
                        // saved.
                        mImgEWM.isDrawingCacheEnabled = true
                        mImgEWM.buildDrawingCache()

                        val bitmap = Bitmap.createBitmap(mImgEWM.drawingCache)
                        mImgEWM.isDrawingCacheEnabled = false

                        // Only a true result shows a toast. A false result, or an exception, which
                        // is only logged, gives the user no feedback.
                        val isSaveQRCode = saveImageToGallery(this@CommonFriendShareActivity, bitmap, "proxy_share_erweima")
                        if (isSaveQRCode) {
                            Toast.makeText(this@CommonFriendShareActivity, "保存二维码成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        mTvCopy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                try{
                    if (downloadUrl.isNotEmpty()) {
                        //获取剪贴板管理器：
                        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Copies the text of mTvDownloadUrl, which refreshShareUI set to the same
                        // value as downloadUrl.
                        cm.text = mTvDownloadUrl.text.toString()
                        Toast.makeText(this@CommonFriendShareActivity, "复制成功!", Toast.LENGTH_SHORT).show()
                    }
                }catch (e:Exception){
                    // Catches failures from the clipboard lookup, the cast or setting the text.
                    Toast.makeText(this@CommonFriendShareActivity, "复制失败!", Toast.LENGTH_SHORT).show()
                }

            }
        })

        mLLOpenFormQQ.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
               if(downloadUrl.isNotEmpty()) {
                   // Passes the raw URL to PlatformUtil. Unlike the dialog variant, this screen
                   // stays open afterwards.
                   PlatformUtil.shareQQ(this@CommonFriendShareActivity,downloadUrl)
               }
            }

        })

        mLLOpenFormWX.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(downloadUrl.isNotEmpty()) {
                    PlatformUtil.shareWechatFriend(this@CommonFriendShareActivity,downloadUrl)
                }
            }
        })

    }

    override fun refreshShareUI(url: String) {
        // Empty URLs are ignored, so an earlier URL, its text and its QR image stay in place.
        if(url.isNotEmpty()){
           mTvDownloadUrl.text = url
            downloadUrl = url
            handlerErWeriMa(url)
        }
    }

    private fun handlerErWeriMa(url: String){
        if(url.isNotEmpty()) {
            // Uses a fixed file name in cacheDir, so each call overwrites the previous QR image.
            // FriendShareActivity writes to the same path.
            val lg_path = cacheDir.toString() + File.separator + "proxy_share_erweima.jpg"
            val mLogo = BitmapFactory.decodeResource(resources, 0)
            // The image is 136dp wide and 138dp high, converted to pixels by dip(). It is shown
            // only if createZxingImage reports success; otherwise mImgEWM keeps its earlier
            // content.
            val isSaveSuc = VzZxingCodeUtil.createZxingImage(url, dip(136), dip(138), mLogo, lg_path)

            if (isSaveSuc) {
                val bm = BitmapFactory.decodeFile(lg_path)
                mImgEWM.setImageBitmap(bm)
            }
        }
    }

    override fun showError(message: String) {
        Toast.makeText(this,""+message,Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns false as soon as finish() has been called, even before the activity is destroyed.
     */
    override fun isActive(): Boolean = !isFinishing

    override fun setPresenter(presenter: ShareContract.Presenter?) {
        // Kotlin's checkNotNull throws IllegalStateException on null, so a null presenter fails
        // here and not at the first mPresenter call.
        mPresenter = checkNotNull(presenter)
    }
}
