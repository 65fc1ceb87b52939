/*
 * Lists the store variants, each holding the fixed label string that getLabel returns.
 */
package com.dalrivex.iab;

public enum StoreType {
    AMAZON("AmazonApp"),
    GOOGLE("AndroidAPP"),
    AMAZON_TEST("AmazonAppTEST"),
    GOOGLE_TEST("AndroidAPPTEST");
    private String label;

    StoreType(String storeType) {
        label = storeType;
    }

    public String getLabel() {
        return label;
    }

    ;

}
