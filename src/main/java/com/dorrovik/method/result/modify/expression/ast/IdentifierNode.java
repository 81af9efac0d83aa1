/*
 * AST leaf for a name the parser found with no "(" after it. It stores the whole dotted text, such
 * as "a.b.c", as one string, writes it back unchanged and dispatches to the visitor's identifier
 * method. The node itself does not decide whether the name is a class, a field or something else.
 */
package com.dorrovik.method.result.modify.expression.ast;

/**
 * Identifier: a class, constant or variable name, dotted names (a.b.c) as one node
 */
public class IdentifierNode extends ASTNode {

    private final String name;

    /**
     * Constructor for IdentifierNode
     *
     * @param name     Name as written, possibly dotted
     * @param position Character position in source
     * @param line     Line number
     * @param column   Column number
     */
    public IdentifierNode(String name, int position, int line, int column) {
        super(NodeType.IDENTIFIER, position, line, column);
        this.name = name;
    }

    /**
     * Name as written
     */
    public String getName() {
        return name;
    }

    @Override
    public <T> T accept(ASTVisitor<T> visitor) {
        return visitor.visitIdentifier(this);
    }

    @Override
    public String toExpressionString() {
        return name;
    }
}
