package vendored.org.apache.commons.codec;

/** Thrown when an {@link Encoder} cannot encode its input. */
public class EncoderException extends Exception {
    /**
     * This is a checked exception; Hex.encode(Any?) throws it for anything other than a ByteArray
     * or a String.
     */
    public EncoderException(String message) { super(message); }
    public EncoderException(String message, Throwable cause) { super(message, cause); }
}
