/*
 * A checked error extending Throwable directly, whose message always starts with "[TOKEN PARSE
 * ERROR]" and which prints as that message.
 */
package quaveLia;

public class TokenParseError extends java.lang.Throwable {

    private static final long serialVersionUID = 1L;

    public TokenParseError(String message) {
        super(message);
    }

    public String getMessage() {
        return "[TOKEN PARSE ERROR] " + super.getMessage();
    }

    public String toString() {
        return getMessage();
    }
}
