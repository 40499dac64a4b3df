package com.ralbemex.data;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * A server reply in its envelope, {@code <Resp code=".." desc="..">payload</Resp>}: the code and
 * text of the root, and a parser over the whole reply for the callback's own elements.
 */
public class XmlHelperData {

    private final String xml;
    private String code;
    private String desc;

    public XmlHelperData(String xml) throws XmlPullParserException, IOException {
        this.xml = xml;
        XmlPullParser parser = getParser();
        int event = parser.getEventType();
        // Skips the prolog, comments and whitespace up to the root's start tag.
        while (event != XmlPullParser.END_DOCUMENT && event != XmlPullParser.START_TAG) {
            event = parser.next();
        }
        // An empty reply reaches END_DOCUMENT and is rejected here, as is any root other than
        // Resp.
        if (event != XmlPullParser.START_TAG || !"Resp".equals(parser.getName())) {
            throw new XmlPullParserException("reply is not a Resp element");
        }
        // A missing attribute gives null. isSuccess then treats the reply as a refusal.
        code = parser.getAttributeValue(null, "code");
        desc = parser.getAttributeValue(null, "desc");
    }

    /** A new parser at the start of the reply. */
    public XmlPullParser getParser() {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A fresh parser each call, so every reader starts at the top of the reply
            // independently.
            parser.setInput(new StringReader(xml));
            return parser;
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /** Codes 0, 1 and 2 are answers; any other is a refusal. */
    public boolean isSuccess() {
        // A null code is a refusal.
        return "0".equals(code) || "1".equals(code) || "2".equals(code);
    }
}
