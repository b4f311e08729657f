/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package briviza.bean;

public class HomeMuseumEntity {
}
