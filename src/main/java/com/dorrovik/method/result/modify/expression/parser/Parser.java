/*
 * Recursive-descent parser. The constructor lexes the whole input once; parseExpression then reads
 * one expression and requires EOF after it, so trailing tokens such as the "2" in "new Foo(1) 2"
 * fail. expression dispatches on the first token, name folds dotted identifiers into one string,
 * and arguments reads parenthesised comma lists by calling expression again. All helpers move the
 * shared cursor current, which is never reset, so each instance parses once and the first
 * unexpected token ends parsing with a ParseException.
 */
package com.dorrovik.method.result.modify.expression.parser;

import com.dorrovik.method.result.modify.expression.DefaultExpressionParser;
import com.dorrovik.method.result.modify.expression.ast.ASTNode;
import com.dorrovik.method.result.modify.expression.ast.ConstructorCallNode;
import com.dorrovik.method.result.modify.expression.ast.IdentifierNode;
import com.dorrovik.method.result.modify.expression.ast.LiteralNode;
import com.dorrovik.method.result.modify.expression.ast.MethodCallNode;
import com.dorrovik.method.result.modify.expression.ast.NullLiteralNode;
import com.dorrovik.method.result.modify.expression.lexer.Lexer;
import com.dorrovik.method.result.modify.expression.lexer.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * 语法分析器
 * <p>
 * 将 Lexer 产生的 token 按以下语法构建 AST：
 * <pre>
 * expression := 'new' name '(' [expression {',' expression}] ')'
 *             | name '(' [expression {',' expression}] ')'
 *             | name
 *             | STRING_LITERAL | CHAR_LITERAL | NUMBER_LITERAL | 'true' | 'false' | 'null'
 * name       := IDENTIFIER {'.' IDENTIFIER}
 * </pre>
 */
public class Parser {

    private final List<Token> tokens;
    /**
     * Index of the next unread token. It starts at 0 and never moves past the final EOF, so
     * tokens.get(current) stays in range.
     */
    private int current;

    /**
     * 构造函数
     *
     * @param expression 要分析的表达式
     */
    public Parser(String expression) {
        this.tokens = new Lexer(expression).tokenize();
    }

    /**
     * 分析一个完整的表达式，其后必须是输入末尾
     *
     * @return 表达式的 AST
     * @throws ParseException 如果语法错误
     */
    public ASTNode parseExpression() throws ParseException {
        ASTNode node = expression();
        expect(Token.Type.EOF, "end of expression");
        return node;
    }

    private ASTNode expression() throws ParseException {
        Token token = advance();
        int position = token.getPosition();
        int line = token.getLine();
        int column = token.getColumn();
        switch (token.getType()) {
            case NEW:
                // name consumes the dots of the class name first, so arguments() then starts at
                // the "(".
                String className = name(expect(Token.Type.IDENTIFIER, "class name"));
                return new ConstructorCallNode(className, arguments(), position, line, column);
            case IDENTIFIER:
                String name = name(token);
                // Peeks without consuming. A "(" right after the full dotted name makes a call,
                // otherwise the name stands alone: "a.b.c" gives an IdentifierNode and "a.b.c(1)"
                // gives a MethodCallNode named "a.b.c".
                if (tokens.get(current).getType() == Token.Type.LEFT_PAREN) {
                    return new MethodCallNode(name, arguments(), position, line, column);
                }
                return new IdentifierNode(name, position, line, column);
            case STRING_LITERAL:
                return new LiteralNode(token.getValue(), position, line, column);
            case CHAR_LITERAL:
                // Anything other than exactly one character is rejected, so an empty literal "''"
                // fails here.
                if (token.getValue().length() != 1) {
                    throw new ParseException("one character", token);
                }
                return new LiteralNode(token.getValue().charAt(0), position, line, column);
            case NUMBER_LITERAL:
                try {
                    // The number text, suffix included, goes to
                    // DefaultExpressionParser.parseNumber. Per the tests, that gives Integer for
                    // "42", Long for "3000000000" or "10L", Float for "2.5f" and Double for "1e3".
                    // A NumberFormatException becomes a syntax error at this token.
                    return new LiteralNode(DefaultExpressionParser.parseNumber(token.getValue()), position, line, column);
                } catch (NumberFormatException e) {
                    throw new ParseException("a number", token);
                }
            case TRUE:
            case FALSE:
                // These tokens hold their lowercase spelling, so Boolean.valueOf yields the
                // matching value.
                return new LiteralNode(Boolean.valueOf(token.getValue()), position, line, column);
            case NULL:
                return new NullLiteralNode(position, line, column);
            default:
                // Any other first token cannot start an expression, for example UNKNOWN "-", a
                // stray ")" or EOF; "f(1,)" ends here at the ")".
                throw new ParseException("an expression", token);
        }
    }

    /**
     * 读取 name 的其余部分，first 为其第一个标识符
     */
    private String name(Token first) throws ParseException {
        StringBuilder name = new StringBuilder(first.getValue());
        // Each "." must be followed by an identifier, so "a." fails on EOF.
        while (match(Token.Type.DOT)) {
            name.append('.').append(expect(Token.Type.IDENTIFIER, "identifier after '.'").getValue());
        }
        return name.toString();
    }

    private List<ASTNode> arguments() throws ParseException {
        expect(Token.Type.LEFT_PAREN, "'('");
        List<ASTNode> arguments = new ArrayList<>();
        // An empty "()" returns early, so "f()" is accepted without an argument.
        if (match(Token.Type.RIGHT_PAREN)) {
            return arguments;
        }
        do {
            arguments.add(expression());
        } while (match(Token.Type.COMMA));
        // After the last argument only ")" is valid, so both "f(1;" and "f(1" fail here.
        expect(Token.Type.RIGHT_PAREN, "',' or ')'");
        return arguments;
    }

    private Token advance() {
        Token token = tokens.get(current);
        // The final EOF is never passed, so reading on after the end keeps returning it.
        if (token.getType() != Token.Type.EOF) {
            current++;
        }
        return token;
    }

    /**
     * Consumes only on a match, so optional parts can be tried without an error.
     */
    private boolean match(Token.Type type) {
        if (tokens.get(current).getType() != type) {
            return false;
        }
        current++;
        return true;
    }

    private Token expect(Token.Type type, String expected) throws ParseException {
        // The token is consumed before the check, so the error names the token actually found.
        Token token = advance();
        if (token.getType() != type) {
            throw new ParseException(expected, token);
        }
        return token;
    }
}
