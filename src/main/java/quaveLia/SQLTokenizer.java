/*
 * Splits SQL into SQLToken objects pulled from a Tokenizer and is itself that list.
 * processTokenizer clears the list, then for each piece may fold a preceding + or - sign into the
 * token. It stores each token with its type, lowercasing all types except 2, 6 and 14 to 19. It
 * returns the command type the Tokenizer reports.
 */
package quaveLia;

import java.util.ArrayList;

public class SQLTokenizer extends ArrayList {
    
    private static final long serialVersionUID = 1L;
    
    private Tokenizer tkr = new Tokenizer();
    
    public SQLTokenizer(){
        super();
        this.clear();
    }
    
    /**
     * Tokenizes at once; the tokens become this list's contents.
     */
    public SQLTokenizer(String sql) throws TokenParseError{
        super();
        processTokenizer(sql);
    }
    
    /**
     * Decides whether a value can stand left of a binary + or -: one starting with ":" whose
     * second character is not "=", or one made only of letters, digits and ")". An empty string
     * passes because the loop never runs; null does not.
     */
    private boolean isOperand(String sValue){
        int ix;
        char c;
        if (sValue == null) return false;
        // :(...)
        if (sValue.length() >= 2) {
            if (sValue.substring(0,1).equalsIgnoreCase(":") && !sValue.substring(1,2).equalsIgnoreCase("="))return true;
        }
        for (ix = 0; ix < sValue.length(); ix++) {
            c = sValue.charAt(ix);
            if (!Character.isDigit(c) && !Character.isLetter(c) && c != ')') return false;
        }
        return true;
    }
    
    /**
     * Returns the index of the sequence-th token counted back from the end, skipping null, empty
     * or whitespace-led values, or -1 if there are fewer. With "x", " ", "=", " " and sequence 1
     * it returns 2.
     */
    private int getPrev_token(int sequence){
        SQLToken st;
        String value;
        int jx = 1; 
        for (int ix = this.size() - 1; ix >= 0; ix--) {
            st = (SQLToken) this.get(ix);
            value = st.getValue();
            if (value == null) continue;
            if (value.length() < 1) continue;
            if (Character.isWhitespace(value.charAt(0)) || Character.isSpaceChar(value.charAt(0))) continue;
            if (jx == sequence) return ix;
            jx++;
        }
        return -1;
    }

    public String toString(){
        String res = "";
        for (int ix = 0; ix < this.size(); ix++) {
            SQLToken st = (SQLToken)this.get(ix);
            res += (st.toString() + "\n======================\n");
        }
        return res;
    }

    public String processTokenizer(String sql) throws TokenParseError {
        String token, operand, operator;
        int s_idx, f_idx;
        
        this.clear();
        if (sql == null) return null;
        token = "start";
        tkr.reset(sql);
        while (tkr.getCurrentIndex() <= tkr.getLastIndex()) {
            try {
                token = tkr.getString();
            } catch (TokenParseError e) {
                // Rethrows with the full SQL appended to the message.
                throw new TokenParseError("[PROCESS TOKENIZER] " + e.getMessage() + "\r\nSQL : " + sql);
            }              
            switch (tkr.getType()) {
            case 4:
            case 5:
            case 7:
            case 8:
                // merge a leading sign into the number when it is not a binary operator
                if (this.size() >= 2) {
                    SQLToken second_prev_token = null;
                    SQLToken first_prev_token = null;
                    operand = "";
                    operator = "";
                    s_idx = getPrev_token(2);
                    f_idx = getPrev_token(1);
                    if (s_idx >= 0) {
                        second_prev_token = (SQLToken) this.get(s_idx);
                        operand = second_prev_token.getValue();
                    }
                    if (f_idx >= 0) { 
                        first_prev_token = (SQLToken) this.get(f_idx);
                        operator = first_prev_token.getValue();
                    }
                    if (!isOperand(operand) && (operator.equals("-") || operator.equals("+"))) {
                        this.remove(f_idx);
                        token = operator + token;
                    }
                }
                break;
            default: 
                break;
            }
            switch (tkr.getType()) {
            case 2:
            case 6:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                // These types keep their original case; all others are stored lowercase.
                this.add(new SQLToken(tkr.getType(), token));
                break;
            default:
                this.add(new SQLToken(tkr.getType(), token.toLowerCase()));
            } 
        }
        return tkr.getCommandType();
    }
}
