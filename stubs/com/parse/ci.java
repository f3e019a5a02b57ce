// Stand-in for Parse's ParseException.
package com.parse;

public class ci extends Exception {
    public ci(String message) {
        super(message);
    }
}
