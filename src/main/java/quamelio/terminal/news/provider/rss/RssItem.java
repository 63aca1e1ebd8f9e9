/*
 * Maps one RSS item element onto a serializable object, ignoring extra child elements because the
 * root is not strict. The publication text is parsed into a Date on every request, and toString
 * joins the title with that date formatted by the shared date-time helper.
 */
package quamelio.terminal.news.provider.rss;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import quamelio.terminal.common.kotlin.DateTimeManager;

/**
 * Класс, описывающий rss-запись для разбора rss-потока
 */
@Root(name = "item", strict = false)
public class RssItem implements Serializable {
    @Element
    private String title;
    @Element
    private String link;
    @Element
    private String description;
    @Element(name = "pubDate")
    private String pubDateStr;


    /**
     * Takes characters 0-9 as the date and 11-18 as the time, skipping the separator at index 10,
     * so pubDateStr must hold at least 19 characters; text that doesn't fit the pattern yields the
     * current time instead.
     */
    public Date getDate(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = pubDateStr.substring(0,10)+" " + pubDateStr.substring(11,19);
        Date date;
        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public Date getPubDate(){
        return getDate();
    }
    @Override
    public String toString() {
        return getTitle() + "  ( " + DateTimeManager.INSTANCE.makeDateTimeString(getPubDate(), true, false) + " )";
    }


}
