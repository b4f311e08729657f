/*
 * Read-only list of venue types, each an int typeid with a name; the list is null when unset.
 */
package briviza.bean;

import java.util.List;

public class VenueTypeEntitiy {
    private List<TypesEntity> types;
    public List<TypesEntity> getTypes() { return types; }

    public static class TypesEntity {
        private int typeid;
        private String name;
        public int getTypeid() { return typeid; }
        public String getName() { return name; }
    }
}
