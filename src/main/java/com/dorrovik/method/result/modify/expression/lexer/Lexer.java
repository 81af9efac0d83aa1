/*
 * Splits an expression string into tokens, moving a shared cursor one character at a time, with
 * position as a 0-based index and line and column counted from 1. nextToken picks the token kind
 * from the first character it consumes and then hands off to a scan helper, which continues from
 * that cursor through peek and advance; advance is the only method that moves it. tokenize drives
 * nextToken to the end, drops whitespace tokens and appends one EOF token. The cursor is not
 * reset, so a second tokenize on the same instance returns only EOF.
 */
package com.dorrovik.method.result.modify.expression.lexer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 词法分析器
 * <p>
 * 负责将输入的表达式字符串分解为一系列的token标记。
 * 支持Java风格的语法，包括标识符、字面量和分隔符。
 */
public class Lexer {

    /**
     * 输入字符串
     */
    private final String input;

    /**
     * 当前位置
     */
    private int position;

    /**
     * 当前行号（从1开始）
     */
    private int line;

    /**
     * 当前列号（从1开始）
     */
    private int column;

    /**
     * 关键字映射表
     */
    private static final Map<String, Token.Type> KEYWORDS = new HashMap<>();

    static {
        // Only these four words become keyword tokens, matched case-sensitively; "NULL" or
        // "String" stays an IDENTIFIER.
        KEYWORDS.put("new", Token.Type.NEW);
        KEYWORDS.put("null", Token.Type.NULL);
        KEYWORDS.put("true", Token.Type.TRUE);
        KEYWORDS.put("false", Token.Type.FALSE);
    }

    /**
     * 构造函数
     *
     * @param input 要分析的输入字符串
     */
    public Lexer(String input) {
        // Null input is treated as empty, so tokenize then returns just the EOF token.
        this.input = input != null ? input : "";
        this.position = 0;
        this.line = 1;
        this.column = 1;
    }

    /**
     * 执行词法分析，返回所有token
     *
     * @return token列表
     */
    public List<Token> tokenize() {
        List<Token> tokens = new ArrayList<>();

        while (!isAtEnd()) {
            Token token = nextToken();
            // Whitespace tokens are dropped here, so callers of tokenize never see them, while
            // direct callers of nextToken do.
            if (token != null && token.getType() != Token.Type.WHITESPACE) {
                tokens.add(token);
            }
        }

        // 添加EOF token
        tokens.add(new Token(Token.Type.EOF, "", position, line, column));

        // The list ends with exactly one EOF token at the end position, e.g. input "ab" gives EOF
        // at position 2, column 3.
        return tokens;
    }

    /**
     * 获取下一个token（逐个读取）
     *
     * @return 下一个token
     */
    public Token nextToken() {
        if (isAtEnd()) {
            return new Token(Token.Type.EOF, "", position, line, column);
        }

        // The start is recorded before advance so the token points at its first character; helpers
        // receive it because advance has already moved past that character.
        int startPos = position;
        int startLine = line;
        int startColumn = column;

        char c = advance();

        // 跳过空白字符
        if (Character.isWhitespace(c)) {
            // A run of whitespace, newlines included, collapses into one token while advance keeps
            // the line count.
            while (!isAtEnd() && Character.isWhitespace(peek())) {
                advance();
            }
            return new Token(Token.Type.WHITESPACE, "", startPos, startLine, startColumn);
        }

        // 字符串字面量
        if (c == '"') {
            return scanStringLiteral(startPos, startLine, startColumn);
        }

        // 字符字面量
        if (c == '\'') {
            return scanCharLiteral(startPos, startLine, startColumn);
        }

        // 数字字面量
        if (Character.isDigit(c)) {
            // Only a digit starts a number, so "-5" yields an UNKNOWN "-" token and then the
            // number 5, and ".5" starts with a DOT.
            return scanNumberLiteral(startPos, startLine, startColumn);
        }

        // 标识符和关键字
        if (Character.isJavaIdentifierStart(c)) {
            // isJavaIdentifierStart also admits '$' and '_'. Dotted names are not one token: "a.B"
            // gives IDENTIFIER, DOT, IDENTIFIER.
            return scanIdentifier(startPos, startLine, startColumn);
        }

        // 单字符分隔符
        switch (c) {
            case '(':
                return new Token(Token.Type.LEFT_PAREN, "(", startPos, startLine, startColumn);
            case ')':
                return new Token(Token.Type.RIGHT_PAREN, ")", startPos, startLine, startColumn);
            case '[':
                return new Token(Token.Type.LEFT_BRACKET, "[", startPos, startLine, startColumn);
            case ']':
                return new Token(Token.Type.RIGHT_BRACKET, "]", startPos, startLine, startColumn);
            case '{':
                return new Token(Token.Type.LEFT_BRACE, "{", startPos, startLine, startColumn);
            case '}':
                return new Token(Token.Type.RIGHT_BRACE, "}", startPos, startLine, startColumn);
            case ',':
                return new Token(Token.Type.COMMA, ",", startPos, startLine, startColumn);
            case '.':
                return new Token(Token.Type.DOT, ".", startPos, startLine, startColumn);
            case ';':
                return new Token(Token.Type.SEMICOLON, ";", startPos, startLine, startColumn);
            default:
                // Any other character, such as '+', becomes a one-character UNKNOWN token rather
                // than an error.
                return new Token(Token.Type.UNKNOWN, String.valueOf(c), startPos, startLine, startColumn);
        }
    }

