// Stand-in for media3's RtpDataChannel.Factory.
package pipeline;

import datasource.SecurityFailureException;

public interface CodecFactory {
    CodecPipelineResult createCodecPair(int index) throws SecurityFailureException;
}
