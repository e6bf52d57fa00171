/*
 * Its one field matches the serverParam key of the orderInfo JSON in the purchase test.
 */
package com.lt.framework;

public class LTPayProductInfoWrapper {
    public String serverParam;
}
