/*
 * Tests Parser on its own. Expressions written in canonical spacing must write back unchanged
 * through toExpressionString. Selected node types, values and locations are checked, and malformed
 * inputs must raise ParseException.
 */
package com.dorrovik.method.result.modify.expression.parser;

import com.dorrovik.method.result.modify.expression.ast.ASTNode;
import com.dorrovik.method.result.modify.expression.ast.IdentifierNode;
import com.dorrovik.method.result.modify.expression.ast.LiteralNode;
import com.dorrovik.method.result.modify.expression.ast.MethodCallNode;
import com.dorrovik.method.result.modify.expression.ast.NullLiteralNode;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ParserTest {

    @Test
    void buildsAstThatWritesBackTheExpression() throws Exception {
        // The inputs already use ", " spacing and the suffixes LiteralNode writes back, because
        // the round trip compares exact strings.
        for (String expression : new String[]{"new java.util.ArrayList(10)", "java.lang.String.valueOf('x')",
                "new A(b.c(), null, \"s\", 10L, 2.5f, 1.5, true, x.y)", "f()", "a.b.c", "null", "'x'"}) {
            assertEquals(expression, new Parser(expression).parseExpression().toExpressionString());
        }
        assertEquals("a.b.c", ((IdentifierNode) new Parser("a.b.c").parseExpression()).getName());
        assertInstanceOf(NullLiteralNode.class, new Parser("null").parseExpression());
        assertEquals(1000.0, ((LiteralNode) new Parser("1e3").parseExpression()).getValue());
        assertEquals(3000000000L, ((LiteralNode) new Parser("3000000000").parseExpression()).getValue());

        ASTNode second = ((MethodCallNode) new Parser("f(1,\n  x)").parseExpression()).getArguments().get(1);
        assertEquals(2, second.getLine());
        assertEquals(3, second.getColumn());
    }

    @Test
    void rejectsMalformedExpressions() {
        // Each input fails at a different place: "f(1,)" on the missing argument, "a." on the
        // missing identifier, "new Foo" on the missing "(", and "new Foo(1) 2" on the token after
        // the expression. "-1" fails on the UNKNOWN "-", and "" fails on EOF.
        for (String bad : new String[]{"1.2.3", "''", "f(1,)", "a.", "new Foo", "new Foo(1) 2", "[", "f(1;",
                "f(1", "-1", ""}) {
            assertThrows(ParseException.class, () -> new Parser(bad).parseExpression(), bad);
        }
        ParseException e = assertThrows(ParseException.class, () -> new Parser("new Foo(\n -1)").parseExpression());
        // The message quotes the UNKNOWN token's text and gives its 1-based location after the
        // newline.
        assertEquals("Expected an expression but found UNKNOWN '-' at line 2, column 2", e.getMessage());
    }
}
