/*
 * Splits a string on a literal marker string, or successively on each of several single
 * characters, and returns the pieces as an array. Both public methods go through splitToVector,
 * which keeps empty pieces and always adds the remainder, so the result has at least one element.
 */
package unnamed;

import java.util.Vector;

public final class StringSplitter {
    
    /**
     * Each marker character splits every piece produced by the earlier markers. Example: "a,b;c"
     * with ',' then ';' first gives [a, b;c], then [a, b, c]. An empty markers array returns the
     * whole string as the only element.
     */
    public static String[] splitByChars(String whole, char[] markers) {
        Vector temp = new Vector(1);
        temp.addElement(whole);
        for(int i = 0; i < markers.length; i++) {
            Vector newTemp = new Vector();
            int elements = temp.size();
            for(int j = 0; j < elements; j++) {
                String m = ""+markers[i];
                addAll(newTemp,splitToVector((String)temp.elementAt(j), m));
            }
            temp = newTemp;
        }
        return toArray(temp);
    }

    private static void addAll(Vector source, Vector target){
    	int size=target.size();
    	for(int i=0;i<size;i++){
    		source.addElement(target.elementAt(i));
    	}
    }
    
    public static String[] split(String whole, String marker) {
    	Vector temp=splitToVector(whole,marker);
    	return toArray(temp);
    }

    private static String[] toArray(Vector temp){
        String[] results = new String [temp.size()];
        if(temp.size() > 0) {
            for(int i = 0; i < temp.size(); i++) {
                results[i] = (String) temp.elementAt(i);
            }
        }
        return results;
    }
    
    /**
     * The marker must be non-empty: indexOf("") is 0, so t would never shorten. Empty pieces are
     * kept, so "a,,b" on "," gives a, "", b, and a trailing marker yields a final empty string.
     */
    private static Vector splitToVector(String whole, String marker) {
        Vector result = new Vector();
        int pos = -1;
        String t=whole;
        for(;(pos=t.indexOf(marker))>=0;t=t.substring(pos+marker.length())){
        	String s=t.substring(0, pos);
        	result.addElement(s);
        }
        result.addElement(t);
        return result;
    }
    
}
