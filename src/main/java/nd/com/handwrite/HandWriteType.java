package nd.com.handwrite;

/**
 * What one entry of the handwriting pad is: a written character, a space or a line break.
 */
public enum HandWriteType {
    TEXT,
    SKIP,
    ENTER
}
