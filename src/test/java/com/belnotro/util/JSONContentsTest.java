package com.belnotro.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JSONContentsTest {
    /** A category, tag or search with no match gives no rows, which the lists show as such, not as a failed load. */
    @Test
    public void noMatchGivesAnEmptyList() {
        assertEquals(0, JSONContents.get_common_content("{\"articles\":[]}").size());
        assertEquals(0, JSONContents.get_common_content1("{\"articles\":[]}").size());
        assertEquals(0, JSONContents.get_people_content("{\"articles\":[]}").size());
        assertEquals(0, JSONContents.get_my_comment("{\"comments\":[]}").size());
    }
}
