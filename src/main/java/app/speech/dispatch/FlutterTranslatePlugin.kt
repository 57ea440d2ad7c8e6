/*
 * Connects a Flutter method channel named "translate_control" to the SparkChain speech SDK. It
 * covers SDK setup, real-time transcription with optional translation or speaker separation, file
 * transcription jobs, text translation, online speech synthesis and short speech recognition.
 * onAttachedToEngine must run first: it registers the handler and builds the SDK flag and the
 * session holders that onMethodCall dereferences with !!. The calls start, startRaAsr,
 * getRaAsrResult, startTTS and startShortAsr do nothing, or reply false, until initSDK has set the
 * shared initialized flag. Each session keeps its engine together with the parameters it was built
 * from, so a repeated start reuses the engine unless one of those parameters changes.
 */
package app.speech.dispatch

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.iflytek.sparkchain.core.SparkChain
import com.iflytek.sparkchain.core.SparkChainConfig
import com.iflytek.sparkchain.core.asr.ASR
import com.iflytek.sparkchain.core.asr.AudioAttributes
import com.iflytek.sparkchain.core.asr.RegionType
import com.iflytek.sparkchain.core.common.ApiType
import com.iflytek.sparkchain.core.its.ITS
import com.iflytek.sparkchain.core.its.TransType
import com.iflytek.sparkchain.core.rtasr.RTASR
import com.iflytek.sparkchain.core.tts.OnlineTTS
import com.xnote.record.DoWayMainActivity
import com.xnote.record.bean.RATranslateInfo
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import sdk.SdkState
import tts.TtsSession
import tasks.RaAsrResultTask
import transcribe.RaAsrHelper
import translation.ItsSession

/**
 * The plugin object is the shared owner of every session: each holder gets a back-reference to it,
 * and callback tasks are posted through its mainHandler.
 */
