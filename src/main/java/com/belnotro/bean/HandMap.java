/*
 * Holds an int id and a double distance behind getters; nothing here sets them, so both start at
 * 0.
 */
package com.belnotro.bean;

public class HandMap {
    private int id;
    private double distance;
    public int getId() { return id; }
    public double getDistance() { return distance; }
}
