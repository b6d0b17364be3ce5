/*
 * Parses a hex string of BER-TLV data into a tree of TlvNode objects and looks nodes up by tag.
 * parse turns the text into bytes and hands them to parseNodes, which reads tag, length and value
 * in turn and recurses into the value of each constructed node. bytesToHex and hexToBytes convert
 * in both directions, and findNode searches the resulting tree depth first.
 */
package com.ralvolix.mposplus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TlvParser {
    public static List<TlvNode> parse(final String strData) {
        try {
            byte[] data = hexToBytes(strData);
            return parseNodes(data);
        } catch (final Exception ex) {
            // Only a hexToBytes failure, such as a non-hex character, yields null; errors inside
            // parseNodes return a partial list instead.
            return null;
        }
    }


    private static List<TlvNode> parseNodes(byte[] data) {
        List<TlvNode> processed = new ArrayList<TlvNode>();
        try {
            int index = 0;
            loop: while (index < data.length) {
                // START TAG PROCESSING
                byte[] tag = null;
                // Bit 0x20 of the first tag byte marks a constructed element whose value holds
                // nested TLVs.
                boolean constructed = (data[index] & 0x20) == 0x20;
                // Long-form tag: every following byte with the 8th bit set belongs to the tag,
                // the last byte of the tag is not marked with the 8th bit.
                if ((data[index] & 0x1F) == 0x1F) {
                    // For 9F 02 the loop checks 02, finds bit 0x80 clear, keeps tagOctets at 1 and
                    // copies a two-byte tag; running past the end throws and ends the parse.
                    int tagOctets = 1;
                    while ((data[index + tagOctets] & 0x80) == 0x80) {
                        ++tagOctets;
                    }
                    tag = new byte[tagOctets + 1];
                    System.arraycopy(data, index, tag, 0, tag.length);
                    index += tag.length;
                    // shortform
                } else {
                    tag = new byte[1];
                    tag[0] = data[index];
                    ++index;
                    // don't bother processing padded 00's and quit.
                    if (tag[0] == 0x00) {
                        // A zero tag byte ends parsing, so nothing after padding is read.
                        break loop;
                    }
                }

                // START LENGTH PROCESSING
                byte[] length = null;

                // If true, fetch all bytes containing length information
                if ((data[index] & 0x80) == 0x80) {
                    // total length octets of length info
                    int lengthOctets = 1 + (data[index] & 0x7F);
                    // For length bytes 81 C8, 0x81 says one more octet follows, so two bytes are
                    // stored and readLength gives 0xC8 = 200.
                    length = new byte[lengthOctets];
                    System.arraycopy(data, index, length, 0, length.length);
                    index += length.length;
                    // shortform
                } else {
                    length = new byte[1];
                    length[0] = data[index];
                    ++index;
                }

                // START VALUE PROCESSING
                final int lengthValue = readLength(length);
                byte[] value = new byte[lengthValue];
                // A length beyond the remaining data makes arraycopy throw, which ends the loop
                // with the nodes already parsed.
                System.arraycopy(data, index, value, 0, value.length);
                index += value.length;

                final TlvNode processedTlvNode = new TlvNode();
                processedTlvNode.tag = bytesToHex(tag);
                processedTlvNode.length = bytesToHex(length);
                processedTlvNode.value = bytesToHex(value);
                processedTlvNode.constructed = constructed;
                if (constructed) {
                    processedTlvNode.children = parseNodes(value);
                }
                processed.add(processedTlvNode);
            }
        } catch (final Exception ex) {
            // Malformed data: keep the nodes parsed so far
        }
        return processed;
    }
    protected static byte[] hexToBytes(String hex) {
        hex = hex != null ? hex : "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Null becomes empty, and an odd trailing character is ignored, so "9F0" gives the single
        // byte 0x9F.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            bytes.write(decimal);
        }
        return bytes.toByteArray();
    }

    protected static String bytesToHex(byte[] data) {
        String output = "";
        for (int i = 0; i < data.length; i++) {
            // Adding 0x100 forces three hex digits and dropping the first pads to two: 0x0A
            // becomes "10a", then "0a"; output is lowercase.
            output += Integer.toString((data[i] & 0xFF) + 0x100, 16).substring(1);
        }
        return output;
    }

    private static int readLength(byte[] data) {
        int length = 0;
        // Long form
        if ((data[0] & 0x80) == 0x80) {
            // # of length octets
            int byteCount = data[0] & 0x7F;
            // Shift left and add bytes
            for (int i = 1; i < byteCount + 1; ++i) {
                // Length octets are big-endian: 82 01 F4 gives (0x01 << 8) | 0xF4 = 500.
                length = (length << 8) | (data[i] & 0xFF);
            }
        } else {
            length = data[0] & 0xFF;
        }
        return length;
    }

    protected static TlvNode findNode(List<TlvNode> tlvNodes, String tag) {
        TlvNode node;
        for (int i = 0; i < tlvNodes.size(); i++) {
            node = tlvNodes.get(i);
            // Tags compare ignoring case, so "9F02" finds the parsed "9f02"; a node is checked
            // before its children, and the first match at any depth wins.
            if (node.tag.equalsIgnoreCase(tag)) {
                return node;
            }
            if (node.constructed) {
                node = findNode(node.children, tag);
                if (node != null) {
                    return node;
                }
            }
        }
        return null;
    }
}
