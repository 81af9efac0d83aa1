package com.dorrovik.method.result.modify.expression;

import com.dorrovik.method.result.modify.core.ConstructionPlan;
import com.dorrovik.method.result.modify.core.ObjectConstructionException;

/**
 * 表达式解析器接口
 * <p>
 * 该接口定义了表达式解析的标准方法，负责将字符串表达式解析为对象构造计划。
 * <p>
 * 主要功能：
 * 1. 将字符串表达式解析为构造计划
 * 2. 验证表达式的正确性
 * 3. 检测和处理简单值
 *
 */
public interface ExpressionParser {

    /**
     * 解析表达式字符串为构造计划
     * <p>
     * 该方法将表达式解析为 ConstructionPlan 对象。
     *
     * @param expression 要解析的表达式字符串
     * @param targetType 目标对象类型
     * @return ConstructionPlan 对象构造计划
     * @throws ObjectConstructionException 如果解析过程中发生错误
     */
    ConstructionPlan parse(String expression, Class<?> targetType) throws ObjectConstructionException;

    /**
     * 验证表达式的正确性
     * <p>
     * 该方法检查表达式的语法是否正确，但不进行实际的对象创建。
     * 可以用于在实际解析之前进行快速验证。
     *
     * @param expression 要验证的表达式字符串
     * @return ValidationResult 验证结果对象，包含验证状态和错误信息
     */
    ValidationResult validate(String expression);

    /**
     * 检查表达式是否为简单值
     * <p>
     * 简单值包括：
     * - 数字、布尔、字符、字符串字面量
     * - null 值
     * - 静态字段引用：ClassName.FIELD_NAME
     *
     * @param expression 表达式字符串
     * @return true 如果是简单值，false 否则
     */
    boolean isSimpleValue(String expression);

    /**
     * 直接解析简单值表达式
     * <p>
     * 该方法专门用于快速解析简单值，避免不必要的语法分析过程。
     * 如果表达式不是简单值，将抛出异常。
     *
     * @param expression 简单值表达式
     * @param targetType 目标类型
     * @return 解析后的对象实例
     * @throws ObjectConstructionException 如果不是简单值或解析失败
     */
    Object parseSimpleValue(String expression, Class<?> targetType) throws ObjectConstructionException;
}
