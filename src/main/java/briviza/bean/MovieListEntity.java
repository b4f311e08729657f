/*
 * Read-only list of movie summaries, each with movieid, name, cover, a float score and an actors
 * string. The list reads null, not empty, when unset.
 */
package briviza.bean;

import java.util.List;

public class MovieListEntity {
    private List<MoviesEntity> movies;
    public List<MoviesEntity> getMovies() { return movies; }

    public static class MoviesEntity {
        private int movieid;
        private String name;
        private String cover;
        private float score;
        private String actors;
        public int getMovieid() { return movieid; }
        public String getName() { return name; }
        public String getCover() { return cover; }
        public float getScore() { return score; }
        public String getActors() { return actors; }
    }
}
