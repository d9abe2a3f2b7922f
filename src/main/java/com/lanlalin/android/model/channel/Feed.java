/*
 * Represents one channel feed item, such as a milestone, with a title template, an optional source
 * and content, and optionally the fan response it wraps. The two constructors differ only in
 * whether that response is given. The Replyable methods getId, isReplied, makeReplied and
 * getReplyInfo all go through the response, so they need a feed built with it. Titles are filled
 * from the template with the source and milestone count, either as plain text or inside HTML.
 */
package com.lanlalin.android.model.channel;

import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.model.Replyable;
import com.lanlalin.android.ui.channel.OverviewActivity;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Nullable;

public class Feed implements Entity, Replyable {
    /**
     * Groups digits in threes: 1234567 formats as "1,234,567" and 0 as "0". Both title methods
     * share it.
     */
    private static final NumberFormat FOLLOWERS_FORMAT = new DecimalFormat("##,###,##0");

    public enum Source {
        FACEBOOK, INSTAGRAM, TWITTER, YOUTUBE;

        @Nullable
        public static Source fromString(String str) {
            // Upper-cases in the English locale, so "twitter" gives TWITTER; any text that names
            // no constant throws IllegalArgumentException from valueOf.
            return str != null ? Source.valueOf(str.toUpperCase(Locale.ENGLISH)) : null;
        }
    }

    private final String id;
    private final BaseFanResponse response;
    private final Date date;
    private final String name;
    private final String source;
    private final String title;
    private final int milestoneNumber;
    private final FeedContent content;
    private ReplyInfo myReplyInfo;


    public Feed(String id,
                Date date,
                String name,
                @Nullable String source,
                String title,
                @Nullable Integer milestoneNumber,
                @Nullable FeedContent content) {
        // Rejects a null id, date, name or title with NullPointerException, turns a null milestone
        // number into 0, and leaves response null.
        this.id = Preconditions.checkNotNull(id);
        this.date = Preconditions.checkNotNull(date);
        this.name = Preconditions.checkNotNull(name);
        this.source = source;
        this.title = Preconditions.checkNotNull(title);
        this.milestoneNumber = milestoneNumber != null ? milestoneNumber : 0;
        this.content = content;
        this.response = null;
    }

    public Feed(String id,
                Date date,
                String name,
                @Nullable String source,
                String title,
                @Nullable Integer milestoneNumber,
                @Nullable FeedContent content,BaseFanResponse response) {
        this.id = Preconditions.checkNotNull(id);
        this.date = Preconditions.checkNotNull(date);
        this.name = Preconditions.checkNotNull(name);
        this.source = source;
        this.title = Preconditions.checkNotNull(title);
        this.milestoneNumber = milestoneNumber != null ? milestoneNumber : 0;
        this.content = content;
        // Same checks as the other constructor, plus a required non-null response.
        this.response = Preconditions.checkNotNull(response);
    }


    public String getFeedId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }
    public Source getSource() {
        return Source.fromString(source);
    }

    /**
     * Takes the name text before the first underscore: "instagram_followers" gives INSTAGRAM, a
     * name without '_' gives null, and an unknown prefix throws IllegalArgumentException.
     */
    public Source getMilestoneSource() {
        Source milestoneSource = null;
        if (name != null) {
            int underscorePos = name.indexOf('_');
            if (underscorePos >= 0) {
                milestoneSource = Source.valueOf(name.substring(0, underscorePos).toUpperCase(Locale.ENGLISH));
            }
        }
        return milestoneSource;
    }
    public String getSourceString() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public int getMilestoneNumber() {
        return milestoneNumber;
    }

    public FeedContent getContent() {
        return content;
    }

    @Override
    public String getId() {
        return response.getId();
    }

    @Override
    public boolean isReplied() {
        return response.isReplied();
    }

    @Override
    public void makeReplied() {
        // Hands this feed to OverviewActivity before marking the wrapped response as replied.
        OverviewActivity.replyToFeed(this);
        response.makeReplied();
    }

    /**
     * Fills "%{source}" and "%{milestone_number}", e.g. 12000 becomes "12,000". source is regex
     * replacement text, so '$' or '\' in it is special; a null source fills in as empty.
     */
    public String getFormattedTitle() {
        return title != null
                ? title.replaceAll("%\\{source\\}", Strings.nullToEmpty(source))
                       .replaceAll("%\\{milestone_number\\}",
                               FOLLOWERS_FORMAT.format(milestoneNumber))
                : null;
    }


    /**
     * Wraps the filled title in a white 18px div and puts the milestone count in its own 36px div,
     * so 5000 appears there as "5,000".
     */
    public String getHtmlTitle(){
        String htmlTitle = "<div style='color:white;font-size:18px'>";
        htmlTitle += title != null
                ? title.replaceAll("%\\{source\\}", Strings.nullToEmpty(source))
                .replaceAll("%\\{milestone_number\\}",
                        "<div style='font-size:36px;'>"+FOLLOWERS_FORMAT.format(milestoneNumber)+"</div>")
                : null;
        htmlTitle += "</div>";
        return htmlTitle;
    }

    @Override
    public ReplyInfo getReplyInfo() {
        // Only the exact lowercase sources "instagram" and "twitter" get an '@' prefix, so
        // username abc becomes @abc.
        String authorUsername = getContent().getAuthor().getUsername();
        if("instagram".equals(source) || "twitter".equals(source))
            authorUsername = "@" + authorUsername;
        // Built once from the content, author and response and then cached; later calls return
        // that first ReplyInfo even if the source fields would now give different values.
        myReplyInfo = myReplyInfo == null ? new ReplyInfo(
                getContent().getContentId(),
                authorUsername,
                getContent().getAuthor().getDisplayName(),
                response.getMessage(),
                getContent().getAuthor().getThumbnailUrl(),
                getContent().getAuthor().getReach(),
                date
        ) : myReplyInfo;
        return myReplyInfo;
    }

    public BaseFanResponse getOriginalResponse(){
        return response;
    }

    @Override
    public int getOlderResponsesCount() {
        throw new UnsupportedOperationException();
    }
}
