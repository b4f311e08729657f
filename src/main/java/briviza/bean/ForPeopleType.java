/*
 * Mutable pair of a display name and a selection flag; the flag reads false until it is set.
 */
package briviza.bean;

public class ForPeopleType {
    private String name;
    private boolean isSelected;
    public boolean getIsSelected() { return isSelected; }
    public void setIsSelected(boolean isSelected) { this.isSelected = isSelected; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
