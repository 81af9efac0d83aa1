package com.dorrovik.method.result.modify.expression.ast;

/**
 * 抽象语法树节点基类
 * <p>
 * 所有语法分析产生的节点的基类，提供基本的位置信息和访问者模式支持。
 */
public abstract class ASTNode {

    /**
     * 节点类型
     */
    private final NodeType nodeType;

    /**
     * 在源代码中的位置（字符索引）
     */
    private final int position;

    /**
     * 行号
     */
    private final int line;

    /**
     * 列号
     */
    private final int column;

    /**
     * 构造函数
     *
     * @param nodeType 节点类型
     * @param position 字符位置
     * @param line     行号
     * @param column   列号
     */
    protected ASTNode(NodeType nodeType, int position, int line, int column) {
        this.nodeType = nodeType;
        this.position = position;
        this.line = line;
        this.column = column;
    }

    /**
     * 获取节点类型
     */
    public NodeType getNodeType() {
        return nodeType;
    }

    /**
     * 获取字符位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * 获取行号
     */
    public int getLine() {
        return line;
    }

    /**
     * 获取列号
     */
    public int getColumn() {
        return column;
    }

    /**
     * 接受访问者
     *
     * @param visitor 访问者
     * @param <T>     返回类型
     * @return 处理结果
     */
    public abstract <T> T accept(ASTVisitor<T> visitor);

    /**
     * 生成表达式字符串
     *
     * @return 表达式字符串
     */
    public abstract String toExpressionString();

    @Override
    public String toString() {
        // Only the class name and location are printed. Use toExpressionString for the expression
        // text.
        return String.format("%s{pos=%d, line=%d, col=%d}",
                getClass().getSimpleName(), position, line, column);
    }

    /**
     * 抽象语法树节点类型
     */
    public enum NodeType {
        CONSTRUCTOR_CALL,    // 构造函数调用: new ClassName(args...)
        METHOD_CALL,         // 方法调用: method(args...)
        LITERAL,             // 字面量: strings, numbers, booleans
        IDENTIFIER,          // 标识符: class names or variable names
        NULL_LITERAL         // null literal
    }
}
