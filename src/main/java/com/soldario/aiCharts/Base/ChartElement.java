package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Base class for chart elements that can be inflated from xml */
abstract class ChartElement {
    /**
     * Fills in the element's attributes from the xml node
     * 
     * @param element
     * @param res
     * @param parser
     * @throws XmlPullParserException
     * @throws IOException
     */
    protected static void inflate(final ChartElement element, final Resources res, final XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // get attributes
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        // Each attribute goes to the element with its index, so an override can read the value at
        // that position.
        final int last = attrs.getAttributeCount();
        for (int index = 0; index < last; index++) {
            element.inflateAttributes(res, attrs.getAttributeName(index), index, attrs);
        }

        // recurse into any inner elements
        final int outer = parser.getDepth();
        // Runs until nextTag reports the end of this element. Each child's recursive inflate
        // consumes its whole subtree first.
        while (true) {
            final String name = ChartElement.nextTag(parser, outer);
            if (name == null) {
                break;
            }

            final ChartElement childElement = element.inflateBeginTag(name);
            if (childElement == null) {
                // An unknown nested tag stops the whole inflation.
                throw new RuntimeException("unknown tag" + name);
            } else {
                ChartElement.inflate(childElement, res, parser);
            }
        }
    }

    /**
     * Move the Stream to the next tag. Does not move deeper into the tree
     * 
     * @param parser
     * @param outer
     * @return the tag name or <code>null</code>
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static String nextTag(final XmlPullParser parser, final int outer) throws XmlPullParserException, IOException {
        int token;
        while (true) {
            // Text, comments and other tokens are skipped. At an END_TAG, getDepth equals the
            // depth of the element being closed.
            token = parser.next();
            if (token == XmlPullParser.START_TAG) {
                return parser.getName();
            } else if ((token == XmlPullParser.END_TAG) && (outer == parser.getDepth())) {
                // The end tag of the outer element ends its children.
                break;
            } else if (parser.getDepth() < outer) {
                // Also stops if the parser has already moved above the outer element, such as at
                // end of document, where the depth is 0.
                return null;
            }
        }

        return null;
    }

    /**
     * Gets the associated Chart Engine
     * 
     * @return built-in ChartEngine or <code>null</code>
     */
    protected abstract ChartEngine getChart();

    /**
     * Inflate attributes
     * 
     * @param res
     *            resource
     * @param attributeName
     *            name of attribute
     * @param index
     *            index of attribute
     * @param attrs
     *            attribute set
     */
    protected void inflateAttributes(final Resources res, final String attributeName, final int index, final AttributeSet attrs) {
        // NOTE: empty by default
    }

    /**
     * Inflate nested element
     * 
     * @param name
     *            tag name of nested element
     * @return instance of nested element or <code>null</code>
     */
    protected ChartElement inflateBeginTag(final String name) {
        // NOTE: there are no nested elements by default
        return null;
    }
}
