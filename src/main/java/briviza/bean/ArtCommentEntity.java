/*
 * Holds the comments listed by ArtCommentAdapter, which shows each one's title, status label,
 * score, time and content.
 */
package briviza.bean;

import java.util.List;

public class ArtCommentEntity {
    private List<ListEntity> list;
    public List<ListEntity> getList() { return list; }

    public static class ListEntity {
        private String title;
        /**
         * Matched against accept and reject by ArtCommentAdapter; any other value shows the
         * not-reviewed label.
         */
        private String status;
        private float score;
        private long created_on;
        private String content;
        public String getTitle() { return title; }
        public String getStatus() { return status; }
        public float getScore() { return score; }
        public long getCreated_on() { return created_on; }
        public String getContent() { return content; }
    }
}
