/*
 * Command-line demo: each argument is printed, checked with validate, and parsed with Object as
 * the target type only if it is valid. The resulting plan tree is printed depth first, with each
 * level indented two more spaces. A parse failure prints its stage and message, and the loop goes
 * on to the next argument.
 */
import com.dorrovik.method.result.modify.core.ConstructionPlan;
import com.dorrovik.method.result.modify.core.ObjectConstructionException;
import com.dorrovik.method.result.modify.expression.DefaultExpressionParser;
import com.dorrovik.method.result.modify.expression.ValidationResult;

/**
 * Validates each argument and prints the construction plan of the valid ones as a tree.
 */
public class ParseExample {

    /**
     * Entry point: each argument is one expression.
     */
    public static void main(String[] args) {
        DefaultExpressionParser parser = new DefaultExpressionParser();
        for (String expression : args) {
            System.out.println(expression);
            ValidationResult result = parser.validate(expression);
            System.out.println("  validate: " + (result.isValid() ? "valid" : result.getErrorMessage()));
            // Parsing is tried only after validation succeeds, so invalid input shows just the
            // validation message.
            if (result.isValid()) {
                try {
                    print(parser.parse(expression, Object.class), "  ");
                } catch (ObjectConstructionException e) {
                    System.out.println("  " + e.getStage() + ": " + e.getMessage());
                }
            }
        }
    }

    private static void print(ConstructionPlan plan, String indent) {
        Object value = plan.getValue();
        // Only constant plans carry a value. Call plans print "null" with no class suffix, so "new
        // java.util.ArrayList(10)" prints "CONSTRUCTOR_CALL null" and below it "CONSTANT 10
        // (java.lang.Integer)".
        System.out.println(indent + plan.getPlanType() + " " + value
                + (value == null ? "" : " (" + value.getClass().getName() + ")"));
        for (ConstructionPlan argument : plan.getArguments()) {
            print(argument, indent + "  ");
        }
    }
}
