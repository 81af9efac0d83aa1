/*
 * Builds a checked parser exception whose message joins the expected description with the found
 * token's type, its value if any, and its line and column.
 */
package com.dorrovik.method.result.modify.expression.parser;

import com.dorrovik.method.result.modify.expression.lexer.Token;

/**
 * 语法分析异常
 * <p>
 * 信息说明期望什么、实际遇到什么以及所在的行和列。
 */
public class ParseException extends Exception {

    /**
     * 构造函数
     *
     * @param expected 期望的内容
     * @param found    实际遇到的 token
     */
    public ParseException(String expected, Token found) {
        // The value is quoted and added only when non-empty; found must be non-null, since its
        // getters are called directly.
        super("Expected " + expected + " but found " + found.getType()
                + (found.getValue().isEmpty() ? "" : " '" + found.getValue() + "'")
                + " at line " + found.getLine() + ", column " + found.getColumn());
    }
}
