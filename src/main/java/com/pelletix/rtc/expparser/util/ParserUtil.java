package com.pelletix.rtc.expparser.util;

/**
 *  This class has a bunch of util methods for the input expressions
 *
 */
public class ParserUtil {

	/**
	 * Constructor
	 *
	 */
	public ParserUtil() {
	}

	/**
	 * Checks if the character at index position is valid according to the
	 * position
	 *
	 * @param  int index - current position in the string
	 * @param  char ch - current character in the string
	 *
	 * @return  boolean
	 */
	public static boolean isValidChar(int index, char ch) {
		// Index 0 accepts only 'A' to 'Z'; any other index accepts the whole character range '0'
		// to 'Z'.
		if((index == 0) && ((ch >= 'A') && (ch <= 'Z'))) {
			return true;
		}
		else if((index != 0) && (ch >= '0') && (ch <= 'Z')) {
			return true;
		}
		return false;
	}
	
    /**
     * Checks for balanced brackets or parentheses
     * @param expression
     * @return position of unbalanced bracket or -1 if none
     */
	public static int checkBrackets(String expression) {
		// Returns the index of the first ')' with no matching '(' ("(a))" gives 3), the string
		// length if some '(' is never closed ("((a)" gives 4), and -1 if balanced.
		int len = expression.length();
		int brackPos = 0;
		int cnt = 0;
		int result = -1;
				
		while(cnt < len) {
			char ch = expression.charAt(cnt);
			if(ch == '(') {
				brackPos++;
			} else if(ch == ')') {
				brackPos--;
			} 
			if(brackPos < 0) {
				return cnt;
			}
			cnt++; 
		}
		// An unclosed '(' is reported one past the last index, so the result can never be mistaken
		// for a real position.
		if(brackPos > 0) {
			result = expression.length();
		} else {
			result = -1;
		}
		return result;
	}
	
	/**
	 * Removes outer brackets if they are present
	 * @param expression - expression to be processed
	 * @return expression with outer brackets removed
	 */
	public static String removeOuterBrackets(String expression) {
		int len = expression.length();
		String temp = expression;
		
		// Strings of two characters or fewer, such as "()", are returned unchanged.
		while(len > 2) {
			if((temp.charAt(0) == '(') && (temp.charAt(len-1) == ')')) {
				temp = temp.substring(1, temp.length()-1);
				// A pair is stripped only if the inside is still balanced. "(a)+(b)" would leave
				// "a)+(b", so it is kept whole.
				int pos = checkBrackets(temp);
				if(pos == -1) {
					// The result is updated only after the check passes, so a rejected strip
					// returns the last balanced form.
					expression = temp;
					len = expression.length();
				} else {
					break;
				}
			} else {
				break;
			}
		}
		
		return expression;
	}
	
	/**
	 * Get double value for a string
	 * @param valuestr
	 * @return double value for string
	 * @throws Exception
	 */
	public static double getDoubleValue(String valuestr) throws Exception {
		double value = 0d;
		try {
			value = Double.valueOf(valuestr).doubleValue();
		} catch(Exception ex) {
			throw ex;
		}
		
		return value;
	}
	
	/**
	 * Tells whether a string is a constant or not
	 * @param valuestr
	 * @return whether the given value can be parsed as a number
	 */
	public static boolean isConstantValue(String valuestr) {
		// Accepts whatever Double.valueOf parses, such as "1e3", "NaN" or padded numbers. Null
		// throws inside the try and yields false.
		boolean isConstant = true;
		try {
			Double.valueOf(valuestr).doubleValue();
		} catch(Exception ex) {
			isConstant = false;
		}
		return isConstant;
	}
	
	/**
     * Masks brackets, parentheses, quotes and every character that lies
     * inside them
     * 
     * @param expression -
     *            expression to be masked
     * @return masked expression, or null if brackets or parentheses close
     *         before they open
     */
	public static String maskExpression(String expression) {
		int bcount = 0, pcount = 0, qcount = 0;

		int length = expression.length();
		StringBuffer masked = new StringBuffer(expression);

		for (int i = 0; i < length; i++) {
			char c = expression.charAt(i);
			if (c == '[')
				bcount++;
			if (c == '(')
				pcount++;
			if ((c == '\"') && (qcount == 0))
				qcount++;
			else if ((c == '\"') && (qcount == 1)) {
				// A quote preceded by a backslash does not close the quoted part.
				if (!((i == 0) || expression.charAt(i - 1) == '\\')) {
					qcount--;
				}
			}
			if (c == ']')
				bcount--;

			if (c == ')')
				pcount--;

			// Returns null as soon as ']' or ')' appears before its opener.
			if ((bcount < 0) || (pcount < 0))
				return null;
			// Characters outside every bracket, parenthesis and quote keep their value. All others
			// become '#', so "a(b)c" masks to "a###c".
			if (!((c == '[') || (c == ']') || (c == '(') || (c == ')')
					|| (c == '\"') || (bcount > 0) || (pcount > 0) || (qcount > 0)))
				continue;
			masked.setCharAt(i, '#');
		}
		return masked.toString();
	}	
	
    /**
     * return all the positions for comma in the string
     * @param s
     * @return positions of the commas in s
     */
    public static int[] getCommaPositions(String s) {
        // The first pass only counts, so the array can be sized exactly. ",a," gives {0, 2}, and
        // no commas gives an empty array.
        int count = 0;
        int i;
        int length = s.length();

        for (i = 0; i < length; i++) {
            if (s.charAt(i) == ',') {
                count++;
            }
        }
        int[] positions = new int[count];
        count = 0;
        for (i = 0; i < length; i++) {
            if (s.charAt(i) == ',') {
                positions[count] = i;
                count++;
            }
        }
        return positions;
    }
    
	
}
