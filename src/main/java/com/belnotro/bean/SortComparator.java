/*
 * Orders HandMap objects by ascending distance using Double.compare, which places NaN after every
 * number and orders -0.0 before 0.0.
 */
package com.belnotro.bean;

import java.util.Comparator;

public class SortComparator  implements Comparator {
    public int compare(Object o1, Object o2) { 
    	HandMap s1 = (HandMap) o1;
    	HandMap s2 = (HandMap) o2;
    	double a = s1.getDistance();
    	double b = s2.getDistance();
    	return Double.compare(a, b);
    	
    }
}
