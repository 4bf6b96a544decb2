package vendored.org.apache.commons.codec;

/** Thrown when a {@link Decoder} cannot decode its input. */
public class DecoderException extends Exception {
    public DecoderException(String message) { super(message); }
    public DecoderException(String message, Throwable cause) { super(message, cause); }
}
