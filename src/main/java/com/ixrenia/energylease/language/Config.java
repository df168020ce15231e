/*
 * Holds one shared constant: the action name used by language-change broadcasts.
 */
package com.ixrenia.energylease.language;

public class Config {
    /**
     * 动态切换语言的广播action
     */
    public static final String ACTION = "com.example.action";
}
