package co.galrilor.android.plugin.proxycenter.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast

/**
 * Hands a link as plain text to the QQ or WeChat app, chosen by its package name. When the app is
 * not installed only a toast is shown.
 */
object PlatformUtil {

    fun shareQQ(context: Context, url: String) = share(context, url, "com.tencent.mobileqq", "未安装QQ")

    fun shareWechatFriend(context: Context, url: String) = share(context, url, "com.tencent.mm", "未安装微信")

    private fun share(context: Context, url: String, packageName: String, notInstalled: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, url)
        intent.setPackage(packageName)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, notInstalled, Toast.LENGTH_SHORT).show()
        }
    }
}
