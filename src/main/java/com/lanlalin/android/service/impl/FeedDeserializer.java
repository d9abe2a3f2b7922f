/*
 * Turns a feed JSON object into a Feed, choosing which platform's FanResponse class to attach from
 * the object's source field. The common fields are read first through the Gson context. The source
 * then picks a branch that parses content.fan_comment a second time with that platform's model and
 * passes it to the Feed constructor. Without a source, the Feed is built with no original
 * response. It reads the same FeedFields keys that FeedSerializer writes, so the two formats
 * match.
 */
package com.lanlalin.android.service.impl;

import com.lanlalin.android.model.channel.Feed;
import com.lanlalin.android.model.channel.FeedContent;
import com.lanlalin.android.model.facebook.FanResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * {@link JsonDeserializer} that deserializes a JSON object into a {@link Feed} object.
 *
 */
public class FeedDeserializer implements JsonDeserializer<Feed> {
    @Override
    public Feed deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException if the element is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();

        // A missing key gives null here, because the context returns null for a null element.
        // milestoneNumber is boxed so that an absent value stays null rather than becoming 0.
        String id = context.deserialize(jsonObject.get(FeedFields.ID), String.class);
        Date date = context.deserialize(jsonObject.get(FeedFields.DATE), Date.class);
        String name = context.deserialize(jsonObject.get(FeedFields.NAME), String.class);
        String source = context.deserialize(jsonObject.get(FeedFields.SOURCE), String.class);
        String title = context.deserialize(jsonObject.get(FeedFields.TITLE), String.class);
        Integer milestoneNumber = context.deserialize(jsonObject.get(FeedFields.MILESTONE_NUMBER), Integer.class);
        // Content is parsed as the generic FeedContent. The platform-specific fan comment inside
        // it is read separately below.
        FeedContent content = context.deserialize(jsonObject.get(FeedFields.CONTENT), FeedContent.class);
        Feed feed;

        if (source != null) {
            // Every source branch expects content to be a JSON object, because each one reads
            // fan_comment directly from it.
            switch (Feed.Source.fromString(source)) {
                case FACEBOOK:
                    FanResponse facebookOriginalResponse = context.deserialize(jsonObject.getAsJsonObject(FeedFields.CONTENT).get(FeedFields.FAN_COMMENT), FanResponse.class);
                    feed = new Feed(id, date, name, source, title, milestoneNumber, content, facebookOriginalResponse);
                    break;
                case INSTAGRAM:
                    com.lanlalin.android.model.instagram.FanResponse instagramOriginalResponse = context.deserialize(jsonObject.getAsJsonObject(FeedFields.CONTENT).get(FeedFields.FAN_COMMENT), com.lanlalin.android.model.instagram.FanResponse.class);
                    feed = new Feed(id, date, name, source, title, milestoneNumber, content, instagramOriginalResponse);
                    break;
                case TWITTER:
                    com.lanlalin.android.model.twitter.FanResponse twitterOriginalResponse = context.deserialize(jsonObject.getAsJsonObject(FeedFields.CONTENT).get(FeedFields.FAN_COMMENT), com.lanlalin.android.model.twitter.FanResponse.class);
                    feed = new Feed(id, date, name, source, title, milestoneNumber, content, twitterOriginalResponse);
                    break;
                case YOUTUBE:
                    com.lanlalin.android.model.youtube.FanResponse originalYouTubeResponse = context.deserialize(jsonObject.getAsJsonObject(FeedFields.CONTENT).get(FeedFields.FAN_COMMENT), com.lanlalin.android.model.youtube.FanResponse.class);
                    feed = new Feed(id, date, name, source, title, milestoneNumber, content, originalYouTubeResponse);
                    break;
                // Any Source constant without a branch here is rejected with an
                // IllegalArgumentException that names the raw string.
                default:
                    throw new IllegalArgumentException("Invalid feed source: " + source);
            }
        } else {
            feed = new Feed(id, date, name, source, title, milestoneNumber, content);
        }

        return feed;
    }
}
