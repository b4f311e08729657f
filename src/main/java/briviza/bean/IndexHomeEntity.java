/*
 * Read-only holder for several sections at once: ads, a yql block, movies, books, stadiums, zhwh,
 * museums, wc and wys. Each list section holds small nested records with a cover and a name or
 * title. The sections key their items by different id fields (movieid, stadiumid, categoryid,
 * destid, wid), and books use a url instead. The class has getters only, so nothing in it changes
 * a field after construction. An absent section reads as null rather than an empty list, so
 * callers need a null check before iterating.
 */
package briviza.bean;

import java.util.List;

public class IndexHomeEntity {
    private List<AdsEntity> ads;
    private YqlEntity yql;
    private List<MoviesEntity> movies;
    private List<BooksEntity> books;
    private List<StadiumsEntity> stadiums;
    private List<ZhwhEntity> zhwh;
    private List<MuseumsEntity> museums;
    private List<WcEntity> wc;
    private WysEntity wys;
    public List<AdsEntity> getAds() { return ads; }
    public YqlEntity getYql() { return yql; }
    public List<MoviesEntity> getMovies() { return movies; }
    public List<BooksEntity> getBooks() { return books; }
    public List<StadiumsEntity> getStadiums() { return stadiums; }
    public List<ZhwhEntity> getZhwh() { return zhwh; }
    public List<MuseumsEntity> getMuseums() { return museums; }
    public List<WcEntity> getWc() { return wc; }
    public WysEntity getWys() { return wys; }

    /**
     * An ad carries a plain type string, a redirect string and a nested link object; nothing here
     * decides which of them applies.
     */
    public static class AdsEntity {
        private String cover;
        private String title;
        private String type;
        private String redirect;
        private LinkEntity link;
        public String getCover() { return cover; }
        public String getTitle() { return title; }
        public String getType() { return type; }
        public String getRedirect() { return redirect; }
        public LinkEntity getLink() { return link; }

        /**
         * Link target of an ad. The int id and categoryid read 0 when unset, which cannot be told
         * apart from a real 0.
         */
        public static class LinkEntity {
            private int id;
            private int categoryid;
            private String type;
            private String name;
            public int getId() { return id; }
            public int getCategoryid() { return categoryid; }
            public String getType() { return type; }
            public String getName() { return name; }
        }
    }

    /**
     * Groups a category list with an item list. Items name their category by string while
     * categories carry an int categoryid, so matching the two is left to callers.
     */
    public static class YqlEntity {
        private List<CategorysEntity> categorys;
        private List<ListEntity> list;
        public List<CategorysEntity> getCategorys() { return categorys; }
        public List<ListEntity> getList() { return list; }

        public static class CategorysEntity {
            private int categoryid;
            private String type;
            private String name;
            public int getCategoryid() { return categoryid; }
            public String getType() { return type; }
            public String getName() { return name; }
        }

        public static class ListEntity {
            private int id;
            private String type;
            private String category;
            private String title;
            private String cover;
            public int getId() { return id; }
            public String getType() { return type; }
            public String getCategory() { return category; }
            public String getTitle() { return title; }
            public String getCover() { return cover; }
        }
    }

    /**
     * score is a float and reads 0.0 when absent, which callers cannot tell from a real zero
     * score.
     */
    public static class MoviesEntity {
        private int movieid;
        private String cover;
        private String name;
        private float score;
        public int getMovieid() { return movieid; }
        public String getCover() { return cover; }
        public String getName() { return name; }
        public float getScore() { return score; }
    }

    /**
     * Books are the only section here keyed by a url string instead of an int id.
     */
    public static class BooksEntity {
        private String url;
        private String name;
        private String cover;
        public String getUrl() { return url; }
        public String getName() { return name; }
        public String getCover() { return cover; }
    }

    public static class StadiumsEntity {
        private int stadiumid;
        private String name;
        private String cover;
        public int getStadiumid() { return stadiumid; }
        public String getName() { return name; }
        public String getCover() { return cover; }
    }

    public static class ZhwhEntity {
        private int categoryid;
        private String name;
        private String cover;
        public int getCategoryid() { return categoryid; }
        public String getName() { return name; }
        public String getCover() { return cover; }
    }

    /**
     * Museum items are the only section here with a summary text besides name and cover.
     */
    public static class MuseumsEntity {
        private int destid;
        private String name;
        private String cover;
        private String summary;
        public int getDestid() { return destid; }
        public String getName() { return name; }
        public String getCover() { return cover; }
        public String getSummary() { return summary; }
    }

    public static class WcEntity {
        private int wid;
        private String cover;
        private String name;
        public int getWid() { return wid; }
        public String getCover() { return cover; }
        public String getName() { return name; }
    }

    /**
     * A single object, not a list, holding only the book string.
     */
    public static class WysEntity {
        private String book;
        public String getBook() { return book; }
    }
}
