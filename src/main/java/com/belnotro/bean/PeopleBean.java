/*
 * Person article record: the shared CommonBean fields plus a birth string, with an empty string
 * passed in the slot where Xiqu passes color.
 */
package com.belnotro.bean;

public class PeopleBean extends CommonBean {
    private String birth;
    public PeopleBean(String articleid, String title, String honors, String tags, String cover, String summary,
            String read_count, String like_count, String liked, String created_on, String birth) {
        super(articleid, title, "", honors, tags, cover, summary, read_count, like_count, liked, created_on);
        this.birth = birth;
    }
    public String getBirth() { return birth; }
}
