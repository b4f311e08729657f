/*
 * Read-only detail record for one stadium, reached through getStadium(). Besides its text fields
 * it holds facility and service key/value lists, weeks of bookable dates grouped by type,
 * assessments and instructors. Every one of these lists reads null rather than empty when absent.
 */
package briviza.bean;

import java.util.List;

public class VenueInfoEntity {
    private StadiumEntity stadium;
    public StadiumEntity getStadium() { return stadium; }

    public static class StadiumEntity {
        private int stadiumid;
        private String name;
        private String cover;
        private String notice;
        private String address;
        /**
         * price and phone are strings, so no numeric parsing or validation happens here.
         */
        private String price;
        private String phone;
        private String content;
        /**
         * Coordinates arrive as a List of Double, so callers must check that it is non-null and
         * has two entries before indexing.
         */
        private List<Double> baidu_lnglat;
        private List<FacilitiesEntity> facilities;
        private List<ServicesEntity> services;
        private List<WeeksEntity> weeks;
        private List<AssessmentsEntity> assessments;
        private List<InstructorsEntity> instructors;
        public int getStadiumid() { return stadiumid; }
        public String getName() { return name; }
        public String getCover() { return cover; }
        public String getNotice() { return notice; }
        public String getAddress() { return address; }
        public String getPrice() { return price; }
        public String getPhone() { return phone; }
        public String getContent() { return content; }
        public List<Double> getBaidu_lnglat() { return baidu_lnglat; }
        public List<FacilitiesEntity> getFacilities() { return facilities; }
        public List<ServicesEntity> getServices() { return services; }
        public List<WeeksEntity> getWeeks() { return weeks; }
        public List<AssessmentsEntity> getAssessments() { return assessments; }
        public List<InstructorsEntity> getInstructors() { return instructors; }

        /**
         * Facilities and services share the same key/value string shape but are separate types, so
         * a list of one cannot be passed where the other is expected.
         */
        public static class FacilitiesEntity {
            private String key;
            private String value;
            public String getKey() { return key; }
            public String getValue() { return value; }
        }

        public static class ServicesEntity {
            private String key;
            private String value;
            public String getKey() { return key; }
            public String getValue() { return value; }
        }

        /**
         * One booking calendar for each typeid. The name labels it and dates lists its days in the
         * order they were received.
         */
        public static class WeeksEntity {
            private String name;
            private int typeid;
            private List<DatesEntity> dates;
            public String getName() { return name; }
            public int getTypeid() { return typeid; }
            public List<DatesEntity> getDates() { return dates; }

            /**
             * A single day: date and week are display strings, and book is a plain flag that reads
             * false when absent.
             */
            public static class DatesEntity {
                private String date;
                private String week;
                private boolean book;
                public String getDate() { return date; }
                public String getWeek() { return week; }
                public boolean isBook() { return book; }
            }
        }

        /**
         * age, level and gender are strings and types is a list of strings, so none of them is
         * checked or parsed here.
         */
        public static class InstructorsEntity {
            private String photo;
            private String name;
            private String gender;
            private List<String> types;
            private String age;
            private String level;
            private String phone;
            private String job;
            private String memo;
            public String getPhoto() { return photo; }
            public String getName() { return name; }
            public String getGender() { return gender; }
            public List<String> getTypes() { return types; }
            public String getAge() { return age; }
            public String getLevel() { return level; }
            public String getPhone() { return phone; }
            public String getJob() { return job; }
            public String getMemo() { return memo; }
        }
    }
}
