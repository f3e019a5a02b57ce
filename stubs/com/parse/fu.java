// Stand-in for Parse's SaveCallback: told the outcome of a save or subscription, null on success.
package com.parse;

public interface fu {
    void a(Throwable e);
}
