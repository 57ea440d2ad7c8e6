// Stand-in for the native voice engine's file decoder: writes the PCM samples of a WAV file out raw.
package voice

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class VoiceEngine {
    @Throws(IOException::class)
    fun decodeFile(source: String, target: String) {
        val bytes = File(source).readBytes()
        if (bytes.size < 12 || String(bytes, 0, 4, Charsets.US_ASCII) != "RIFF" || String(bytes, 8, 4, Charsets.US_ASCII) != "WAVE") {
            throw IOException("Not a WAV file: $source")
        }
        val header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        var pos = 12
        while (pos + 8 <= bytes.size) {
            val size = header.getInt(pos + 4).toLong() and 0xffffffffL
            if (String(bytes, pos, 4, Charsets.US_ASCII) == "data") {
                val end = minOf(pos + 8 + size, bytes.size.toLong()).toInt()
                File(target).writeBytes(bytes.copyOfRange(pos + 8, end))
                return
            }
            pos = (pos + 8 + size + (size and 1)).coerceAtMost(bytes.size.toLong()).toInt()
        }
        throw IOException("No data chunk in $source")
    }
}
