/*
 * Two-valued flag whose code string is the constant's own name, "YES" or "NO".
 */
package com.yunhuakeji.librarybase.enumerate;

public enum YesOrNOEnum {
    YES, NO;

    public String getCode() {
        return name();
    }
}
