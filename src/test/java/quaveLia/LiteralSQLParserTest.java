/*
 * Checks processLiteralSQL end to end: each test parses one SQL text and compares the rewritten
 * SQL, the command type and the replaced tokens, read in list order through binds, with fixed
 * strings. A second call in the same test expects names numbered from zero again.
 */
package quaveLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LiteralSQLParserTest {

    private final LiteralSQLParser parser = new LiteralSQLParser();

    /** Joins each replaced token as "name=value". */
    private static String binds(LiteralSQLResultSet lsrs) {
        String res = "";
        // bind_values holds plain Objects, so each entry is cast to SQLToken before its generated
        // name and value are joined.
        for (Object o : lsrs.bind_values) {
            SQLToken token = (SQLToken) o;
            res += token.getBind_variable_name() + "=" + token.getValue() + ";";
        }
        return res;
    }

    @Test
    public void replacesLiteralsBindsCommentsAndHints() throws TokenParseError {
        LiteralSQLResultSet lsrs = parser.processLiteralSQL("SELECT e.Name, \"Dept\" FROM emp e -- find them\n"
            + "WHERE e.id = -10 AND e.sal > 1.5e3 AND e.name = 'O''Brien' /*+ INDEX(e) */ and x = :A and y = :a");
        // Expected: spacing collapsed around operators, words lower-cased but the quoted name
        // kept, and the line break after the dash comment written as \r\n. -10 after = becomes one
        // literal. :A and :a share :xm_b3.
        assertEquals("select e.name,\"Dept\" from emp e -- :comment0 \r\nwhere e.id=:xm_b0 and e.sal>:xm_b1"
            + " and e.name=:xm_b2 /*+ :hint0 */ and x=:xm_b3 and y=:xm_b3", lsrs.result_bind_sql);
        assertEquals("SELECT", lsrs.command_type);
        assertEquals(":comment0=-- find them;:xm_b0=-10;:xm_b1=1.5e3;:xm_b2='O''Brien';:hint0=/*+ INDEX(e) */;"
            + ":xm_b3=:A;:xm_b3=:a;", binds(lsrs));
    }

    @Test
    public void signJoinsNumberAfterEqualsOrCommaButNotAfterName() throws TokenParseError {
        LiteralSQLResultSet lsrs = parser.processLiteralSQL("update T set a = a - 5, b = f(1, -2.5) where c = :x");
        // The minus after the name a stays an operator, so only 5 is bound, while -2.5 after a
        // comma is bound with its sign.
        assertEquals("update t set a=a-:xm_b0,b=f ( :xm_b1,:xm_b2 ) where c=:xm_b3", lsrs.result_bind_sql);
        assertEquals("UPDATE", lsrs.command_type);
        assertEquals(":xm_b0=5;:xm_b1=1;:xm_b2=-2.5;:xm_b3=:x;", binds(lsrs));
    }

    @Test
    public void lineBreakKeptOnlyAfterDashComment() throws TokenParseError {
        LiteralSQLResultSet lsrs = parser.processLiteralSQL("\nselect a -- x\r\nfrom t /* c */\n\twhere b = 1\n");
        // The leading newline is dropped and the tab and other line breaks become single spaces.
        assertEquals("select a -- :comment0 \r\nfrom t /* :comment1 */ where b=:xm_b0", lsrs.result_bind_sql);
        lsrs = parser.processLiteralSQL("select a -- first\n/* second */ from t");
        assertEquals("select a -- :comment0 \r\n/* :comment1 */ from t", lsrs.result_bind_sql);
    }

    @Test
    public void malformedSqlThrowsWithTheSqlAndNullGivesEmptyResult() throws TokenParseError {
        String[] bad = {"select 'abc from dual", "select \"abc from dual", "select /* abc from dual"};
        for (String sql : bad) {
            try {
                parser.processLiteralSQL(sql);
                fail("no error for " + sql);
            } catch (TokenParseError e) {
                // "select " is seven characters, so each unterminated quote or comment opens at
                // index 7.
                assertTrue(e.getMessage(), e.getMessage().contains("at index 7") && e.getMessage().contains(sql));
            }
        }
        // Null input expects empty results rather than an exception.
        LiteralSQLResultSet lsrs = parser.processLiteralSQL(null);
        assertNull(lsrs.result_bind_sql);
        assertNull(lsrs.command_type);
        assertEquals(0, lsrs.bind_values.size());
    }
}
