/*
 * Holds one TLV element as hex strings; children is set only when the element is constructed.
 */
package com.ralvolix.mposplus;

import java.util.List;

public class TlvNode {
    public String tag;
    public String length;
    public String value;
    public boolean constructed;
    public List<TlvNode> children;
}
