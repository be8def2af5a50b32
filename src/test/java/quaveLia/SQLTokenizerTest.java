/*
 * Checks SQLTokenizer.processTokenizer, which returns the command type and leaves the tokenizer
 * iterable over its SQLTokens.
 */
package quaveLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SQLTokenizerTest {

    @Test
    public void splitsTokensWithTheirTypes() throws TokenParseError {
        SQLTokenizer st = new SQLTokenizer();
        assertEquals("INSERT", st.processTokenizer("Insert INTO T$1 VALUES(\"Col\"||'It''s',7,.5,2E-3,:B1,:2) --+ Rule"));
        String res = "";
        for (Object o : st) {
            SQLToken token = (SQLToken) o;
            res += token.getType() + " " + token.getValue() + "|";
        }
        // Type numbers as Tokenizer.getString sets them, with each whitespace run kept as one
        // space and words lower-cased.
        assertEquals("1 insert|22  |1 into|22  |1 t$1|22  |1 values|3 (|2 \"Col\"|3 |||6 'It''s'|3 ,|4 7|3 ,|5 .5|3 ,"
            + "|7 2e-3|3 ,|14 :B1|3 ,|14 :2|3 )|22  |18 --+ Rule|", res);
    }

    @Test
    public void commandTypeIsFirstWordOutsideCommentsAndStrings() throws TokenParseError {
        SQLTokenizer st = new SQLTokenizer();
        // Only a type 1 word sets the command type, so comments, quoted names and strings before
        // it are passed over.
        assertEquals("MERGE", st.processTokenizer("/* delete */ \"update\" merge into t"));
        assertNull(st.processTokenizer("'select' -- delete"));
    }
}
