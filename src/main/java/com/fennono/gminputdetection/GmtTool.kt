package com.fennono.gminputdetection

import _gmid.a.AppConfig
import _gmid.b.HttpClient
import _gmid.c.RuleManager
import _gmid.c.RuleStore
import _gmid.c.TextUtils
import _gmid.c.UidManager
import _gmid.c.ViewUtils
import _gmid.d.RuleRegistry
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.fennono.gminputdetection.inter.GmtToolInitListener
import com.fennono.gminputdetection.lifecycle.GmLifecycleManager
import com.fennono.gminputdetection.log.GmLogUtils
import com.fennono.gminputdetection.model.CheckTokenDto
import com.fennono.gminputdetection.model.CheckTokenResultDto
import com.fennono.gminputdetection.model.GetTokenDto
import com.fennono.gminputdetection.model.GetTokenResultDto
import com.google.gson.Gson
import com.tencent.smtt.sdk.WebView
import java.lang.ref.WeakReference
import java.util.Timer
import kotlin.jvm.JvmStatic

/**
 * GmtTool SDK 核心工具类
 * 功能：
 * 1. SDK 初始化（Token 获取、鉴权）
 * 2. 生命周期管理（监听顶部 Activity）
 * 3. 动态规则刷新（接收后台返回的规则列表并分发给规则引擎和 WebView）
 * 4. 定时 Token 心跳校验
 */
object GmtTool : GmLifecycleManager() {

    /**
     * Passed as the code argument of the token check callbacks to tell a server answer from a
     * network failure.
     */
    internal const val ERROR_CODE_OTHER = 1   // 内部错误
    internal const val ERROR_CODE_NET = 2     // 网络错误

    /** 主线程 Handler，用于延迟初始化检查或任务调度 */
    private val mHandler = Handler(Looper.getMainLooper())

    /** 当前最上层 Activity 的弱引用，用于获取 Context 上下文 */
    private var mTopActivity: WeakReference<Activity>? = null

    /** 标记 SDK 是否已开始初始化流程 */
    private var isInit = false

    /** 标记初始化是否由用户主动调用 init 触发 */
    private var isInitByUserCall = false
    private var timer: Timer? = null

    internal var  mToken = ""
    internal var  gmtInitListener: GmtToolInitListener? = null
    internal var  keywordList: java.util.ArrayList<String> = ArrayList()
    internal var  textRuleList: java.util.ArrayList<String> = ArrayList()

    /**
     * [静态入口] SDK 初始化方法
     * 必须由宿主 App 主动调用以配置 Key
     * @param context Activity 或 Application
     * @param accessKey 访问 Key
     * @param accessSecret 访问密钥
     * @param listener 初始化结果回调（成功/失败）
     */
    @JvmStatic
    fun init(context: Context, accessKey: String, accessSecret: String, listener: GmtToolInitListener) {
        GmLogUtils.d("init SDK... $context")
        AppConfig.accessKey = accessKey
        AppConfig.accessSecret = accessSecret
        val application = context.applicationContext as Application
        AppConfig.appContext = application
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
        isInitByUserCall = true
        gmtInitListener = listener

        // Any other Context type starts nothing here; initialisation then waits for
        // onActivityResumed.
        if (context is Activity) {
            doInit(context)
        } else if (context is Application) {
            ensureInit()
        }
    }

    /**
     * 确保 Application 级别的初始化已触发
     * 场景：用户传的是 Application，无法立即拿到 Resumed Activity，需轮询等待 Activity
     */
    private fun ensureInit() {
        // Re-posts itself every 5 s until an Activity is known. doInit removes a pending poll.
        mHandler.postDelayed(Runnable {
            Log.d("dqs", ">>>>>>>>>>>>>>>>>>>>>>>>isInit ensureInit mTopActivity: $mTopActivity isInit $isInit")
            if (!isInit) {
                // 如果当前已有 topActivity，立即初始化
                mTopActivity?.get()?.let {
                    doInit(it)
                }
                // 如果还没拿到，继续轮询等待
                    ?:run { ensureInit() }
            }
        }, 5000)
    }

    /**
     * 执行初始化流程
     * 1. 设置 isInit 标志
     * 2. 读取 UID 并触发初始化回调
     * @param activity 当前的 Context
     */
    private fun doInit(activity: Activity) {
        Log.d("dqs", ">>>>>>>>>>> doInit")
        // Set before any other step so onActivityResumed and the poll cannot start a second run.
        isInit = true // 立即标记为已初始化，防止重复调用
        // 清除待执行的初始化检查任务
         mHandler.removeCallbacksAndMessages(null)
         // Must be set before flushPendingCallback, which posts it and then clears it. getUid with
         // false never generates a new UID.
         UidManager.pendingCallback = InitUidCallback()
         val uid = UidManager.getUid(activity, false)
        TextUtils.isEmpty(uid)
        UidManager.flushPendingCallback()
    }

