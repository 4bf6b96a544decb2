package vendored.org.apache.commons.codec;

/**
 * Defines common encoding methods for byte array encoders.
 */
public interface BinaryEncoder extends Encoder {

    /**
     * Encodes a byte[] and return the encoded data as a byte[].
     *
     * @param source
     *            Data to encode
     * @return A byte array containing the encoded data
     * @throws EncoderException
     *             thrown if the Encoder encounters a failure condition during the encoding process.
     */
    byte[] encode(byte[] source) throws EncoderException;
}
