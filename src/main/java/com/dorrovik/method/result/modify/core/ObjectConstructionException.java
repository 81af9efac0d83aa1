/*
 * Checked exception for failures while turning an expression into a plan or an object. Besides the
 * message and cause, it carries three optional context fields. The shorter constructors chain into
 * the full one with those fields null, so every getter may return null and callers must handle
 * that. The tests expect stage strings such as "PARSING" and "SIMPLE_VALUE_PARSING".
 */
package com.dorrovik.method.result.modify.core;

/**
 * 对象构造异常
 * <p>
 * 表达式解析或对象构造失败时抛出，可携带出错的表达式、目标类型和所处阶段。
 */
public class ObjectConstructionException extends Exception {

    /**
     * 出错的表达式，未给出时为 null
     */
    private final String expression;

    /**
     * 目标类型，未给出时为 null
     */
    private final Class<?> targetType;

    /**
     * 出错阶段（如 PARSING），未给出时为 null
     */
    private final String stage;

    /**
     * 构造函数
     *
     * @param message 错误信息
     */
    public ObjectConstructionException(String message) {
        this(message, null);
    }

    /**
     * 构造函数
     *
     * @param message 错误信息
     * @param cause   原因
     */
    public ObjectConstructionException(String message, Throwable cause) {
        this(message, cause, null, null, null);
    }

    /**
     * 构造函数
     *
     * @param message    错误信息
     * @param cause      原因
     * @param expression 出错的表达式
     * @param targetType 目标类型
     * @param stage      出错阶段
     */
    public ObjectConstructionException(String message, Throwable cause, String expression,
                                       Class<?> targetType, String stage) {
        // Passing cause to super keeps the wrapped error, such as a syntax ParseException,
        // available through getCause().
        super(message, cause);
        this.expression = expression;
        this.targetType = targetType;
        this.stage = stage;
    }

    /**
     * 获取出错的表达式
     */
    public String getExpression() {
        return expression;
    }

    /**
     * 获取目标类型
     */
    public Class<?> getTargetType() {
        return targetType;
    }

    /**
     * 获取出错阶段
     */
    public String getStage() {
        return stage;
    }
}
