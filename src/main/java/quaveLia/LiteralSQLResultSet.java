/*
 * Holds the outcome of one parse: the rewritten SQL, the tokenizer's command type, and the
 * collected tokens in order, each carrying its placeholder name. The parser fills these public
 * fields directly.
 */
package quaveLia;

import java.util.ArrayList;
import java.util.List;

public class LiteralSQLResultSet {

    public String result_bind_sql = null;
    public List bind_values = new ArrayList();
    public String command_type = null;
    
    /**
     * Returns the name of the first collected token whose value equals sValue ignoring case,
     * skipping null or empty values. An empty string means no match.
     */
    public String isSameBindValue(String sValue) {
        int ix;
        SQLToken st;
        String value;
        for (ix = 0; ix < bind_values.size(); ix++) {
            st = (SQLToken)bind_values.get(ix);
            value = st.getValue();
            if (value == null) continue;
            if (value.equals("")) continue;
            if (value.equalsIgnoreCase(sValue)) return st.getBind_variable_name();
        }
        return "";
    }

    public String toString() {
        String res = "[ result bind sql ]\n" + result_bind_sql + "\n\n";
        res += "[ command type ]\n" + command_type + "\n\n";
        res += "[ bind values ]\n" ;
        for (int ix = 0; ix < bind_values.size(); ix++) {
            String bind_val = ((SQLToken)bind_values.get(ix)).getBind_variable_name();
            String literal_val = ((SQLToken)bind_values.get(ix)).getValue();
            res += ("Bind variable : " + bind_val + "\nLiteral value : " + literal_val + "\n===============================\n");            
        }
        return res;
    }
}
