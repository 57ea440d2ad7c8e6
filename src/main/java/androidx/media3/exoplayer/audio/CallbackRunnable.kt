/*
 * Lets one Runnable class carry many unrelated callbacks to another thread or handler by bundling
 * a kind number with a target and an argument. run switches on kind and casts both values. It then
 * either forwards them to a static helper of another class or does the work inline. The inline
 * kinds cover a codec flush completion, a pool entry handoff, an audio capture loop, a playback
 * source refresh, RTSP message handling and writing, a JavaScript channel message and a
 * translation message. Instances share no state beyond the objects passed in; kinds 13 and 19 lock
 * those objects while they work. Kind 26 is the one kind built by the secondary constructor, which
 * writes RTSP bytes out.
 */
package androidx.media3.exoplayer.audio

import app.core.AsyncCodecAdapter
import android.graphics.SurfaceTexture
import android.media.AudioRecord
import android.media.MediaCodec
import android.net.Uri
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpResult
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import builder.HeadersBuilder
import com.google.common.base.Joiner
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import codec.CodecCallback
import com.antonkarpenko.ffmpegkit.FFmpegKitFlutterMethodResultHandler
import com.xnote.record.bean.TranslateInfoNew
import json.JsonEncoder
import errors.RtspError
import extractor.DurationSource
import extractor.UnseekableDurationSource
import flags.Flag
import headers.TransportHeader
import holder.Holder
import java.io.InputStream
import java.io.OutputStream
import org.apache.commons.io.input.ReadAheadInputStream
import org.apache.tika.embedder.ExternalEmbedder
import org.apache.tika.parser.external.ExternalParser
import org.apache.tika.pipes.async.AsyncProcessor
import org.apache.tika.pipes.pipesiterator.TotalCounter
import parser.RtspException
import io.flutter.plugin.common.BasicMessageChannel
import playback.PlaybackController
import app.plugins.AudioPlugin
import pool.Entry
import pool.Pool
import pool.Slot
import pool.Tracker
import app.webview.MainThreadResult
import rtsp.PendingRequest
import rtsp.RangeHeader
import rtsp.RtpInfo
import rtsp.RtspClient
import rtsp.RtspHeaders
import rtsp.RtspMessages
import rtsp.RtspOutput
import rtsp.SdpParser
import status.Status
import tasks.CleanupRunnable
import app.speech.dispatch.FlutterTranslatePlugin
import util.Checks
import util.Utils
import values.ValueHolder
import webview.JavaScriptChannelApi
import webview.pigeon.PigeonHandler
import webview.pigeon.ReplyCallback

/**
 * Runnable whose kind selects the action run performs; target and argument are cast to the types
 * that kind expects, so a mismatched pair fails with ClassCastException when run, not when built.
 * Kinds 0 to 28 have their own branch, and any other kind takes the final translate branch.
 */
class CallbackRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    /**
     * Builds a kind 26 task, which writes bytes to output's stream when run.
     */
    constructor(output: RtspOutput, bytes: ByteArray, lines: ImmutableList<String>) : this(26, output, bytes)

    /**
     * Moves the entry from pending to ready and releases it, then releases every entry that was
     * already ready, all under the pool lock.
     */
    private fun removeAndRefresh() {
        // Reached only from run's kind 19 branch. target must be the Pool and argument the Entry
        // being moved.
        val pool = target as Pool
        val pooledEntry = argument as Entry

        // The whole sequence holds the pool's monitor. Any other block synchronized on the same
        // pool therefore never sees the entry in both sets, or in neither.
        synchronized(pool) {
            // The snapshot is taken before pooledEntry is added, so the loop below covers only
            // entries that were ready before this call.
            val readySnapshot = HashSet(pool.ready)

            pool.pending.remove(pooledEntry)
            pool.ready.add(pooledEntry)

            // A null slot makes handle null, so shouldRemoveKey is true. slot?.key() is then also
            // null, so nothing is removed from byKey.
            val handle = pooledEntry.slot?.handle
            // The key mapping is dropped when the slot has no handle or its tracker is no longer
            // active; an active tracker keeps the entry reachable by key.
            val shouldRemoveKey = handle == null || !(handle.tracker as Tracker).isActive()
            if (shouldRemoveKey) {
                val key = pooledEntry.slot?.key()
                if (key != null) {
                    // The key is removed only when non-null, so a slot whose key() returns null
                    // leaves byKey unchanged.
                    pool.byKey.remove(pooledEntry.slot?.key())
                }
            }

            // The entry is released once, here. It was added to ready after the snapshot was
            // taken, so the loop below does not release it a second time.
            pool.release(pooledEntry)

            // The loop walks the copy rather than pool.ready. Any change release makes to
            // pool.ready does not affect which entries this loop visits.
            for (item in readySnapshot) {
                pool.release(item as Entry)
            }
        }
    }

    /**
     * Each branch casts target and argument to the types its kind expects. Most branches pass them
     * unchanged to a static helper of the named class. Kinds 13, 14, 18 to 21, 25, 26 and the
     * final branch do their work here.
     */
    override fun run() {
        when (kind) {
            0 -> DefaultAudioSink.b(
                (target as AudioSink.Listener),
                argument as AudioSink.AudioTrackConfig
            )

            1 -> SphericalGLSurfaceView.b(
                (target as SphericalGLSurfaceView),
                argument as SurfaceTexture?
            )

            2 -> `MultiInstanceInvalidationClient$callback$1`.e(
                (target as MultiInstanceInvalidationClient),
                (argument as Array<String>)
            )

            3 -> TransactionExecutor.a(
                (target as Runnable),
                (argument as TransactionExecutor)
            )

            4 -> WebViewCompat.d(
                (target as WebViewCompat.WebViewStartUpCallback),
                (argument as WebViewStartUpResult)
            )

            5 -> {
                // Only the list type is checked by the cast; its element type is not.
                val splitInfos = argument as ArrayList<*>
                ExtensionEmbeddingBackend.SplitListenerWrapper.a(
                    (target as ExtensionEmbeddingBackend.SplitListenerWrapper),
                    splitInfos
                )
            }

            6 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
                (target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper),
                (argument as WindowLayoutInfo)
            )

            // Kinds 7 and 17 both pass a ListenableFuture along. Only the target type differs.
            7 -> WorkerWrapper.a(
                (target as WorkerWrapper),
                (argument as ListenableFuture<*>)
            )

            8 -> TimeLimiter.a((target as TimeLimiter), argument as StartStopToken)
            9 -> ConstraintTracker.a(
                (target as MutableList<ConstraintTracker.Callback>),
                (argument as ConstraintTracker)
            )

            10 -> WorkForegroundRunnable.a(
                (target as WorkForegroundRunnable),
                (argument as SettableFuture<*>)
            )

            // Kinds 11 and 12 pass argument without a cast, so any value, including null, reaches
            // the helper.
            11 -> FFmpegKitFlutterMethodResultHandler.d(
                (target as EventChannel.EventSink),
                (argument)
            )

            12 -> FFmpegKitFlutterMethodResultHandler.c(
                (target as MethodChannel.Result),
                (argument)
            )

            13 -> {
                val codecCallback = target as CodecCallback
                val mediaCodec = argument as MediaCodec?
                synchronized(codecCallback.lock) {
                    // Once the callback is shut down, a completion changes nothing: the count is
                    // not decremented and the codec is not restarted.
                    if (!codecCallback.isShutDown) {
                        // Each run accounts for one completed flush. With pendingFlushCount 2, the
                        // first run leaves 1 and does nothing more. The second run reaches 0, then
                        // flushes and restarts the codec.
                        codecCallback.pendingFlushCount -= 1L
                        val remaining = codecCallback.pendingFlushCount
                        if (remaining <= 0L) {
                            // More completions than requested flushes leave the count negative;
                            // this is stored as a pending exception instead of being thrown on
                            // this thread.
                            if (remaining < 0L) {
                                // The outer block already holds codecCallback.lock. Java monitors
                                // are reentrant, so this nested block enters without waiting.
                                synchronized(codecCallback.lock) {
                                    codecCallback.pendingException = IllegalStateException()
                                }
                            } else {
                                // flushInternal runs only when the count lands exactly on 0, and
                                // always before mediaCodec.start.
                                codecCallback.flushInternal()
                                // A null codec skips the restart, but the flush above has still
                                // been done.
                                if (mediaCodec != null) {
                                    // Start failures are recorded for a later reader rather than
                                    // thrown here. Non-IllegalStateException causes are wrapped so
                                    // the stored value is always an IllegalStateException.
                                    try {
                                        mediaCodec.start()
                                    } catch (e: IllegalStateException) {
                                        synchronized(codecCallback.lock) {
                                            codecCallback.pendingException = e
                                        }
                                    } catch (e: Exception) {
                                        synchronized(codecCallback.lock) {
                                            codecCallback.pendingException = IllegalStateException(e)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            14 -> {
                val reply = ReplyCallback(0)
                val javaScriptChannel = target as JavaScriptChannelApi
                val api = javaScriptChannel.api
                val message = argument as String
                val registrar = api.registrar
                val messageCodec = registrar.codec()
                // The receiving side decodes this list positionally, so the order channel, message
                // must stay as is.
                val args = arrayOf<Any?>(javaScriptChannel, message)
                // A new channel is created for each message. The null is the optional task-queue
                // argument, and the reply is delivered to PigeonHandler wrapping reply.
                BasicMessageChannel(
                    registrar.messenger,
                    "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                    messageCodec,
                    null,
                ).send(args.asList(), PigeonHandler(reply, 3))
            }

            15 -> FragmentStrictMode.b(
                (target as FragmentStrictMode.Policy),
                (argument as Violation)
            )

            // Kinds 15 and 16 both deliver a Violation. Kind 15 pairs it with a policy, kind 16
            // with a String.
            16 -> FragmentStrictMode.a((target as String), (argument as Violation))
            17 -> ConstraintTrackingWorker.c(
                (target as ConstraintTrackingWorker),
                (argument as ListenableFuture<*>)
            )

            18 -> {
                // target is the entry that receives the slot. argument is the slot, whose start
                // and finish runnables bracket the assignment.
                val pooledEntry = target as Entry
                val slot = argument as Slot
                // Order matters: slot.start runs before the slot is attached to the entry, and
                // finish runs only after it is attached.
                slot.start.run()
                pooledEntry.slot = slot
                pooledEntry.finish.run()
            }

            19 -> removeAndRefresh()
            20 -> {
                val holder = target as Holder
                // One buffer is allocated per run and reused for every read. Each CleanupRunnable
                // posted below receives that same array.
                val audioData = ByteArray(holder.intValue)
                // The status is set on this thread before the first read, so the loop runs at
                // least once unless another thread has already changed it.
                holder.secondValue = Status.STATUS_START
                // Reads repeat until another thread changes holder.secondValue away from
                // STATUS_START; each read fills the same buffer of holder.intValue bytes.
                while (holder.secondValue as Status == Status.STATUS_START) {
                    (holder.firstValue as AudioRecord).read(audioData, 0, holder.intValue)
                    // Buffers are handed to the main handler only when a flag is supplied;
                    // otherwise the loop only drains the recorder.
                    if (argument as Flag? != null) {
                        val audioPlugin = AudioPlugin.instance
                        audioPlugin.mainHandler.post(
                            CleanupRunnable(
                                audioPlugin,
                                audioData,
                                15,
                                false
                            )
                        )
                    }
                }
            }

            21 -> {
                val controller = target as PlaybackController
                // icyHeaders is read before the seek map is chosen; its presence alone decides
                // which map is stored.
                val icyHeaders = controller.icyHeaders
                val seekMap = argument as DurationSource
                // With ICY headers present the stream is treated as unseekable, whatever the
                // extractor's seek map reports.
                controller.seekMap = if (icyHeaders == null) seekMap else UnseekableDurationSource(-9223372036854775807L)
                // The duration always comes from the extractor's map, even when the stored seek
                // map is the unseekable one.
                controller.durationUs = seekMap.getDurationUs()
                // Live means both the content length is unknown (-1) and the duration equals the
                // no-value marker -9223372036854775807, which is Long.MIN_VALUE + 1.
                val isLive = controller.length == -1L && seekMap.getDurationUs() == -9223372036854775807L
                controller.isLive = isLive
                controller.dataType = if (isLive) 7 else 1
                // The listener receives isSeekable() from the extractor's map, not from the stored
                // map. With ICY headers present it can therefore be told the source is seekable
                // while the stored map says otherwise.
                controller.listener.onSourceInfoRefreshed(controller.durationUs, seekMap.isSeekable(), controller.isLive)
                // Preparation is finished at most from this path while not yet prepared; later
                // refreshes only update the listener.
                if (!controller.prepared) {
                    controller.maybeFinishPrepare()
                }
            }

            // Kinds 22, 23, 24 and 28 pass their stream, process or counter objects straight to
            // the named helpers.
            22 -> ReadAheadInputStream.a(target as ReadAheadInputStream, argument as ByteArray)

            23 -> ExternalParser.b(target as Process, argument as InputStream)

            24 -> AsyncProcessor.a((target as AsyncProcessor), (argument as TotalCounter))
            25 -> {
                // target supplies the RtspClient and receives the describe and play results.
                // argument is one complete received message, split into lines.
                val codecAdapter = target as AsyncCodecAdapter
                val list = argument as ImmutableList<String>
                val rtspClient = codecAdapter.client as RtspClient
                // The first line decides direction: a status line is a response to one of our
                // requests, anything else must be a request line from the peer.
                val isResponse = RtspMessages.STATUS_LINE_PATTERN.matcher(list[0]).matches()
                // Besides sending requests, messageSender serves the request branch below: its
                // secondValue is the client used for the reply, and its intValue is a counter
                // raised past the peer's CSeq.
                val messageSender = rtspClient.messageSender
                if (isResponse) {
                    val statusMatcher = RtspMessages.STATUS_LINE_PATTERN.matcher(list[0])
                    Checks.checkArgument(statusMatcher.matches())
                    // Group 1 of the status line is parsed as the numeric status. A non-numeric
                    // group throws NumberFormatException out of run.
                    val statusCode = Integer.parseInt(statusMatcher.group(1)!!)
                    // The first empty line splits headers from body. For ["RTSP/1.0 200 OK",
                    // "CSeq: 3", "", "v=0"] it is index 2, giving header lines ["CSeq: 3"] and
                    // body "v=0". Index 0 or a missing blank line is rejected.
                    val blankLineIndex = list.indexOf("")
                    Checks.checkArgument(blankLineIndex > 0)
                    val headerLines = list.subList(1, blankLineIndex)
                    val headersBuilder = HeadersBuilder(13)
                    headersBuilder.addAll(headerLines)
                    val responseHeaders = RtspHeaders(headersBuilder)
                    // Body lines after the blank line are rejoined with CRLF. For example, ["v=0",
                    // "o=-"] becomes "v=0\r\no=-", and no lines after the blank give an empty
                    // body.
                    val body = Joiner.on(RtspMessages.CRLF).join(list.subList(blankLineIndex + 1, list.size))
                    // This Holder keeps the status in intValue, the headers in firstValue and the
                    // body in secondValue, as the reads below rely on.
                    val response = Holder(statusCode, responseHeaders, body)
                    val headers = response.firstValue as RtspHeaders
                    val cSeq = headers.value("CSeq")
                    Checks.checkNotNull(cSeq)
                    // A missing CSeq fails checkNotNull, and a non-numeric one throws
                    // NumberFormatException. Both happen outside the RtspException catch, so they
                    // escape run.
                    val seq = Integer.parseInt(cSeq)
                    // Responses whose CSeq matches no pending request are dropped. The pending
                    // entry is removed before handling, so a repeated response with the same CSeq
                    // is ignored.
                    val pending: PendingRequest? = rtspClient.pendingRequests.get(seq)
                    if (pending != null) {
                        rtspClient.pendingRequests.remove(seq)
                        val status = response.intValue
                        val method = pending.method
                        try {
                            // Status 200 is dispatched on the request method, 401 may be retried
                            // with credentials, and 301 or 302 redirect. Every other status falls
                            // through to the error report, as does a 401 that cannot be retried.
                            if (status != 200) {
                                if (status != 401) {
                                    if (status == 301 || status == 302) {
                                        // A redirect resets the state to 0 unless it is -1.
                                        if (rtspClient.state != -1) {
                                            rtspClient.state = 0
                                        }
                                        val location = headers.value("Location")
                                        // A redirect without a Location header is reported to the
                                        // session listener and ends handling there, without
                                        // calling dispatchError.
                                        if (location == null) {
                                            rtspClient.sessionInfoListener.onRequestFailed(null, "Redirection without new location.")
                                            return
                                        }
                                        val uri = Uri.parse(location)
                                        // User info is stripped from the stored URI and kept
                                        // separately, so credentials in a Location header are used
                                        // for authentication, not sent in request lines.
                                        rtspClient.uri = RtspMessages.removeUserInfo(uri)
                                        rtspClient.userInfo = RtspMessages.parseUserInfo(uri)
                                        // The new describe request goes to the redirected URI and
                                        // carries the current session id.
                                        messageSender.sendDescribeRequest(rtspClient.uri, rtspClient.sessionId)
                                        return
                                    }
                                } else if (rtspClient.userInfo != null && !rtspClient.receivedAuthChallenge) {
                                    val headerName = RtspHeaders.canonicalName("WWW-Authenticate")
                                    val wwwAuthenticateHeaders = headers.headers.get(headerName)
                                    if (wwwAuthenticateHeaders.isEmpty()) {
                                        throw RtspException.malformed("Missing WWW-Authenticate header in a 401 response.", null)
                                    }
                                    // Prefers the first challenge with mechanism 2. If none has
                                    // it, the last header parsed stays in authInfo.
                                    for (index in 0 until wwwAuthenticateHeaders.size) {
                                        rtspClient.authInfo =
                                            RtspMessages.parseWwwAuthenticateHeader(wwwAuthenticateHeaders[index] as String)
                                        if (rtspClient.authInfo.mechanism == 2) {
                                            break
                                        }
                                    }
                                    // The retry is sent before receivedAuthChallenge is set. A
                                    // second 401 then fails the condition above and is reported as
                                    // an error, so credentials are tried only once per client.
                                    messageSender.retryLastRequest()
                                    rtspClient.receivedAuthChallenge = true
                                    return
                                }
                                val methodName = RtspMessages.methodToString(method)
                                // Capacity covers the method name, one space and up to 11
                                // characters of the status, e.g. "DESCRIBE 404".
                                val errorMessage = StringBuilder(methodName.length + 12)
                                    .append(methodName)
                                    .append(" ")
                                    .append(status)
                                    .toString()
                                rtspClient.dispatchError(RtspError(errorMessage))
                            } else {
                                when (method) {
                                    // A 200 response to these methods needs no further handling.
                                    1, 3, 7, 8, 9, 11, 12 -> {
                                    }

                                    2 -> {
                                        // The body stored in secondValue is parsed as a session
                                        // description and handed to the adapter wrapped in a
                                        // ValueHolder.
                                        val sessionDescription = SdpParser.parse(response.secondValue as String)
                                        codecAdapter.onDescribeResponse(ValueHolder(sessionDescription))
                                    }

                                    4 -> {
                                        val publicMethods = RtspMessages.parsePublicHeader(headers.value("Public"))
                                        val optionsResponse = ValueHolder()
                                        optionsResponse.value = ImmutableList.copyOf(publicMethods)
                                        if (rtspClient.keepAliveMonitor == null) {
                                            val supportedMethods = optionsResponse.value as ImmutableList<*>
                                            // An empty Public list is taken as "anything
                                            // supported". Only a non-empty list lacking method 2
                                            // fails. Nothing is sent while a keep-alive monitor
                                            // exists.
                                            if (!supportedMethods.isEmpty() && !supportedMethods.contains(2)) {
                                                rtspClient.sessionInfoListener.onRequestFailed(null, "DESCRIBE not supported.")
                                            } else {
                                                messageSender.sendDescribeRequest(rtspClient.uri, rtspClient.sessionId)
                                            }
                                        }
                                    }

                                    5 -> {
                                        // Only valid in state 2. A seek requested in the meantime
                                        // is replayed immediately, converted from microseconds to
                                        // milliseconds.
                                        Checks.checkState(rtspClient.state == 2)
                                        rtspClient.state = 1
                                        rtspClient.hasPendingPauseRequest = false
                                        val pendingSeekPositionUs = rtspClient.pendingSeekPositionUs
                                        if (pendingSeekPositionUs != -9223372036854775807L) {
                                            rtspClient.startPlayback(Utils.usToMs(pendingSeekPositionUs))
                                        }
                                    }

                                    6 -> {
                                        val rangeValue = headers.value("Range")
                                        // A missing Range header falls back to
                                        // RangeHeader.DEFAULT.
                                        val range = if (rangeValue == null) RangeHeader.DEFAULT else RangeHeader.parse(rangeValue)
                                        // A malformed RTP-Info header does not fail the response.
                                        // The RtspException is turned into an empty list, and the
                                        // play response is still delivered.
                                        val rtpInfos: ImmutableList<RtpInfo> = try {
                                            val rtpInfoValue = headers.value("RTP-Info")
                                            if (rtpInfoValue == null) {
                                                ImmutableList.of()
                                            } else {
                                                RtpInfo.parseList(rtspClient.uri, rtpInfoValue)
                                            }
                                        } catch (e: RtspException) {
                                            ImmutableList.of()
                                        }
                                        codecAdapter.onPlayResponse(AsyncCodecAdapter(range, rtpInfos))
                                    }

                                    10 -> {
                                        val sessionValue = headers.value("Session")
                                        val transportValue = headers.value("Transport")
                                        if (sessionValue == null || transportValue == null) {
                                            throw RtspException.malformed("Missing mandatory session or transport header", null)
                                        }
                                        // Group 1 is the session id. Group 2, when present, must
                                        // parse as an integer or the response is rejected, though
                                        // its value is not kept.
                                        val sessionMatcher = RtspMessages.SESSION_HEADER_PATTERN.matcher(sessionValue)
                                        if (!sessionMatcher.matches()) {
                                            throw RtspException.malformed(sessionValue, null)
                                        }
                                        val sessionId = sessionMatcher.group(1)!!
                                        val timeoutValue = sessionMatcher.group(2)
                                        if (timeoutValue != null) {
                                            try {
                                                Integer.parseInt(timeoutValue)
                                            } catch (e: NumberFormatException) {
                                                throw RtspException.malformed(sessionValue, e)
                                            }
                                        }
                                        val sessionHeader = TransportHeader(sessionId, 6)
                                        // Setup responses are rejected in state -1.
                                        Checks.checkState(rtspClient.state != -1)
                                        rtspClient.state = 1
                                        rtspClient.sessionId = sessionHeader.sessionId
                                        // continueSetup runs only after state and sessionId are
                                        // updated, so it sees the new session id.
                                        rtspClient.continueSetup()
                                    }

                                    else -> {
                                        // A 200 response for a method not listed above throws
                                        // IllegalStateException. Only RtspException is caught
                                        // below, so this escapes run.
                                        throw IllegalStateException()
                                    }
                                }
                            }
                        } catch (e: RtspException) {
                            // Malformed-response exceptions from any branch above go to the
                            // client's error path instead of escaping run.
                            rtspClient.dispatchError(RtspError(e))
                        }
                    }
                } else {
                    val requestMatcher = RtspMessages.REQUEST_LINE_PATTERN.matcher(list[0])
                    Checks.checkArgument(requestMatcher.matches())
                    // The method and URI are parsed only so malformed request lines throw; the
                    // results are not kept.
                    RtspMessages.parseMethod(requestMatcher.group(1)!!)
                    Uri.parse(requestMatcher.group(2)!!)
                    val blankLineIndex = list.indexOf("")
                    // Requests follow the same framing rule as responses: there must be a blank
                    // line, and it cannot be the first line.
                    Checks.checkArgument(blankLineIndex > 0)
                    val headerLines = list.subList(1, blankLineIndex)
                    val headersBuilder = HeadersBuilder(13)
                    headersBuilder.addAll(headerLines)
                    val requestHeaders = headersBuilder.build()
                    // The body is joined and then discarded; only the headers are used further.
                    Joiner.on(RtspMessages.CRLF).join(list.subList(blankLineIndex + 1, list.size))
                    // The non-null assertion makes a request without a CSeq header throw
                    // NullPointerException here.
                    val cSeq = requestHeaders.value("CSeq")!!
                    val seq = Integer.parseInt(cSeq)
                    val senderClient = messageSender.secondValue as RtspClient
                    val userAgent = senderClient.userAgent
                    val sessionId = senderClient.sessionId
                    // Every request from the peer gets 405 with its own CSeq echoed back, so the
                    // peer can match the reply.
                    val replyHeaders = HeadersBuilder(userAgent, sessionId, seq).build()
                    val reply = Holder(405, replyHeaders, "")
                    val headers = reply.firstValue as RtspHeaders
                    Checks.checkArgument(headers.value("CSeq") != null)
                    val lineBuilder = ImmutableList.builder<String>()
                    val replyStatus = reply.intValue
                    // Reason phrases for the status codes this reply builder accepts; any other
                    // status throws IllegalArgumentException.
                    val reasonPhrase = when (replyStatus) {
                        200 -> "OK"
                        461 -> "Unsupported Transport"
                        500 -> "Internal Server Error"
                        505 -> "RTSP Version Not Supported"
                        301 -> "Move Permanently"
                        302 -> "Move Temporarily"
                        400 -> "Bad Request"
                        401 -> "Unauthorized"
                        404 -> "Not Found"
                        405 -> "Method Not Allowed"
                        454 -> "Session Not Found"
                        455 -> "Method Not Valid In This State"
                        456 -> "Header Field Not Valid"
                        457 -> "Invalid Range"
                        else -> throw IllegalArgumentException()
                    }
                    // Produces e.g. "RTSP/1.0 405 Method Not Allowed", followed by one "name:
                    // value" line per header value, a blank line, then the body.
                    lineBuilder.add(Utils.formatInvariant("%s %s %s", "RTSP/1.0", replyStatus, reasonPhrase))
                    val headerMap = headers.asMultiMap()
                    // Header lines follow nameSet order. A name with several values produces one
                    // "name: value" line per value.
                    val names = headerMap.nameSet().iterate()
                    while (names.hasNext()) {
                        val name = names.next()
                        val values = headerMap.get(name)
                        for (index in 0 until values.size) {
                            lineBuilder.add(Utils.formatInvariant("%s: %s", name, values[index]))
                        }
                    }
                    // The blank separator is followed by the empty body, so the finished message
                    // ends with two empty entries.
                    lineBuilder.add("")
                    lineBuilder.add(reply.secondValue as String)
                    val message = lineBuilder.build()
                    // The reply is sent before the counter below is raised.
                    senderClient.messageChannel.send(message)
                    // Keeps messageSender.intValue above every CSeq the peer has used: a peer CSeq
                    // of 7 with intValue 5 sets it to 8, while intValue 9 stays 9.
                    messageSender.intValue = Math.max(messageSender.intValue, seq + 1)
                }
                return
            }

            26 -> {
                val output = target as RtspOutput
                val byteArray = argument as ByteArray
                // Write failures are caught here and reported to the channel's listener while
                // it is open; they never propagate out of run.
                try {
                    output.outputStream.write(byteArray)
                } catch (e: Exception) {
                    // Once the owner is closed, write failures are dropped without notifying
                    // anyone. A null listener is skipped as well.
                    if (!output.owner.closed) {
                        val messageListener = output.owner.messageListener
                        messageListener?.onSendingFailed(e)
                    }
                }
            }

            // Delivers argument as the success value of the stored result.
            27 -> (target as MainThreadResult).result.success(argument)
            28 -> ExternalEmbedder.a(target as InputStream, argument as OutputStream)
            else -> {
                // Any kind without its own branch, including negative ones, must carry a
                // TranslateInfoNew target and the plugin as argument.
                val content = target as TranslateInfoNew
                val flutterTranslatePlugin = argument as FlutterTranslatePlugin
                val channel = flutterTranslatePlugin.channel
                // The content is sent JSON-encoded on "onMessage" with no result callback.
                channel.invokeMethod("onMessage", JsonEncoder.encode(content), null)
            }
        }

    }
}
