/*
 * Empty class with no fields or methods; it only gives a type name in this package.
 */
package org.misaza.bwg.com.belnotro.bean;

public class ZhouBian {
}
