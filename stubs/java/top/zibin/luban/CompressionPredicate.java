// Stand-in for Luban (top.zibin.luban, not served): false keeps a file out of compression (it is handed back as is).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
