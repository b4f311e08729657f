/*
 * Orders HandMap objects by ascending id using id subtraction; non-HandMap arguments throw
 * ClassCastException.
 */
package com.belnotro.bean;

import java.util.Comparator;

public class NumComparator  implements Comparator {
    public int compare(Object o1, Object o2) { 
    	HandMap s1 = (HandMap) o1;
    	HandMap s2 = (HandMap) o2;
    	return s1.getId()-s2.getId();
    }
}
