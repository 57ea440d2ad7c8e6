/*
 * A plain flag with no synchronisation, false in each new instance.
 */
package sdk

/** Whether SparkChain has been initialised since the plugin attached; gates the SDK jobs. */
class SdkState {
    var initialized = false
}
