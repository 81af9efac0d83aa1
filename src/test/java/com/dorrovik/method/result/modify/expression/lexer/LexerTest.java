/*
 * Checks the lexer's full token stream for one two-line input, rendering each token as type, text,
 * line and column so that a single list comparison covers all of them.
 */
package com.dorrovik.method.result.modify.expression.lexer;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LexerTest {

    @Test
    void tokenizesWithTypesTextAndLocations() {
        // The input covers a keyword, a dotted name and a capitalised "True" that stays
        // IDENTIFIER. It also has a string with an escape, a char, a suffixed exponent number and
        // a "-" outside the grammar.
        List<String> tokens = new Lexer("new a.B(True,\n  \"x\\ty\", 'c', 1.5e3f) -").tokenize().stream()
                .map(t -> t.getType() + ":" + t.getValue() + "@" + t.getLine() + ":" + t.getColumn())
                .collect(Collectors.toList());
        // Columns are 1-based and count raw source characters, so the string "x\ty" spans six
        // columns from 3 and the next comma sits at column 9. Whitespace yields no tokens, and
        // EOF, with empty text, sits one column past the last character.
        assertEquals(Arrays.asList(
                "NEW:new@1:1", "IDENTIFIER:a@1:5", "DOT:.@1:6", "IDENTIFIER:B@1:7", "LEFT_PAREN:(@1:8",
                "IDENTIFIER:True@1:9", "COMMA:,@1:13", "STRING_LITERAL:x\ty@2:3", "COMMA:,@2:9",
                "CHAR_LITERAL:c@2:11", "COMMA:,@2:14", "NUMBER_LITERAL:1.5e3f@2:16", "RIGHT_PAREN:)@2:22",
                "UNKNOWN:-@2:24", "EOF:@2:25"), tokens);
    }
}
