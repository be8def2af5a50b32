package quaveLia;

/**
 * Reads a SQL text one token at a time for SQLTokenizer, keeping the type of the last token read
 * and the statement's command type, its first word.
 */
public class Tokenizer {

    private String sql = "";
    private int current_index = 0;
    private int type = 0;
    private String command_type = null;

    /**
     * Starts scanning sql again at its first character and forgets the last command type.
     */
    public void reset(String sql) {
        this.sql = sql;
        current_index = 0;
        type = 0;
        command_type = null;
    }

    /**
     * Returns the index of the next character to read.
     */
    public int getCurrentIndex() {
        return current_index;
    }

    /**
     * Returns the index of the text's last character, -1 for an empty text.
     */
    public int getLastIndex() {
        return sql.length() - 1;
    }

    /**
     * Returns the type of the token that getString read last.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the first word read since reset, upper-cased, or null when none was read.
     */
    public String getCommandType() {
        return command_type;
    }

    /**
     * Reads one token at the current index, moves past it and returns its text as written; an
     * unterminated string, quoted name or comment throws a TokenParseError.
     */
    public String getString() throws TokenParseError {
        int start = current_index;
        int ix = start + 1;
        // charAt yields 0 past the end, so lookahead needs no bounds checks; the current index
        // itself must not pass getLastIndex, or substring throws.
        char c = charAt(start);
        char next = charAt(start + 1);
        // A newline is always a token of its own; the whitespace run below stops before one, so
        // "\r\n" gives "\r" then "\n".
        if (c == '\n') {
            type = 22;
        } else if (Character.isWhitespace(c)) {
            type = 22;
            while (charAt(ix) != '\n' && Character.isWhitespace(charAt(ix))) ix++;
        } else if (isNameStart(c)) {
            type = 1;
            ix = skipName(ix);
            // Only a bare word sets the command type, so leading comments, strings and quoted
            // names are passed over.
            if (command_type == null) command_type = sql.substring(start, ix).toUpperCase();
        } else if (c == '"') {
            type = 2;
            ix = skipQuoted(start, "quoted name");
        } else if (c == '\'') {
            type = 6;
            ix = skipQuoted(start, "string");
        } else if (Character.isDigit(c) || (c == '.' && Character.isDigit(next))) {
            type = 4;
            ix = skipDigits(start);
            if (charAt(ix) == '.') {
                type = 5;
                ix = skipDigits(ix + 1);
            }
            // A sign is taken only with an exponent digit: "2E-3" is type 7, but in "2e" the "e"
            // is left for the next token.
            int exponent = (charAt(ix + 1) == '+' || charAt(ix + 1) == '-') ? ix + 2 : ix + 1;
            if ((charAt(ix) == 'e' || charAt(ix) == 'E') && Character.isDigit(charAt(exponent))) {
                type = 7;
                ix = skipDigits(exponent);
            }
        } else if (c == '-' && next == '-') {
            // The comment stops before "\r" or "\n", leaving the line break as the next token;
            // "--+" marks a hint.
            type = (charAt(start + 2) == '+') ? 18 : 16;
            while (ix < sql.length() && charAt(ix) != '\r' && charAt(ix) != '\n') ix++;
        } else if (c == '/' && next == '*') {
            type = (charAt(start + 2) == '+') ? 19 : 17;
            ix = sql.indexOf("*/", start + 2);
            if (ix < 0) throw new TokenParseError("unterminated comment at index " + start);
            ix += 2;
        } else if (c == ':' && isNameStart(next)) {
            type = 14;
            ix = skipName(start + 1);
        } else if (c == ':' && Character.isDigit(next)) {
            type = 14;
            ix = skipDigits(start + 1);
        } else {
            type = 3;
            // ":=" and "||" stay one token; any other character is a one-character token.
            if ((c == ':' && next == '=') || (c == '|' && next == '|')) ix++;
        }
        current_index = ix;
        return sql.substring(start, ix);
    }

    /**
     * Returns the character at ix, or 0 past the end of the text.
     */
    private char charAt(int ix) {
        return (ix < sql.length()) ? sql.charAt(ix) : 0;
    }

    /**
     * True for a character that can begin a word: a letter or "_".
     */
    private boolean isNameStart(char c) {
        return Character.isLetter(c) || c == '_';
    }

    /**
     * Returns the index after the letters, digits, "_", "$" and "#" that start at ix.
     */
    private int skipName(int ix) {
        while (Character.isLetterOrDigit(charAt(ix)) || charAt(ix) == '_' || charAt(ix) == '$' || charAt(ix) == '#') ix++;
        return ix;
    }

    /**
     * Returns the index after the digits that start at ix.
     */
    private int skipDigits(int ix) {
        while (Character.isDigit(charAt(ix))) ix++;
        return ix;
    }

    /**
     * Returns the index after the string or quoted name that starts at start, where a doubled
     * quote stands for one.
     */
    private int skipQuoted(int start, String what) throws TokenParseError {
        char quote = sql.charAt(start);
        int ix = start + 1;
        while (true) {
            ix = sql.indexOf(quote, ix);
            if (ix < 0) throw new TokenParseError("unterminated " + what + " at index " + start);
            // A doubled quote is part of the text: in 'It''s' the pair is skipped and the token
            // ends after the last quote.
            if (charAt(ix + 1) != quote) return ix + 1;
            ix += 2;
        }
    }
}
