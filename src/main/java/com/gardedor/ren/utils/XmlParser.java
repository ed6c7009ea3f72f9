/*
 * Reads a compiled XML resource laid out as a plist (array, dict, key and leaf elements) into
 * nested Java collections using a pull parser. parsePlist scans the document and hands each array
 * or dict start tag to parseArray or parseDict. Those two recurse into each other for nested
 * containers and return positioned on their own closing tag. Leaf elements become their text, and
 * dict values are stored under the most recently read key. Parse or IO errors are printed and the
 * map built so far is returned.
 */
package com.gardedor.ren.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {

    public static Map parsePlist(Context context, int xmlId) {
         XmlPullParser parser = context.getResources().getXml(xmlId);
         // Results go under the null key, so when more than one top-level container appears, the
         // last one replaces the earlier ones.
         Map map = new HashMap();
         try {
             parser.next();
             while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                 switch(parser.getEventType()) {
                     case XmlPullParser.START_TAG:
                         if(parser.getName().equalsIgnoreCase("array"))
                             map.put(null, parseArray(parser));
                         else if(parser.getName().equalsIgnoreCase("dict"))
                             map.put(null, parseDict(parser));
                         break;
                 }

                 parser.next();
             }
         } catch(XmlPullParserException e) {
             e.printStackTrace();
         } catch(IOException e) {
             e.printStackTrace();
         }

        return map;
    }

/**
 * Entered on the dict start tag; advances one event per pass until the current event is a dict end
 * tag. Values read before any key are stored under null.
 */
private static Map parseDict(XmlPullParser parser)throws IOException, XmlPullParserException
{
    Map dict = new HashMap();
    String key = null;
    boolean done = false;

    while(!done) {
        if(parser.getEventType() == XmlPullParser.END_TAG
                && parser.getName().equalsIgnoreCase("dict"))
            done = true;
        else {
            parser.next();
            switch(parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if(parser.getName().equalsIgnoreCase("array"))
                        dict.put(key, parseArray(parser));
                    else if(parser.getName().equalsIgnoreCase("dict"))
                        dict.put(key, parseDict(parser));
                    else if(parser.getName().equalsIgnoreCase("key")) {
                        // For <key>name</key>, the first next reaches the text and the second
                        // reaches the key end tag, which the following pass steps past.
                        parser.next();
                        key = parser.getText();
                        parser.next();
                    } else {
                        // For a value such as <string>x</string>, next reaches the text. For an
                        // empty element, it reaches the end tag directly, whatever getText returns
                        // for that event is stored, and the check below keeps the parser from
                        // stepping past that end tag.
                        parser.next();
                        dict.put(key, parser.getText());
                        if (parser.getEventType() != XmlPullParser.END_TAG)
                            parser.next();
                    }
                    break;
            }
       }
    }

    return dict;
}

/**
 * Entered on the array start tag; collects children in document order until the current event is
 * an array end tag.
 */
private static List parseArray(XmlPullParser parser)
throws XmlPullParserException, IOException
{
    List list = new ArrayList();
    boolean done = false;

    while (!done) {
        if(parser.getEventType() == XmlPullParser.END_TAG
                && parser.getName().equalsIgnoreCase("array"))
            done = true;
    else {
        parser.next();
        switch(parser.getEventType()) {
            case XmlPullParser.START_TAG:
                if(parser.getName().equalsIgnoreCase("array"))
                    list.add(parseArray(parser));
                else if(parser.getName().equalsIgnoreCase("dict"))
                    list.add(parseDict(parser));
                else {
                    // Leaf elements are read as start tag, text, end tag: these two next calls
                    // reach the text and then the closing tag.
                    parser.next();
                    list.add(parser.getText());
                    parser.next();
                }
                break;
            }
        }
    }

    return list;
}
}
