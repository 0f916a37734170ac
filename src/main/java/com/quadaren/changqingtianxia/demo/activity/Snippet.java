/*
 * Holds an empty main method that does nothing when run.
 */
package com.quadaren.changqingtianxia.demo.activity;

public class Snippet {
    public static void main(String[] args) {
    }
}
