// Stand-in for the pigeon-generated error of webview_flutter_android (FlutterError): code, message, details.
package webview.pigeon

class PigeonError(val code: String, override val message: String?, val details: Any?) : Throwable()
