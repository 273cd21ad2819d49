/*
 * Sends a POST request on a new background thread, either as JSON or as an AES-encrypted body, and
 * parses the reply as JSON into the requested class. Each request is tried up to four times,
 * sleeping 10 seconds after every attempt that yields no parsed object. The first parsed result
 * goes to the callback's onSuccess and a final failure goes to onFailure. Both are posted to the
 * main looper, so callers touch UI-thread state only from there.
 */
package _gmid.b

import android.os.Handler
import android.os.Looper
import com.fennono.gminputdetection.utils.AESUtil
import com.google.gson.Gson
import com.google.gson.JsonParseException

object HttpClient {

    interface ResponseCallback<T> {
        fun onSuccess(data: T)
        fun onFailure()
    }

    private fun <T> notifySuccess(callback: ResponseCallback<T>?, data: T) {
        callback?.onSuccess(data)
    }
    private fun <T> notifyFailure(callback: ResponseCallback<T>) {
        callback.onFailure()
    }

    private fun  <T> notifySuccessOnMain(callback: ResponseCallback<T>?, data: T) {
        Handler(Looper.getMainLooper()).post { notifySuccess(callback, data) }
    }
    private fun  <T> notifyFailureOnMain(callback: ResponseCallback<T>) {
        Handler(Looper.getMainLooper()).post { notifyFailure(callback) }
    }

    private fun <T> postJsonSync(url: String, data: Any, clazz: Class<T>, callback: ResponseCallback<T>?) {
        // The post-decrement test runs the loop for 4, 3, 2 and 1, so there are four attempts. The
        // sleep also follows the fourth, so a total failure is reported after about 40 seconds
        // plus request time.
        var attempt = 4
        while (attempt-- > 0) {
            var response: String? = null
            try {
                val body = Gson().toJson(data)
                // Serialization or network exceptions leave response null, and the attempt falls
                // through to the retry.
                response = HttpUtil.post(url, body, "application/json")  // 同步调用
            } catch (ignored: Exception) {
                // 忽略异常
            }

            if (!response.isNullOrBlank()) {
                // A reply that is not JSON, such as an error page, is retried like an empty one.
                val result = try { Gson().fromJson(response, clazz) } catch (ignored: JsonParseException) { null }
                if (result != null) {
                    notifySuccessOnMain(callback, result)
                    return
                }
            }

            // 休眠一段时间后继续尝试
            try {
                Thread.sleep(10000L)
            } catch (ignored: InterruptedException) {
            }
        }
        callback?.let {
            notifyFailureOnMain(it)
        }
    }

    private fun <T> postEncryptedSync(url: String, data: Any?, clazz: Class<T>, callback: ResponseCallback<T>?) {
        var attempt = 4
        while (attempt-- > 0) {
            var response: String? = null
            try {
                // Strings are encrypted as given and other values as their JSON. A null encryption
                // result throws, so the attempt counts as failed.
                val encrypted = AESUtil.encrypt(if (data is String) data else Gson().toJson(data)) ?:  throw Exception(Throwable("to post is null"))
                response = HttpUtil.post(url, encrypted, "text/plain")  // 同步调用
            } catch (e: Exception) {
                // 忽略异常
            }

            if (!response.isNullOrBlank()) {
                // The reply is parsed as plain JSON, not decrypted.
                val result = try { Gson().fromJson(response, clazz) } catch (ignored: JsonParseException) { null }
                if (result != null) {
                    notifySuccessOnMain(callback, result)
                    return
                }
            }

            // 休眠一段时间后继续尝试
            try {
                Thread.sleep(10000L)
            } catch (ignored: InterruptedException) {
            }
        }
        callback?.let {
            notifyFailureOnMain(it)
        }
    }

    fun <T> postJson(url: String, data: Any, clazz: Class<T>, callback: ResponseCallback<T>?) {
        // Each call starts its own thread, so concurrent calls retry independently of each other.
        Thread {
            postJsonSync(url, data, clazz, callback)
        }.start()
    }

    fun <T> postEncrypted(url: String, data: Any?, clazz: Class<T>, callback: ResponseCallback<T>?) {
        Thread {
            postEncryptedSync(url, data, clazz, callback)
        }.start()
    }
}
