/*
 * Models one event's details together with a signup record, as two separate objects returned by
 * getEvent and getSignup. The event holds its times as longs, wraps its address in its own object
 * and keeps its signup flag as a string. It also carries an integer number, a list of reviews
 * built from AssessmentsEntity, and share fields.
 */
package briviza.bean;

import java.util.List;

public class EventArtEntity {
    private EventEntity event;
    private SignupEntity signup;
    public EventEntity getEvent() { return event; }
    public SignupEntity getSignup() { return signup; }

    public static class EventEntity {
        private String title;
        private String cover;
        private String category;
        private long starttime;
        private long endtime;
        /**
         * Start, end and deadline are three separate longs, and nothing here relates them to each
         * other.
         */
        private long deadline;
        /**
         * A wrapper with a single field, so reading the address text takes two getAddress calls,
         * and the wrapper must be checked for null first.
         */
        private AddressEntity address;
        private String notes;
        private String content;
        /**
         * Kept as text rather than a boolean, so callers compare strings.
         */
        private String need_signup;
        private int number;
        private List<AssessmentsEntity> assessments;
        private String share_title;
        private String share_image;
        private String share_content;
        private String share_url;
        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public String getCategory() { return category; }
        public long getStarttime() { return starttime; }
        public long getEndtime() { return endtime; }
        public long getDeadline() { return deadline; }
        public AddressEntity getAddress() { return address; }
        public String getNotes() { return notes; }
        public String getContent() { return content; }
        public String getNeed_signup() { return need_signup; }
        public int getNumber() { return number; }
        public List<AssessmentsEntity> getAssessments() { return assessments; }
        public String getShare_title() { return share_title; }
        public String getShare_image() { return share_image; }
        public String getShare_content() { return share_content; }
        public String getShare_url() { return share_url; }

        public static class AddressEntity {
            private String address;
            public String getAddress() { return address; }
        }
    }

    public static class SignupEntity {
        /**
         * code and status are plain ints whose values are not given meaning here.
         */
        private int code;
        private int status;
        private String name;
        private String reject_reason;
        public int getCode() { return code; }
        public int getStatus() { return status; }
        public String getName() { return name; }
        public String getReject_reason() { return reject_reason; }
    }
}
