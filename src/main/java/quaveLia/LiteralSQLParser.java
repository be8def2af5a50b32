/*
 * Rewrites a SQL string into a form with named placeholders and collects the tokens it replaced.
 * processLiteralSQL resets the counters and has the shared SQLTokenizer split the text. It walks
 * those tokens, naming types 4 to 12 and 14 with ":xm_b", types 16 and 17 with ":comment" and
 * types 18 and 19 with ":hint". It then calls setBindSQL to rebuild the text from the same token
 * list. The tokenizer and counters are instance fields, so each call replaces the previous call's
 * state.
 */
package quaveLia;

import java.util.ArrayList;
import java.util.List;

public class LiteralSQLParser {
    
    private static final String PREFIX_HINT = ":hint";
    private static final String PREFIX_COMMENT = ":comment";
    private static final String PREFIX_BINDVAL = ":xm_b";

    /**
     * Reused by every call: processTokenizer clears it first, and setBindSQL later reads the token
     * list it leaves behind.
     */
    private SQLTokenizer st = new SQLTokenizer();
    
    private int bind_count = 0;
    private int literal_count = 0;
    private int hint_count = 0;
    private int comment_count = 0;
    
    /**
     * Numbering restarts at zero on each call, so the first placeholder of every statement is
     * :xm_b0, :comment0 or :hint0.
     */
    private void initVariables(){
        bind_count = 0;
        literal_count = 0;
        hint_count = 0;
        comment_count = 0;
    }

    /**
     * Rebuilds the SQL in three passes: filter blank tokens, prune line breaks, then join tokens
     * with placeholders and spacing. Only an empty token list returns the input unchanged;
     * otherwise the passed sql is discarded and the text comes from the tokens alone.
     */
    private String setBindSQL(String sql, List tokens) {
        if (tokens.size() == 0) return sql;
        sql = "";
        List new_tokens = new ArrayList();
        int count = tokens.size();
        for (int ix = 0; ix < count; ix++) {
            SQLToken st = (SQLToken) tokens.get(ix);
            if (st.getType() == 22) {
                if (st.getValue().equals("\n")) {
                    // keep line breaks as CRLF, drop any other blank token
                    st.setValue("\r\n");
                    // setValue changes the token object held in the tokenizer's list as well,
                    // since new_tokens stores the same reference.
                    new_tokens.add(st);
                }
            } else {
                new_tokens.add(st);
            }
        }
        
        // remove line breaks at the edges and those not needed to end a "--" comment
        boolean bDelete = false;
        // Walks backwards so removing the entry at ix leaves the indexes still to visit unchanged.
        // After this pass a line break survives only between two tokens where the one before
        // contains "--" and the one after does not; e.g. "-- x", "\r\n", "a" keeps it.
        for (int ix = new_tokens.size() - 1; ix >= 0; ix--) { 
            SQLToken st = (SQLToken) new_tokens.get(ix);
            if (st.getType() == 22) {
                // Reset for each line break, so one break's decision never carries over to the
                // next.
                bDelete = false;
                if (ix == 0) bDelete = true;
                if (ix == new_tokens.size() - 1) bDelete = true;
                if (ix > 0) {
                    SQLToken prev_st = (SQLToken) new_tokens.get(ix-1);
                    if (prev_st.getValue().indexOf("--") < 0) {
                        bDelete = true;
                    }
                }
                if (ix < new_tokens.size() - 1) {
                    SQLToken next_st = (SQLToken) new_tokens.get(ix+1);
                    if (next_st.getValue().indexOf("--") >= 0) {
                        bDelete = true;
                    } else if (next_st.getValue().indexOf("/*+") < 0 && next_st.getValue().indexOf("/*") >= 0
                        && (ix == 0 || ((SQLToken) new_tokens.get(ix-1)).getValue().indexOf("--") < 0)) {
                        // a block comment after a "--" comment keeps the line break, or it and the rest are commented out
                        bDelete = true;
                    }
                }                   
                if (bDelete) new_tokens.remove(ix);
            }
        }
        
        int count1 = new_tokens.size();
        // Blank tokens are appended as they are. Other tokens emit their value or, when named,
        // their placeholder, wrapped as a line or block comment for types 16 to 19.
        for (int ix = 0; ix < count1; ix++) {
            SQLToken st = (SQLToken) new_tokens.get(ix);
            if (st.getType() == 22) {
                sql += st.getValue();
            } else {
                // Tokens left unnamed by processLiteralSQL are emitted with their stored text.
                if (st.getBind_variable_name() == null) { 
                    sql += st.getValue();
                } else {
                    switch (st.getType()) {
                    case 16 :
                        sql += ("-- " + st.getBind_variable_name());
                        break;
                    case 17 :
                        sql += ("/* " + st.getBind_variable_name() + " */");
                        break;
                    case 18 :
                        sql += ("--+ " + st.getBind_variable_name()); 
                        break;
                    case 19 :
                        sql += ("/*+ " + st.getBind_variable_name() + " */"); 
                        break;
                    default : 
                        sql += st.getBind_variable_name();
                    }
                }   
                // Adds one space after a token unless it is the last, or either it or the next is
                // , . = < > - + or /. The check uses token values, not placeholders. For "a", "=",
                // "1" with "1" named :xm_b0 this gives "a=:xm_b0".
                if (!st.getValue().equals(",") && !st.getValue().equals(".") && !st.getValue().equals("=") && !st.getValue().equals("<") && !st.getValue().equals(">") &&
                    !st.getValue().equals("-") && !st.getValue().equals("+") && !st.getValue().equals("/") && ix < count1 - 1) {
                    SQLToken next_st = (SQLToken) new_tokens.get(ix+1);
                    if (!next_st.getValue().equals(",") && !next_st.getValue().equals(".") && !next_st.getValue().equals("=") && !next_st.getValue().equals("<") && !next_st.getValue().equals(">") &&
                        !next_st.getValue().equals("-") && !next_st.getValue().equals("+") && !next_st.getValue().equals("/")) {
                        sql += (" ");
                    }
                }
            }
        }
        return sql;
    }
    
