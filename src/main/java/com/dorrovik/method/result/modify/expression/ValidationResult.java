/*
 * Immutable outcome of a syntax check. The private constructor leaves the two factories as the
 * only way to build one: success() always pairs true with a null message, and failure(...) pairs
 * false with the given text.
 */
package com.dorrovik.method.result.modify.expression;

/**
 * 表达式验证结果
 */
public class ValidationResult {

    private final boolean valid;
    private final String errorMessage;

    private ValidationResult(boolean valid, String errorMessage) {
        this.valid = valid;
        this.errorMessage = errorMessage;
    }

    /**
     * 验证通过
     */
    public static ValidationResult success() {
        return new ValidationResult(true, null);
    }

    /**
     * 验证失败
     *
     * @param message 错误信息
     */
    public static ValidationResult failure(String message) {
        return new ValidationResult(false, message);
    }

    /**
     * 是否验证通过
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * 获取错误信息（验证通过时为 null）
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
