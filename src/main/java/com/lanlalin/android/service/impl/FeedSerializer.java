/*
 * Writes a Feed back to the JSON shape that FeedDeserializer reads: the scalar fields at the top
 * level and a content object built by the inner ContentSerializer. A new ContentSerializer is made
 * for each feed. It holds that feed's original fan response so it can nest it under fan_comment
 * inside content.
 */
package com.lanlalin.android.service.impl;

import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.channel.Feed;
import com.lanlalin.android.model.channel.FeedContent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * {@link JsonSerializer} that serializes a {@link Feed} into a JSON object.
 *
 */
public class FeedSerializer implements JsonSerializer<Feed> {

    @Override
    public JsonElement serialize(Feed src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject element = new JsonObject();

        element.add(FeedFields.ID, context.serialize(src.getFeedId()));
        element.add(FeedFields.DATE, context.serialize(src.getDate()));
        element.add(FeedFields.NAME, context.serialize(src.getName()));
        element.add(FeedFields.SOURCE, context.serialize(src.getSourceString()));
        element.add(FeedFields.TITLE, context.serialize(src.getTitle()));
        element.add(FeedFields.MILESTONE_NUMBER, context.serialize(src.getMilestoneNumber()));

        // content is always written as an object, even for a null FeedContent. So when source is
        // set, the deserializer's getAsJsonObject on content finds an object.
        element.add(FeedFields.CONTENT, new ContentSerializer(src.getOriginalResponse())
                .serialize(src.getContent(), typeOfSrc, context));

        return element;
    }

    class ContentSerializer implements JsonSerializer<FeedContent> {

        private BaseFanResponse fanResponse;

        ContentSerializer(BaseFanResponse originalResponse) {
            this.fanResponse = originalResponse;
        }

        @Override
        public JsonElement serialize(FeedContent content, Type type, JsonSerializationContext context) {
            JsonObject result = new JsonObject();

            if (content != null) {
                result.add("content_id", context.serialize(content.getContentId()));
                result.add("originating_media_id", context.serialize(content.getOriginatingMediaId()));
                result.add("thumbnail_url", context.serialize(content.getThumbnailUrl()));

                // When it is null here, author is left out entirely. This differs from the
                // null-content branch below, which writes author as an explicit null.
                if (content.getAuthor() != null) {
                    result.add("author", context.serialize(content.getAuthor()));
                }
            } else {
                // JsonObject.add stores null as JsonNull, so these keys are written out explicitly
                // as null.
                result.add("content_id", null);
                result.add("originating_media_id", null);
                result.add("thumbnail_url", null);
                result.add("author", null);
            }

            if (fanResponse != null) {
                // Gson serializes the response by its runtime class, so the platform subclass's
                // fields are written, not only those of BaseFanResponse.
                result.add(FeedFields.FAN_COMMENT, context.serialize(fanResponse));
            }

            return result;
        }
    }
}
