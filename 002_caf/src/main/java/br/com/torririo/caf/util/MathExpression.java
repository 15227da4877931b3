/*
 * Evaluates arithmetic text with +, -, *, /, % and parentheses as doubles by repeated splitting.
 * evaluate first replaces the group opened by the last "(" with its value and starts over. With no
 * parentheses left, it splits at the last binary + or - found by lastOp, or else at the last *, /
 * or % found by lastFactor. It evaluates both sides recursively and combines them in calc, and
 * text with no operator is parsed as a number.
 */
package br.com.torririo.caf.util;

public class MathExpression {

    public static double evaluate(String expression) {

        // The last "(" has no "(" after it, so the first ")" that follows closes it: "2*(3+(4-1))"
        // becomes "2*(3+3.0)" and then "2*6.0".
        int firstParenthesis = expression.lastIndexOf("(");

        if (firstParenthesis != -1) {

            int lastParenthesis = expression.indexOf(")", firstParenthesis);

            if (lastParenthesis == -1) {
                throw new ArithmeticException("Parenthesis is missing");
            }

            String parenExp = expression.substring(firstParenthesis + 1, lastParenthesis);
            double resultParenExp = evaluate(parenExp);

            StringBuffer newExp = new StringBuffer();
            newExp.append(expression.substring(0, firstParenthesis));
            // A negative group result is written as "-2.0", and lastOp's sign check keeps that
            // minus with its number.
            newExp.append(String.valueOf(resultParenExp));
            newExp.append(expression.substring(lastParenthesis + 1, expression.length()));

            return evaluate(newExp.toString());
        }

        // Splitting at + or - before *, / or % makes multiplication bind tighter: "1+2*3"
        // evaluates 1 and 2*3. Splitting at the last operator of a level applies equal operators
        // left to right: "10-2-3" evaluates 10-2 and 3.
        int lastOp = lastOp(expression);

        if (lastOp != -1) {

            String exp1 = expression.substring(0, lastOp);
            String exp2 = expression.substring(lastOp+1, expression.length());

            double dExp1 = evaluate(exp1);
            double dExp2 = evaluate(exp2);

            double result = calc(dExp1, dExp2, expression.charAt(lastOp));

            return result;
        } else {
            int lastFactor = lastFactor(expression);

            if (lastFactor != -1) {

                String exp1 = expression.substring(0, lastFactor);
                String exp2 = expression.substring(lastFactor+1, expression.length());

                double dExp1 = evaluate(exp1);
                double dExp2 = evaluate(exp2);

                return calc(dExp1, dExp2, expression.charAt(lastFactor));
            }
        }

        // Spaces around a number are trimmed; an empty side, as in "2+" or "()", makes parseDouble
        // throw NumberFormatException.
        return Double.parseDouble(expression.trim());
    }

    private static int lastFactor(String expression) {
        int lastMult = expression.lastIndexOf("*");
        int lastDiv = expression.lastIndexOf("/");
        int lastMod = expression.lastIndexOf("%");
        // Math.max picks the last operator present, or -1 when there is none.
        int result = Math.max(lastMult, lastDiv);
        result = Math.max(result, lastMod);

        return result;
    }

    private static int lastOp(String expression) {
        int lastPlus = expression.lastIndexOf("+");
        int lastDiff = expression.lastIndexOf("-");
        int result = Math.max(lastPlus, lastDiff);
        // A sign that opens a number, as in "2*-2.0" or "-2.0", is not an operator.
        while (result != -1 && isSign(expression, result)) {
            lastPlus = expression.lastIndexOf("+", result - 1);
            lastDiff = expression.lastIndexOf("-", result - 1);
            result = Math.max(lastPlus, lastDiff);
        }

        return result;
    }

    private static boolean isSign(String expression, int index) {
        String before = expression.substring(0, index).trim();
        // In "3*-2" the "-" follows "*", so it counts as a sign and evaluate splits at "*" into
        // "3" and "-2".
        return before.isEmpty() || "+-*/%".indexOf(before.charAt(before.length() - 1)) != -1;
    }

    /**
     * op is one of the five characters found by lastOp or lastFactor; division or remainder by
     * zero gives Infinity or NaN instead of throwing.
     */
    private static double calc(double d1, double d2, char op) {
        if (op == '*') {
            return d1 * d2;
        }

        if (op == '/') {
            return d1 / d2;
        }

        if (op == '%') {
            return d1 % d2;
        }

        if (op == '+') {
            return d1 + d2;
        }

        if (op == '-') {
            return d1 - d2;
        }

        return 0;
    }
}
