// Stand-in for the R8 StringBuilder outline app/util/Result uses (no library has it).
package b;

public class a_2 {

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}
