/*
 * Turns a trimmed expression string into a ConstructionPlan by one of two paths. Text whose shape
 * the regular-expression checks accept as a simple value (null, boolean, number, quoted string or
 * char, or a dotted name ending in an upper-case segment) is converted directly, and dotted
 * constants are read by reflection. Anything else goes through Parser to an AST, which a visitor
 * walks recursively to build nested plans, leaving constructor and method targets unresolved and
 * typed as Object. validate runs the same classification and parse but keeps no result, turning
 * failures into a failed ValidationResult instead of an ObjectConstructionException.
 */
package com.dorrovik.method.result.modify.expression;

import com.dorrovik.method.result.modify.core.ConstructionPlan;
import com.dorrovik.method.result.modify.core.ObjectConstructionException;
import com.dorrovik.method.result.modify.expression.ast.ASTNode;
import com.dorrovik.method.result.modify.expression.ast.ASTVisitor;
import com.dorrovik.method.result.modify.expression.ast.ConstructorCallNode;
import com.dorrovik.method.result.modify.expression.ast.IdentifierNode;
import com.dorrovik.method.result.modify.expression.ast.LiteralNode;
import com.dorrovik.method.result.modify.expression.ast.MethodCallNode;
import com.dorrovik.method.result.modify.expression.ast.NullLiteralNode;
import com.dorrovik.method.result.modify.expression.parser.ParseException;
import com.dorrovik.method.result.modify.expression.parser.Parser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 默认的表达式解析器实现
 * <p>
 * 该实现使用自定义的 Parser 来进行语法分析,
 * 将表达式转换为 ConstructionPlan 对象。
 * <p>
 * 主要功能：
 * 1. 检测和处理简单常量值
 * 2. 使用自定义语法分析器处理复杂表达式
 * 3. 生成构造计划
 * 4. 提供表达式验证功能
 *
 */
public class DefaultExpressionParser implements ExpressionParser {

    // 预编译的正则表达式模式，用于常量值检测
    private static final Pattern SIMPLE_NUMBER_PATTERN = Pattern.compile("^-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?[lLfFdD]?$");
    /**
     * Matches only the lower-case words, so "True" or "TRUE" is not taken as a simple value.
     */
    private static final Pattern SIMPLE_BOOLEAN_PATTERN = Pattern.compile("^(true|false)$");
    /**
     * Only a leading and a trailing double quote are required; whatever lies between them,
     * including further quotes, is not checked.
     */
    private static final Pattern SIMPLE_STRING_PATTERN = Pattern.compile("^\".*\"$");
    /**
     * Exactly one character between single quotes, so an escaped form such as backslash-n in
     * quotes (four characters in all) is not simple.
     */
    private static final Pattern SIMPLE_CHAR_PATTERN = Pattern.compile("^'.'$");
    private static final Pattern SIMPLE_NULL_PATTERN = Pattern.compile("^null$");

    @Override
    public ConstructionPlan parse(String expression, Class<?> targetType) throws ObjectConstructionException {
        // Whitespace-only text counts as empty and is rejected before any pattern or the Parser
        // sees it.
        if (expression == null || expression.trim().isEmpty()) {
            throw new ObjectConstructionException("Expression cannot be null or empty");
        }

        expression = expression.trim();

        try {
            // 检查是否为简单常量值
            if (isSimpleValue(expression)) {
                // targetType is passed on, but parseSimpleValue uses it only in its error report,
                // so "5" yields an Integer even when a Long is wanted.
                Object value = parseSimpleValue(expression, targetType);
                return new ConstructionPlan(value, expression);
            }

            // 使用自定义语法分析器解析表达式
            Parser parser = new Parser(expression);
            // Syntax errors come back as ParseException and are reported below with stage
            // "PARSING".
            ASTNode ast = parser.parseExpression();

            // 将 AST 转换为 ConstructionPlan
            return convertASTToConstructionPlan(ast, expression);

        } catch (ParseException e) {
            throw new ObjectConstructionException(
                    "Failed to parse expression: " + e.getMessage(),
                    e, expression, targetType, "PARSING"
            );
        } catch (Exception e) {
            // Any other exception thrown in the try, such as the RuntimeException the visitor uses
            // to wrap reflection failures, is rewrapped with the same "PARSING" stage.
            throw new ObjectConstructionException(
                    "Unexpected error during parsing: " + e.getMessage(),
                    e, expression, targetType, "PARSING"
            );
        }
    }