    /**
     * 刷新并设置规则
     * 逻辑：
     * 1. 更新规则注册表中的规则集
     * 2. 触发 RuleManager.refresh() 通知引擎更新
     * 3. 刷新当前页面 WebView 的 JS 规则
     * 4. 同步规则到 RuleStore
     * @param newKeywordList 关键词规则列表
     * @param newTextRuleList 文本规则列表
     */
    private fun exeRules(newKeywordList: java.util.ArrayList<String>, newTextRuleList: java.util.ArrayList<String>) {
        // 更新规则
        RuleRegistry.instance()
        // The registry is updated before RuleManager.refresh so the refresh sees the new lists.
        RuleRegistry.keywordList = newKeywordList
        RuleRegistry.textRuleList = newTextRuleList
        RuleRegistry.instance()
        RuleManager.refresh()
        // 刷新 WebView 内的规则
        val iterator = RuleRegistry.views.iterator()
        while (iterator.hasNext()) {
            // Views are held weakly; entries whose view has been collected are skipped, not
            // removed.
            val view = iterator.next().get() ?: continue
            // X5 views are checked first; both branches pass the two lists as JSON arrays to the
            // page function __sg_setRules, backslashes doubled so the JS string keeps the JSON whole.
            if (ViewUtils.isX5WebView(view)) {
                (view as WebView).evaluateJavascript(
                    "javascript:__sg_setRules(JSON.parse('${Gson().toJson(RuleRegistry.keywordList).replace("\\", "\\\\")}'),JSON.parse('${Gson().toJson(RuleRegistry.textRuleList).replace("\\", "\\\\")}'))",
                    null
                )
            } else if (view is android.webkit.WebView) {
                view.evaluateJavascript(
                        "javascript:__sg_setRules(JSON.parse('${Gson().toJson(RuleRegistry.keywordList).replace("\\", "\\\\")}'),JSON.parse('${Gson().toJson(RuleRegistry.textRuleList).replace("\\", "\\\\")}'))",
                    null
                )
            }
        }
        // RuleStore is updated last, after the engine and WebViews.
        RuleStore.keywordList = newKeywordList
        RuleStore.textRuleList = newTextRuleList
    }


    /**
     * 开启检测，应用已下发的规则
     */
    @JvmStatic
    fun startMonitor() {
        updatePermissionStatusAndNotify(true)
    }

    /**
     * 停止检测，清空生效的规则
     */
    @JvmStatic
    fun stopMonitor() {
        updatePermissionStatusAndNotify(false)
    }

    /**
     * 仅更新内部标志位 (内部使用)
     */
    internal fun updatePermissionStatus(newGranted: Boolean) {
        AppConfig.permissionGranted = newGranted
    }

    /**
     * Opening applies the lists saved from the last token fetch (empty until one succeeds).
     * Closing pushes empty lists but keeps keywordList and textRuleList, so a later open restores
     * them.
     */
    private fun updatePermissionStatusAndNotify(permission: Boolean) {
        // 1. 更新内部标志位
        updatePermissionStatus(permission)
        // 2. 根据权限状态决定通知的内容
        val rules: Pair<java.util.ArrayList<String>, java.util.ArrayList<String>> = if (permission) {
            Log.d("dqs", ">>>>>>>>>>>>> open <<<<<<<<<<<<<")
            Pair(keywordList,textRuleList)
        }else {
            Log.d("dqs", ">>>>>>>>>>>>> close <<<<<<<<<<<<<")
            Pair(java.util.ArrayList<String>(), java.util.ArrayList<String>())
        }
        // 3. 执行规则应用
        exeRules(rules.first, rules.second)
    }

    /**
     * Activity 生命周期：恢复可见
     * 1. 更新 topActivity 引用
     * 2. 若未初始化且满足条件，触发 init
     */
    override fun onActivityResumed(activity: Activity) {
        // A weak reference so a finished Activity is not kept alive. Init only starts here after
        // the host called init.
        mTopActivity?.clear()  // 释放旧的引用
        mTopActivity = WeakReference(activity)
        if (!isInit && isInitByUserCall) {
            doInit(activity)
        }
        super.onActivityResumed(activity)
    }

    internal fun startRepeatCheckToken(){
        // Cancelled first so repeated successful checks never leave two timers running.
        timer?.cancel()
        timer = Timer().apply {
             // First run immediately, then every 60 000 ms.
             schedule(RepeatCheckTask(), 0L, 60_000L)
        }
    }

    internal fun businessInitToken(){
        // The reply is handled by TokenResultCallback on the main thread.
        HttpClient.postJson("${AppConfig.baseUrl}/business/token/get", GetTokenDto.create(AppConfig.appContext), GetTokenResultDto::class.java, TokenResultCallback())
    }

    /**
     * 校验 Token
     * @param context 当前的 Context
     * @param token 当前的 Token 字符串
     * @param callback 校验结果回调
     */
    internal fun businessCheckToken(context: Context, token: String?, callback: (data: CheckTokenResultDto?, valid: Boolean, code: Int, desc: String) -> Unit) {
        // The request body is encrypted. CheckTokenCallback compares the token in the reply with
        // the one sent.
        HttpClient.postEncrypted("${AppConfig.baseUrl}/business/token/check_v2", CheckTokenDto.create(context).setToken(token), CheckTokenResultDto::class.java, CheckTokenCallback(callback,token))
    }

}