class FlutterTranslatePlugin(val activity: DoWayMainActivity) : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Assigned only in onAttachedToEngine; reading it before attachment throws.
     */
    lateinit var channel: MethodChannel
    /**
     * Null until onAttachedToEngine, so any channel call that reaches onMethodCall earlier fails
     * on the !! dereference.
     */
    var sdkState: SdkState? = null
    /**
     * Runnables posted here run on the Android main looper. postTranslateInfo and the TTS start
     * and error paths use it to hand work to the main thread instead of running it inline.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var raAsrHelper: RaAsrHelper? = null
    /**
     * Built in onAttachedToEngine with running false; the "start", "stop", "isRuning" and
     * "audioData" calls all read or change it.
     */
    var rtAsrHolder: RtAsrSession? = null
    /**
     * Created with the plugin, but its owner is only set on attachment.
     */
    val itsHolder = ItsSession()
    /**
     * stopped starts false, so "hasStop" answers false until a synthesis has failed or been
     * stopped.
     */
    val ttsHolder = TtsSession().apply {
        stopped = false
    }
    /**
     * The listener is built around this holder, and that same listener is registered on both the
     * asr and asrAlt engines.
     */
    val shortAsrHolder = AsrSession().apply {
        running = false
        listener = AsrListener(this)
    }

    /**
     * Returns at once; the MessageTask, tagged KIND_TRANSLATE and carrying this plugin, runs later
     * on the main looper.
     */
    fun postTranslateInfo(info: RATranslateInfo) {
        mainHandler.post(MessageTask(RtAsrCallbacks.KIND_TRANSLATE, info, this))
    }

    /**
     * Each helper is paired with a callbacks object built around that helper, and then given the
     * plugin as owner. A second attachment replaces sdkState with a fresh false flag, so the next
     * initSDK runs SparkChain init again.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "translate_control")
        channel.setMethodCallHandler(this)
        val state = SdkState()
        state.initialized = false
        sdkState = state
        val helper = RaAsrHelper()
        helper.current = null
        helper.callbacks = RaAsrCallbacks(helper)
        raAsrHelper = helper
        helper.plugin = this
        val session = RtAsrSession()
        session.running = false
        session.callbacks = RtAsrCallbacks(session)
        rtAsrHolder = session
        session.owner = this
        itsHolder.owner = this
        ttsHolder.plugin = this
        shortAsrHolder.owner = this
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    /**
     * Dispatches on the method name; names that match no branch get no reply. Arguments are read
     * as a HashMap, and each value is cast to an exact type, so a missing key or a value of
     * another type throws before any SDK call.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if ("initSDK" == call.method) {
            val args: HashMap<*, *> = call.arguments as HashMap<*, *>
            val uid = args["uid"] as String
            val appID = args["appID"] as String
            val apiKey = args["apiKey"] as String
            val apiSecret = args["apiSecret"] as String
            val apiType = args["apiType"] as Int
            val path = args["logPath"] as String
            Log.i("FlutterTranslatePlugin", "initSDK logPath:$path $apiType")
            // SparkChain is initialised at most once while the flag is set. Later "initSDK" calls
            // skip the builder and return true; a failed init leaves the flag clear, so the next
            // call tries again.
            if (!sdkState!!.initialized) {
                val config = SparkChainConfig.builder()

                /*
                 * 输入讯飞为您生成的appid
                 * */
                config.appID(appID)
                    .apiKey(apiKey).apiSecret(apiSecret)
                    .uid(uid).apiType(if (apiType == 0) ApiType.TYPE_CH else ApiType.TYPE_SG)
                config.logLevel(0)
                // An empty logPath, in any letter case, leaves the log path unset in the builder.
                if (!"".equals(path, ignoreCase = true)) {
                    config.logPath(path)
                }

                val ret = SparkChain.getInst().init(activity, config)
                // Only a zero return code counts as initialised; the reply is then true.
                sdkState!!.initialized = ret == 0
                Log.d("c", "sparkChain int ret:$ret uid:$uid")
            }
            result.success(sdkState!!.initialized)
        } else if ("unInit" == call.method) {
            // The flag is cleared whatever unInit returns, so the next initSDK always re-runs
            // init. The engines already held by the sessions are not released here.
            sdkState!!.initialized = false
            Log.d("c", "sparkChain unInit ret:" + SparkChain.getInst().unInit())
            result.success(true)
        } else if ("start" == call.method) {
            val args = call.arguments as HashMap<*, *>
            val src = args["src"] as String
            val target = args["target"] as String
            val type = args["transType"] as Int
            val rtAsrApiKey = args["rtAsrApiKey"] as String
            val apiType = args["apiType"] as Int
            val roleType = args["roleType"] as Int
            val accent = args["accent"] as String
            val domain = args["domain"] as String
            Log.i(
                "FlutterTranslatePlugin",
                "transType:" + type + " src:" + src + "  target" + target + " roleType: " + roleType
            )
            // A new RTASR is built when none exists or when apiType, roleType or transType differ
            // from the previous start. For example, a start with transType 2 followed by one with
            // transType 1 rebuilds the engine. A repeat with the same three values reuses it and
            // only resets the languages and options below.
            if (sdkState!!.initialized) {
                if (rtAsrHolder!!.rtasr == null || rtAsrHolder!!.apiType != apiType || rtAsrHolder!!.roleType != roleType || rtAsrHolder!!.transType != type
                ) {
                    // Engine choice: apiType 0 uses the key; otherwise roleType above 0 uses the
                    // key, and roleType 0 uses the EU region with a null key.
                    if (apiType == 0) { // 0 ch  1 eu
                        rtAsrHolder!!.rtasr = RTASR(rtAsrApiKey)
                    } else {
                        if (roleType > 0) {
                            rtAsrHolder!!.rtasr = RTASR(rtAsrApiKey)
                        } else {
                            rtAsrHolder!!.rtasr =
                                RTASR(null, RegionType.EU_TYPE)
                        }
                    }
                    rtAsrHolder!!.rtasr!!.registerCallbacks(
                        rtAsrHolder!!.callbacks
                    )
                }
                // These values are stored after the rebuild check, so the next start compares
                // against this call's settings.
                rtAsrHolder!!.apiType = apiType
                rtAsrHolder!!.roleType = roleType
                rtAsrHolder!!.transType = type
                rtAsrHolder!!.fromCode = src
                rtAsrHolder!!.toCode = target
                // On the apiType 0 path, transType 2 adds a target language with strategy 2 and
                // transType 1 enables role type 2; any other transType gives plain transcription
                // in src.
                if (apiType == 0) { // ch
                    rtAsrHolder!!.rtasr!!.transType("normal")
                    rtAsrHolder!!.rtasr!!.lang(src)
                    if (type == 2) { // 翻译
                        rtAsrHolder!!.rtasr!!.targetLang(target)
                        rtAsrHolder!!.rtasr!!.transStrategy(2)

                    } else if (type == 1) { // 角色分离
                        rtAsrHolder!!.rtasr!!.roleType(2)
                    }
                } else { //eu ost
                    // On the other path, domain, accent and "wpgs" are set on every start; speaker
                    // separation is only switched on when roleType is above 0.
                    rtAsrHolder!!.rtasr!!.lang(src)
                    rtAsrHolder!!.rtasr!!.OstDomain(domain)
                    rtAsrHolder!!.rtasr!!.OstAccent(accent)
                    rtAsrHolder!!.rtasr!!.OstDwa("wpgs")

                    if (roleType > 0) { // 角色分离
                        rtAsrHolder!!.rtasr!!.OstSpkdia(2)
                    }
                }

                /* 开始转写 */
                val ret = rtAsrHolder!!.rtasr!!.start("tag")
                // Only a zero return counts as running, and that boolean is the reply.
                rtAsrHolder!!.running = ret == 0
                Log.d("l", "mRTASR.start ret:$ret  start:${rtAsrHolder!!.running}")
                result.success(rtAsrHolder!!.running)
            } else {
                result.success(false)
            }
        } else if ("isRuning" == call.method) {
            // Reports the stored flag, which is set by start and cleared by stop; the engine
            // itself is not queried.
            result.success(rtAsrHolder!!.running)
        } else if ("stop" == call.method) {
            if (rtAsrHolder!!.rtasr != null) {
                rtAsrHolder!!.rtasr!!.stop()
            }
            // running is cleared even when no engine exists, so later audioData chunks are
            // dropped.
            rtAsrHolder!!.running = false
            result.success(true)
        } else if ("audioData" == call.method) {
            val args = call.arguments as HashMap<*, *>
            val data = args["data"] as ByteArray
            // Chunks arriving before a successful start, or after stop, are ignored. The engine
            // receives a cloned array rather than the channel's buffer.
            if (rtAsrHolder!!.rtasr != null && rtAsrHolder!!.running) {
                Log.d(
                    "l",
                    "mRTASR write length:" + data.size + " time:" + System.currentTimeMillis()
                )
                rtAsrHolder!!.rtasr!!.write(data.clone())
            }
        } else if ("startRaAsr" == call.method) {
            val args = call.arguments as HashMap<*, *>
            val filePath = args["filePath"] as String
            val fileUid = args["fileUid"] as String
            val code = args["code"] as String
            val uid = args["uid"] as String
            val ostApiKey = args["raAsrApiKey"] as String
            val ostEncoding = args["ostEncoding"] as String
            val roleType = args["roleType"] as Int
            val ostPd = args["pd"] as String
            val ostTaskType = args["ostTaskType"] as String
            val engRlang = args["engRlang"] as Int
            val region = args["region"] as Int // 0:国内   1:国际
            if (sdkState!!.initialized) {
                // The API key is set on the helper before the worker thread starts; the
                // transcription job then runs on its own thread, and the handler returns without
                // waiting.
                raAsrHelper!!.setRaAsrApiKey(ostApiKey)
                Thread(
                    RaAsrTask(
                        raAsrHelper!!,
                        fileUid,
                        code,
                        filePath,
                        ostApiKey,
                        ostEncoding,
                        engRlang,
                        roleType,
                        ostPd,
                        ostTaskType, region
                    )
                )
                    .start()
            }
        } else if ("getRaAsrResult" == call.method) {
            val args = call.arguments as HashMap<*, *>
            val orderId = args["orderId"] as String
            val fileUid = args["fileUid"] as String
            val uid = args["uid"] as String
            val ostApiKey = args["raAsrApiKey"] as String
            val region = args["region"] as Int // 0:国内   1:国际
            if (sdkState!!.initialized) {
                raAsrHelper!!.setRaAsrApiKey(ostApiKey)
                // Region 0 selects the helper's domestic engine and any other value selects the
                // international one. An empty orderId or an absent engine starts no thread.
                val raAsr = if (region == 0) raAsrHelper!!.domesticRaAsr else raAsrHelper!!.internationalRaAsr
                if (!TextUtils.isEmpty(orderId) && raAsr != null) {
                    Thread(RaAsrResultTask(fileUid, raAsr, orderId, 10, false))
                        .start()
                }
            }
        } else if ("translate" == call.method) { // 文本翻译
            val args = call.arguments as HashMap<*, *>
            val mainId = args["mainId"] as Int
            val style = args["style"] as Int
            val text = args["text"] as String
            val from = args["from"] as String
            val to = args["to"] as String
            Log.i(
                "XfyunPlugin",
                "translate: " + text + " style:" + style + "  mainId" + mainId + " from:" + from + " to:" + to
            )
            // Unlike the other start calls, this branch does not check the SDK flag. A new ITS is
            // made for every request, and its callbacks object carries that request's mainId,
            // style, text and language pair. The return code of arun is only logged.
            val its = ITS((TransType.GOOGLE_TRANS))
            its.registerCallbacks(
                ItsCallbacks(
                    itsHolder,
                    mainId,
                    style,
                    text,
                    from,
                    to
                )
            )
            its.fromlanguage(from)
            its.tolanguage(to)
            val ret = its.arun(text, "xlx")
            Log.d("j", "its.arun ret:$ret")
        } else if ("startTTS" == call.method) { // startTTS 语音合成
            val args = call.arguments as HashMap<*, *>
            val text = args["text"] as String
            val vcn = args["vcn"] as String
            val mainId = args["mainId"] as Int
            val recordType = args["recordType"] as Int
            val style = args["style"] as Int
            val gender = args["gender"] as String
            val pitch = args["pitch"] as Int
            val rate = args["rate"] as Int
            val volume = args["volume"] as Int
            Log.i(
                "Translate",
                ("startTTS:$text vcn:$vcn  mainId$mainId style:$style gender: $gender pitch:$pitch rate:$rate volume:$volume")
            )
            // Each startTTS stops any current synthesis and replaces it with a new OnlineTTS for
            // the given voice, so the holder only ever keeps one synthesis engine.
            if (sdkState!!.initialized) {
                try {
                    if (null != ttsHolder.tts) {
                        ttsHolder.tts!!.stop()
                    }
                    ttsHolder.tts = OnlineTTS(vcn)

                    // 设置tts回调
                    ttsHolder.tts!!.registerCallbacks(
                        TtsCallbacks(
                            ttsHolder,
                            mainId,
                            recordType,
                            style
                        )
                    )

                    // 设置音频格式
                    ttsHolder.tts!!.aue("raw")

                    // 设置音高
                    ttsHolder.tts!!.pitch(pitch)

                    // 设置语速
                    ttsHolder.tts!!.speed(rate)

                    // 设置音量
                    ttsHolder.tts!!.volume(volume)

                    // 设置左右声道
                    ttsHolder.tts!!.bgs(0)
                    // The state task is queued to the main looper before aRun is called; it only
                    // runs once the handler has returned control to the main thread.
                    if (ttsHolder.plugin != null) {
                        ttsHolder.plugin!!.mainHandler.post(
                            TtsStateTask(ttsHolder.plugin!!, mainId, style, recordType, 1)
                        )
                    }
                    val ret: Int =
                        ttsHolder.tts!!.aRun(
                            text,
                            "xlx"
                        )
                    // A non-zero aRun return marks the holder as stopped, so "hasStop" reports
                    // true when a synthesis fails to start.
                    ttsHolder.stopped = ret != 0
                    Log.d("y", "tts.arun ret:$ret")
                } catch (e: Exception) {
                    // Any exception during setup or aRun marks the holder stopped and posts an
                    // error result carrying the message. A null message becomes the string "null"
                    // through toString.
                    ttsHolder.stopped = true
                    Log.d("y", "err:" + e.message)
                    if (ttsHolder.plugin != null) {
                        val message = e.message.toString()
                        ttsHolder.plugin!!.mainHandler.post(
                            TtsResultTask(ttsHolder.plugin!!, mainId, recordType, style, message, TtsCallbacks.KIND_ERROR)
                        )
                    }
                }
            }
        } else if ("stopTTS" == call.method) {
            val args = call.arguments as HashMap<*, *>
            val mainId = args["mainId"] as Int
            Log.i("Translate", "stopTTS: $mainId")
            // The engine is stopped but kept in the holder, and stopped is set whatever mainId was
            // passed; mainId is only logged.
            if (null != ttsHolder.tts) {
                ttsHolder.tts!!.stop()
            }
            ttsHolder.stopped = true
        } else if ("hasStop" == call.method) {
            val args = call.arguments as HashMap<*, *>
            val style = args["style"] as Int
            // The style argument is read but not used in the reply; a single stopped flag is
            // shared by all styles.
            result.success(ttsHolder.stopped)
        } else if ("startShortAsr" == call.method) { // ASR 语音识别
            val args = call.arguments as HashMap<*, *>
            val src = args["src"] as String
            val target = args["target"] as String
            val recordType = args["recordType"] as Int
            val accent = args["accent"] as String
            val domain = args["domain"] as String
            val apiType = args["apiType"] as Int
            val vadEos = args["vadEos"] as Int
            val style = args["style"] as Int
            Log.i(
                "XfyunPlugin",
                "startShortAsr recordType:" + recordType + " src:" + src + "  target" + target
            )
            if (sdkState!!.initialized) {
                val listener = shortAsrHolder.listener
                // Style 0 uses the asr slot and any other style uses asrAlt. A slot is rebuilt
                // when it is empty, when the single stored apiType differs, or when src differs
                // from the language last recorded for that slot. domain and accent are only read
                // when an engine is built.
                if (style == 0) {
                    if (shortAsrHolder.asr == null || shortAsrHolder.apiType != apiType || src != shortAsrHolder.lastSrc) {
                        if (apiType == 0) { // ch
                            shortAsrHolder.asr = ASR(src, domain, accent)
                        } else { // eu
                            shortAsrHolder.asr = ASR(src, domain, accent, RegionType.EU_TYPE)
                        }
                        shortAsrHolder.asr!!.registerCallbacks(listener)
                    }
                    shortAsrHolder.lastSrc = src
                } else {
                    if (shortAsrHolder.asrAlt == null || shortAsrHolder.apiType != apiType || src != shortAsrHolder.lastAltSrc) {
                        if (apiType == 0) { // ch
                            shortAsrHolder.asrAlt = ASR(src, domain, accent)
                        } else { // eu
                            shortAsrHolder.asrAlt = ASR(src, domain, accent, RegionType.EU_TYPE)
                        }
                        shortAsrHolder.asrAlt!!.registerCallbacks(listener)
                    }
                    shortAsrHolder.lastAltSrc = src
                }
                // apiType, recordType and style are stored after the engine is chosen, so the next
                // start compares against this call. Audio chunks are routed by the stored style.
                val asr = if (style == 0) shortAsrHolder.asr else shortAsrHolder.asrAlt
                shortAsrHolder.apiType = apiType
                shortAsrHolder.recordType = recordType
                shortAsrHolder.style = style
                val audioAttributes = AudioAttributes()
                val ret = asr!!.start(audioAttributes, "tag")
                Log.d("o", "tts.arun ret:$ret")
                // Only a zero return from start marks the session as running; a failed start
                // leaves incoming audio ignored.
                shortAsrHolder.running = ret == 0
            }
        } else if ("shortAsrAudioData" == call.method) {
            val args = call.arguments as HashMap<*, *>
            val data = args["data"] as ByteArray

            // The engine is picked by the style saved at the last startShortAsr, not by anything
            // in the chunk. Chunks are written as cloned arrays and only while running.
            val asr = if (shortAsrHolder.style == 0) shortAsrHolder.asr else shortAsrHolder.asrAlt
            if (asr != null && shortAsrHolder.running) {
                Log.d(
                    "o",
                    "mRTASR write length:" + data.size + " time:" + System.currentTimeMillis()
                )
                asr.write(data.clone())
            }
        } else if ("stopShortAsr" == call.method) { // 停止转写
            val args = call.arguments as HashMap<*, *>
            val style = args["style"] as Int
            // The engine is picked from this call's style argument, and running is cleared whether
            // or not that engine exists.
            val asr = if (style == 0) shortAsrHolder.asr else shortAsrHolder.asrAlt

            if (null != asr) {
                asr.stop(false)
            }
            shortAsrHolder.running = false
        } else if ("isAsrRuing" == call.method) {
            // Reports the shared running flag, which covers both short-recognition slots.
            result.success(shortAsrHolder.running)
        }
    }
}
