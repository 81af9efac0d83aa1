/*
 * Exercises DefaultExpressionParser through its public operations: parse into ConstructionPlan
 * trees, validate syntax, and the isSimpleValue/parseSimpleValue pair for single values. The cases
 * fix which Java type each literal form yields and how dotted names and static fields are
 * resolved. They also fix which exception stage and message each failure reports.
 */
package com.dorrovik.method.result.modify.expression;

import com.dorrovik.method.result.modify.core.ConstructionPlan;
import com.dorrovik.method.result.modify.core.ConstructionPlan.PlanType;
import com.dorrovik.method.result.modify.core.ObjectConstructionException;
import com.dorrovik.method.result.modify.expression.parser.ParseException;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefaultExpressionParserTest {

    private final DefaultExpressionParser parser = new DefaultExpressionParser();

    @Test
    void parsesSimpleValuesToConstantPlans() throws Exception {
        // Each row pairs an input with its exact expected value, and assertEquals compares boxed
        // types. "42" must be Integer, "3000000000" exceeds int and becomes Long, and "1e3"
        // becomes Double 1000.0. Static fields such as Integer.MAX_VALUE are read into constants,
        // with or without the java.lang prefix and despite surrounding spaces.
        Object[][] cases = {
                {"42", 42}, {"3000000000", 3000000000L}, {"10L", 10L}, {"2.5f", 2.5f}, {"1e3", 1000.0},
                {"true", true}, {"'x'", 'x'}, {"\"hi\"", "hi"}, {"null", null},
                {" java.lang.Integer.MAX_VALUE ", 2147483647}, {"Integer.MAX_VALUE", 2147483647}
        };
        for (Object[] c : cases) {
            ConstructionPlan plan = parser.parse((String) c[0], Object.class);
            assertEquals(PlanType.CONSTANT, plan.getPlanType(), (String) c[0]);
            assertEquals(c[1], plan.getValue(), (String) c[0]);
            assertTrue(plan.getArguments().isEmpty());
        }
        // Input of only whitespace has no expression, so it must throw rather than yield a null
        // constant.
        assertThrows(ObjectConstructionException.class, () -> parser.parse(" ", Object.class));
    }

    @Test
    void parsesCompositeExpressionsToPlanTrees() throws Exception {
        // A constructor call plan holds its arguments as child plans, here one Integer constant.
        ConstructionPlan list = parser.parse("new java.util.ArrayList(10)", Object.class);
        assertEquals(PlanType.CONSTRUCTOR_CALL, list.getPlanType());
        assertEquals(1, list.getArguments().size());
        assertEquals(PlanType.CONSTANT, list.getArguments().get(0).getPlanType());
        assertEquals(10, list.getArguments().get(0).getValue());

        ConstructionPlan valueOf = parser.parse("java.lang.String.valueOf('x')", Object.class);
        assertEquals(PlanType.METHOD_CALL, valueOf.getPlanType());
        assertEquals('x', valueOf.getArguments().get(0).getValue());

        // Mixes a nested call, a null literal, a name that resolves to no class and a static field
        // in one argument list.
        String nested = "new java.lang.StringBuilder(java.lang.String.valueOf(42), null, a.b.c, "
                + "java.lang.Long.MIN_VALUE)";
        List<ConstructionPlan> arguments = parser.parse(nested, Object.class).getArguments();
        assertEquals(PlanType.METHOD_CALL, arguments.get(0).getPlanType());
        assertEquals(42, arguments.get(0).getArguments().get(0).getValue());
        assertEquals(PlanType.CONSTANT, arguments.get(1).getPlanType());
        assertNull(arguments.get(1).getValue());
        // The test expects the text of "a.b.c" kept as a String constant rather than an error.
        assertEquals("a.b.c", arguments.get(2).getValue());
        assertEquals(Long.MIN_VALUE, arguments.get(3).getValue());

        // "new (" fails in syntax, so the exception carries stage "PARSING", the requested target
        // type and the ParseException as its cause.
        ObjectConstructionException e = assertThrows(ObjectConstructionException.class,
                () -> parser.parse("new (", String.class));
        assertEquals("PARSING", e.getStage());
        assertEquals(String.class, e.getTargetType());
        assertInstanceOf(ParseException.class, e.getCause());
    }

    @Test
    void validatesSyntax() {
        for (String valid : new String[]{"42", "java.lang.Integer.MAX_VALUE", "new java.util.ArrayList(10)",
                "java.lang.String.valueOf('x')", "new A(new B(), \"s\", '\\n', 1.5, false)"}) {
            ValidationResult result = parser.validate(valid);
            assertTrue(result.isValid(), valid);
            assertNull(result.getErrorMessage());
        }
        // "new Foo(-1)" is invalid because "-" lexes as an UNKNOWN token, and "" holds only EOF.
        // validate reports both as failures with a message instead of throwing.
        for (String invalid : new String[]{"new Foo(", "new Foo(1) 2", "new Foo(-1)", ""}) {
            ValidationResult result = parser.validate(invalid);
            assertFalse(result.isValid(), invalid);
            assertNotNull(result.getErrorMessage());
        }
    }

    @Test
    void checksAndParsesSimpleValues() throws Exception {
        // isSimpleValue accepts more than the parser's literal grammar: "-1.5e3f" counts as simple
        // even though the parser rejects a leading "-", and a static field name counts too.
        for (String simple : new String[]{"-1.5e3f", "\"a b\"", "'c'", "null", "false", "java.lang.Long.MIN_VALUE"}) {
            assertTrue(parser.isSimpleValue(simple), simple);
        }
        // Calls, names that are not static fields, "+1", ".5", an escaped char and null input all
        // return false without throwing.
        for (String notSimple : new String[]{"foo()", "a.b.c", "+1", ".5", "'\\n'", null}) {
            assertFalse(parser.isSimpleValue(notSimple), notSimple);
        }
        // Surrounding spaces are ignored, and -1.5e3 with the f suffix gives Float -1500.
        assertEquals(-1500f, parser.parseSimpleValue(" -1.5e3f ", Float.class));
        assertEquals(Long.MIN_VALUE, parser.parseSimpleValue("java.lang.Long.MIN_VALUE", Long.class));
    }

    @Test
    void reportsSimpleValueFailures() {
        // Each row pairs a bad input with a fragment its message must contain. A call is not a
        // simple value, and a decimal with an L suffix is rejected with "1.5" in the message.
        // Unknown class or field names say which lookup failed.
        String[][] cases = {
                {"foo()", "Not a simple value"}, {"1.5L", "1.5"},
                {"java.lang.Foo.BAR", "Class not found"}, {"java.lang.Integer.NO_SUCH", "Field not found"}
        };
        for (String[] c : cases) {
            ObjectConstructionException e = assertThrows(ObjectConstructionException.class,
                    () -> parser.parseSimpleValue(c[0], Object.class));
            assertEquals("SIMPLE_VALUE_PARSING", e.getStage());
            assertTrue(e.getMessage().contains(c[1]), e.getMessage());
        }
        // The same unknown name sent through parse reports stage "PARSING", so the stage shows
        // which entry point failed.
        ObjectConstructionException e = assertThrows(ObjectConstructionException.class,
                () -> parser.parse("java.lang.Foo.BAR", Object.class));
        assertEquals("PARSING", e.getStage());
    }
}
