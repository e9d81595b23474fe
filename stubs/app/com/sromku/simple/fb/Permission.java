// Stand-in for the Simple Facebook 2.x library (com.sromku.simple.fb), which cannot be had here.
package com.sromku.simple.fb;

public class Permission {
    public enum Type {
        READ, PUBLISH
    }
}
