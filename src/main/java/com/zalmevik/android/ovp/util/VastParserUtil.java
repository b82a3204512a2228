/*
 * Turns an XML ad response held in a string into a list of Ad objects, using one pull parser built
 * in the constructor. parserAdInfo walks the events in document order: it starts a new Ad at each
 * Ad start tag, copies recognized child text and attributes onto it, and appends it at the
 * matching end tag. getAdServerVersion instead scans for the first serverVersion element. Both
 * methods advance the same parser, so an instance reads its input once, and whichever method runs
 * first consumes events the other will not see. Element names are matched without regard to case.
 */
package com.zalmevik.android.ovp.util;

import com.zalmevik.android.ovp.vo.Ad;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 广告实体类解析类
 * 
 */
public class VastParserUtil {

    /**
     * Names compared against the parser's current element; the comparison ignores case, so
     * "inline" matches InLine as well.
     */
    private static final String AD_VAST = "VAST";
    private static final String AD_VAST_VERSION = "version";
    private static final String AD_AD = "Ad";
    private static final String AD_INLINE = "InLine";
    private static final String AD_ADSYSTEM = "AdSystem";
    private static final String AD_ADTITLE = "AdTitle";
    private static final String AD_DESCRIPTION = "Description";
    private static final String AD_ERROR = "Error";
    private static final String AD_IMPRESSION = "Impression";
    private static final String AD_CREATIVES = "Creatives";
    private static final String AD_CREATIVE = "Creative";
    private static final String AD_LINEAR = "Linear";
    private static final String AD_DURATION = "Duration";
    private static final String AD_ADPARAMETERS = "AdParameters";
    private static final String AD_TRIGGERPOINT = "TriggerPoint";
    private static final String AD_TRIGGERDURATION = "TriggerDuration";
    private static final String AD_XCOORDINATE = "XCoordinate";
    private static final String AD_YCOORDINATE = "YCoordinate";
    private static final String AD_TEXTCONTENT = "TextContent";

    /**
     * Of these, serverVersion is read only by getAdServerVersion, and parserAdInfo passes over it;
     * id is an attribute of the Ad element.
     */
    private static final String AD_SERVERVERSION = "serverVersion";
    private static final String AD_ISCDNCHAIN = "isCdnChain";
    private static final String AD_CDNNAME = "cdnName";
    private static final String AD_CDNKEY = "cdnKey";
    private static final String AD_ISTHIRDPARTYAD = "isThirdPartyAd";
    private static final String AD_ID = "id";

    private static final String AD_POSITION = "position";
    private static final String AD_TRACKINTEVENTS = "TrackingEvents";
    private static final String AD_TRACKING = "Tracking";
    /**
     * Only these two event values of a Tracking element are stored; other events are passed over
     * without reading their text.
     */
    private static final String AD_EVENT_START = "start";
    private static final String AD_EVENT_COMPLETE = "complete";
    private static final String AD_VIDEOCLICKS = "VideoClicks";
    private static final String AD_CLICKTHROUGH = "ClickThrough";
    private static final String AD_CLICKTRACKING = "ClickTracking";
    private static final String AD_MEDIAFILES = "MediaFiles";
    private static final String AD_MEDIAFILE = "MediaFile";
    private static final String AD_TYPE = "type";
    private static final String AD_BITRATE = "bitrate";
    private static final String AD_WIDTH = "width";
    private static final String AD_HEIGHT = "height";

    private static final String AD_MAINTAINASPECTRATIO = "maintainAspectRatio";
    private static final String AD_DELIVERY = "delivery";
    private static final String AD_SCALABLE = "scalable";

    /**
     * Shared cursor over the whole input; each public method continues from wherever the previous
     * call left it.
     */
    private XmlPullParser parser = null;

    /**
     * Builds the parser over the full response held in memory; a null result throws
     * NullPointerException before any parser exists.
     */
    public VastParserUtil(String result) throws XmlPullParserException {
        InputStream in = new ByteArrayInputStream(result.getBytes());
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        // With namespaces off, getName returns a prefixed name as written, so a tag such as ns:Ad
        // would not match "Ad".
        pullParserFactory.setNamespaceAware(false);
        parser = pullParserFactory.newPullParser();
        parser.setInput(in, "utf-8");
    }

