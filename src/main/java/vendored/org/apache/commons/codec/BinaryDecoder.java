package vendored.org.apache.commons.codec;

/**
 * Defines common decoding methods for byte array decoders.
 */
public interface BinaryDecoder extends Decoder {

    /**
     * Decodes a <code>byte[]</code> and returns the results as a <code>byte[]</code>.
     *
     * @param source
     *            A byte array which has been encoded with the appropriate encoder
     * @return A byte array containing the decoded data
     * @throws DecoderException
     *             A decoder exception can be thrown for any number of reasons. Some good candidates are that the parameter
     *             passed to this method is null, a character or character sequence that is being decoded does not follow
     *             the format for the given codec, or something is wrong with the character set.
     */
    byte[] decode(byte[] source) throws DecoderException;

}
