/*
 * Mutable pair of public name and value strings, both null until assigned.
 */
package org.misaza.bwg.com.belnotro.bean;

public class NameVaule {
    public String name;
    public String value;
}
