/*
 * Tests drive ExpressionEvaluator by calling setExpression and then getResult on a row that maps
 * column names to string values, and they also check the FunctionFactory and ParserUtil helpers.
 * Results come back as strings: arithmetic and comparisons give doubles such as "1.0", while &&
 * and || and the string functions give plain integers such as "1". A missing value or failed
 * arithmetic gives null. Parse errors are thrown by setExpression, never by getResult. Only the
 * addRowNumber test keeps one evaluator across calls, because that function counts rows per
 * evaluator.
 */
package com.pelletix.rtc.expparser;

import static org.junit.jupiter.api.Assertions.*;

import com.pelletix.rtc.expparser.func.FunctionFactory;
import com.pelletix.rtc.expparser.util.ParserUtil;
import java.util.HashMap;
import org.junit.jupiter.api.Test;

class ExpressionEvaluatorTest {

  /**
   * Arguments alternate name and value. An odd count throws on pairs[i + 1].
   */
  private static HashMap row(String... pairs) {
    HashMap row = new HashMap();
    for (int i = 0; i < pairs.length; i += 2) row.put(pairs[i], pairs[i + 1]);
    return row;
  }

  /**
   * A new evaluator is built on every call, so no row counter carries from one assertion to the
   * next.
   */
  private static String eval(String expression, HashMap row) throws Exception {
    ExpressionEvaluator ev = new ExpressionEvaluator();
    ev.setExpression(expression);
    return ev.getResult(row);
  }

  private static String eval(String expression) throws Exception {
    return eval(expression, row());
  }

  @Test
  void arithmeticWithColumnsAndBrackets() throws Exception {
    // (4+2.5)*2 = 13.0, and the column values are read from their strings.
    assertEquals("13.0", eval("([A]+[B])*2", row("A", "4", "B", "2.5")));
    assertEquals("3.0", eval("1+2"));
    assertEquals("7.0", eval("1+2*3"));
    assertEquals("-4.0", eval("-[A]", row("A", "4")));
    // Division by zero gives null, not Infinity.
    assertNull(eval("[A]/0", row("A", "4")));
  }

  @Test
  void equalPrecedenceSplitsAtTheRightmostOperator() throws Exception {
    // Splitting at the rightmost operator keeps left-to-right order: 8/4/2 = (8/4)/2 = 1. A split
    // at the leftmost operator would give 8/(4/2) = 4. Likewise 10-2-3 gives 5, not 11.
    assertEquals("1.0", eval("8/4/2"));
    assertEquals("5.0", eval("10-2-3"));
    assertEquals("9.0", eval("((1+2))*(3)"));
  }

  @Test
  void comparisonsAndLogic() throws Exception {
    HashMap r = row("A", "4");
    assertEquals("1.0", eval("[A]==4", r));
    assertEquals("1.0", eval("[A]>=4", r));
    assertEquals("0.0", eval("[A]<=3", r));
    assertEquals("1.0", eval("[A]>3", r));
    assertEquals("0.0", eval("[A]<4", r));
    // The logical operators return "1" or "0" without the ".0" that comparisons give.
    assertEquals("1", eval("[A]>3&&[A]<5", r));
    assertEquals("0", eval("[A]<3&&[A]<5", r));
    assertEquals("1", eval("[A]<3||[A]<5", r));
  }

  @Test
  void numericFunctions() throws Exception {
    assertEquals("2.0", eval("log(100)"));
    assertEquals("100.0", eval("exp10(2)"));
    assertEquals("7.0", eval("max(3,7)"));
    assertEquals("3.0", eval("min(3,7)"));
  }

  @Test
  void stringFunctionsAndQuotedConstants() throws Exception {
    assertEquals("a4b", eval("concat(\"a\",[A],\"b\")", row("A", "4")));
    // Escaped quotes and a comma inside a quoted constant neither end the string nor split the
    // arguments.
    assertEquals("say \"hi\", then", eval("concat(\"say \\\"hi\\\", \",\"then\")"));
    assertEquals("2", eval("indexOf(\"Research\",\"search\")"));
    assertEquals("1", eval("match(\"Research\",\"sea\")"));
    assertEquals("0", eval("matchExact(\"Research\",\"search\")"));
    // Both indexes are zero-based and the end is inclusive: positions 2 to 7 of "Research" are
    // "search", and from 4 onward is "arch".
    assertEquals("search", eval("substr(\"Research\",2,7)"));
    assertEquals("arch", eval("substr(\"Research\",4)"));
    assertEquals("a-b-", eval("replaceAll(\"a1b2\",\"[0-9]\",\"-\")"));
    assertEquals("a-b2", eval("replaceFirst(\"a1b2\",\"[0-9]\",\"-\")"));
    assertEquals("AB", eval("uppercase(\"ab\")"));
    assertEquals("ab", eval("lowercase(\"AB\")"));
    assertEquals("3", eval("wordCount(\"a:b:c\",\":\")"));
    assertEquals("1", eval("wordsInList(\"a:b:a\",\"a:c\",\":\")"));
    // "|" and "." are regex metacharacters, yet these results show the separators are taken
    // literally.
    assertEquals("3", eval("wordCount(\"a|b|c\",\"|\")"));
    assertEquals("1", eval("wordsInList(\"a.b.a\",\"a.c\",\".\")"));
    // "+" adds quoted digits as numbers, giving 3.0 rather than "12".
    assertEquals("3.0", eval("\"1\"+\"2\""));
  }

