package com.dorrovik.method.result.modify.expression.ast;

/**
 * AST节点访问者接口
 * <p>
 * 访问者模式，用于遍历和处理不同类型的AST节点
 */
public interface ASTVisitor<T> {

    /**
     * 访问构造函数调用节点
     *
     * @param node 构造函数调用节点
     * @return 处理结果
     */
    T visitConstructorCall(ConstructorCallNode node);

    /**
     * 访问方法调用节点
     *
     * @param node 方法调用节点
     * @return 处理结果
     */
    T visitMethodCall(MethodCallNode node);

    /**
     * 访问字面量节点
     *
     * @param node 字面量节点
     * @return 处理结果
     */
    T visitLiteral(LiteralNode node);

    /**
     * 访问标识符节点
     *
     * @param node 标识符节点
     * @return 处理结果
     */
    T visitIdentifier(IdentifierNode node);

    /**
     * 访问null字面量节点
     *
     * @param node null字面量节点
     * @return 处理结果
     */
    T visitNullLiteral(NullLiteralNode node);
}
