/*
 * Splits text into lines that fit given pixel widths for a Font, allowing the first line prefWidth
 * and every later line nextWidth. wrap breaks at newlines first and hands each piece too wide for
 * the current limit to wrapSegment. wrapSegment breaks greedily at the last space or tab, or
 * mid-word when a line has none.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextWrapper {

    /**
	   * Wrap the input String across lines using
	   * @param prefWidth as maximum width of first line and
	   * @param nextWidth as maximum width of further lines
	   */
    public static String [] wrap(String value, Font font, int prefWidth, int nextWidth) {
    	// Non-positive widths turn wrapping off and return the text as one line.
    	if (prefWidth <= 0 || nextWidth <= 0) {
    		return new String[]{ value };
    	}
    	if (value.indexOf('\n') != -1)
    	{
			char[] tokens = value.toCharArray();
	    	TextLines lines = new TextLines();
	    	int startPos = 0;
	    	int length = tokens.length;
	    	String segment = null;
	    	char c = ' ';

	    	for (int i = 0; i < length; i++) {
	    		c = tokens[i];
	    		// A piece ends at each newline or at the last char; that last char is included
	    		// only when it is not a newline.
	    		if ((c == '\n') || i == length - 1) {
	    			if (i == length - 1 && c != '\n') {
	    				segment = new String(tokens, startPos, i+1 - startPos);
	    			} else {
						segment = new String(tokens, startPos, i - startPos);
	    			}

	    			int segmentWidth = font.stringWidth(segment);
	    			if (segmentWidth <= prefWidth) {
	    				lines.add(segment);
	    			} else {
						wrapSegment(segment, font, prefWidth, nextWidth, lines);
	    			}

	    			startPos = i+1;
					// Only the first piece uses prefWidth; every later piece gets nextWidth.
					prefWidth = nextWidth;
	    		}
	    	}
	    	// A trailing newline yields a final empty line, so "ab\n" gives ["ab", ""].
	    	if(c == '\n') {
	    		lines.add("");
	    	}


			return (String [])lines.toArray(new String[lines.size]);
		} else {
			int sWidth = font.stringWidth(value);
			if (sWidth <= prefWidth) {
				return new String[]{ value };
			}
	    	TextLines lines = new TextLines();
			wrapSegment(value, font, prefWidth, nextWidth, lines);
			return (String [])lines.toArray(new String[lines.size]);
		}
    }

	private static void wrapSegment(final String value, Font font, int prefWidth, int nextWidth, TextLines result) {
    	char[] tokens = value.toCharArray();
    	int lineWidth = 0;
    	int length = tokens.length;
    	int startPos = 0;
    	int spaceStartPos = -1;
    	int spaceWidth = 0;
        int charWidth = 0;

    	for (int i = 0; i < length; i++) {
    		char c = tokens[i];
    		charWidth = font.charWidth(c);
    		lineWidth += charWidth;

    		if (c == '\n') {
    			result.add(new String(tokens, startPos, i - startPos));
    			spaceStartPos = -1;
    			startPos = i + 1;
    			lineWidth = 0;
				prefWidth = nextWidth;
    			i = startPos;
    		} else if (lineWidth > prefWidth && (i > startPos)) {
    			if (spaceStartPos == -1) {
    				// With no space, the overflowing char moves to the next line. With 10 px
    				// chars, prefWidth 25 and "abcd", "ab" is emitted at "c"; continue then
    				// re-reads "c", and the line ends as "cd".
    				i--;
					System.out.println("value=" + value + ", i=" + i + ", startPos=" + startPos);
		    		result.add(new String(tokens, startPos, i + 1 - startPos));
    				startPos = i + 1;
    				lineWidth = 0;
        		} else {
        			// Breaks at the last space and drops it; the chars after it, including the
        			// current one, carry their width into the new line. With 10 px chars,
        			// prefWidth 35 and "ab cd", "ab" is emitted at "c", then "cd".
        			lineWidth -= spaceWidth;
		    		result.add(new String(tokens, startPos, spaceStartPos - startPos));
        			startPos = spaceStartPos + 1;
        			spaceStartPos = -1;
        		}
				prefWidth = nextWidth;
				continue;
    		} else if ((c == ' ') || (c == '\t')) {
    			spaceStartPos = i;
    			// spaceWidth is the line width up to and including this space, so subtracting it
    			// leaves the width of what follows.
    			spaceWidth = lineWidth;
    		}

    	}
    	// Whatever remains after the last break becomes the final line.
    	result.add(new String(tokens, startPos, length - startPos));
    }
}
