// Stand-in for the audio-waveforms plugin's media player position.
package media;

public interface PositionSource {
    Long currentPosition();
}
