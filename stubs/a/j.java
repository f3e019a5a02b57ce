// Stand-in for bolts' Continuation: what runs when a task completes.
package a;

public interface j<T, R> {
    R a(l<T> task) throws Exception;
}
