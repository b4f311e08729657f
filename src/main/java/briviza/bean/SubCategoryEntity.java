/*
 * Read-only list of subcategories, each an int subcategoryid with a name; the list is null when
 * unset.
 */
package briviza.bean;

import java.util.List;

public class SubCategoryEntity {
    private List<ListEntity> list;
    public List<ListEntity> getList() { return list; }

    public static class ListEntity {
        private int subcategoryid;
        private String name;
        public int getSubcategoryid() { return subcategoryid; }
        public String getName() { return name; }
    }
}
