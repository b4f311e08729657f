/*
 * Groups an event's media into four lists: photos, videos, audios and litpic entries. Every item
 * has an id, a title and a path. The four item classes share these fields but are distinct types,
 * so a list of one kind cannot stand in for another without converting.
 */
package briviza.bean;

import java.util.List;

public class EventResourcesEntity {
    private EventEntity event;
    public EventEntity getEvent() { return event; }

    public static class EventEntity {
        /**
         * The four lists are independent and may differ in length, so code that shows them
         * together has to handle each one on its own.
         */
        private List<PhotosEntity> photos;
        private List<VideosEntity> videos;
        private List<AudiosEntity> audios;
        private List<LitpicEntity> litpic;
        public List<PhotosEntity> getPhotos() { return photos; }
        public List<VideosEntity> getVideos() { return videos; }
        public List<AudiosEntity> getAudios() { return audios; }
        public List<LitpicEntity> getLitpic() { return litpic; }

        public static class PhotosEntity {
            private int id;
            private String title;
            private String path;
            public int getId() { return id; }
            public String getTitle() { return title; }
            public String getPath() { return path; }
        }

        public static class VideosEntity {
            private int id;
            private String title;
            private String path;
            public int getId() { return id; }
            public String getTitle() { return title; }
            public String getPath() { return path; }
        }

        public static class AudiosEntity {
            private int id;
            private String title;
            private String path;
            public int getId() { return id; }
            public String getTitle() { return title; }
            public String getPath() { return path; }
        }

        /**
         * Same shape as the other three item classes.
         */
        public static class LitpicEntity {
            private int id;
            private String title;
            private String path;
            public int getId() { return id; }
            public String getTitle() { return title; }
            public String getPath() { return path; }
        }
    }
}
