// Stand-in for Luban (not served): the members this app calls.
package top.zibin.luban;

/** Decides per input path whether it is compressed (true) or passed on unchanged (false). */
public interface CompressionPredicate {
    boolean apply(String path);
}
