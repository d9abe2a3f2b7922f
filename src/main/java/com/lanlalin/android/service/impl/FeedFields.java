package com.lanlalin.android.service.impl;

/**
 * Collection of name constants used in the JSON body of the API requests and responses.
 *
 */
interface FeedFields {
    /**
     * These keys are shared by FeedSerializer and FeedDeserializer, so changing one affects both
     * directions.
     */
    String ID = "id";
    String DATE = "date";
    String NAME = "name";
    String SOURCE = "source";
    String TITLE = "title";
    String MILESTONE_NUMBER = "milestone_number";
    String CONTENT = "content";
    String FAN_COMMENT = "fan_comment";
}