  @Test
  void ifIsNullAndMissingColumns() throws Exception {
    assertEquals("big", eval("if([A]>3,\"big\",\"small\")", row("A", "4")));
    assertEquals("small", eval("if([A]>3,\"big\",\"small\")", row("A", "2")));
    assertEquals("1", eval("isNull([X])", row("A", "4")));
    assertEquals("0", eval("isNull([A])", row("A", "4")));
    // A missing column gives null for arithmetic and functions, while isNull turns the same case
    // into "1".
    assertNull(eval("[X]+1", row("A", "4")));
    assertNull(eval("wordCount([X],\":\")", row("A", "4")));
  }

  @Test
  void addRowNumberCountsPerEvaluatorAndRestartsAfterClear() throws Exception {
    ExpressionEvaluator first = new ExpressionEvaluator();
    ExpressionEvaluator second = new ExpressionEvaluator();
    first.setExpression("addRowNumber(\"row_\",100)");
    second.setExpression("addRowNumber(\"r\",1)");
    assertEquals("row_100", first.getResult(row()));
    assertEquals("row_101", first.getResult(row()));
    assertEquals("r1", second.getResult(row()));
    assertEquals("row_102", first.getResult(row()));
    // clear() restarts the counter at its start value, and setting the same expression again also
    // starts it from 100.
    first.clear();
    assertEquals("row_100", first.getResult(row()));
    first.clear();
    first.setExpression("addRowNumber(\"row_\",100)");
    assertEquals("row_100", first.getResult(row()));
  }

  @Test
  void invalidExpressionsThrowFromSetExpression() {
    ExpressionEvaluator ev = new ExpressionEvaluator();
    assertThrows(Exception.class, () -> ev.setExpression("nosuch(1)"));
    assertThrows(Exception.class, () -> ev.setExpression("(1+2"));
    assertThrows(Exception.class, () -> ev.setExpression("1+2)"));
  }

  @Test
  void functionListsHoldAllTwentyNine() {
    assertEquals(29, new ExpressionEvaluator().getFunctionNames().size());
    assertEquals(29, FunctionFactory.getInstance().getFunctions().size());
    // Function names carry their "()" suffix. An unknown name gives null from getFunction rather
    // than throwing.
    assertTrue(new ExpressionEvaluator().getFunctionNames().contains("addRowNumber()"));
    assertNull(FunctionFactory.getInstance().getFunction("nosuch()", "session"));
  }

  @Test
  void parserUtilHelpers() throws Exception {
    // Balanced text gives -1. An unbalanced one gives the index of the stray ")" (3 in "(a))"), or
    // the string length when a "(" is never closed (4 in "((a)").
    assertEquals(-1, ParserUtil.checkBrackets("(a)(b)"));
    assertEquals(3, ParserUtil.checkBrackets("(a))"));
    assertEquals(4, ParserUtil.checkBrackets("((a)"));
    assertEquals("a+b", ParserUtil.removeOuterBrackets("((a+b))"));
    // The brackets are not removed here because the first "(" closes at index 2, before the end of
    // the text.
    assertEquals("(a)+(b)", ParserUtil.removeOuterBrackets("(a)+(b)"));
    // Bracketed text and quoted strings, escapes included, become "#" with the length kept, so 12
    // characters stay 12. An unbalanced ")" gives null.
    assertEquals("a###c+######", ParserUtil.maskExpression("a(b)c+\"x\\\"y\""));
    assertNull(ParserUtil.maskExpression("a)"));
    assertArrayEquals(new int[] {0, 2}, ParserUtil.getCommaPositions(",a,"));
    assertTrue(ParserUtil.isConstantValue("1e3"));
    assertFalse(ParserUtil.isConstantValue("abc"));
    assertEquals(2.5, ParserUtil.getDoubleValue("2.5"));
    assertThrows(NumberFormatException.class, () -> ParserUtil.getDoubleValue("abc"));
    // The first argument is the position: a leading character must be an uppercase letter, and
    // digits are allowed only after it.
    assertTrue(ParserUtil.isValidChar(0, 'A'));
    assertFalse(ParserUtil.isValidChar(0, 'a'));
    assertFalse(ParserUtil.isValidChar(0, '5'));
    assertTrue(ParserUtil.isValidChar(1, '5'));
  }
}