    @Override
    public ValidationResult validate(String expression) {
        if (expression == null || expression.trim().isEmpty()) {
            return ValidationResult.failure("Expression cannot be null or empty");
        }

        expression = expression.trim();

        try {
            // 检查是否为简单值
            if (isSimpleValue(expression)) {
                // Simple values pass without being evaluated, so a dotted name like Foo.BAR
                // validates even if no such class or field exists; only parse finds that out.
                return ValidationResult.success();
            }

            // 使用语法分析器验证表达式语法
            Parser parser = new Parser(expression);
            // The AST is discarded; getting past this call without an exception is the only
            // success signal.
            parser.parseExpression(); // 如果解析成功，说明语法正确

            return ValidationResult.success();

        } catch (ParseException e) {
            return ValidationResult.failure("Parse error: " + e.getMessage());
        } catch (Exception e) {
            // Any other Exception also becomes a failure result rather than propagating to the
            // caller.
            return ValidationResult.failure("Validation error: " + e.getMessage());
        }
    }

    @Override
    public boolean isSimpleValue(String expression) {
        if (expression == null) {
            return false;
        }

        expression = expression.trim();

        // None of these checks loads a class, so a true result says only that the text has the
        // shape of a simple value.
        return SIMPLE_NULL_PATTERN.matcher(expression).matches() ||
                SIMPLE_BOOLEAN_PATTERN.matcher(expression).matches() ||
                SIMPLE_NUMBER_PATTERN.matcher(expression).matches() ||
                SIMPLE_STRING_PATTERN.matcher(expression).matches() ||
                SIMPLE_CHAR_PATTERN.matcher(expression).matches() ||
                isJavaConstant(expression);
    }

    /**
     * 检查是否为 Java 常量（如 java.lang.Integer.MAX_VALUE）
     */
    private boolean isJavaConstant(String expression) {
        // Needs a leading letter, at least one dot and a last segment of upper-case letters,
        // digits or underscores: "Integer.MAX_VALUE" and "Math.PI" match, while "1.5", "MAX_VALUE"
        // and "obj.value" do not.
        return expression.matches("^[a-zA-Z][a-zA-Z0-9_.]*\\.[A-Z][A-Z0-9_]*$");
    }

