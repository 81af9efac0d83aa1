/*
 * AST node for a call written as name(args). The parser has already folded any dotted prefix into
 * the method name, so "java.lang.String.valueOf" is one string, and this node does not split the
 * class from the method. Arguments stay in source order and are written back joined by ", ".
 */
package com.dorrovik.method.result.modify.expression.ast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Method call: name(args...), the name dotted as written (java.lang.String.valueOf)
 */
public class MethodCallNode extends ASTNode {

    private final String methodName;
    private final List<ASTNode> arguments;

    /**
     * Constructor for MethodCallNode
     *
     * @param methodName Method name as written, possibly dotted
     * @param arguments  Argument nodes in source order
     * @param position   Character position in source
     * @param line       Line number
     * @param column     Column number
     */
    public MethodCallNode(String methodName, List<ASTNode> arguments, int position, int line, int column) {
        super(NodeType.METHOD_CALL, position, line, column);
        this.methodName = methodName;
        // Stored without copying, like the constructor-call node's list.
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
        return visitor.visitMethodCall(this);
    }

    @Override
    public String toExpressionString() {
        // An empty argument stream joins to an empty string, so "f()" writes back exactly as
        // "f()".
        return methodName + "("
                + arguments.stream().map(ASTNode::toExpressionString).collect(Collectors.joining(", ")) + ")";
    }
}
