/*
 * AST leaf holding a literal value that has already been converted; null literals use a separate
 * node type. toExpressionString turns the value back into source text, adding the quotes or suffix
 * that give the same Java type when the text is read again.
 */
package com.dorrovik.method.result.modify.expression.ast;

/**
 * Literal: string, char, number or boolean value
 */
public class LiteralNode extends ASTNode {

    private final Object value;

    /**
     * Constructor for LiteralNode
     *
     * @param value    Literal value (String, Character, Number or Boolean)
     * @param position Character position in source
     * @param line     Line number
     * @param column   Column number
     */
    public LiteralNode(Object value, int position, int line, int column) {
        super(NodeType.LITERAL, position, line, column);
        this.value = value;
    }

    /**
     * Literal value
     */
    public Object getValue() {
        return value;
    }

    @Override
    public <T> T accept(ASTVisitor<T> visitor) {
        return visitor.visitLiteral(this);
    }

    @Override
    public String toExpressionString() {
        if (value instanceof String) {
            return "\"" + value + "\"";
        }
        if (value instanceof Character) {
            return "'" + value + "'";
        }
        // Suffixes mark the non-default numeric types: Long 10 writes "10L" and Float 2.5 writes
        // "2.5f". Integer, Double and Boolean fall through to String.valueOf, so a Double parsed
        // from "1e3" writes back as "1000.0".
        if (value instanceof Long) {
            return value + "L";
        }
        if (value instanceof Float) {
            return value + "f";
        }
        return String.valueOf(value);
    }
}
