package welmefen.parser.mathml;

/**
 * Constants for the presentation rules.
 *
 * @see P2CConverter
 * @see P2CRuleSet
 **/
public
interface P2CRuleConstants {
/**
 * A returned operator type can be the following.  Note that both postfix
 * and prefix operators are treated as unary operators in the P2C
 * converter.
 *
 * <p>
 * <dl>
 * <dt>Properly Prefix</dt>
 * <dd>This is the only kind of operator allowed as the first element 
 *   inside the parentheses, and if this operator occurs elsewhere, 
 *   its argument (either single term or parenthesized group containing 
 *   multiple operators and operands, up to the closing parenthesis) 
 *   is taken to be the immediately following content expression.</dd>
 *
 * <dt>Postfix operators</dt>
 * <dd>These follow one or more preceding expressions.</dd>
 *
 * <dt>Infix operators</dt>
 * <dd>These lie in between, taking both the prior and subsequent
 *     expressions as arguments.</dd>
 * </dl>
 * </p>
 **/
public static final int NOT_AN_OP            = -1;
/**
 * NOT_AN_OP, INVALID_RULE and the -1 that PreRuleSet.getRuleMatch returns are the same value,
 * which lets P2CConverter test every rule set's result against NOT_AN_OP. Rule indexes below skip
 * 6, and LAST_RULE is one above the highest index used (21).
 */
public static final int UNKNOWN_OP_TYPE      = 0;
/**
 * Operator types 0 to 4 are a separate numbering from the rule indexes: BINARY_INFIX_OP and
 * IDENTIFIER_RULE are both 2, so one must never be passed where the other is expected.
 */
public static final int SIMPLE_PREFIX_OP     = 1;
public static final int BINARY_INFIX_OP      = 2;
public static final int REPEATING_INFIX_OP   = 3;
public static final int UNARY_POSTFIX_OP     = 4;

/** Rule index that does not apply. **/
public static final int INVALID_RULE         = -1;

/** Rule to apply absolute values. **/
public static final int ABS_RULE =				1;
/** Rule to apply Identifier. **/
public static final int IDENTIFIER_RULE =		2; 
/** Rule to apply Number. **/
public static final int NUMBER_RULE = 			3; 
/** Rule to apply Fraction. **/
public static final int FRACTION_RULE = 		4; 
/** Rule to apply Root. **/
public static final int ROOT_RULE = 			5; 
/** Rule to apply Power. **/
public static final int POWER_RULE =			7; 
/** Rule to apply Function. **/
public static final int FUNCTION_RULE = 		8; 
/** Rule to apply Infix Binary Relations. **/
public static final int INFIX_BINARY_RULE = 	9; 
/** Rule to apply Repeat Infix relations. **/
public static final int REPEATING_INFIX_RULE = 	10; 
/** Rule to apply Unary Postfix. **/
public static final int UNARY_POSTFIX_RULE = 	11; 
/** Rule to apply Sumprod relations. **/
public static final int SUMPRODUCT_RULE = 		12; 
/** Rule to apply Limit. **/
public static final int LIMIT_RULE =			13; 
/** Rule to apply Integral. **/
public static final int INTEGRAL_RULE =		 	14; 
/** Rule to apply Embellished Operators. **/
public static final int EMBELLISHED_OPERATOR_RULE =	15; 
/** Rule to apply vectors. **/
public static final int VECTOR_RULE =		16;
/** Rule to apply matrices. **/
public static final int MATRIX_RULE =		17;
/** Rule to apply T operator. **/
public static final int TRANSPOSE_RULE =	18;
/** Rule to apply derivatives. **/
public static final int DERIVATIVE_RULE =	19;
/** Rule to hatted operators -- increments of a function.
 **/
public static final int HATTED_RULE =	20;
/** Rule to parse the logical constructs.
 **/
public static final int LOGIC_CONSTRUCT_RULE =	21;
/** Last rule constant. **/
public static final int LAST_RULE =				22; 
}
