package com.dorrovik.method.result.modify.expression.ast;

/**
 * Null literal (null constant)
 * Represents null values in the expression
 */
public class NullLiteralNode extends ASTNode {

    /**
     * Constructor for NullLiteralNode
     *
     * @param position Character position in source
     * @param line     Line number
     * @param column   Column number
     */
    public NullLiteralNode(int position, int line, int column) {
        super(NodeType.NULL_LITERAL, position, line, column);
    }

    @Override
    public <T> T accept(ASTVisitor<T> visitor) {
        return visitor.visitNullLiteral(this);
    }

    @Override
    public String toExpressionString() {
        return "null";
    }

    @Override
    public String toString() {
        return String.format("NullLiteralNode{pos=%d, line=%d, col=%d}",
                getPosition(), getLine(), getColumn());
    }

    @Override
    public boolean equals(Object obj) {
        // Every null literal equals every other one regardless of position, which matches the
        // constant hashCode below. Location is ignored for equality.
        return obj instanceof NullLiteralNode;
    }

    @Override
    public int hashCode() {
        return NullLiteralNode.class.hashCode();
    }
}
