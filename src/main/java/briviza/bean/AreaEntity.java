/*
 * Holds a list of areas, each an integer id and a name, exposed only through getters.
 */
package briviza.bean;

import java.util.List;

public class AreaEntity {
    private List<ListEntity> list;
    public List<ListEntity> getList() { return list; }

    public static class ListEntity {
        private int areaid;
        private String name;
        public int getAreaid() { return areaid; }
        public String getName() { return name; }
    }
}
