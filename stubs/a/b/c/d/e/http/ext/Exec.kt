// Stand-in for the HTTP library (a.b.c.d.e.http.ext): exec(request, callBack), the same request as
// request.exec(callBack) in AidlHttp.kt (kept in its own file so the two JVM names don't clash).
package a.b.c.d.e.http.ext

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack

fun exec(request: BXRequest, callBack: HttpCallBack) = request.exec(callBack)
