/*
 * Read-only wrapper around one movie record, so callers reach every field through getMovie(),
 * which is null when no movie was set.
 */
package briviza.bean;

public class MovieDetailEntity {
    private MovieEntity movie;
    public MovieEntity getMovie() { return movie; }

    /**
     * Only score is numeric (a float, 0.0 when absent). premiere, times, types, actors and the
     * rest stay strings, so any date, duration or list splitting is up to the caller.
     */
    public static class MovieEntity {
        private String cover;
        private String name;
        private float score;
        private String premiere;
        private String types;
        private String version;
        private String area;
        private String times;
        private String director;
        private String content;
        private String actors;
        private String url;
        public String getCover() { return cover; }
        public String getName() { return name; }
        public float getScore() { return score; }
        public String getPremiere() { return premiere; }
        public String getTypes() { return types; }
        public String getVersion() { return version; }
        public String getArea() { return area; }
        public String getTimes() { return times; }
        public String getDirector() { return director; }
        public String getContent() { return content; }
        public String getActors() { return actors; }
        public String getUrl() { return url; }
    }
}
