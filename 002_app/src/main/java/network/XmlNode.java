/*
 * Builds a mutable element tree from an XmlPullParser, where each node keeps its name, attributes,
 * text, children and parent. Lookups by child name ignore namespace prefixes and return the shared
 * EMPTY node instead of null. A chained call such as node.child("Body").child("x") therefore ends
 * at EMPTY when a level is missing.
 */
package network;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlNode {
    /**
     * Sentinel for absent or failed results. parse also uses it to mean that no element has
     * started yet.
     */
    public static final XmlNode EMPTY = new XmlNode();
    public static final String TAG = XmlNode.class.getSimpleName();
    
    public String name;
    public XmlNode parent = null;
    public final LinkedList<XmlNode> children = new LinkedList<>();
    public final HashMap<String, String> attributes = new HashMap<>();
    public String value = "";

    // The first start tag becomes the root; EMPTY is returned when no tag was read or parsing failed.
    public static XmlNode parse(XmlPullParser parser) {
        XmlNode root = EMPTY;
        // current tracks the open element. Each START_TAG moves down into a new child and each
        // END_TAG moves up to the parent, so current becomes null after the root closes.
        XmlNode current = root;

        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        XmlNode child = new XmlNode();
                        child.name = parser.getName();
                        if (current == EMPTY) {
                            current = child;
                            root = current;
                        }
                        else {
                            current.children.add(child);
                            child.parent = current;
                            current = child;
                        }
                        // Attributes are stored on the node just opened, which current points to
                        // after either branch.
                        for (int i = 0; i < parser.getAttributeCount(); ++i) {
                            String key = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            current.attributes.put(key, value);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        current = current.parent;
                        break;
                    case XmlPullParser.TEXT:
                        // Each text event replaces the value, so an element keeps the last text
                        // seen while it is current. That text can be whitespace that follows a
                        // nested child.
                        current.value =  parser.getText();
                        break;
                }
            }
        }
        catch (XmlPullParserException e) {
            Log.e(TAG, "parseXml: XmlPullParserException.");
            // A partly built tree is thrown away, so callers get the same EMPTY result as for an
            // empty document.
            root = EMPTY;
        }
        catch (IOException e) {
            Log.e(TAG, "parseXml: IOException.");
            root = EMPTY;
        }

        return root;
    }

    // Drops every namespace prefix, e.g. "s:Body" becomes "Body".
    private static String stripTag(String name) {
        int pos;
        // Repeats until no colon is left, so "a:b:c" becomes "c".
        while ((pos = name.indexOf(":")) >= 0) {
            name = name.substring(pos + 1);
        }
        return name;
    }

    public XmlNode child(String name) {
        for (XmlNode child : children) {
            if (stripTag(child.name).equals(name)) {
                return child;
            }
        }
        return EMPTY;
    }

    public ArrayList<XmlNode> children(String name) {
        ArrayList<XmlNode> array = new ArrayList<>();
        for (XmlNode child : children) {
            if (stripTag(child.name).equals(name)) {
                array.add(child);
            }
        }
        return array;
    }

}
