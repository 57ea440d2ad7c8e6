// Stand-in for media3's RtpDataChannel.
package pipeline;

public interface CodecPipelineResult {
}
