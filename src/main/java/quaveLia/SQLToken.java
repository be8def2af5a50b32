package quaveLia;

/**
 * One token of SQLTokenizer's list: its type number, its text and, once LiteralSQLParser has
 * replaced it, its generated name.
 */
public class SQLToken {

    /**
     * Type numbers as Tokenizer sets them: 1 word, 2 quoted name, 3 other, 4, 5 and 7 numbers, 6
     * string, 14 bind, 16 to 19 comments and hints, 22 whitespace.
     */
    private int type;
    private String value;
    /**
     * Null until setBind_variable_name is called; toString then prints "null".
     */
    private String bind_variable_name = null;

    public SQLToken(int type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Returns the token's type number, as given by Tokenizer.getType.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the token's text.
     */
    public String getValue() {
        return value;
    }

    /**
     * Replaces the token's text.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the generated name written in place of the value, or null when there is none.
     */
    public String getBind_variable_name() {
        return bind_variable_name;
    }

    /**
     * Sets the generated name written in place of the value.
     */
    public void setBind_variable_name(String bind_variable_name) {
        this.bind_variable_name = bind_variable_name;
    }

    public String toString() {
        return "Token type : " + type + "\nToken value : " + value + "\nBind variable : " + bind_variable_name;
    }
}
