// Stand-in for the HTTP library (a.b.c.d.e.http.ext): the in-process request, used when no HTTP
// plug-in binder is there. It posts paramMap as a form to the platform's server with the session
// token of the login cache and answers through the callback, on the caller's thread.
package a.b.c.d.e.http.ext

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import co.galrilor.android.test.login.LoginUtil
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** The server's address: system property proxycenter.server (a base URL), this machine by default. */
private fun serverUrl(): String = System.getProperty("proxycenter.server", "http://localhost:8866")

private val client by lazy { OkHttpClient() }

fun BXRequest.exec(callBack: HttpCallBack) {
    val form = FormBody.Builder()
    paramMap?.forEach { (k, v) -> form.add(k, v ?: "") }
    val request = Request.Builder().url(serverUrl())
        .header("token", LoginUtil.getCacheValue("User-token") ?: "").post(form.build()).build()
    val (code, body) = try {
        client.newCall(request).execute().use { it.code() to (it.body()?.string() ?: "") }
    } catch (e: IOException) {
        callBack.onFail(obj, e.toString())
        return
    }
    when {
        code !in 200..299 -> callBack.onFail(obj, "HTTP $code $body")
        msgOf(body) == 40000 -> callBack.on40000Page(obj)
        else -> callBack.onSuccess(obj, body)
    }
}

private fun msgOf(body: String): Int? = try {
    JsonParser.parseString(body).asJsonObject.get("msg")?.asInt
} catch (e: Exception) {
    null
}
