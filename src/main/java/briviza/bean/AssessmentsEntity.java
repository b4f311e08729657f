/*
 * Models one review: the reviewer's avatar and name, a float score, a long creation time, text
 * content and a list of picture strings.
 */
package briviza.bean;

import java.util.List;

public class AssessmentsEntity {
    private MemberEntity member;
    private float score;
    private long created_on;
    private String content;
    private List<String> pics;
    public MemberEntity getMember() { return member; }
    public float getScore() { return score; }
    public long getCreated_on() { return created_on; }
    public String getContent() { return content; }
    public List<String> getPics() { return pics; }

    /**
     * Nested so the reviewer's details travel with each review.
     */
    public static class MemberEntity {
        private String avatar;
        private String name;
        public String getAvatar() { return avatar; }
        public String getName() { return name; }
    }
}
