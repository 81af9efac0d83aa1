/*
 * Immutable tree that describes how to obtain an object: a leaf holds a constant value, and an
 * inner node names a constructor or method call whose argument plans are its children. Each public
 * constructor fixes the plan type and fills only the fields that type uses, then passes everything
 * to the private constructor. A plan's kind therefore never changes after creation, and the fields
 * it does not use stay null.
 */
package com.dorrovik.method.result.modify.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 对象构造计划
 * <p>
 * 表达式解析的结果，不可变：常量值、构造函数调用或方法调用，调用的参数也是构造计划。
 */
public class ConstructionPlan {

    /**
     * 构造计划类型
     */
    public enum PlanType {
        CONSTANT,            // 常量值
        CONSTRUCTOR_CALL,    // 构造函数调用
        METHOD_CALL          // 方法调用
    }

    private final PlanType planType;
    /**
     * Set only for CONSTANT plans. For call plans it stays null, which is also what a null literal
     * holds, so check planType before reading it.
     */
    private final Object value;
    /**
     * Null for constants, because only the two call constructors accept a type.
     */
    private final Class<?> targetType;
    /**
     * Each call kind has its own slot: CONSTRUCTOR_CALL plans fill constructor, METHOD_CALL plans
     * fill method, and the other slot stays null.
     */
    private final Constructor<?> constructor;
    private final Method method;
    private final List<ConstructionPlan> arguments;
    private final String expression;

    /**
     * 常量计划
     *
     * @param value      常量值
     * @param expression 表达式
     */
    public ConstructionPlan(Object value, String expression) {
        this(PlanType.CONSTANT, value, null, null, null, Collections.emptyList(), expression);
    }

    /**
     * null 字面量的常量计划
     *
     * @param expression 表达式
     */
    public ConstructionPlan(String expression) {
        // Delegates with a null value, giving a CONSTANT plan whose getValue() returns null.
        this(null, expression);
    }

    /**
     * 构造函数调用计划
     *
     * @param targetType  目标类型
     * @param constructor 构造函数，未解析时为 null
     * @param arguments   参数计划
     * @param expression  表达式
     */
    public ConstructionPlan(Class<?> targetType, Constructor<?> constructor, List<ConstructionPlan> arguments,
                            String expression) {
        this(PlanType.CONSTRUCTOR_CALL, null, targetType, constructor, null, arguments, expression);
    }

    /**
     * 方法调用计划
     *
     * @param targetType 目标类型
     * @param method     方法，未解析时为 null
     * @param arguments  参数计划
     * @param expression 表达式
     */
    public ConstructionPlan(Class<?> targetType, Method method, List<ConstructionPlan> arguments, String expression) {
        this(PlanType.METHOD_CALL, null, targetType, null, method, arguments, expression);
    }

    private ConstructionPlan(PlanType planType, Object value, Class<?> targetType, Constructor<?> constructor,
                             Method method, List<ConstructionPlan> arguments, String expression) {
        this.planType = planType;
        this.value = value;
        this.targetType = targetType;
        this.constructor = constructor;
        this.method = method;
        // Copying before wrapping keeps later changes to the caller's list out of the plan and
        // makes getArguments() read-only. A null list fails here with NullPointerException.
        this.arguments = Collections.unmodifiableList(new ArrayList<>(arguments));
        this.expression = expression;
    }

    /**
     * 获取计划类型
     */
    public PlanType getPlanType() {
        return planType;
    }

    /**
     * 获取常量值
     */
    public Object getValue() {
        return value;
    }

    /**
     * 获取目标类型
     */
    public Class<?> getTargetType() {
        return targetType;
    }

    /**
     * 获取构造函数
     */
    public Constructor<?> getConstructor() {
        return constructor;
    }

    /**
     * 获取方法
     */
    public Method getMethod() {
        return method;
    }

    /**
     * 获取参数计划（常量计划为空列表）
     */
    public List<ConstructionPlan> getArguments() {
        return arguments;
    }

    /**
     * 获取表达式
     */
    public String getExpression() {
        return expression;
    }
}
