// Stand-in for the webview plugin's Kotlin callback of a call to Dart (the reply handler here never calls it).
package webview.pigeon

class ReplyCallback(val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
}
