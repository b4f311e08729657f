/*
 * Holds a list of categories, each with an integer id, a type string and a display name, all
 * read-only through getters.
 */
package briviza.bean;

import java.util.List;

public class ArtCategory {
    private List<CategorysEntity> categorys;
    public List<CategorysEntity> getCategorys() { return categorys; }

    public static class CategorysEntity {
        private int categoryid;
        private String type;
        private String name;
        public int getCategoryid() { return categoryid; }
        public String getType() { return type; }
        public String getName() { return name; }
    }
}
