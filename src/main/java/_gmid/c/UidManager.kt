/*
 * Keeps a per-install identifier encrypted in the sg_config preferences and cached in memory, and
 * relays a one-shot completion callback to the main thread.
 */
package _gmid.c

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.fennono.gminputdetection.utils.AESUtil
import java.security.SecureRandom

object UidManager {

    interface CompletionCallback {
        fun onComplete()
    }

    private val MAIN_HANDLER = Handler(Looper.getMainLooper())
    private val DOCUMENTS_PATH =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString()

    private fun runCallback(callback: CompletionCallback) {
        callback.onComplete()
    }

    var pendingCallback: CompletionCallback? = null
    var cachedUid = ""

    /**
     * With create false, a missing stored value yields an empty string. A value that decrypts to
     * the right length is returned without being cached, so later calls read and decrypt the
     * preferences again.
     */
    fun getUid(context: Context, create: Boolean): String {
        if (cachedUid.length > 0){
            Log.d("dqs", ">>>>>>>>>>>>> 本地类缓存 UID $cachedUid")
            return cachedUid
        }

        val sp: SharedPreferences = context.getSharedPreferences("sg_config", Context.MODE_PRIVATE)
        var uid = sp.getString("uid", "")

        if (!TextUtils.isEmpty(uid)){
            uid = AESUtil.decrypt(uid)
            // 解密失败或长度不符时使用全 0 的 UID
            if (uid == null || (uid.length != 36)) {
                // The fallback is cached but not written back, so the bad stored value stays in
                // preferences.
                val s: StringBuilder = StringBuilder()
                for (i in 0 until 36) {
                    s.append("0")
                }
                uid = s.toString()
                cachedUid = uid
                return cachedUid
            }
        }

        var result = uid

        if (create && TextUtils.isEmpty(uid)) {
            var main = "0"
            val chars = "0123456789abcdefghijklmnopqrstuvwxyz"
            val random = SecureRandom()
            val sb = StringBuilder()
            // The leading "0" plus 35 random characters gives 36, the length accepted when the
            // value is read back.
            repeat(35) {
                val randomIndex = random.nextInt(chars.length)
                sb.append(chars[randomIndex])
            }

            main += sb.toString()
            uid = main

            result = uid
            cachedUid = uid

            sp.edit().putString("uid", AESUtil.encrypt(uid)).apply()
        }
        return result ?: ""
    }

    fun flushPendingCallback() {
        pendingCallback?.let {
            MAIN_HANDLER.post { runCallback(it) }
        }
        // Cleared at once, but the posted runnable already holds the callback, so it still runs
        // exactly once.
        pendingCallback = null
    }
}
