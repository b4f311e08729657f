/*
 * Mutable three-level holder for filter choices. The top object carries an id, a type string and a
 * list of titled groups, and each group lists options that pair an int id with a name. Every level
 * has setters, so it can be built in code as well as read.
 */
package briviza.bean;

import java.util.List;

public class FilterArtAllEntity {
    private List<ListEntity> list;
    private int id;
    private String type;
    public List<ListEntity> getList() { return list; }
    public void setList(List<ListEntity> list) { this.list = list; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    /**
     * One titled group of options; its filterList is null rather than empty until setFilterList is
     * called.
     */
    public static class ListEntity {
        private String title;
        private List<FilterListEntity> filterList;
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public List<FilterListEntity> getFilterList() { return filterList; }
        public void setFilterList(List<FilterListEntity> filterList) { this.filterList = filterList; }

        public static class FilterListEntity {
            private int id;
            private String name;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }
    }
}