    /**
     * Returns an empty result set, with both strings still null, for null input.
     */
    public LiteralSQLResultSet processLiteralSQL(String sql) throws TokenParseError {

        initVariables();

        LiteralSQLResultSet lsrs = new LiteralSQLResultSet();
        if (sql == null) return lsrs;
        try {
            lsrs.command_type = st.processTokenizer(sql);
            int count = st.size();
            String same_bind_var;
            for (int ix = 0; ix < count; ix++) {
                SQLToken token = (SQLToken) st.get(ix);
                switch (token.getType()) {
                // Each of these tokens takes a fresh number from literal_count in order of
                // appearance; the second such token in a statement becomes :xm_b1.
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    token.setBind_variable_name(PREFIX_BINDVAL + literal_count++);
                    lsrs.bind_values.add(token);
                    break;                    
                case 14:
                    // Reuses the name of an earlier collected token whose value matches ignoring
                    // case, so a repeated value maps to one placeholder. The token is still added
                    // to bind_values again. Without a match it draws the next number from the same
                    // counter as above.
                    same_bind_var = lsrs.isSameBindValue(token.getValue());
                    if (!same_bind_var.equals("")) {
                        token.setBind_variable_name(same_bind_var);
                    } else {
                        token.setBind_variable_name(PREFIX_BINDVAL + literal_count++);
                    }
                    lsrs.bind_values.add(token);
                    bind_count++;
                    break;
                case 16:
                case 17:
                    token.setBind_variable_name(PREFIX_COMMENT + comment_count++);
                    lsrs.bind_values.add(token);
                    break;
                case 18:
                case 19:
                    token.setBind_variable_name(PREFIX_HINT + hint_count++);
                    lsrs.bind_values.add(token);
                break;
                default:
                }
            }
            // Passes the tokenizer itself as the token list, carrying the names just set on its
            // tokens.
            lsrs.result_bind_sql = setBindSQL(sql, st);
            return lsrs;
        } catch (Exception e) {
            // TokenParseError extends Throwable, so one thrown by the tokenizer is not caught here
            // and propagates as is. This wraps other exceptions, adding the SQL text to the
            // message.
            throw new TokenParseError("[PROCESS LITERAL SQL] " + e.getMessage() + "\n" + sql);
        }
    }

}