    /**
     * 扫描字符串字面量
     */
    private Token scanStringLiteral(int startPos, int startLine, int startColumn) {
        StringBuilder value = new StringBuilder();

        // The opening quote is already consumed; the loop stops at the next unescaped quote or at
        // the end of input, and unclosed text is still returned as STRING_LITERAL.
        while (!isAtEnd() && peek() != '"') {
            if (peek() == '\\') {
                advance(); // 跳过反斜杠
                // A backslash at the very end of input is dropped with nothing appended.
                if (!isAtEnd()) {
                    char escaped = advance();
                    switch (escaped) {
                        case 'n':
                            value.append('\n');
                            break;
                        case 't':
                            value.append('\t');
                            break;
                        case 'r':
                            value.append('\r');
                            break;
                        case '\\':
                            value.append('\\');
                            break;
                        case '"':
                            value.append('"');
                            break;
                        default:
                            // An unlisted escape keeps only the escaped character, so backslash-q
                            // yields q.
                            value.append(escaped);
                            break;
                    }
                }
            } else {
                value.append(advance());
            }
        }

        if (!isAtEnd()) {
            advance(); // 跳过结束的双引号
        }

        // The value leaves out the quotes, while the token's start still points at the opening
        // quote.
        return new Token(Token.Type.STRING_LITERAL, value.toString(), startPos, startLine, startColumn);
    }

    /**
     * 扫描字符字面量
     */
    private Token scanCharLiteral(int startPos, int startLine, int startColumn) {
        StringBuilder value = new StringBuilder();

        // At most one character, possibly escaped, is read; empty quotes leave the value empty.
        if (!isAtEnd() && peek() != '\'') {
            if (peek() == '\\') {
                advance(); // 跳过反斜杠
                if (!isAtEnd()) {
                    char escaped = advance();
                    switch (escaped) {
                        case 'n':
                            value.append('\n');
                            break;
                        case 't':
                            value.append('\t');
                            break;
                        case 'r':
                            value.append('\r');
                            break;
                        case '\\':
                            value.append('\\');
                            break;
                        case '\'':
                            value.append('\'');
                            break;
                        default:
                            value.append(escaped);
                            break;
                    }
                }
            } else {
                value.append(advance());
            }
        }

        if (!isAtEnd()) {
            advance(); // 跳过结束的单引号
        }

        return new Token(Token.Type.CHAR_LITERAL, value.toString(), startPos, startLine, startColumn);
    }

    /**
     * 扫描数字字面量
     */
    private Token scanNumberLiteral(int startPos, int startLine, int startColumn) {
        StringBuilder value = new StringBuilder();

        // 处理第一个数字
        value.append(input.charAt(position - 1));

        // 扫描数字
        while (!isAtEnd() && (Character.isDigit(peek()) || peek() == '.')) {
            // Dots are collected along with digits without being counted, so "1.2.3" is one token.
            value.append(advance());
        }

        // 处理科学计数法
        if (!isAtEnd() && (peek() == 'e' || peek() == 'E')) {
            // The e or E is kept even if no digits follow, e.g. "2e" is the whole token text.
            value.append(advance());
            if (!isAtEnd() && (peek() == '+' || peek() == '-')) {
                value.append(advance());
            }
            while (!isAtEnd() && Character.isDigit(peek())) {
                value.append(advance());
            }
        }

        // 处理类型后缀
        if (!isAtEnd() && "LlFfDd".indexOf(peek()) != -1) {
            // At most one suffix letter is taken, so "10L" is a single token ending in L.
            value.append(advance());
        }

        return new Token(Token.Type.NUMBER_LITERAL, value.toString(), startPos, startLine, startColumn);
    }

    /**
     * 扫描标识符或关键字
     */
    private Token scanIdentifier(int startPos, int startLine, int startColumn) {
        StringBuilder value = new StringBuilder();

        // 处理第一个字符
        value.append(input.charAt(position - 1));

        // 扫描后续字符
        while (!isAtEnd() && Character.isJavaIdentifierPart(peek())) {
            value.append(advance());
        }

        String identifier = value.toString();
        // The lookup runs after the full word is read, so "newValue" stays one identifier rather
        // than NEW followed by Value.
        Token.Type type = KEYWORDS.getOrDefault(identifier, Token.Type.IDENTIFIER);

        return new Token(type, identifier, startPos, startLine, startColumn);
    }

    /**
     * 检查是否到达输入末尾
     */
    private boolean isAtEnd() {
        return position >= input.length();
    }

    /**
     * 前进一个字符并更新位置
     */
    private char advance() {
        if (isAtEnd()) {
            // Returning '\0' at the end avoids an index exception; every scanning loop still tests
            // isAtEnd first.
            return '\0';
        }

        char c = input.charAt(position++);
        // A newline starts the next line and resets column to 1, so the character after it reports
        // column 1.
        if (c == '\n') {
            line++;
            column = 1;
        } else {
            column++;
        }

        return c;
    }

    /**
     * 查看当前字符但不前进
     */
    private char peek() {
        if (isAtEnd()) {
            return '\0';
        }
        return input.charAt(position);
    }
}
