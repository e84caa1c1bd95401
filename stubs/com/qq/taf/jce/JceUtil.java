// Stand-in for the JCE runtime (com.qq.taf.jce): field comparison for the structs' equals.
package com.qq.taf.jce;

public class JceUtil {

    public static boolean equals(int a, int b) {
        return a == b;
    }
}
