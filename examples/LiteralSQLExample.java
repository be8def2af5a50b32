import java.io.BufferedReader;
import java.io.InputStreamReader;

import quaveLia.LiteralSQLParser;
import quaveLia.TokenParseError;

/**
 * Reads a SQL text from standard input and prints the rewritten SQL, its command type and the
 * replaced tokens; run it with the JDK's source launcher.
 */
public class LiteralSQLExample {

    /**
     * Prints the parse of standard input, or the error's message and exit code 1 on a TokenParseError.
     */
    public static void main(String[] args) throws Exception {
        // Without a charset argument the reader decodes standard input with the platform's default
        // charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        StringBuilder sql = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) sql.append((char) c);
        try {
            System.out.print(new LiteralSQLParser().processLiteralSQL(sql.toString()));
        } catch (TokenParseError e) {
            System.err.println(e.getMessage());
            // A nonzero exit status lets a calling script tell a parse failure from success.
            System.exit(1);
        }
    }
}
