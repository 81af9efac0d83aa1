/*
 * Immutable unit that the lexer hands to the parser: a type, its text and where it starts.
 * LexerTest shows that lines and columns count from 1 over raw source characters. It also shows
 * that literal tokens hold their content without quotes and with escapes decoded, and that the
 * closing EOF token has empty text.
 */
package com.dorrovik.method.result.modify.expression.lexer;

/**
 * 词法标记
 * <p>
 * 由 Lexer 产生，记录类型、文本和起始位置。
 */
public class Token {

    /**
     * 标记类型
     */
    public enum Type {
        /**
         * Keywords match only their lowercase spelling, so "True" lexes as IDENTIFIER, not TRUE.
         */
        NEW, NULL, TRUE, FALSE,
        IDENTIFIER, STRING_LITERAL, CHAR_LITERAL, NUMBER_LITERAL,
        LEFT_PAREN, RIGHT_PAREN, LEFT_BRACKET, RIGHT_BRACKET, LEFT_BRACE, RIGHT_BRACE,
        COMMA, DOT, SEMICOLON,
        /**
         * UNKNOWN covers characters outside the grammar, such as "-", which the parser then
         * rejects as not an expression. EOF closes the token list.
         */
        WHITESPACE, UNKNOWN, EOF
    }

    private final Type type;
    /**
     * For NUMBER_LITERAL the text keeps any suffix, such as "1.5e3f"; converting it to a number
     * happens in the parser.
     */
    private final String value;
    private final int position;
    private final int line;
    private final int column;

    /**
     * 构造函数
     *
     * @param type     标记类型
     * @param value    标记文本
     * @param position 字符位置
     * @param line     行号
     * @param column   列号
     */
    public Token(Type type, String value, int position, int line, int column) {
        this.type = type;
        this.value = value;
        this.position = position;
        this.line = line;
        this.column = column;
    }

    /**
     * 获取标记类型
     */
    public Type getType() {
        return type;
    }

    /**
     * 获取标记文本
     */
    public String getValue() {
        return value;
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
}