    /**
     * Returns the ads whose Ad end tag was reached, in document order, or an empty list when there
     * are none. Any exception inside the loop is logged and ends the walk, so the list then holds
     * only the ads closed before the failure, and the one in progress is dropped. The declared
     * XmlPullParserException can come from the getEventType call before the loop.
     */
    public List<Ad> parserAdInfo() throws XmlPullParserException {
        Log.i("parserAdInfo() begin");
        List<Ad> list = new ArrayList<Ad>();
        // Stays null until the first Ad start tag, so field tags outside any Ad make the setters
        // throw and end the walk. After an end tag it still points at the listed Ad, so field tags
        // between one Ad and the next change that object.
        Ad ad = null;
        // A fresh parser reports START_DOCUMENT here; after getAdServerVersion has run, this is
        // wherever that call stopped.
        int eventType = parser.getEventType();
        int attrCount = 0;
        Log.i("eventType = " + eventType);
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The version is only logged; it does not change how the rest is read.
                        if (parser.getName().equalsIgnoreCase(AD_VAST)) {
                            String version = parser.getAttributeValue(null, AD_VAST_VERSION);
                            Log.i("parserAdInfo -> VAST version : " + version);
                        } else if (parser.getName().equalsIgnoreCase(AD_AD)) {
                            // A new object for each Ad element, so a repeated Ad element starts
                            // over with empty fields.
                            ad = new Ad();
                            attrCount = parser.getAttributeCount();
                            String arrName = null;
                            String arrValue = null;
                            Log.i("Ad attribute count = " + attrCount);
                            for (int i = 0; i < attrCount; i++) {
                                arrName = parser.getAttributeName(i);
                                arrValue = parser.getAttributeValue(i);
                                Log.i("attribute name: " + arrName + "," + "value : " + arrValue);
                                // Attribute names are compared without case, so ID and Position
                                // count too; other attributes are only logged.
                                if (arrName.equalsIgnoreCase(AD_ID)) {
                                    ad.setId(arrValue);
                                }
                                if (arrName.equalsIgnoreCase(AD_POSITION)) {
                                    ad.setPosition(arrValue);
                                }
                            }
                        } else if (parser.getName().equalsIgnoreCase(AD_INLINE)) {
                            // do nothing
                        } else if (parser.getName().equalsIgnoreCase(AD_ADSYSTEM)) {
                            // An empty element yields END_TAG here and is skipped without error;
                            // the text is printed, not stored on the ad.
                            eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                System.out.println("AdSystem -> text :" + parser.getText());
                            }
                        } else if (parser.getName().equalsIgnoreCase(AD_ADTITLE)) {
                            // Stores the raw, untrimmed text; next() also reports CDATA as TEXT.
                            // For an empty title, the END_TAG read here is stepped over by the
                            // loop's own next(), and the title stays null.
                            eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                ad.setTitle(parser.getText());
                            }
                        } else if (parser.getName().equalsIgnoreCase(AD_DESCRIPTION)) {
                            eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                ad.setDescription(parser.getText());
                            }
                        } else if (parser.getName().equalsIgnoreCase(AD_ERROR)) {
                            // nextText() requires text-only content; a child element makes it
                            // throw, which ends the walk. It leaves the parser on the END_TAG,
                            // which the loop's next() then steps past.
                            String ad_error = parser.nextText();
                            Log.i("parserAdInfo -> error : " + ad_error);
                            ad.setError(ad_error);
                        } else if (parser.getName().equalsIgnoreCase(AD_IMPRESSION)) {
                            // Stored as written; several Impression elements in one Ad leave only
                            // the last text.
                            String staticTest = parser.nextText();
                            Log.i("impression text : " + staticTest);
                            ad.setImpression(staticTest);
                        } else if (parser.getName().equalsIgnoreCase(AD_CREATIVES)) {
                            // do nothing
                        } else if (parser.getName().equalsIgnoreCase(AD_CREATIVE)) {
                            // do nothing
                        } else if (parser.getName().equalsIgnoreCase(AD_LINEAR)) {
                            // do nothing
                        } else if (parser.getName().equalsIgnoreCase(AD_DURATION)) {
                            // The text may be a plain number of seconds, such as 30, or the
                            // hours:minutes:seconds form, such as 00:00:30, with surrounding
                            // whitespace allowed. Anything else throws NumberFormatException and
                            // stops the whole parse.
                            eventType = parser.next();
                            // An empty Duration yields END_TAG here and leaves the duration at 0.
                            if (eventType == XmlPullParser.TEXT) {
                                if (parser.getText() != null) {
                                    // For example, 00:01:30.5 is stored as 90.
                                    ad.setDuration(parseDuration(parser.getText()));
                                }
                            }

                        } else if (parser.getName().equalsIgnoreCase(AD_ADPARAMETERS)) {
                            // do nothing
                        } else if (parser.getName().equalsIgnoreCase(AD_TRIGGERPOINT)) {
                            // This value and the overlay values after it are printed only; the Ad
                            // fields with similar names are not set here.
                            String triggerpoint = parser.nextText();
                            System.out.println("triggerponit = " + triggerpoint);
                        } else if (parser.getName().equalsIgnoreCase(AD_TRIGGERDURATION)) {
                            String triggerDuration = parser.nextText();
                            System.out.println("triggerduration = " + triggerDuration);
                        } else if (parser.getName().equalsIgnoreCase(AD_XCOORDINATE)) {
                            String xCoordinate = parser.nextText();
                            System.out.println("Xcoordinate = " + xCoordinate);
                        } else if (parser.getName().equalsIgnoreCase(AD_YCOORDINATE)) {
                            String yCoordinate = parser.nextText();
                            System.out.println("Ycoordinate = " + yCoordinate);
                        } else if (parser.getName().equalsIgnoreCase(AD_TEXTCONTENT)) {
                            String Textcontent = parser.nextText();
                            System.out.println("textcontent = " + Textcontent);

                        } else if (parser.getName().equalsIgnoreCase(AD_ISCDNCHAIN)) {
                            // CDN and third-party values stay strings exactly as written, with no
                            // conversion to boolean.
                            String isCdnChain = parser.nextText();
                            Log.i("isCdnChain : " + isCdnChain);
                            ad.setIsCdnChain(isCdnChain);
                        } else if (parser.getName().equalsIgnoreCase(AD_CDNNAME)) {

                            String cdnName = parser.nextText();
                            Log.i("cdnName : " + cdnName);
                            ad.setCdnName(cdnName);
                        } else if (parser.getName().equalsIgnoreCase(AD_CDNKEY)) {

                            String cdnKey = parser.nextText();
                            Log.i("cdnKey : " + cdnKey);
                            ad.setCdnKey(cdnKey);
                        } else if (parser.getName().equalsIgnoreCase(AD_ISTHIRDPARTYAD)) {
                            String isThirdPartyAd = parser.nextText();
                            Log.i("isThirdPartyAd : " + isThirdPartyAd);
                            ad.setIsThirdpartyAd(isThirdPartyAd);
                        } else if (parser.getName().equalsIgnoreCase(AD_TRACKINTEVENTS)) {
                            // do nothing
                        } else if (parser.getName().equalsIgnoreCase(AD_TRACKING)) {
                            // getAttributeValue returns null when the attribute is absent, and
                            // equalsIgnoreCase then throws and ends the walk, so each Tracking
                            // element needs an event attribute. That attribute name is matched
                            // case-sensitively.
                            String event = parser.getAttributeValue(null, "event");
                            // Event values compare without case, so Start and COMPLETE are stored
                            // too; for any other event, the loop's next() passes over the text as
                            // an ignored TEXT event.
                            if (event.equalsIgnoreCase(AD_EVENT_START)) {
                                String AdStartLogReportPath = parser.nextText();
                                Log.i("ad start logreport path :" + AdStartLogReportPath);
                                ad.setAdStartLogreportpath(AdStartLogReportPath);
                            } else if (event.equalsIgnoreCase(AD_EVENT_COMPLETE)) {
                                String AdCompleteLogReportPath = parser.nextText();
                                Log.i("ad complete logreport path :" + AdCompleteLogReportPath);
                                ad.setAdCompleteLogreportpath(AdCompleteLogReportPath);
                            }

                        } else if (parser.getName().equalsIgnoreCase(AD_VIDEOCLICKS)) {
                            // do nothing
                        } else if (parser.getName().equalsIgnoreCase(AD_CLICKTHROUGH)) {
                            // do nothing
                        } else if (parser.getName().equalsIgnoreCase(AD_CLICKTRACKING)) {

                            // Read so the element's text is consumed; it is then only logged, and
                            // the ad is unchanged.
                            String adClickTrackingCdata = parser.nextText();
                            Log.i("ClickTracking CDATA :" + adClickTrackingCdata);
                        } else if (parser.getName().equalsIgnoreCase(AD_MEDIAFILES)) {
                            // do nothing
                        } else if (parser.getName().equalsIgnoreCase(AD_MEDIAFILE)) {
                            // Attributes must be read while the parser sits on the START_TAG; the
                            // nextText() below moves it to the END_TAG, where they are no longer
                            // available.
                            attrCount = parser.getAttributeCount();
                            Log.i("MediaFile count = " + attrCount);
                            for (int i = 0; i < attrCount; i++) {
                                String arrName = parser.getAttributeName(i);
                                String arrValue = parser.getAttributeValue(i);
                                Log.i("MediaFile attribute " + i + ", name =" + arrName + ", value =" + arrValue);

                                if (arrName.equalsIgnoreCase(AD_WIDTH)) {
                                    // Integer.parseInt accepts only whole numbers, so a value like
                                    // 1280.0 or an empty one throws NumberFormatException and ends
                                    // the walk.
                                    ad.setWidth(Integer.parseInt(arrValue));
                                }

                                if (arrName.equalsIgnoreCase(AD_HEIGHT)) {
                                    ad.setHeight(Integer.parseInt(arrValue));
                                }
                                if (arrName.equalsIgnoreCase(AD_BITRATE)) {
                                    ad.setBitrate(Integer.parseInt(arrValue));
                                }
                                if (arrName.equalsIgnoreCase(AD_TYPE)) {
                                    ad.setType(arrValue);
                                }
                                if (arrName.equalsIgnoreCase(AD_DELIVERY)) {
                                    ad.setDelivery(arrValue);
                                }
                                if (arrName.equalsIgnoreCase(AD_SCALABLE)) {
                                    ad.setScalable(arrValue);
                                }
                                if (arrName.equalsIgnoreCase(AD_MAINTAINASPECTRATIO)) {
                                    ad.setMaintainAspectRatio(arrValue);
                                }
                            }

                            // With several MediaFile elements in one Ad, the url and each
                            // attribute come from the last one that carries them; an attribute
                            // absent there keeps its earlier value.
                            String adUrl = parser.nextText();
                            Log.i("adUrl : " + adUrl);
                            ad.setUrl(adUrl);
                        }
                        break;
                    // Only the Ad end tag matters; falling through to the empty TEXT and default
                    // labels does nothing.
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase(AD_AD)) {
                            Log.i("Ad end tag");
                            // An Ad with no id or MediaFile is still added, with null and 0
                            // fields.
                            list.add(ad);
                        }

                    case XmlPullParser.TEXT:

                    default:

                }
                // Advanced once per pass; branches that already called next() or nextText() are
                // left on their own last event, which this step moves past.
                eventType = parser.next();
            } catch (Exception e) {
                // Catches every exception, including parse and number-format errors; break leaves
                // the loop so the list collected so far is returned.
                Log.w("exception", e);
                break;
            }

        }
        return list;
    }

    /**
     * Converts a duration such as 30, 00:00:30 or 00:00:30.000 into whole seconds.
     */
    private static int parseDuration(String text) {
        // Each colon-separated part is folded in base 60: 00:01:30.5 gives 0, then 0*60+1=1, then
        // 1*60+30.5=90.5. A bare 30 gives 30, and empty text fails in parseDouble.
        String[] parts = text.trim().split(":");
        double seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Double.parseDouble(part.trim());
        }
        // The cast drops the fraction toward zero (90.5 becomes 90), and a value beyond int range
        // becomes Integer.MAX_VALUE.
        return (int) seconds;
    }

    /**
     * Scans from the parser's current event for the first serverVersion start tag and returns its
     * text, or null when none comes before the end of the document. On a parser already at
     * END_DOCUMENT, as after parserAdInfo, it returns null at once. IOException is printed and
     * yields null; XmlPullParserException reaches the caller.
     */
    public String getAdServerVersion() throws XmlPullParserException {
        String adVersion = null;
        int eventType = parser.getEventType();
        Log.i("eventType = " + eventType);
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                switch (eventType) {

                // A start tag with another name falls through to the empty labels, which does
                // nothing.
                case XmlPullParser.START_TAG:

                    if (parser.getName().equalsIgnoreCase(AD_SERVERVERSION)) {
                        adVersion = parser.nextText();
                        Log.i("getAdServerVersion-> ad Version : " + adVersion);
                        // Returns with the parser on the serverVersion END_TAG, so a later
                        // parserAdInfo sees only what follows.
                        return adVersion;
                    }
                case XmlPullParser.END_TAG:
                case XmlPullParser.TEXT:

                default:
                }
                eventType = parser.next();

            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }

        return adVersion;
    }
}
