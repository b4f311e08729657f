/*
 * Models a list of comments in which each comment links to a place, a guide and an article, all as
 * read-only nested classes. Every field has a getter, and no constructor or setter here assigns
 * any of them.
 */
package org.misaza.bwg.com.belnotro.bean;

import java.util.List;

public class CommentEntity {
    /**
     * Null, not empty, when never assigned, so iterate only after a null check.
     */
    private List<CommentsEntity> comments;
    public List<CommentsEntity> getComments() { return comments; }

    public static class CommentsEntity {
        private int commentid;
        private String content;
        /**
         * A long here, while other beans keep created_on as a string; the unit is not stated.
         */
        private long created_on;
        private int like_count;
        /**
         * Defaults to false when unset, as like_count defaults to 0.
         */
        private boolean liked;
        private String status;
        private String reason;
        /**
         * dest, guide and article are separate fields, and nothing here requires any of them to be
         * set.
         */
        private DestEntity dest;
        private GuideEntity guide;
        private ArticleEntity article;
        public int getCommentid() { return commentid; }
        public String getContent() { return content; }
        public long getCreated_on() { return created_on; }
        public int getLike_count() { return like_count; }
        public boolean isLiked() { return liked; }
        public String getStatus() { return status; }
        public String getReason() { return reason; }
        public DestEntity getDest() { return dest; }
        public GuideEntity getGuide() { return guide; }
        public ArticleEntity getArticle() { return article; }
    }

    public static class DestEntity {
        private String name;
        public String getName() { return name; }
    }

    public static class GuideEntity {
        private String title;
        public String getTitle() { return title; }
    }

    public static class ArticleEntity {
        private String title;
        private CategoryEntity category;
        public String getTitle() { return title; }
        public CategoryEntity getCategory() { return category; }
    }

    public static class CategoryEntity {
        private String name;
        public String getName() { return name; }
    }
}