    /**
     * 处理 Java 常量（如 java.lang.Integer.MAX_VALUE）
     */
    private Object parseJavaConstant(String expression) throws ObjectConstructionException {
        try {
            // Splits at the last dot: "java.lang.Integer.MAX_VALUE" gives class
            // "java.lang.Integer" and field "MAX_VALUE".
            int lastDotIndex = expression.lastIndexOf('.');
            // A dot is always present here because both callers run isJavaConstant first; without
            // one, substring(0, -1) would throw.
            String className = expression.substring(0, lastDotIndex);
            String fieldName = expression.substring(lastDotIndex + 1);

            Class<?> clazz;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                // A simple class name such as "Integer" is looked up in java.lang, as Java does.
                if (className.contains(".")) {
                    throw e;
                }
                // Only java.lang is tried as a fallback, so a bare name such as "ArrayList" still
                // ends in ClassNotFoundException.
                clazz = Class.forName("java.lang." + className);
            }
            // getField finds public fields, inherited ones included, and throws
            // NoSuchFieldException for anything else.
            Field field = clazz.getField(fieldName);

            // The static check keeps field.get(null) from being called on an instance field, which
            // would need a receiver; this exception is not one of the three caught below, so it
            // propagates unchanged.
            if (!Modifier.isStatic(field.getModifiers()) || !Modifier.isPublic(field.getModifiers())) {
                throw new ObjectConstructionException("Field is not a public static constant: " + expression);
            }

            // The value comes back boxed, e.g. Integer.MAX_VALUE gives an Integer holding
            // 2147483647.
            return field.get(null);

        } catch (ClassNotFoundException e) {
            throw new ObjectConstructionException("Class not found for constant: " + expression, e);
        } catch (NoSuchFieldException e) {
            throw new ObjectConstructionException("Field not found for constant: " + expression, e);
        } catch (IllegalAccessException e) {
            throw new ObjectConstructionException("Cannot access constant: " + expression, e);
        }
    }

    @Override
    public Object parseSimpleValue(String expression, Class<?> targetType) throws ObjectConstructionException {
        if (expression == null) {
            throw new ObjectConstructionException("Expression cannot be null");
        }

        expression = expression.trim();

        // Every failure inside this try, the "Not a simple value" one included, is rewrapped below
        // with stage "SIMPLE_VALUE_PARSING".
        try {
            // null 值
            if (SIMPLE_NULL_PATTERN.matcher(expression).matches()) {
                return null;
            }

            // 布尔值
            if (SIMPLE_BOOLEAN_PATTERN.matcher(expression).matches()) {
                return Boolean.parseBoolean(expression);
            }

            // 数字值
            if (SIMPLE_NUMBER_PATTERN.matcher(expression).matches()) {
                return parseNumber(expression);
            }

            // Java 常量
            if (isJavaConstant(expression)) {
                // Reflection happens only here, so a name that merely looked like a constant in
                // isSimpleValue can still fail at this point.
                return parseJavaConstant(expression);
            }

            // 字符值
            if (SIMPLE_CHAR_PATTERN.matcher(expression).matches()) {
                // The pattern guarantees exactly three characters, so index 1 is the character
                // itself, returned as a boxed Character.
                return expression.charAt(1); // 去掉单引号
            }

            // 字符串值
            if (SIMPLE_STRING_PATTERN.matcher(expression).matches()) {
                // No escape sequences are processed, unlike in the Lexer: the text between the
                // quotes is returned as written, so backslash-n stays two characters.
                return expression.substring(1, expression.length() - 1); // 去掉双引号
            }

            throw new ObjectConstructionException("Not a simple value: " + expression);

        } catch (Exception e) {
            throw new ObjectConstructionException(
                    "Failed to parse simple value: " + e.getMessage(),
                    e, expression, targetType, "SIMPLE_VALUE_PARSING"
            );
        }
    }

    /**
     * 将 AST 转换为 ConstructionPlan
     */
    private ConstructionPlan convertASTToConstructionPlan(ASTNode ast, String originalExpression)
            throws ObjectConstructionException {
        // A fresh visitor per call carries this expression's text into every plan it builds.
        ASTToConstructionPlanVisitor visitor = new ASTToConstructionPlanVisitor(originalExpression);
        return ast.accept(visitor);
    }

    /**
     * AST 转换为 ConstructionPlan 的访问者
     * <p>
     * 遍历 AST 树并生成相应的 ConstructionPlan 对象
     */
    private class ASTToConstructionPlanVisitor implements ASTVisitor<ConstructionPlan> {

        /**
         * The whole trimmed input, attached to every nested plan rather than to each node's own
         * fragment.
         */
        private final String originalExpression;

        public ASTToConstructionPlanVisitor(String originalExpression) {
            this.originalExpression = originalExpression;
        }

        @Override
        public ConstructionPlan visitConstructorCall(ConstructorCallNode node) {
            // The (Constructor<?>) cast on null below selects the constructor-call overload of
            // ConstructionPlan, since a bare null would fit the Method overload too.
            try {
                // 递归处理构造函数参数
                List<ConstructionPlan> argumentPlans = new ArrayList<>();
                // Arguments are converted depth-first in source order, so plan i in the list
                // belongs to argument i.
                for (ASTNode arg : node.getArguments()) {
                    argumentPlans.add(arg.accept(this));
                }

                // 注意：这里没有类型解析，使用占位符实现
                return new ConstructionPlan(
                        Object.class, // 占位符类型
                        (Constructor<?>) null, // 构造函数未解析
                        argumentPlans,
                        originalExpression
                );

            } catch (Exception e) {
                // A failure in any nested visit is wrapped again here, and parse then wraps the
                // chain with stage "PARSING".
                throw new RuntimeException("Failed to convert constructor call to construction plan", e);
            }
        }

        @Override
        public ConstructionPlan visitMethodCall(MethodCallNode node) {
            // The (Method) cast on null below picks the method-call overload, for the same reason
            // as in visitConstructorCall.
            try {
                // 递归处理方法参数
                List<ConstructionPlan> argumentPlans = new ArrayList<>();
                for (ASTNode arg : node.getArguments()) {
                    argumentPlans.add(arg.accept(this));
                }

                // 返回方法调用计划
                return new ConstructionPlan(
                        Object.class, // 占位符类型
                        (Method) null, // 方法未解析
                        argumentPlans,
                        originalExpression
                );

            } catch (Exception e) {
                throw new RuntimeException("Failed to convert method call to construction plan", e);
            }
        }

        /**
         * The node's value is used as the Parser built it; no conversion toward a target type
         * happens here.
         */
        @Override
        public ConstructionPlan visitLiteral(LiteralNode node) {
            // 字面量直接返回常量值
            return new ConstructionPlan(
                    node.getValue(),
                    originalExpression
            );
        }

        /**
         * A name that fails isJavaConstant, such as "count", becomes a plan whose value is the
         * String "count" itself, not a resolved variable.
         */
        @Override
        public ConstructionPlan visitIdentifier(IdentifierNode node) {
            // 标识符可能是 Java 常量或变量引用
            String identifier = node.getName();

            // 常量标识符（如 java.lang.Integer.MAX_VALUE）解析为常量值
            if (isJavaConstant(identifier)) {
                try {
                    // A constant argument such as Integer.MAX_VALUE becomes its value here; a
                    // lookup failure is rethrown as RuntimeException and reported by parse with
                    // stage "PARSING".
                    return new ConstructionPlan(
                            parseJavaConstant(identifier), // 常量值
                            originalExpression
                    );
                } catch (ObjectConstructionException e) {
                    throw new RuntimeException("Failed to resolve constant: " + identifier, e);
                }
            }

            // 其他标识符，返回标识符原文
            return new ConstructionPlan(
                    identifier,
                    originalExpression
            );
        }

        /**
         * Only the expression text is passed, with no value argument, unlike visitLiteral.
         */
        @Override
        public ConstructionPlan visitNullLiteral(NullLiteralNode node) {
            // null 字面量
            return new ConstructionPlan(originalExpression);
        }
    }

    /**
     * 解析数字字符串
     */
    public static Object parseNumber(String numberStr) throws NumberFormatException {
        // 移除类型后缀
        if (numberStr.endsWith("L") || numberStr.endsWith("l")) {
            // Suffixes are tested before the decimal check, so "10L" gives Long 10 and "1.5f"
            // gives Float 1.5 rather than a Double.
            return Long.parseLong(numberStr.substring(0, numberStr.length() - 1));
        }
        if (numberStr.endsWith("F") || numberStr.endsWith("f")) {
            return Float.parseFloat(numberStr.substring(0, numberStr.length() - 1));
        }
        if (numberStr.endsWith("D") || numberStr.endsWith("d")) {
            // A d or D suffix forces Double even without a point: "2d" gives 2.0.
            return Double.parseDouble(numberStr.substring(0, numberStr.length() - 1));
        }

        // 默认解析
        if (numberStr.contains(".") || numberStr.contains("e") || numberStr.contains("E")) {
            // Unsuffixed text with a point or an exponent is a Double: "1e3" gives 1000.0.
            return Double.parseDouble(numberStr);
        } else {
            // 首先尝试 Integer
            try {
                // Whole numbers try int first: "3000000000" exceeds 2147483647, so parseInt throws
                // and Long.parseLong yields 3000000000L; a value beyond the long range throws
                // NumberFormatException to the caller.
                return Integer.parseInt(numberStr);
            } catch (NumberFormatException e) {
                // 超出 Integer 范围时使用 Long
                return Long.parseLong(numberStr);
            }
        }
    }
}
