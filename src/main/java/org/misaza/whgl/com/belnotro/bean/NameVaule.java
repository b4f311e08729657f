/*
 * Adds nothing and reuses the parent NameVaule under this package's name.
 */
package org.misaza.whgl.com.belnotro.bean;

public class NameVaule extends org.misaza.bwg.com.belnotro.bean.NameVaule {
}
