package com.ralvolix.mposplus;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the gateway's XML reply (the order query's records) into a flat map.
 */
public class XmlResponseParser {

	/**
	 * Each element below the root that holds no element of its own, mapped from its name to its
	 * text; a later element of the same name replaces an earlier one. A root with no elements, such
	 * as an empty records, gives an empty map. A reply that is not XML (the gateway's plain-text
	 * refusal) throws.
	 */
	public static HashMap<String, String> parse(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		HashMap<String, String> map = new HashMap<String, String>();
		NodeList elements = root.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (element.getElementsByTagName("*").getLength() == 0) {
				map.put(element.getTagName(), element.getTextContent());
			}
		}
		return map;
	}
}
