/*
 * AST node for a "new Name(args)" expression built by the parser. It keeps the dotted class name
 * as one string and the argument nodes in source order. accept dispatches to the visitor's
 * constructor-call method, and toExpressionString writes the call back in a fixed form.
 */
package com.dorrovik.method.result.modify.expression.ast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Constructor call: new ClassName(args...)
 */
public class ConstructorCallNode extends ASTNode {

    private final String className;
    private final List<ASTNode> arguments;

    /**
     * Constructor for ConstructorCallNode
     *
     * @param className Class name as written, possibly dotted
     * @param arguments Argument nodes in source order
     * @param position  Character position in source
     * @param line      Line number
     * @param column    Column number
     */
    public ConstructorCallNode(String className, List<ASTNode> arguments, int position, int line, int column) {
        super(NodeType.CONSTRUCTOR_CALL, position, line, column);
        this.className = className;
        // The list is kept as passed, not copied, so whoever built it still shares it.
        this.arguments = arguments;
    }

    /**
     * Argument nodes in source order
     */
    public List<ASTNode> getArguments() {
        return arguments;
    }

    @Override
    public <T> T accept(ASTVisitor<T> visitor) {
        return visitor.visitConstructorCall(this);
    }

    @Override
    public String toExpressionString() {
        // Arguments are rendered recursively and joined with ", ", so "new A(b.c(),null)" writes
        // back as "new A(b.c(), null)" and the source's own spacing is lost.
        return "new " + className + "("
                + arguments.stream().map(ASTNode::toExpressionString).collect(Collectors.joining(", ")) + ")";
    }
}
